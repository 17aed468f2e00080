/*
 * Text tool for the sketch board. It creates text stickers from a full-screen input dialog and
 * draws them line by line, rotated about their rect center. Touch gestures move, rotate/scale,
 * copy, delete or re-edit the selected text. A touch-down code from checkTextTouchType is stored
 * in textMode, may be turned into a drag on move, and is acted on at pointer-up. Each committed
 * change is pushed onto the board's global undo manager. As a pen-update listener it also recolors
 * the selected text, keeping the color from before any preview changes so the undo entry restores
 * it.
 */
package cn.melberix.android.sketch.view.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import java.util.List;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.action.CreateTextAction;
import cn.melberix.android.sketch.action.FigureMoveAction;
import cn.melberix.android.sketch.action.ModifyTextAction;
import cn.melberix.android.sketch.action.ModifyTextColorAction;
import cn.melberix.android.sketch.action.RotateAndScaleAction;
import cn.melberix.android.sketch.listener.CanvasPenUpdateListener;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.SelectTextInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.dialog.FullScreenEditDialog2;
import cn.melberix.android.sketch.view.intercepter.TextTouchDownIntercepter;
import cn.melberix.android.sketch.xpopup.XPopup;
import cn.melberix.android.sketch.xpopup.enums.PopupAnimation;

/**
 * 文字绘制
 */
public class TextPaint extends IPaint implements CanvasPenUpdateListener {
    private static final String TAG = "TextPaint";
    /**
     * Text size for new stickers, converted with getUnScaledSize before use.
     */
    public static final int DEFAULT_TEXT_SIZE = 24;
    private PointInfo pointInfo = new PointInfo();
    /**
     * Touch code from checkTextTouchType at pointer-down. doMotionEventMove may rewrite it, and
     * doMotionEventUp switches on it.
     */
    private int textMode;
    //起始角度
    private float mStartAngle;
    /**
     * Set while a series of needUpdateText color changes is under way, so lastColor keeps the
     * color from before that series.
     */
    private boolean lastFrom;
    private int lastColor;

    /*切换到文字模式时弹出输入框*/
    @Override
    public void whenChangeMyMode(Context context, boolean again) {
        // The dialog opens only when again is true; any other call does nothing.
        if (!again)
            return;
        new XPopup.Builder(context)
                .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                .asCustom(new FullScreenEditDialog2(context).listenText(new FullScreenEditDialog2.ListenTextAction() {
                    @Override
                    public void onText(String text) {
                        addText(text);
                    }
                }))
                .show();
    }

    /*添加新文字*/
    public void addText(String text) {
        // Empty or null input creates no sticker and leaves the text-input flag untouched.
        if (TextUtils.isEmpty(text))
            return;
        // DEFAULT_TEXT_SIZE goes through getUnScaledSize, the board's reverse of the zoom factor,
        // before the sticker is sized.
        StickerTextInfo textInfo = new StickerTextInfo(text, getSketchControll().getSketchWidth(), getSketchControll().getSketchHeight(),getSketchControll().getUnScaledSize(DEFAULT_TEXT_SIZE));
        textInfo.setiPaint(this);
        getSketchControll().setIsTextInputing(false);
        getSketchControll().insertTextList(textInfo);
    }

    @Override
    public int getRes() {
        return R.mipmap.icon_text;
    }

    @Override
    public String getName() {
        return "文字";
    }

    @Override
    public void bindSketchControll(SketchControll sketchControll, int index) {
        super.bindSketchControll(sketchControll, index);
        // Registering as a pen-update listener is what routes paint and color changes to
        // onChanged.
        sketchControll.addCanvasPenUpdateListener(this);
        sketchControll.addTouchDownIntercepter(new TextTouchDownIntercepter(this));
    }

    @Override
    public int getMode() {
        return 2;
    }

    @Override
    protected void doMotionEventDown(float x, float y, Canvas canvas) {
        super.doMotionEventDown(x, y, canvas);
        // The selection may change on this same down event, so the angle is read after the touch
        // type is checked.
        textMode = getSketchControll().checkTextTouchType(x, y);
        if (getSketchControll().getSelectTextInfo().hasSelected()) {
            mStartAngle = getSketchControll().getSelectTextInfo().curSelectTextInfo.getmRotateAngle();
        }
    }

