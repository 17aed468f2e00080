/*
 * Left-side tool menu: a FrameLayout that shows a vertical list of paint tools and a second list
 * of figure shapes, and keeps both in step with a SketchControll canvas. The constructor only sets
 * up views, adapters, item spacing and scroll listeners; init must be called afterwards to fill
 * the paint list for a function id, build the figures and strokes, and subscribe to canvas
 * callbacks. From then on the canvas drives the menu. Paint changes show or hide the shape panel
 * and animate the selected tool row. Translate and scale events work out whether the canvas's left
 * edge overlaps either panel. Scroll positions and overlap flags are shared fields that the
 * mask-refresh runnables read when they run.
 */
package cn.melberix.android.sketch.view.menu;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.adapter.FigureAdapter;
import cn.melberix.android.sketch.adapter.PaintAdapter;
import cn.melberix.android.sketch.listener.CanvasScaleListener;
import cn.melberix.android.sketch.listener.CanvasTranslateListener;
import cn.melberix.android.sketch.listener.CanvasVariableWather;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.utils.AnimationUtil;
import cn.melberix.android.sketch.utils.SpUtil;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.dialog.QuiteEditDialog;
import cn.melberix.android.sketch.view.figure.HalfCircleFigure;
import cn.melberix.android.sketch.view.figure.HeartFigure;
import cn.melberix.android.sketch.view.figure.IFigure;
import cn.melberix.android.sketch.view.figure.LineFigure;
import cn.melberix.android.sketch.view.figure.MoonFigure;
import cn.melberix.android.sketch.view.figure.OvalFigure;
import cn.melberix.android.sketch.view.figure.PentagonFigure;
import cn.melberix.android.sketch.view.figure.RectFigure;
import cn.melberix.android.sketch.view.figure.RoundRectFigure;
import cn.melberix.android.sketch.view.figure.StarFigure;
import cn.melberix.android.sketch.view.figure.TrapezoidFigure;
import cn.melberix.android.sketch.view.figure.TriangleFigure;
import cn.melberix.android.sketch.view.paint.BrushPaint;
import cn.melberix.android.sketch.view.paint.ClipPaint;
import cn.melberix.android.sketch.view.paint.DoodlePaint;
import cn.melberix.android.sketch.view.paint.EreaserPaint;
import cn.melberix.android.sketch.view.paint.FigurePaint;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.MirrorPaint;
import cn.melberix.android.sketch.view.paint.PenPaint;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;
import cn.melberix.android.sketch.view.paint.TextPaint;
import cn.melberix.android.sketch.view.strokes.FireworkStroke;
import cn.melberix.android.sketch.view.strokes.HeartStroke;
import cn.melberix.android.sketch.view.strokes.HighlightStroke;
import cn.melberix.android.sketch.view.strokes.IStroke;
import cn.melberix.android.sketch.view.strokes.KaTongStroke;
import cn.melberix.android.sketch.view.strokes.SkyStroke;
import cn.melberix.android.sketch.xpopup.XPopup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 左侧工具菜单
 */
public class ToolsMenu extends FrameLayout implements ChangePaintListener, View.OnClickListener, CanvasTranslateListener, CanvasScaleListener {
    private static final String TAG = "ToolsMenu";
    /**
     * Order sets adapter positions: index 0 is the paint picked automatically, and changePaint
     * maps a paint back to its row with indexOf. The list is empty until init fills it.
     */
    private List<IPaint> penPaints = new ArrayList<>();

