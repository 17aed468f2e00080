/*
 * Declares the operations a paint tool uses to drive the sketch board. These cover figure and text
 * selection state, the drawing, edit and text lists, paint, color and width, background, flip,
 * zoom and offset, and the global and figure undo/redo managers. Tools hook in through the
 * add…Listener and addTouchDownIntercepter methods. TextPaint, when bound, registers as a
 * pen-update listener and a touch-down interceptor. It then reads the shared SelectTextInfo, edits
 * the list from getmTextList and pushes its actions onto the global undo manager.
 */
package cn.melberix.android.sketch.view.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import cn.melberix.android.sketch.RectHelper;
import cn.melberix.android.sketch.action.UndoRedoManager;
import cn.melberix.android.sketch.listener.CanvasPenUpdateListener;
import cn.melberix.android.sketch.listener.CanvasScaleListener;
import cn.melberix.android.sketch.listener.CanvasStrawColorLintener;
import cn.melberix.android.sketch.listener.CanvasTranslateListener;
import cn.melberix.android.sketch.listener.CanvasVariableWather;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.model.CutoutBitmapInfo;
import cn.melberix.android.sketch.model.SelectFigureInfo;
import cn.melberix.android.sketch.model.SelectTextInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.view.intercepter.TouchDownIntercepter;

import java.util.List;

/**
 * Description:对画板的各种操作方法的接口
 */
public interface SketchControll {
    /**
     * Selection state shared with the text tool. TextPaint reads curSelectTextInfo and
     * hasSelected() from it, and calls updateSelInfo and reset on it, so it must return the same
     * object across calls.
     */
    SelectTextInfo getSelectTextInfo();

    /*插入数据接口*/
    void insertTextList(StickerTextInfo selectTextInfo);

    /*检查手指按下区域为空白,交互还是转场*/
    int checkTextTouchType(float x, float y);

    /*刷新画板*/
    void refresh();

    /**
     * TextPaint uses this context as the host for its XPopup edit dialog.
     */
    Context getContext();

    /*获取画笔信息*/
    ReEditPaint getReEditPaint();

    SelectFigureInfo getSelectFigureInfo();

    void setNeedUpdatePen(boolean needUpdatePen);

    /*获取切图信息*/
    CutoutBitmapInfo getCutoutBitmapInfo();

    /*设置画布切图模式*/
    void setCutBitmapModel(boolean cutBitmapModel, CutoutBitmapInfo cutoutBitmapInfo);

    /*获取位图*/
    Bitmap getCanvasActor();

    /*获取画布背景位图*/
    Bitmap getCanvasBackGround();

    Bitmap getBitmapBackGround();

    /*根据放大倍数修正数值*/
    int getScaledSize(int size);

    /*根据实物大小反推放大前尺寸*/
    int getUnScaledSize(int size);

    /*检查双指缩放旋转区域*/
    int checkReEditTouchType(float x, float y, List<StickerFigureInfo> mDrawingList,
                                     SelectFigureInfo mSelectFigureInfo);

    /*检查手指按下区域为空白,交互还是转场*/
    int checkFigureTouchType(float x, float y,
                                     int workMode);

    /*更新控件选中状态*/
    void updateFigureSelectStatus();

    /*更新文字控件选中状态*/
    void updateTextSelectStatus();

    /*获取控件编辑列表*/
    List<StickerFigureInfo> getmFigureEditList();

    /*添加画笔更新监听*/
    void addCanvasPenUpdateListener(CanvasPenUpdateListener canvasPenUpdateListener);

    void changeColor(int color, boolean needUpdateText, boolean fromStraw);

    Paint getCurPaint();

    void changePaint(IPaint iPaint, boolean needUpdateText);

    /*修改画笔粗细*/
    void changePaineWidth(int paintwidth);

    /*结束取色模式*/
    void quitStrawColor();

    /*是否为吸色模式*/
    boolean isStrawColorModel();

    /*丢弃控件编辑列表*/
    void dropFigureEditList();

    /*确认已编辑内容*/
    void conformFigureEditList();

    Paint getPenPaint();

    void addChangePaintListener(ChangePaintListener changePaintListener);

    void floorDown();

    void listenUndoRedoStatus(UndoRedoManager.UndoRedoStatusListener undoRedoStatusListener);

    void addCanvasVariableWather(CanvasVariableWather canvasVariableWather);

    /**
     * TextPaint records its text moves, rotate/scale gestures, text edits, color changes, copies
     * and deletions on this manager, not on the figure manager.
     */
    UndoRedoManager getGlobalUndoRedoManager();

     void addFigure(StickerFigureInfo figureInfo);
    /*插入到真实列表的地方*/
     void insertDrawingList(StickerFigureInfo figureInfo, boolean insert);

    /*插入对象到编辑列表*/
     void insertFigureEditList(StickerFigureInfo copy, boolean insert);

    /*按钮控制*/
    void floorUp();

    /*插入到真实列表的地方*/
    void insertDrawingLists(List<StickerFigureInfo> undo, boolean insert);

    /**
     * TextPaint calls add and remove directly on the returned list when it copies or deletes text,
     * instead of going through insertTextList.
     */
    List<StickerTextInfo> getmTextList();

    void redo();

    void undo();

    /**
     * TextPaint sets this to true just before opening the edit dialog for a tapped text. It sets
     * it to false on every pointer-up and whenever a new text is added.
     */
    void setIsTextInputing(boolean inputing);

    void setIsTuyaing(boolean tuyaing);

    boolean isDrawing();

    boolean isTuyaing();

    /**
     * TextPaint calls updateHelpRect and drawTextBackGround on this helper while drawing, and
     * updateRotateAndScale while a text is rotated and scaled.
     */
    RectHelper getRectHelper();

    void addText(String text);

    void flip(float startY, boolean rightAndLet, boolean upAndDown, boolean needUpate);

    int getBGColor();

    void setBGModel();

    void changeBGBitmap(boolean noChangeRect);

    void startStrawColor();

    /**
     * TextPaint registers a TextTouchDownIntercepter here from bindSketchControll.
     */
    void addTouchDownIntercepter(TouchDownIntercepter touchDownIntercepter);

    /*每个功能对应的形状信息*/
    List<StickerFigureInfo> getmDrawingList();

    /**
     * TextPaint passes this width and getSketchHeight to each new StickerTextInfo, and uses them
     * as the bounds for RectUtil.scaleRect when the canvas zooms.
     */
    int getSketchWidth();

    int getSketchHeight();

    void setScale(float startScale);

    void setOffset(float offsetX, float offsetY);

    void addCanvasTranslateListener(CanvasTranslateListener canvasTranslateListener);

    void addCanvasScaleListener(CanvasScaleListener canvasScaleListener);

    void addCanvasStrawColorLintener(CanvasStrawColorLintener canvasStrawColorLintener);

    void registerPaints(List<IPaint> paintRegists);

    void sendReport(String event, String... s);

    void resetPaint();

    UndoRedoManager getFigureUndoRedoManager();
}