    @Override
    protected void doMotionEventMove(float x, float y, Canvas canvas) {
        super.doMotionEventMove(x, y, canvas);
        //点中文字后发生移动则视为拖动
        if (textMode == 30001 || textMode == 300010)
            textMode = 2003;
        // Codes 30001 and 300010 are rewritten to 2003 on the first move, so the pointer-up switch
        // then records a move instead of copying or opening the editor.
        if (textMode == 2003) {
            SelectTextInfo info = getSketchControll().getSelectTextInfo();
            // Offsets are taken from lastX/lastY inherited from IPaint, so each move event applies
            // only its own increment.
            float XOffest = x - lastX;
            float YOffest = y - lastY;

            moveFigure(info.curSelectTextInfo, false, XOffest, YOffest);
        } else if (textMode == 30003) {
            SelectTextInfo info = getSketchControll().getSelectTextInfo();

            float XOffest = x - lastX;
            float YOffest = y - lastY;

            rotateAndScale(info.curSelectTextInfo, XOffest, YOffest);
        }
    }

    /*绘制文字*/
    @Override
    public void onDraw(Canvas canvas, BaseStickerInfo baseStickerInfo, boolean updateScale, boolean fix) {
        StickerTextInfo stickerTextInfo = (StickerTextInfo) baseStickerInfo;
        List<String> strings = stickerTextInfo.getStrings();
        // A sticker with null or no lines draws nothing, not even its background.
        if (strings == null || strings.size() == 0)
            return;
        //重新计算文本尺寸和高宽
        stickerTextInfo.reSizeText();
        // The helper rect is updated after reSizeText, so it uses the freshly computed size.
        getSketchControll().getRectHelper().updateHelpRect(stickerTextInfo);
        Paint paint = stickerTextInfo.getmPaint();
        //获取文字行高
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Line height is |top|+|bottom| of the font metrics. For example, with top=-30 and
        // bottom=8 it is 38.
        int textHeight = Math.abs(fm.top) + Math.abs(fm.bottom);
        //旋转画布,这里居中旋转
        canvas.rotate(stickerTextInfo.getmRotateAngle(), stickerTextInfo.getRectF().centerX(), stickerTextInfo.getRectF().centerY());
        // The canvas was rotated just before this call, so the background and every line turn
        // together about the rect center.
        getSketchControll().getRectHelper().drawTextBackGround(canvas, stickerTextInfo);
        int bottomFix = Math.abs(fm.bottom);
        //逐行绘制文本
        for (int i = 0; i < stickerTextInfo.getStrings().size(); i++) {
            canvas.drawText(stickerTextInfo.getStrings().get(i), stickerTextInfo.getRectF().left, stickerTextInfo.getRectF().top + textHeight * (i + 1) - bottomFix, stickerTextInfo.getmPaint());
        }
    }

    @Override
    protected void doMotionEventUp(float x, float y, Canvas canvas) {
        super.doMotionEventUp(x, y, canvas);
        getSketchControll().setIsTextInputing(false);
        switch (textMode) {
            case 30008:
                copyTextView();
                break;
            case 2003:
                // The offset stored runs from the end point back to the start. A drag from
                // (100,50) to (130,70) stores (-30,-20).
                getSketchControll().getGlobalUndoRedoManager().addUndo(new FigureMoveAction(getSketchControll().getSelectTextInfo().curSelectTextInfo, startX - x, startY - y));
                break;
            case 30003:
                // Both the start point and angle from pointer-down and the current point and angle
                // go into the action.
                getSketchControll().getGlobalUndoRedoManager().addUndo(new RotateAndScaleAction(getSketchControll().getSelectTextInfo().curSelectTextInfo, x, y, startX, startY
                        , mStartAngle, getSketchControll().getSelectTextInfo().curSelectTextInfo.getmRotateAngle()));
                break;
            case 300010:
                // A fast repeat tap returns here rather than breaking, which also skips the final
                // invalidate.
                if (UiUtil.isFastClick())
                    return;
                getSketchControll().setIsTextInputing(true);
                invalidate();
                //点击选中的文字时打开编辑框
                SelectTextInfo textInfo = getSketchControll().getSelectTextInfo();
                if (textInfo.hasSelected()) {
                    String text = textInfo.curSelectTextInfo.getmText();
                    new XPopup.Builder(getSketchControll().getContext())
                            .autoOpenSoftInput(false)
                            .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                            .asCustom(new FullScreenEditDialog2(getSketchControll().getContext(), text).listenText(new FullScreenEditDialog2.ListenTextAction() {
                                @Override
                                public void onText(String text) {
                                    if (TextUtils.isEmpty(text)) {
                                        return;
                                    }
                                    // The dialog reports later, so the selection is read again and
                                    // checked for null at callback time.
                                    if (getSketchControll().getSelectTextInfo().curSelectTextInfo != null) {
                                        String mText = getSketchControll().getSelectTextInfo().curSelectTextInfo.getmText();
                                        // The old size is read before setmText, so the undo action
                                        // holds the size from before the text changes.
                                        float oldSize = getSketchControll().getSelectTextInfo().curSelectTextInfo.getmPaint().getTextSize();
                                        // Unchanged text adds no undo entry and does not refresh.
                                        if (TextUtils.equals(mText, text))
                                            return;
                                        getSketchControll().getSelectTextInfo().curSelectTextInfo.setmText(text);
                                        getSketchControll().getGlobalUndoRedoManager().addUndo(new ModifyTextAction(getSketchControll().getSelectTextInfo().curSelectTextInfo,mText,text,oldSize));
                                        getSketchControll().refresh();
                                    }
                                }
                            }))
                            .show();
                }
                break;
            case 30004:
                //删除选中的文字
                clearTextContent();
                break;
            default:
                break;
        }
        invalidate();
    }