    private View fl_tool;
    private View iv_mask_tool_top;
    private View iv_mask_tool_bottom;
    private View iv_mask_color_bottom;
    private View iv_mask_color_top;
    private RecyclerView rv_shapes;
    private RecyclerView rv_tools;
    private SketchControll canvas;//画布
    private PaintAdapter paintAdapter;
    /**
     * One shared instance: the same object sits in penPaints and is handed to every figure, so
     * figures draw through the paint the menu lists.
     */
    private FigurePaint figurePaint = new FigurePaint();
    /**
     * Shared the same way: it is in penPaints and is passed to every stroke built in init.
     */
    private ScrawlPaint scrawlPaint = new ScrawlPaint();
    /**
     * Keys 0..10 double as figure adapter positions; refreshShapeMask compares the last visible
     * position with size() - 1.
     */
    private SparseArray<IFigure> iFigureSparseArray = new SparseArray<>();
    private FigureAdapter fifureAdapter;
    /**
     * Null until init creates it; updateStrokeUnitSize is only reached from init and from the
     * onReady callback registered there.
     */
    private SparseArray<IStroke> iStrokes;
    /**
     * Only consulted in init, and only for funcId 3, so it must be set before init is called.
     */
    private boolean autoShowFirst;//自动选择第一个画笔
    private View fl_shape;

    public ToolsMenu(@NonNull Context context) {
        this(context, null);
    }

