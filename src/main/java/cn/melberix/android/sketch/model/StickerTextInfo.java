/*
 * Holds one text sticker: the entered text, its split into display lines, a text paint, a
 * background paint, scale, orientation and bounds. The constructor stores the text and board size
 * and splits the text into lines of at most 22 characters. updateRect then finds the widest line,
 * shrinks the font until that line fits the controller's safe width, and sizes and places rectF
 * from the line count and font metrics. setmText and updateRect read the sketch controller through
 * getiPaint, so setiPaint must come first. The colour methods move colours between the text and
 * background paints, depending on whether a background is shown. copy makes an offset clone, and
 * flip turns the box centre about the board centre.
 */
package cn.melberix.android.sketch.model;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import cn.melberix.android.sketch.Constants;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.utils.ValidateUtils;
import cn.melberix.android.sketch.view.paint.SketchControll;

import java.util.ArrayList;
import java.util.List;

public class StickerTextInfo extends BaseStickerInfo {
    //水平放置的Type
    public static final int ORIENTATION_TYPE_HORIZON = 0;
    //垂直放置的Type
    public static final int ORIENTATION_TYPE_VERTICAL = 1;
    private static final String TAG = "StickerTextInfo";
    /**
     * chageText breaks lines at 22 - 8 = 14 width units; parseSplite uses its own literal 22.
     */
    public static final int maxLengthOneLine = 22;
    // 切割到的字符串
    private List<String> strings = new ArrayList<>();
    // 计算得到的文字长度,在缩放文字大小时使用
    private float rectWitdh;
    // 用户输入的文字
    private String mText;
    /**
     * The widest line found by updateRect, judged by pixel bounds. The size-fitting methods return
     * at once while it is null or empty.
     */
    private String maxString;
    //写字板宽高
    private float sWitdh;
    private float sHeight;
    // 文字的方向0.水平、1.垂直
    private int orientation = ORIENTATION_TYPE_HORIZON;
    // 文字大小
    public float textSize;
    /**
     * Builds up across setScale calls and multiplies the base textSize to give the paint size.
     */
    private float scale;
    private boolean isHasBackground;
    private Paint backGroundPaint = new Paint();
    /**
     * This is an index into the Constants colour list; 4 is only the starting value.
     */
    private int colorPosition = 4;
    private int copyDxDy = 50;