    /**
     * There is no selection check here. The selected sticker is removed from the live text list,
     * and a CreateTextAction marked false is recorded.
     */
    public void clearTextContent() {
        SelectTextInfo textInfo = getSketchControll().getSelectTextInfo();
        getSketchControll().getmTextList().remove(textInfo.curSelectTextInfo);
        getSketchControll().getGlobalUndoRedoManager().addUndo(new CreateTextAction(textInfo.curSelectTextInfo,false));
        // The undo action was built before this reset, so it still holds the removed sticker.
        textInfo.reset();
        invalidate();
    }

    /**
     * 复制文字
     */
    public void copyTextView() {
        SelectTextInfo textInfo = getSketchControll().getSelectTextInfo();
        if (!textInfo.hasSelected())
            return;
        // The copy is added to the list and becomes the selection, and a CreateTextAction marked
        // true is recorded for it.
        StickerTextInfo copy = textInfo.curSelectTextInfo.copy();
        getSketchControll().getmTextList().add(copy);
        //选中复制出的文字
        textInfo.updateSelInfo(copy);
        getSketchControll().getGlobalUndoRedoManager().addUndo(new CreateTextAction(copy,true));
        invalidate();
    }

    @Override
    public void onChanged(Paint paint, IPaint sketchPaint, boolean needUpdateText) {
        // Changes for another tool, or with no text selected, are ignored.
        if(sketchPaint != this || !getSketchControll().getSelectTextInfo().hasSelected())
            return;
        StickerTextInfo info = getSketchControll().getSelectTextInfo().curSelectTextInfo;
        // For example, with a red text: preview blue (true) saves red and turns on lastFrom, and
        // preview green (true) keeps red. Commit yellow (false) then turns off lastFrom and
        // records red→yellow. A lone false change records current→new.
        if(needUpdateText) {
            if(!lastFrom){
                lastFrom = true;
                lastColor = info.getCurColor();
            }
        }else{
            if (lastFrom) {
                lastFrom = false;
            }else{
                lastColor = info.getCurColor();
            }
        }
        //修改颜色，这里也需要重新绘制
        if (!needUpdateText) {
            // Changes with needUpdateText set are applied without an undo entry. For the others,
            // the old color is the one saved in lastColor before any preview changes.
            getSketchControll().getGlobalUndoRedoManager().addUndo(new ModifyTextColorAction(info, lastColor,paint.getColor()));
        }
        // The color is applied whether or not an undo entry was added.
        info.updateColor(paint.getColor());
        invalidate();
    }

    @Override
    public boolean canAnim() {
        return false;
    }

    @Override
    public void moveFigure(BaseStickerInfo info, boolean big, float offsetX, float offsetY) {
        super.moveFigure(info, big, offsetX, offsetY);
        // The rect moves by the same offset that the drag produced.
        info.getRectF().offset(offsetX, offsetY);
        invalidate();
    }

    @Override
    public void rotateAndScale(BaseStickerInfo info, float baseX, float baseY) {
        super.rotateAndScale(info, baseX, baseY);
        getSketchControll().getRectHelper().updateRotateAndScale(info, baseX, baseY);
        invalidate();
    }

    @Override
    public void onCanvasMoved(BaseStickerInfo info, float offsetX, float offsetY,boolean end) {
        // The sticker rect is shifted by the negated canvas offset. A canvas move of (10,-5)
        // shifts the rect by (-10,5).
        super.onCanvasMoved(info, offsetX, offsetY,end);
        //对象反向平移
        info.getRectF().offset(- offsetX, - offsetY);
    }

    @Override
    public void onCanvasScale(BaseStickerInfo baseStickerInfo, float totalScale,boolean end) {
        super.onCanvasScale(baseStickerInfo, totalScale,end);
        StickerTextInfo stickerTextInfo = (StickerTextInfo) baseStickerInfo;
        //按缩放比例缩放rect
        RectUtil.scaleRect(baseStickerInfo.getRectF(),totalScale,getSketchControll().getSketchWidth(),getSketchControll().getSketchHeight());
        stickerTextInfo.setScale(totalScale);
    }
}