    public ToolsMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolsMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_menu_tools, this);
        // Pixel sizes are computed once here; dp4 stays local because only the tool item
        // decoration captures it.
        int dp4 = UiUtil.dp2px(context, 4);
        dp2 = UiUtil.dp2px(context, 2);
        dp6 = UiUtil.dp2px(context, 6);
        dp14 = UiUtil.dp2px(context, 14);
        dp25 = UiUtil.dp2px(context, 25);
        dp51 = UiUtil.dp2px(context, 51);
        rv_tools = findViewById(R.id.rv_tools);
        rv_shapes = findViewById(R.id.rv_shapes);
        iv_mask_tool_top = findViewById(R.id.iv_mask_tool_top);
        iv_mask_tool_bottom = findViewById(R.id.iv_mask_tool_bottom);
        iv_mask_color_bottom = findViewById(R.id.iv_mask_color_bottom);
        iv_mask_color_top = findViewById(R.id.iv_mask_color_top);
        fl_tool = findViewById(R.id.fl_tool);
        fl_shape = findViewById(R.id.fl_shape);
        findViewById(R.id.iv_close_figure).setOnClickListener(this);

        // Every item except the first gets 4dp above it, and every item gets 4dp below, so
        // neighbouring tools sit 8dp apart.
        rv_tools.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = dp4;
                }
                outRect.bottom = dp4;
            }
        });
        // The adapter is given penPaints while it is still empty; init fills the list and calls
        // notifyDataSetChanged.
        paintAdapter = new PaintAdapter(penPaints, getContext());
        rv_tools.setHasFixedSize(false);
        LinearLayoutManager toolsManager = new LinearLayoutManager(context);
        rv_tools.setLayoutManager(toolsManager);
        rv_tools.setAdapter(paintAdapter);
        // A LinearLayoutManager built with the default vertical orientation reports true here, so
        // the tool scroll listener and masks are active.
        showToolMask = toolsManager.canScrollVertically();
        if (showToolMask) {
            rv_tools.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Both calls return -1 when no item is fully visible; neither end check in
                    // refreshToolMask then matches, so both masks show unless toolOver is set.
                    toolFirstPos = manager.findFirstCompletelyVisibleItemPosition();
                    toolLastPos = manager.findLastCompletelyVisibleItemPosition();
                    refreshToolMask();
                }
            });
        }
        fifureAdapter = new FigureAdapter(iFigureSparseArray, getContext());
        rv_shapes.setLayoutManager(new LinearLayoutManager(context));
        // No top offset; the gap below is 2dp after item 0, 6dp after item 1 and 14dp after every
        // later item.
        rv_shapes.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 0;
                int pos = parent.getChildAdapterPosition(view);
                switch (pos) {
                    case 0:
                        //第一个
                        outRect.bottom = dp2;
                        break;
                    case 1:
                        //第二个
                        outRect.bottom = dp6;
                        break;
                    default:
                        outRect.bottom = dp14;
                        break;
                }
            }
        });
        rv_shapes.setAdapter(fifureAdapter);
        // Unlike the tool list, this listener is always added, and refreshShapeMask has no on/off
        // flag.
        rv_shapes.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                shapeFirstPos = manager.findFirstCompletelyVisibleItemPosition();
                shapeLastPos = manager.findLastCompletelyVisibleItemPosition();
                refreshShapeMask();
            }
        });
    }


    public void setAutoShowFirst(boolean autoShowFirst) {
        this.autoShowFirst = autoShowFirst;
    }

    /**
     * Set when the canvas's left edge lies left of the tool panel's right edge; while true, both
     * tool masks are hidden.
     */
    private boolean toolOver;
    private int toolFirstPos, toolLastPos;
    private boolean showToolMask;

    /**
     * Each mask hides when its end of the list is fully visible, and the change is posted to run
     * later on the UI thread. Positions start at 0, so with six paints and no scroll yet the top
     * mask is gone while the bottom one shows (0 != 5).
     */
    private void refreshToolMask() {
        if (!showToolMask) {
            return;
        }
        iv_mask_tool_top.post(new Runnable() {
            @Override
            public void run() {
                iv_mask_tool_top.setVisibility(toolFirstPos == 0 || toolOver ? GONE : VISIBLE);
                iv_mask_tool_bottom.setVisibility(toolLastPos == penPaints.size() - 1 || toolOver ? GONE : VISIBLE);
            }
        });
    }

    /**
     * Asks each registered stroke to recompute its unit size; run at the end of init and again
     * when the canvas reports it is ready.
     */
    private void updateStrokeUnitSize() {
        for (int i = 0; i < iStrokes.size(); i++) {
            iStrokes.valueAt(i).updateUnsize();
        }
    }

    /**
     * funcId picks the paint set: 0 and 2 match except that 2 adds DoodlePaint, 1 adds ClipPaint
     * and builds no figures, and 3 starts with MirrorPaint. Any other id adds no paints, yet the
     * auto-select at the end reads penPaints.get(0).
     */
    public void init(SketchControll canvas, int funcId, ScrawlMenu scrawlMenu, boolean disableAutoSelectFirst) {
        this.canvas = canvas;
        switch (funcId) {
            case 0:
                penPaints.add(new PenPaint());
                penPaints.add(scrawlPaint);
                penPaints.add(new BrushPaint());
                penPaints.add(new EreaserPaint());
                penPaints.add(new TextPaint());
                penPaints.add(figurePaint);
                break;
            case 1:
                penPaints.add(new PenPaint());
                penPaints.add(scrawlPaint);
                penPaints.add(new TextPaint());
                penPaints.add(new ClipPaint());
                break;
            case 2:
                penPaints.add(new PenPaint());
                penPaints.add(scrawlPaint);
                penPaints.add(new BrushPaint());
                penPaints.add(new EreaserPaint());
                penPaints.add(new TextPaint());
                penPaints.add(figurePaint);
                penPaints.add(new DoodlePaint());
                break;
            case 3:
                penPaints.add(new MirrorPaint());
                penPaints.add(new PenPaint());
                penPaints.add(scrawlPaint);
                penPaints.add(new BrushPaint());
                penPaints.add(new TextPaint());
                penPaints.add(figurePaint);
                break;
        }
        // Every paint gets the canvas and the function id before any of them can be selected.
        for (IPaint p : penPaints) {
            p.bindSketchControll(canvas, funcId);
        }
        // Figures are built only for ids whose list includes figurePaint. Every figure draws
        // through that one shared paint, which also receives the filled map.
        if (funcId == 0 || funcId == 2 || funcId == 3) {
            iFigureSparseArray.put(0, new LineFigure(figurePaint));
            iFigureSparseArray.put(1, new RoundRectFigure(figurePaint));
            iFigureSparseArray.put(2, new HalfCircleFigure(figurePaint));

            iFigureSparseArray.put(3, new RectFigure(figurePaint));
            iFigureSparseArray.put(4, new OvalFigure(figurePaint));
            iFigureSparseArray.put(5, new MoonFigure(figurePaint));

            iFigureSparseArray.put(6, new TriangleFigure(figurePaint));
            iFigureSparseArray.put(7, new StarFigure(figurePaint));
            iFigureSparseArray.put(8, new PentagonFigure(figurePaint));
            iFigureSparseArray.put(9, new HeartFigure(figurePaint));
            iFigureSparseArray.put(10, new TrapezoidFigure(figurePaint));

            fifureAdapter.notifyDataSetChanged();
            figurePaint.setiFigureSparseArray(iFigureSparseArray);
        }
        // Strokes are created for every funcId. All of them share scrawlPaint, and ScrawlMenu gets
        // the same array, so both menus work on the same stroke objects.
        iStrokes = new SparseArray<>();
        iStrokes.put(0, new HighlightStroke(scrawlPaint));
        iStrokes.put(1, new FireworkStroke(scrawlPaint));
        iStrokes.put(2, new SkyStroke(scrawlPaint));
        iStrokes.put(3, new KaTongStroke(scrawlPaint));
        iStrokes.put(4, new HeartStroke(scrawlPaint));
        scrawlPaint.setmStrokes(iStrokes);
        scrawlMenu.registerStrokes(iStrokes);
        canvas.addChangePaintListener(this);
        this.canvas.addCanvasVariableWather(new CanvasVariableWather() {
            @Override
            public void onReady(RectF matrixRect) {
                super.onReady(matrixRect);
                ToolsMenu.this.updateStrokeUnitSize();
            }

            @Override
            public void onCanvasRectChanged(RectF matrixRect) {
                super.onCanvasRectChanged(matrixRect);
                // Forwarded as a scale of 1; onScale ignores the scale and only recomputes panel
                // overlap from the new rectangle.
                ToolsMenu.this.onScale(1, matrixRect);
            }

            @Override
            public void bgPreviewModelChanged(boolean preview) {
                super.bgPreviewModelChanged(preview);
                // Entering preview shifts the tool panel left by 25dp at once. Leaving it animates
                // the panel back, then after 300ms selects the first paint again.
                if (preview) {
                    fl_tool.setTranslationX(-dp25);
                } else {
                    AnimationUtil.animHorAndAlpha(false, fl_tool, dp25);
                    fl_tool.postDelayed(() -> ToolsMenu.this.canvas.changePaint(penPaints.get(0), true), 300);
                }
            }

            @Override
            public void cutBitmapModelChanged(boolean cut) {
                super.cutBitmapModelChanged(cut);
                // While cut or colour-pick mode is active, the tool panel is animated by its own
                // width; the same call with false reverses it.
                AnimationUtil.animHorAndAlpha(cut, fl_tool, fl_tool.getWidth());
            }

            @Override
            public void pickColorModelChanged(boolean pickColorModel) {
                super.pickColorModelChanged(pickColorModel);
                AnimationUtil.animHorAndAlpha(pickColorModel, fl_tool, fl_tool.getWidth());
            }
        });
        // Also run right away, not only when onReady fires, so strokes have a size from the start.
        updateStrokeUnitSize();
        paintAdapter.notifyDataSetChanged();
        this.canvas.addCanvasTranslateListener(this);
        this.canvas.addCanvasScaleListener(this);
        // Auto-selection of the first paint needs autoShowFirst for funcId 3, and
        // disableAutoSelectFirst skips it for every id. It is posted so it runs after the current
        // message.
        if (funcId == 3 && !autoShowFirst) {
            return;
        }
        if (disableAutoSelectFirst) {
            return;
        }
        post(() -> this.canvas.changePaint(penPaints.get(0), true));
    }


    /**
     * Pixel values filled in the constructor; dp25 and dp51 are the slide distances for the
     * preview shift and the shape panel.
     */
    private int dp2, dp6, dp14, dp25, dp51;

    private boolean shapeOver;
    private int shapeFirstPos, shapeLastPos;

    private void refreshShapeMask() {
        iv_mask_color_top.post(new Runnable() {
            @Override
            public void run() {
                iv_mask_color_top.setVisibility(shapeFirstPos == 0 || shapeOver ? GONE : VISIBLE);
                iv_mask_color_bottom.setVisibility(shapeLastPos == iFigureSparseArray.size() - 1 || shapeOver ? GONE : VISIBLE);
            }
        });
    }

    /**
     * Only matrixRect.left matters here. For example, with fl_tool's right edge at 120px and the
     * canvas left edge at 80px, toolOver becomes true and both tool masks are hidden.
     */
    @Override
    public void onScale(float scale, RectF matrixRect) {
        //图形遮罩
        toolOver = matrixRect.left < fl_tool.getRight();
        shapeOver = matrixRect.left < fl_shape.getRight();
        refreshShapeMask();
        refreshToolMask();
    }


    @Override
    public void onTranslate(float dx, float dy, RectF matrixRect) {
        //图形遮罩

        toolOver = matrixRect.left < fl_tool.getRight();
        shapeOver = matrixRect.left < fl_shape.getRight();
        refreshShapeMask();
        refreshToolMask();
    }


    /**
     * While the canvas is in straw colour mode, the menu returns false, so it and its children get
     * no touches. Before init, canvas is null and dispatch works as normal.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canvas != null && canvas.isStrawColorModel()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Does nothing when fl_shape's translation, cut to an int, is positive. Otherwise it animates
     * the tool panel with true over its own width and the shape panel with false over 51dp.
     */
    private void showShapeLayout() {
        if ((int) fl_shape.getTranslationX() > 0) {
            return;
        }
        AnimationUtil.animHorAndAlpha(true, fl_tool, fl_tool.getWidth());
        AnimationUtil.animHorAndAlpha(false, fl_shape, dp51);
    }

    /**
     * Mirror of showShapeLayout: it returns early on a negative translation and swaps both
     * animation flags.
     */
    private void hideShapeLayout() {
        if ((int) fl_shape.getTranslationX() < 0) {
            return;
        }
        AnimationUtil.animHorAndAlpha(false, fl_tool, fl_tool.getWidth());
        AnimationUtil.animHorAndAlpha(true, fl_shape, dp51);
    }

    /**
     * Drops the figure edit list on the canvas figurePaint is bound to, then hides the shape
     * panel.
     */
    private void quiteFigureMode() {
        figurePaint.getSketchControll().dropFigureEditList();
        hideShapeLayout();
    }

    /**
     * Clicks that come too fast are tracked and ignored. For the close-figure button, the
     * "show_quite" preference, which is true when unset, decides whether a confirm dialog is shown
     * first or figure mode is quit at once. Other clicks are tracked once at the end.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (UiUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.iv_close_figure) {
            if (SpUtil.getBooleanDefaultTrue(getContext(), "show_quite")) {
                new XPopup.Builder(getContext())
                        .asCustom(new QuiteEditDialog(getContext()).setConfirmListener(new OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                quiteFigureMode();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        })).show();
            } else {
                quiteFigureMode();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A paint with mode 1 shows the shape panel, and any other paint or null hides it. The
     * selected row's holder is found by the paint's index; a paint not in the list (-1) or an
     * off-screen row gives a null holder, which changePaintAnim still receives. Any exception is
     * printed and swallowed, so it never reaches the canvas that is calling.
     */
    @Override
    public void changePaint(IPaint paint) {
        try {
            if (paint != null && paint.getMode() == 1) {
                showShapeLayout();
            } else {
                hideShapeLayout();
            }
            RecyclerView.ViewHolder holder = null;
            if (paint != null) {
                int paintIndex = penPaints.indexOf(paint);
                holder = rv_tools.findViewHolderForAdapterPosition(paintIndex);
            }
            paintAdapter.changePaintAnim(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