    public StickerTextInfo(String mText, float sWitdh, float sHeight, float textSize) {
        this.textSize = textSize;
        this.sWitdh = sWitdh;
        this.sHeight = sHeight;
        this.scale = 1;
        this.mText = mText;
        // Splitting runs before the paint gets its size. It only fills strings, and rectF stays
        // empty until updateRect runs.
        parseText();
        mPaint.setTextSize(textSize);
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // The background starts transparent and only gets a colour through the colour methods.
        backGroundPaint.setColor(Color.TRANSPARENT);
        backGroundPaint.setAntiAlias(true);
        backGroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setmPaint(Paint mPaint) {
        this.mPaint = mPaint;
    }

    @Override
    public RectF getHelpRect() {
        return helpRect;
    }

    @Override
    public void setHelpRect(RectF helpRect) {
        this.helpRect = helpRect;
    }

    /**
     * 计算行高和行数, 不调整文字大小
     *
     * @param width 整个区域的宽度
     */
    private void adJustTextSizeHeight(float width) {
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        int abs = Math.abs(fontMetricsInt.top) + Math.abs(fontMetricsInt.bottom);

        final int size = strings.size();
    }

    /**
     * adjust text size to fit width
     * 调整文字大小，直到符合矩形宽度
     *
     * @param width 整个区域的宽度
     */
    private void adJustTextSizeWidth(float width) {
        if (TextUtils.isEmpty(maxString)) return;
        // 获取宽度最大的String
        rectWitdh = mPaint.measureText(maxString);
        // 如果宽度大于矩形宽度
        if (rectWitdh > width) {
            // 字号减小1
            float v = mPaint.getTextSize() - 1;
            mPaint.setTextSize(v);
            // Each recursive call lowers the size by one unit until the widest line measures no
            // more than width. The size only ever goes down here.
            adJustTextSizeWidth(width);
        }
    }

    // 分割成单个子串
    private List<String> chageText(String text) {
        StringBuilder builder = new StringBuilder();
        List<String> stringsReal = new ArrayList<>();
        // Null or empty input gives a list with one empty line, never an empty list.
        if (TextUtils.isEmpty(text)) {
            stringsReal.add("");
            return stringsReal;
        }
        double total = 0;
        // 中文计1, 其他字符计0.5, 累计满14换一行
        for (int i = 0; i < text.length(); i++) {
            String ch = text.substring(i, i + 1);
            double width = ValidateUtils.isChinese(ch) ? 1 : 0.5;
            total += width;
            builder.append(ch);
            // A line is cut once the running width reaches 14, which is 14 Chinese characters or
            // 28 others. It can reach 14.5 when a Chinese character follows a total of 13.5.
            if (total >= (maxLengthOneLine - 8)) {
                stringsReal.add(builder.toString());
                builder.setLength(0);
                total = 0;
            }
        }
        if (builder.length() > 0) {
            stringsReal.add(builder.toString());
        }
        return stringsReal;
    }

    // 按固定长度切分
    private List<String> getLimitStrings(String text, int witdth) {
        List<String> strings = new ArrayList<>();
        int length = text.length();
        int size = length / witdth;
        for (int i = 0; i < size; i += 20) {
            strings.add(text.substring(i, i + 19));
        }
        return strings;
    }

    /**
     * 获取字符串的显示长度
     *
     * @param paint 文字画笔
     * @param text  文本字符串
     * @return 文字长度
     */
    private int getTextWitdh(Paint paint, String text) {
        int iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                // Each glyph width is rounded up before adding, so widths 3.2 and 4.1 give 4 + 5 =
                // 9. Null or empty text gives 0.
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * 将一个文本换成几行
     *
     * @param text 需要截断的字符
     */
    private void parseSplite(String text) {
        int maxLimit = 22;
        // 文本超过限制,则截取一行
        if (text.length() > maxLimit) {
            String substring = text.substring(0, maxLimit);
            strings.add(substring);
            // 然后递归把截取后的字符串也加入
            parseSplite(text.substring(maxLimit));
        } else {
            strings.add(text);
        }
    }

    // 将Text按照limit长度截取
    private void parseText() {
        // Null or empty text returns before the clear, so the previous lines stay in strings.
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        strings.clear();
        // 按照\n分割所有行
        String[] split = mText.split("\n");
        for (String s : split) {
            // 递归将>limit,分行
            parseSplite(s);
        }
    }

    // 扩大或者缩小文字大小
    private void resizeTextSize() {
        if (TextUtils.isEmpty(maxString)) return;
        float width = getRectF().width();
        float witdh1 = mPaint.measureText(maxString);
        // Nothing changes while the box width and the widest line differ by 5 px or less.
        // Otherwise textSize moves up or down by one scaled unit per recursive call until it is
        // inside that band.
        if (Math.abs(width - witdh1) > 5)
            if (width > witdh1) {
                textSize += getiPaint().getSketchControll().getScaledSize(1);
                mPaint.setTextSize(textSize);
                resizeTextSize();
            } else {
                textSize -= getiPaint().getSketchControll().getScaledSize(1);
                mPaint.setTextSize(textSize);
                resizeTextSize();
            }
    }

    // 有背景时背景取文字颜色, 文字白色改黑色, 其他改白色; 无背景时文字取背景颜色
    public void changeColor() {
        if (isHasBackground()) {
            getBackGroundPaint().setColor(getmPaint().getColor());
            int color = getmPaint().getColor() == Color.WHITE ? Color.BLACK : Color.WHITE;
            getmPaint().setColor(color);
        } else {
            // This reverses the branch above: red text becomes a red box with white text, then
            // turning the background off gives red text again.
            getmPaint().setColor(getBackGroundPaint().getColor());
            getBackGroundPaint().setColor(Color.TRANSPARENT);
        }
    }

    // 文字copy
    public StickerTextInfo copy() {
        // Going through the constructor re-splits the lines from the text at the base textSize;
        // setScale below puts the scaled size back.
        StickerTextInfo callBak = new StickerTextInfo(this.mText, sWitdh, sHeight, textSize);
        callBak.setBackGroundColor(this.backGroundPaint.getColor());
        callBak.setHasBackground(this.isHasBackground);
        callBak.setiPaint(this.getiPaint());
        callBak.getmPaint().setColor(this.getmPaint().getColor());
        callBak.getBackGroundPaint().setColor(this.getBackGroundPaint().getColor());
        // The clone's scale starts at 1, so this multiply copies the source scale; a source scale
        // of 1 returns early and leaves the paint at textSize.
        callBak.setScale(this.scale);
        callBak.setmRotateAngle(this.mRotateAngle);
        callBak.setOrientation(this.orientation);
        callBak.rectF = new RectF(this.getRectF());
        // Here the offset goes to moveFigure with its sign unchanged.
        int[] xy = calculateCopyDiff();
        this.getiPaint().moveFigure(callBak, false, xy[0], xy[1]);
        callBak.setHorizontalAdd(this.horizontalAdd);
        callBak.setVericaleAdd(this.vericaleAdd);
        // The constructor does not compute maxString, so it is copied directly; rectWitdh is not.
        callBak.maxString = this.maxString;
        return callBak;
    }

    // 绕画板中心旋转, 翻转参数不使用
    public void flip(float dregree, boolean flipX, boolean flipY) {
        // Only the centre is rotated, using float halves of the board size. The box is then
        // rebuilt around the new centre with the same width and height, and the turn itself is
        // kept in the angle.
        PointInfo point = new PointInfo(rectF.centerX(), rectF.centerY());
        RectUtil.rotatePoint(point, getiPaint().getSketchControll().getSketchWidth() * 1.0f / 2,
                getiPaint().getSketchControll().getSketchHeight() * 1.0f / 2, dregree);
        // 用旋转后的中心点算矩形位置
        float width = rectF.width();
        float height = rectF.height();
        rectF.left = point.x - width / 2;
        rectF.top = point.y - height / 2;
        rectF.right = point.x + width / 2;
        rectF.bottom = point.y + height / 2;
        // The angle wraps modulo 360, so 300 + 90 gives 30. Java's % keeps the sign, so a negative
        // turn can leave a negative angle.
        setmRotateAngle((getmRotateAngle() + dregree) % 360);
    }

    public Paint getBackGroundPaint() {
        return backGroundPaint;
    }

    public void setBackGroundPaint(Paint backGroundPaint) {
        this.backGroundPaint = backGroundPaint;
    }

    public void setBackGroundColor(int backGroundColor) {
        this.backGroundPaint.setColor(backGroundColor);
    }

    public int getColorPosition() {
        return colorPosition;
    }

    public void setColorPosition(int colorPosition) {
        this.colorPosition = colorPosition;
        // This also recolours the text from the Constants list, so the position must be a valid
        // index into it.
        mPaint.setColor(Constants.getColor().get(colorPosition));
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public int getCurColor() {
        // With a background shown the text colour is set to black or white automatically, so the
        // chosen colour is the background's.
        if (isHasBackground()) {
            return getBackGroundPaint().getColor();
        } else {
            return getmPaint().getColor();
        }
    }

    public int getLayoutX() {
        return layoutX;
    }

    public void setLayoutX(int layoutX) {
        this.layoutX = layoutX;
    }

    public int getLayoutY() {
        return layoutY;
    }

    public void setLayoutY(int layoutY) {
        this.layoutY = layoutY;
    }

    public String getMaxString() {
        return maxString;
    }

    public boolean isHasBackground() {
        return isHasBackground;
    }

    public void setHasBackground(boolean isHasBackground) {
        this.isHasBackground = isHasBackground;
    }

    public List<String> getStrings() {
        return strings;
    }

    public void setStrings(List<String> strings) {
        // The caller's items are copied into the existing list, so later changes to the caller's
        // list do not affect this sticker.
        this.strings.clear();
        this.strings.addAll(strings);
    }

    @Override
    public Paint getmPaint() {
        return mPaint;
    }

    @Override
    public float getmRotateAngle() {
        return mRotateAngle;
    }

    @Override
    public void setmRotateAngle(float mAngle) {
        this.mRotateAngle = mAngle;
    }

    public String getmText() {
        return mText;
    }

    public int getOrientation() {
        return orientation;
    }

    // 设置文字显示的方向
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        // A factor of exactly 1 is ignored. Otherwise the scale builds up and the paint size
        // becomes textSize times the total, so textSize 30 with factors 2 and 1.5 gives 90. Any
        // shrink done earlier by adJustTextSizeWidth is replaced.
        if (scale == 1) return;
        this.scale *= scale;
        Log.d(TAG, "setScale: scale = " + this.scale);
        mPaint.setTextSize(textSize * this.scale);
    }


    /**
     * 设置文字, 重新分行并计算矩形区域
     *
     * @param mText 用户输入的文字
     */

    public void setmText(String mText) {
        this.mText = mText;
        parseText();
        updateRect();
    }

    /**
     * <p>
     * 根据文本改变矩形区域 \n会改变高,
     * 在解析完文字后需要重定义位置
     */
    public void updateRect() {
        Rect rect = new Rect();
        SketchControll control = getiPaint().getSketchControll();
        rectWitdh = 0.0f;
        // Ties keep the earlier line. With no lines, rectWitdh stays 0 and maxString keeps its old
        // value.
        for (int j = 0; j < strings.size(); j++) {
            String sentence = strings.get(j);
            mPaint.getTextBounds(sentence, 0, sentence.length(), rect);
            if (rect.width() > rectWitdh) {
                rectWitdh = rect.width();
                maxString = sentence;
            }
        }
        // Inside this call rectWitdh is measured again with measureText, and that value sets the
        // box width.
        adJustTextSizeWidth(control.getRectHelper().getSafeTextWidth());

        Log.d(TAG, "updateRect:  rectWitdh = " + rectWitdh);
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        int textHeghit = Math.abs(fontMetricsInt.top) + Math.abs(fontMetricsInt.bottom);
        int textHeghit2 = Math.abs(fontMetricsInt.top);
        Log.d(TAG, "updateRect: textHeghit = " + textHeghit + " textSize = " + mPaint.getTextSize() + " textHeghit2 = " + textHeghit2);
        // Height is |top| + |bottom| per line times the line count, so top -38, bottom 10 and 3
        // lines give 144.
        int textHeight = textHeghit * strings.size();
        float rectF1;
        float rectCenter;
        // An empty rectF, as on a new sticker, centres the box on the board; otherwise the current
        // centre is kept, so edits grow the box around where it already is.
        rectF1 = rectF.isEmpty() ? control.getSketchWidth() * 1.0f / 2 : rectF.centerX();
        rectCenter = rectF.isEmpty() ? control.getSketchHeight() * 1.0f / 2 : rectF.centerY();
        rectF.left = rectF1 - rectWitdh / 2f;
        // If 32 unscaled units plus the text height would pass the board's bottom, the top is
        // pinned at 32 units; otherwise the box is centred vertically. textHeight >> 1 halves it
        // as an integer, so 145 gives 72.
        rectF.top = control.getUnScaledSize(32) + textHeight > control.getSketchHeight() ? control.getUnScaledSize(32) : rectCenter - (textHeight >> 1);
        rectF.right = rectF.left + rectWitdh;
        rectF.bottom = rectF.top + textHeight;
        Log.d(TAG, "updateRect: sketchControll.getSketchWidth() = " + control.getSketchWidth() + " rectWitdh = " + rectWitdh);
        Log.d(TAG, "updateRect: left = " + rectF.left);
    }

    public void setColor(TextVO textVO) {
        int targetColor, hasColor;
        setHasBackground(textVO.isHasBackground());
        setColorPosition(textVO.getColorPosition());
        // With a background, the text takes list entry size-1 when the chosen position is size-3,
        // and entry size-3 otherwise; the background takes the chosen entry. For a list of 10,
        // choosing 7 gives text entry 9, and choosing 2 gives text entry 7.
        if (textVO.isHasBackground()) {
            if (textVO.getColorPosition() == (Constants.getColor().size() - 3)) {
                targetColor = Constants.getColor().size() - 1;
            } else {
                targetColor = Constants.getColor().size() - 3;
            }
            getmPaint().setColor(Constants.getColor().get(targetColor));
            hasColor = Constants.getColor().get(textVO.getColorPosition());
            getBackGroundPaint().setColor(hasColor);
        }
        // Blank text after trim, or no background, forces a transparent background. getText must
        // not return null.
        if (TextUtils.isEmpty(textVO.getText().trim()) || !textVO.isHasBackground()) {
            getBackGroundPaint().setColor(Color.TRANSPARENT);
        }
    }

    public void updateColor(int color) {
        if (isHasBackground()) {
            getBackGroundPaint().setColor(color);
            // A white background gets black text; any other background gets white text.
            int mColor = color == Color.WHITE ? Color.BLACK : Color.WHITE;
            getmPaint().setColor(mColor);
        } else {
            getmPaint().setColor(color);
        }
    }

    public void reSizeText() {
        // This only ever shrinks the font to fit the current box width; rectF itself is not
        // changed.
        float safeTextWidth = getRectF().width();
        adJustTextSizeWidth(safeTextWidth);
    }
}
