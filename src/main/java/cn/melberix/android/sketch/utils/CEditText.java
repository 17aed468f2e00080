/*
 * Paints a filled block behind an EditText's text, shaped by its lines: one rectangle covers every
 * line but the last, up to the widest line, and a second covers the last line up to that line's
 * own width. onDraw calls getLargestWidth, which returns the widest line and stores the last
 * line's width in a field; the text is drawn on top. Nothing is painted until setBackgroundColors
 * has created the paint.
 */
package cn.melberix.android.sketch.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * class : 自定义设置EditText的背景色，<br>
 * 实现如下图效果：<br>
 *  -----------------<br>
 *  |──花花花花花──   |<br>
 *  |───花花花花────  |<br>
 *  |──花花花花花──   |<br>
 *  -----------------<br>
 */
public class CEditText extends AppCompatEditText
{
	/**
	 * Width of the last line only, written by getLargestWidth and used for the last line's
	 * rectangle.
	 */
	private float lartestWidth;
	private int backgroundColor = 0;
	/**
	 * Stays null until setBackgroundColors; while it is null onDraw draws no block.
	 */
	private Paint paint;

	private Rect bound;
	
	public CEditText(Context context)
	{
		super(context);
		bound = new Rect();
		// Clears the widget's own background so only the painted block shows behind the text.
		setBackgroundColor(0);
	}

	public CEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setBackgroundColor(0);
		bound = new Rect();
	}
	
	public CEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setBackgroundColor(0);
		bound = new Rect();
	}
	
	/**
	 * Rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5, which is 23.
	 */
	public static int dip2px(Context context, float dpValue) 
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
	
	/**
	 * Cuts the text into lines at the Layout's line ends and measures each one with getTextWidth,
	 * so the widths use the same per-character rounding.
	 */
	private float getLargestWidth()
	{
		Layout layout = getLayout();
		String text = getText().toString();
		float lartestWidth = 0;
		int start = 0;
		int end = 0;
		Rect rect = null;
		String line = "";
		for (int i = 0; i < getLineCount(); i++)
		{
			end = layout.getLineEnd(i);
			line = text.substring(start, end);
			
			float width = getTextWidth(getPaint(), line);
			if (width > lartestWidth)
			{
				lartestWidth = width;
			}
			
			start = end;

        rect = new Rect();
        layout.getLineBounds(i,rect);

			LogUtils.d("---:" + rect );
			LogUtils.d("---:" + getRootView().getWidth() );
			LogUtils.d("---:" + line );
		}
		
		//计算最后一行的宽
		this.lartestWidth = getTextWidth(getPaint(), line);
		return lartestWidth;
	}
	
	private float sp2px(int spValue) {
		final float fontScale = getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
	
	/**
	 * 取文本在指定去位置显示的宽度
	 * @param paint paint对象
	 * @param str 文本
	 * @return width 宽度
	 */
	public int getTextWidth(Paint paint, String str) {
		// Sums the ceiling of each character's width, so the result is at least the unrounded
		// width: widths 3.2 and 4.1 give 4 + 5 = 9. Null or empty text gives 0.
		int iRet = 0;
		
		if (str != null && str.length() > 0) {
			int len = str.length();
			float[] widths = new float[len];
			paint.getTextWidths(str, widths);
			for (int j = 0; j < len; j++) {
				iRet += (int) Math.ceil(widths[j]);
			}
		}
		
		return iRet;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{

		float lartestWidth = getLargestWidth();

		//支持 left 和 right 的偏移
		float maginLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

		if (paint != null)
		{
			// With several lines, the first rectangle runs from the top of the view to the bottom
			// of the second-to-last line and reaches the widest line. The second covers only the
			// last line, up to that line's width. Both extend 10dp on each side.
			if (getLineCount() > 1)
			{
				//先绘制倒数第二行
				getLineBounds((getLineCount() - 2), bound);
				if (lartestWidth > 0)
				{
					canvas.drawRect(bound.left - maginLeft, 0, lartestWidth + maginLeft,  bound.bottom, paint);
				}
				
				Rect rect = new Rect();
				getLineBounds((getLineCount() - 1), rect);
				if (lartestWidth > 0)
				{
					canvas.drawRect(rect.left - maginLeft, rect.top, this.lartestWidth + maginLeft, rect.bottom, paint);
				}
			}
			else
			{
				getLineBounds((this.getLineCount() - 1), bound);
				canvas.drawRect(bound.left - maginLeft, 0, lartestWidth + maginLeft,  bound.bottom, paint);
			}
		}
		
		super.onDraw(canvas);
	}

	/**
	 * Creates the paint on first use and sets its color; invalidate makes onDraw run again with
	 * the new color.
	 */
	public void setBackgroundColors(int color)
	{
		this.backgroundColor = color;
		if (paint == null)
		{
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
		}
		
		paint.setColor(color);
		invalidate();
	}
	
	
	
}
