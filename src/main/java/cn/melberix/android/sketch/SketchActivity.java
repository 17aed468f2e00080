/*
 * Hosts a drawing editor screen around a SketchViewV4 board. It reads roleName, savePath and an
 * activity type from the launching Intent, builds color pickers and tool panels, and forwards tool
 * choices to the board. A single mode field records the active tool, and updateView rebuilds panel
 * visibility and checkbox state from it after each change. Text entry and cutting run in
 * EditActivity and ICutActivity, and their results come back through onActivityResult to be
 * applied to the board. The done button either returns only a center point (type 26) or renders a
 * bitmap, writes it to savePath and returns a ResultInfo, while stopClick and resetClick bracket
 * slow steps by disabling and re-enabling the same controls.
 */
package cn.melberix.android.sketch;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.activity.BaseActivity;
import cn.melberix.android.sketch.activity.EditActivity;
import cn.melberix.android.sketch.activity.ICutActivity;
import cn.melberix.android.sketch.adapter.ColorSelectAdapter;
import cn.melberix.android.sketch.listener.DialogListener;
import cn.melberix.android.sketch.listener.PermissionListener;
import cn.melberix.android.sketch.model.CenterPointInfo;
import cn.melberix.android.sketch.model.CutoutBitmapInfo;
import cn.melberix.android.sketch.model.FinalBgEditInfo;
import cn.melberix.android.sketch.model.PanelEvent;
import cn.melberix.android.sketch.model.ResultInfo;
import cn.melberix.android.sketch.model.TextVO;
import cn.melberix.android.sketch.utils.EditorBitmapCache;
import cn.melberix.android.sketch.utils.SoftInputUtils;
import cn.melberix.android.sketch.utils.TextWatcherUtils;
import cn.melberix.android.sketch.utils.TimerHelper;
import cn.melberix.android.sketch.utils.ToastUtils;
import cn.melberix.android.sketch.utils.ToolUtils;
import cn.melberix.android.sketch.view.MAlertDialog;
import cn.melberix.android.sketch.view.RoundView;
import cn.melberix.android.sketch.view.SketchViewV4;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends BaseActivity for its requestPermission flow and handles clicks for most of its views
 * itself through one onClick.
 */
public class SketchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * mode holds one of these values. updateView has cases for MODE_PEN, MODE_FIGURE_EDIT,
     * MODE_CENTER_EDIT, MODE_FLIP_EDIT, MODE_BG_EDIT and MODE_START, so MODE_TEXT_EDIT and
     * MODE_CUT_OUT only get the reset state that updateView applies before its switch.
     */
    private static final int MODE_PEN = 1;
    private static final int MODE_FIGURE_EDIT = 2;
    private static final int MODE_TEXT_EDIT = 3;
    private static final int MODE_CENTER_EDIT = 4;
    private static final int MODE_FLIP_EDIT = 5;
    private static final int MODE_BG_EDIT = 6;
    private static final int MODE_CUT_OUT = 7;
    private static final int MODE_START = 0;
    protected LinearLayout rlSketch;
    protected SketchViewV4 boardView;
    private CheckBox rbPen, rbBgColor, rbFlip, rbCenter;
    private TextView rbText, rbCutout, rbFigure;
    private RelativeLayout llFlipFunction, rlSizeOne, rlSizeTwo, rlSizeThree, rlSizeFour,
            rlFigureTypeFunction, rlFigureConfirm, rlFigureSave, rlRect, rlRRect,
            rlLine, rlTra, rlInput, rlOval, rlFigureClose, rlNotch;
    private LinearLayout rlTitle, llPenFunction, llFigureFunction, llBgFunction,
            llTextFunction, llName;
    private RelativeLayout rlPen, rlText, rlBgColor, rlFigure, rlCenter, rlFlip, rlDone, rlClose,
            rlPenSizeFunction, rlCutout, mRlBottom;
    private EditText editText, tvName;
    private LinearLayout radioGroup;
    private RecyclerView rvPenColor, rvFigureColor, rvTextColor, rvBgColor;
    private ColorSelectAdapter penColorAdapter, figrueColorAdapter, textColorAdapter, bgColorAdapter;
    /**
     * paintWitdhType indexes both sizeList and the four size swatches, so it must stay in 0 to 3;
     * it starts at 1, the second width. The pen, figure and background positions index colorList,
     * while the two text positions index textColorList.
     */
    private int penColorPosition = 0, bgColorPosition, figureColorPosition = 0, textColorPosition, textBackColorPosition, paintWitdhType = 1, paintWitdhCount = 4, paintSize;
    /**
     * These values are replaced in initViewSize by widths scaled to the screen's short side,
     * before setSizeChooseColor first reads them.
     */
    private int[] sizeList = {1, 2, 3, 4};
    private RoundView tvSizeOne, tvSizeTwo, tvSizeThree, tvSizeFour;
    private ImageView tvRevoke, ivDone, ivFigureDelete, ivLine, tvEraser, ivNameEdit;
    /**
     * delayHelper is created in initViewSize and is the delayed path of resetClick; onDestroy
     * stops it.
     */
    private TimerHelper delayHelper;
    private int[] boardPosition = {0, 0};
    private Bitmap mCacheBitmap;
    private ArrayList<Integer> colorList, textColorList;
    private String fileName;
    protected String roleName;
    protected int type;
    protected int screenHeight;
    protected int screenWitdh;
    private int curTextPosition = 0;
    private TextView tvTextConfirm;
    /**
     * isShowingKeyBoard is set just before a name edit starts, so the next layout pass counts as
     * keyboard-up even if the window has not shrunk yet; the layout listener clears it on that
     * pass. isKeyboardShowing is what the tv_name click checks so an edit already in progress is
     * not restarted.
     */
    private boolean isShowingKeyBoard = false;
    private boolean isChangeFocus = false;
    /**
     * Timestamp shared by the rb_text click and onShowKeyBoard; both ignore a request made within
     * 1000 ms of the last one that opened EditActivity.
     */
    private long lastClickText;
    private RelativeLayout rlRootView;
    private float stageWidth = 562f;
    private float stageHeight = 900f;
    protected ToastUtils toastUtils;
    private MAlertDialog mAlertDialog;
    //0 没模式 1 画画 2 图形编辑 3 文字编辑 4中心点 5 翻转 6 背景编辑 7 抠图
    private int mode = MODE_START, textColorType = 4000;
    private float selectTextYInScreen = -999;
    private boolean isEditName = false;
    private int keyBoadHeight = -999;
    private boolean isHiding = false;
    private int vitrualBarHeight = 0;
    private boolean isKeyboardShowing = false;
    /**
     * One shared instance, so it can be attached on each name edit and removed both by itself and
     * in onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    private CenterPointInfo centerPointInfo;
    private String curName;
    /**
     * Passed both to the BaseActivity requestPermission flow and to checkMorePermission before the
     * file is written.
     */
    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Press feedback for the shape buttons: fades the view to 0.4 alpha on down and back to full
     * alpha 120 ms after up. Returning false leaves the event unconsumed, so the click listener
     * still fires.
     */
    private View.OnTouchListener mOnTouchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ObjectAnimator.ofFloat(v, "alpha", 1f, 0.4f).start();
                break;
            case MotionEvent.ACTION_UP:
                v.animate().alpha(1f).setStartDelay(120);
                break;
            default:
                break;
        }
        return false;
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initViewSize();
        // A GridLayoutManager with span count 1 and horizontal orientation lays each color list
        // out as one scrolling row.
        rvPenColor.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        rvPenColor.setAdapter(penColorAdapter);

        rvFigureColor.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        rvFigureColor.setAdapter(figrueColorAdapter);

        rvTextColor.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        rvTextColor.setAdapter(textColorAdapter);

        rvBgColor.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        rvBgColor.setAdapter(bgColorAdapter);
    }

    /**
     * Sizes the top compound drawable of each of the seven bottom tool buttons to a square one
     * twentieth of screenHeight; for a 2340 px long side that is 117 by 117 px. It reads
     * screenHeight, so it must run after initViewSize has set it.
     */
    private void initBottomDrawableSize() {
        Drawable pen = rbPen.getCompoundDrawables()[1];
        pen.setBounds(0, 0, screenHeight / 20, screenHeight / 20);
        rbPen.setCompoundDrawables(null, pen, null, null);

        Drawable bgColor = rbBgColor.getCompoundDrawables()[1];
        bgColor.setBounds(0, 0, screenHeight / 20, screenHeight / 20);
        rbBgColor.setCompoundDrawables(null, bgColor, null, null);

        Drawable cutout = rbCutout.getCompoundDrawables()[1];
        cutout.setBounds(0, 0, screenHeight / 20, screenHeight / 20);
        rbCutout.setCompoundDrawables(null, cutout, null, null);

        Drawable center = rbCenter.getCompoundDrawables()[1];
        center.setBounds(0, 0, screenHeight / 20, screenHeight / 20);
        rbCenter.setCompoundDrawables(null, center, null, null);

        Drawable flip = rbFlip.getCompoundDrawables()[1];
        flip.setBounds(0, 0, screenHeight / 20, screenHeight / 20);
        rbFlip.setCompoundDrawables(null, flip, null, null);

        Drawable text = rbText.getCompoundDrawables()[1];
        text.setBounds(0, 0, screenHeight / 20, screenHeight / 20);
        rbText.setCompoundDrawables(null, text, null, null);

        Drawable figure = rbFigure.getCompoundDrawables()[1];
        figure.setBounds(0, 0, screenHeight / 20, screenHeight / 20);
        rbFigure.setCompoundDrawables(null, figure, null, null);
    }

    /**
     * Reads the launch extras and builds the four color adapters with their starting selections.
     * It must run before initView, which installs click listeners on these adapters.
     */
    private void initData() {
        roleName = this.getIntent().getStringExtra("roleName");
        fileName = this.getIntent().getStringExtra("savePath");
        // When the Intent has no "activity" extra, type falls back to 21 and takes the 21 branches
        // in onClick and saveAsFile.
        type = this.getIntent().getIntExtra("activity", 21);

        colorList = new ArrayList<>();
        colorList.add(0xff884feb);
        colorList.add(0xffd05cff);
        colorList.add(0xffff59a4);
        colorList.add(0xffff2a7f);
        colorList.add(0xffff053c);
        colorList.add(0xfffe653c);
        colorList.add(0xffffd600);
        colorList.add(0xffffff00);
        colorList.add(0xffa8ff00);
        colorList.add(0xff2cd02a);
        colorList.add(0xff4ed8b8);
        colorList.add(0xff85d6ff);
        colorList.add(0xff4eb6ff);
        colorList.add(0xff1884ed);
        colorList.add(0xff3f4cf0);
        colorList.add(0xffffffff);
        colorList.add(0xffBDBDBD);
        colorList.add(0xff000000);

        textColorList = new ArrayList<>();
        // textColorList starts with a -999 entry at position 0, which the text listener treats as
        // the switch between textColorType values. Every real color therefore sits one index
        // higher than it does in colorList.
        textColorList.add(-999);
        textColorList.addAll(colorList);

        penColorAdapter = new ColorSelectAdapter(this, colorList);
        figrueColorAdapter = new ColorSelectAdapter(this, colorList);
        textColorAdapter = new ColorSelectAdapter(this, textColorList);
        bgColorAdapter = new ColorSelectAdapter(this, colorList);

        // With the 18 colors above, the pen starts on index 17, the last color, and the figure
        // starts on index 0.
        penColorPosition = colorList.size() - 1;
        penColorAdapter.setSelectPosition(colorList.size() - 1);

        figureColorPosition = 0;
        figrueColorAdapter.setSelectPosition(0);


        textColorPosition = textColorList.size() - 1;
        // Traced with 19 text entries: textColorPosition is 18, the same color as colorList index
        // 17, and textBackColorPosition is 16, the same color as colorList index 15.
        // bgColorPosition below is 15, so it starts on the same color as textBackColorPosition.
        textBackColorPosition = textColorPosition - 2;
        textColorAdapter.setSelectPosition(textColorList.size() - 1);

        bgColorPosition = colorList.size() - 3;
        bgColorAdapter.setSelectPosition(bgColorPosition);
        toastUtils = new ToastUtils(SketchActivity.this);
    }

    /**
     * Inflates the layout, looks up the views, routes most clicks to this class's onClick, and
     * installs the adapter, text and board listeners. Adapter listeners are set here, so the
     * adapters from initData must already exist.
     */
    private void initView() {
        setContentView(R.layout.activity_sketch);
        rbPen = findViewById(R.id.rb_pen);
        rbCenter = findViewById(R.id.rb_center);
        rbText = findViewById(R.id.rb_text);
        rbFigure = findViewById(R.id.rb_figure);
        rbFlip = findViewById(R.id.rb_flip);
        rbBgColor = findViewById(R.id.rb_back_paint);
        rbCutout = findViewById(R.id.rb_cut_out);

        rlPen = findViewById(R.id.rl_pen);
        rlCenter = findViewById(R.id.rl_center);
        rlText = findViewById(R.id.rl_text);
        rlFigure = findViewById(R.id.rl_figure);
        rlFlip = findViewById(R.id.rl_flip);
        rlBgColor = findViewById(R.id.rl_back_paint);
        rlCutout = findViewById(R.id.rl_cut_out);

        rlSketch = findViewById(R.id.rl_sketch);
        boardView = findViewById(R.id.boardview);

        radioGroup = findViewById(R.id.bottom_rg);
        tvName = findViewById(R.id.tv_name);
        ivNameEdit = findViewById(R.id.iv_name_edit);

        rlDone = findViewById(R.id.rl_done);
        ivDone = findViewById(R.id.iv_done);
        rlClose = findViewById(R.id.rl_close);
        rlTitle = findViewById(R.id.rl_title);

        ivLine = findViewById(R.id.iv_line);

        rvPenColor = findViewById(R.id.rv_pen_color_select);
        rvFigureColor = findViewById(R.id.rv_figure_color_select);
        rvTextColor = findViewById(R.id.rv_text_color_select);
        rvBgColor = findViewById(R.id.rv_bg_color_select);

        llPenFunction = findViewById(R.id.ll_pen_funcion);
        llFlipFunction = findViewById(R.id.include_flip);
        rlPenSizeFunction = findViewById(R.id.ll_draw_function);
        llFigureFunction = findViewById(R.id.ll_figure_funcion);
        llBgFunction = findViewById(R.id.ll_bg_funcion);
        rlFigureTypeFunction = findViewById(R.id.rl_figure_type_function);
        rlNotch = findViewById(R.id.rl_notch);
        llTextFunction = findViewById(R.id.ll_text_funcion);

        //画画功能
        tvSizeOne = findViewById(R.id.tv_size_one);
        tvSizeTwo = findViewById(R.id.tv_size_two);
        tvSizeFour = findViewById(R.id.tv_size_four);
        tvTextConfirm = findViewById(R.id.tv_input_finish);

        tvSizeThree = findViewById(R.id.tv_size_three);
        ivFigureDelete = findViewById(R.id.iv_figure_delete);

        rlSizeOne = findViewById(R.id.rl_size_one);
        rlSizeTwo = findViewById(R.id.rl_size_two);
        rlSizeFour = findViewById(R.id.rl_size_four);

        rlSizeThree = findViewById(R.id.rl_size_three);
        tvRevoke = findViewById(R.id.tv_revoke);
        rlFigureConfirm = findViewById(R.id.rl_figure_confirm);
        tvEraser = findViewById(R.id.iv_eraser);

        rlFigureClose = findViewById(R.id.rl_figure_close);
        rlFigureSave = findViewById(R.id.rl_figure_save);
        rlRect = findViewById(R.id.rl_rect);
        rlRRect = findViewById(R.id.rl_r_rect);
        rlTra = findViewById(R.id.rl_traingle);
        rlLine = findViewById(R.id.rl_line);
        rlOval = findViewById(R.id.rl_oval);
        editText = findViewById(R.id.et_input);
        mRlBottom = findViewById(R.id.rl_bottom);


        //文字
        tvTextConfirm.setOnClickListener(this);

        rlFigureSave.setOnClickListener(this);
        rlOval.setOnClickListener(this);
        rlTra.setOnClickListener(this);
        rlRect.setOnClickListener(this);
        rlRRect.setOnClickListener(this);
        rlLine.setOnClickListener(this);
        rlSizeOne.setOnClickListener(this);
        rlSizeTwo.setOnClickListener(this);
        rlSizeThree.setOnClickListener(this);
        rlSizeFour.setOnClickListener(this);

        tvRevoke.setOnClickListener(this);
        tvEraser.setOnClickListener(this);

        rlFigureClose.setOnClickListener(this);
        rlFigureConfirm.setOnClickListener(this);
        ivNameEdit.setOnClickListener(this);

        ivFigureDelete.setOnClickListener(this);
        tvName.setOnClickListener(this);
        rlClose.setOnClickListener(this);

        rbFigure.setOnClickListener(this);
        rbCutout.setOnClickListener(this);
        rbPen.setOnClickListener(this);
        rbCenter.setOnClickListener(this);
        rbText.setOnClickListener(this);
        rlDone.setOnClickListener(this);
        rbFlip.setOnClickListener(this);
        rbBgColor.setOnClickListener(this);

        rlRect.setOnTouchListener(mOnTouchListener);
        rlTra.setOnTouchListener(mOnTouchListener);
        rlOval.setOnTouchListener(mOnTouchListener);
        rlRRect.setOnTouchListener(mOnTouchListener);
        rlLine.setOnTouchListener(mOnTouchListener);

        // rlNotch is shown only when ToolUtils reports a display notch; otherwise it keeps its
        // layout visibility.
        if (ToolUtils.hasNotch(this)) {
            rlNotch.setVisibility(View.VISIBLE);
        }
        tvName.addTextChangedListener(new TextWatcherUtils(tvName));
        // Hides the keyboard on the Done action, which lets the layout listener finish the name
        // edit. Returning true marks every editor action as handled.
        tvName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    SoftInputUtils.hideSoftInput(tvName);
                }
                return true;
            }
        });
        tvName.setHorizontallyScrolling(true);


        //监听软键盘的弹出与收起 收起后结束名称编辑
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenMinusR = getWindow().getDecorView().getRootView().getHeight() - r.bottom;//软件盘的高度
                // The keyboard counts as shown when the gap under the visible frame is positive
                // and larger than vitrualBarHeight, or when a name edit has just set
                // isShowingKeyBoard. Because && binds tighter than ||, isShowingKeyBoard alone is
                // enough.
                if (screenMinusR > vitrualBarHeight && screenMinusR > 0 || isShowingKeyBoard) {
                    isKeyboardShowing = true;
                    isShowingKeyBoard = false;
                } else {
                    tvName.setCursorVisible(false);
                    // An emptied name falls back to curName, the text captured when the edit
                    // began, so clearing the field restores the earlier name.
                    if (TextUtils.isEmpty(tvName.getText().toString())) {
                        tvName.setText(curName);
                    } else {
                        tvName.setText(tvName.getText().toString());
                    }
                    ivNameEdit.setVisibility(View.VISIBLE);
                    llTextFunction.setVisibility(View.GONE);
                    boardView.setTextInputing(false);
                    isEditName = false;
                    isKeyboardShowing = false;
                    // The listener detaches itself here, so after this pass it stays inactive
                    // until the tv_name or iv_name_edit click attaches it again.
                    boardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    resetClick(false);
                }
            }
        };
        boardView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        // Picking a pen color stores the index, moves the adapter highlight and sets the board
        // color. It also switches the board back to paint type 1001 with the normal eraser icon,
        // and repaints the size swatches in the new color.
        penColorAdapter.setColorSelecListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                penColorPosition = (int) v.getTag();
                penColorAdapter.setSelectPosition(penColorPosition);
                boardView.setPaintColor(colorList.get(penColorPosition));
                boardView.setPaintType(1001);
                tvEraser.setImageResource(R.mipmap.icn_eraser_nor);
                setSizeChooseColor();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The figure picker only changes the board's figure color and leaves the pen state
        // untouched.
        figrueColorAdapter.setColorSelecListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                figureColorPosition = (int) v.getTag();
                figrueColorAdapter.setSelectPosition(figureColorPosition);
                boardView.setFigureColor(colorList.get(figureColorPosition));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The background picker sends the chosen color to setBacGroundColor immediately.
        bgColorAdapter.setColorSelecListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                bgColorPosition = (int) v.getTag();
                bgColorAdapter.setSelectPosition(bgColorPosition);
                boardView.setBacGroundColor(colorList.get(bgColorPosition));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Position 0 toggles textColorType and moves the highlight to the position saved for the
        // other type, without changing any color. Any other position is saved under the current
        // type and applied to the board. Example: in type 4000, tapping 5 saves textColorPosition
        // 5 and applies textColorList[5]; tapping 0 then switches to 4001 and highlights
        // textBackColorPosition.
        textColorAdapter.setColorSelecListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (position == 0) {
                    if (textColorType == 4000) {
                        textColorType = 4001;
                        boardView.setTextColorType(textColorType);
                        textColorAdapter.setColorType(textColorType);
                        textColorAdapter.setSelectPosition(textBackColorPosition);
                    } else {
                        textColorType = 4000;
                        boardView.setTextColorType(textColorType);
                        textColorAdapter.setColorType(textColorType);
                        textColorAdapter.setSelectPosition(textColorPosition);
                    }

                } else {
                    if (textColorType == 4000) {
                        textColorPosition = position;
                    } else {
                        textBackColorPosition = position;
                    }
                    textColorAdapter.setSelectPosition(position);
                    boardView.setTextColor(textColorList.get(position).intValue());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Mirrors the input field to the board's selected text on each change. An empty field
        // sends a fixed placeholder string and also shows it as the hint. When isChangeFocus is
        // set, one change is skipped and the flag is cleared.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isChangeFocus) {
                    if (TextUtils.isEmpty(s.toString())) {
                        boardView.setChangeText("小画家");
                        editText.setHint("小画家");
                    } else {
                        boardView.setChangeText(s.toString());
                    }
                } else {
                    isChangeFocus = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Callbacks from the board's touch handling drive the bars, the line icon and the text
        // editor.
        boardView.setOnTouchClickListener(new SketchViewV4.OnTouchClickListener() {
            @Override
            public void onClick() {
                // A tap toggles isHiding and reruns updateView.
                isHiding = !isHiding;
                updateView();
            }

            @Override
            public void onDrawing() {

            }

            @Override
            public void onMove() {
                // The bars fade out as soon as the board reports movement, and onUP fades them
                // back in.
                isShowView(false);
            }

            @Override
            public void onUP() {
                // Resets the line icon if the board ended line drawing during the gesture.
                if (!boardView.isDrawingLine()) {
                    ivLine.setImageResource(R.mipmap.icn_shape_line);
                }
                isShowView(true);
                updateView();
            }

            @Override
            public void onHideKeyBoard(int selectTextPosition) {
                SoftInputUtils.hideSoftInput(editText);
                llTextFunction.setVisibility(View.GONE);
            }

            // Opens EditActivity prefilled with the board's selected text, color position and
            // background flag, debounced by lastClickText. The result is applied in
            // onActivityResult, where isUpdate decides between editing and adding. The two
            // parameters are not read here.
            @Override
            public void onShowKeyBoard(int selectTextPosition, float selectY) {
                if (System.currentTimeMillis() - lastClickText < 1000) {
                    return;
                }
                TextVO vo = new TextVO();
                vo.setText(boardView.getSelectText().getmText());
                vo.setColorPosition(boardView.getSelectText().getColorPosition());
                vo.setHasBackground(boardView.getSelectText().isHasBackground());
                Intent intent = new Intent(SketchActivity.this, EditActivity.class);
                intent.putExtra("text", vo);
                startActivityForResult(intent, Constants.REQUEST_CODE_TEXT);
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                lastClickText = System.currentTimeMillis();
            }

            @Override
            public void onStopDrawingLine() {
                ivLine.setImageResource(R.mipmap.icn_shape_line);
            }
        });
        // Renders the board through a software layer rather than through hardware acceleration.
        boardView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Measures the screen, treating the longer side as height whatever the orientation, then sizes
     * the controls and the canvas from it. Heights below are fractions of screenHeight: for a 2340
     * px side, 0.081 gives 189 px for the bars and 0.066 gives 154 px for the square buttons.
     */
    private void initViewSize() {
        vitrualBarHeight = getVirtualBarHeight();
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWitdh = getResources().getDisplayMetrics().widthPixels;
        if (screenWitdh > screenHeight) {
            //以长边作为高度
            int temp = 0;
            temp = screenHeight;
            screenHeight = screenWitdh;
            screenWitdh = temp;
        }
        // Pen widths scale with the short side against a 375-unit base. For screenWitdh 1080 the
        // integer math gives 3240/375 = 8, then 14, 28 and 46 px.
        sizeList[0] = 3 * screenWitdh / 375;
        sizeList[1] = 5 * screenWitdh / 375;
        sizeList[2] = 10 * screenWitdh / 375;
        sizeList[3] = 16 * screenWitdh / 375;

        penColorAdapter.setScreenHeight(screenHeight);
        figrueColorAdapter.setScreenHeight(screenHeight);
        textColorAdapter.setScreenHeight(screenHeight);
        bgColorAdapter.setScreenHeight(screenHeight);

        ViewGroup.LayoutParams layoutParams = radioGroup.getLayoutParams();
        layoutParams.height = (int) (screenHeight * 0.081);

        ViewGroup.LayoutParams flipParams = llFlipFunction.getLayoutParams();
        flipParams.height = (int) (screenHeight * 0.066);


        ViewGroup.LayoutParams doneParams = rlDone.getLayoutParams();
        doneParams.height = (int) (screenHeight * 0.066);
        doneParams.width = (int) (screenHeight * 0.066);

        ViewGroup.LayoutParams closeParams = rlClose.getLayoutParams();
        closeParams.width = (int) (screenHeight * 0.066);
        closeParams.height = (int) (screenHeight * 0.066);


        ViewGroup.LayoutParams bottomParams = rlPenSizeFunction.getLayoutParams();
        bottomParams.height = (int) (screenHeight * 0.081);

        ViewGroup.LayoutParams oneSizeParams = tvSizeOne.getLayoutParams();
        // The four swatches grow from 0.012 to 0.030 of screenHeight, so on a 2340 px side they
        // are 28, 42, 56 and 70 px squares.
        oneSizeParams.height = (int) (screenHeight * 0.012);
        ViewGroup.LayoutParams twoSizeParams = tvSizeTwo.getLayoutParams();
        twoSizeParams.height = (int) (screenHeight * 0.018);


        ViewGroup.LayoutParams threeSizeParams = tvSizeThree.getLayoutParams();
        threeSizeParams.height = (int) (screenHeight * 0.024);

        ViewGroup.LayoutParams fourSizeParams = tvSizeFour.getLayoutParams();
        fourSizeParams.height = (int) (screenHeight * 0.030);


        oneSizeParams.width = (int) (screenHeight * 0.012);
        twoSizeParams.width = (int) (screenHeight * 0.018);
        threeSizeParams.width = (int) (screenHeight * 0.024);
        fourSizeParams.width = (int) (screenHeight * 0.030);


        ViewGroup.LayoutParams giveUpParams = ivNameEdit.getLayoutParams();
        giveUpParams.width = (int) (screenHeight * 0.05);
        giveUpParams.height = (int) (screenHeight * 0.05);

        ViewGroup.LayoutParams figCLParams = rlFigureTypeFunction.getLayoutParams();
        figCLParams.height = (int) (screenHeight * 0.081);

        ViewGroup.LayoutParams figConfirmParams = rlFigureConfirm.getLayoutParams();
        figConfirmParams.height = (int) (screenHeight * 0.066);

        ViewGroup.LayoutParams figSaveParams = rlFigureSave.getLayoutParams();
        figSaveParams.height = (int) (screenHeight * 0.066);
        figSaveParams.width = (int) (screenHeight * 0.066);


        ViewGroup.LayoutParams figCloseParams = rlFigureClose.getLayoutParams();
        figCloseParams.width = (int) (screenHeight * 0.066);
        figCloseParams.height = (int) (screenHeight * 0.066);
        float w;
        float h;
        // Fits a 562 by 900 canvas inside the screen, with the ratio test done in integer math.
        // For 1080 by 2340, 1080*900/562 = 1729 fits, so the canvas is 1080 by 1729. For 1200 by
        // 1600, 1921 is taller than 1600, so the height is 1600 and the width is 1600*562/900 =
        // 999.
        if (screenWitdh * 900 / 562 > screenHeight) {
            w = screenHeight * 562 / 900;
            h = screenHeight;
        } else {
            w = screenWitdh;
            h = screenWitdh * 900 / 562;
        }
        boardView.initCavasSize(w, h);
        setSizeChooseColor();

        // The re-enable work is posted through rbCenter so it runs on the UI thread, whatever
        // thread the timer calls process on; stopTime is then called after the post.
        delayHelper = new TimerHelper(1, new TimerHelper.TimeProcessor() {
            @Override
            public void process() {
                rbCenter.post(new Runnable() {
                    @Override
                    public void run() {
                        boardView.setCanTouch(true);
                        ivDone.setAlpha(1.0f);
                        rbCutout.setClickable(true);
                        rlClose.setClickable(true);
                        rlDone.setClickable(true);
                        rbCenter.setClickable(true);

                    }
                });
                delayHelper.stopTime();
            }
        });
        // Runs last because it reads the screenHeight set above.
        initBottomDrawableSize();

    }

    /**
     * Shows or hides the title bar and records the choice in isHideTop. isShowView checks that
     * flag, so its fades leave a deliberately hidden title alone.
     */
    private void isShowTop(boolean isShow) {
        if (isShow) {
            rlTitle.setVisibility(View.VISIBLE);
            isHideTop = false;
        } else {
            rlTitle.setVisibility(View.GONE);
            isHideTop = true;
        }
    }

    private boolean isHideTop;

    /**
     * Fades the bottom bar in or out over 200 ms, and the title too unless isHideTop is set. Each
     * direction returns early if the bottom bar is already in the target state, so repeated move
     * events do not restart the animation. The title check comes after the bar, so a hidden title
     * does not stop the bar fade.
     */
    private void isShowView(boolean isShow) {
        if (isShow) {
            if (mRlBottom.getVisibility() == View.VISIBLE) {
                return;
            }

            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(200);//设置动画持续时间
            animation.setInterpolator(new DecelerateInterpolator());
            mRlBottom.setVisibility(View.VISIBLE);
            mRlBottom.startAnimation(animation);

            if (isHideTop) {
                return;
            }
            rlTitle.setVisibility(View.VISIBLE);
            rlTitle.startAnimation(animation);
        } else {
            if (mRlBottom.getVisibility() == View.GONE) {
                return;
            }

            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(200);//设置动画持续时间
            animation.setInterpolator(new DecelerateInterpolator());
            mRlBottom.setVisibility(View.GONE);
            mRlBottom.startAnimation(animation);
            if (isHideTop) {
                return;
            }
            rlTitle.setVisibility(View.GONE);
            rlTitle.startAnimation(animation);
        }
    }

    /**
     * Undoes stopClick, either now or through delayHelper with 1500 passed to startDelayTime. Both
     * paths restore board touch, full ivDone alpha and the four clickable controls.
     */
    private void resetClick(boolean isDelay) {

        if (isDelay) {
            delayHelper.startDelayTime(1500);
        } else {
            boardView.setCanTouch(true);
            ivDone.setAlpha(1.0f);
            rbCenter.setClickable(true);
            rlClose.setClickable(true);
            rbCutout.setClickable(true);
            rlDone.setClickable(true);
        }
    }

    /**
     * Expects fileName to be set and centerPointInfo and mCacheBitmap to be filled by saveBitmap.
     * Every missing directory level is created. An existing file is replaced.
     */
    private void saveAsFile() {
        FileOutputStream fos = null;
        try {
            if (TextUtils.isEmpty(fileName)) {
                toastUtils.showCenterShortToast("请传入目标目录");
                return;
            }
            File file = new File(fileName);
            File myFilePath = new File(file.getParent());
            if (!myFilePath.exists()) {
                myFilePath.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            // The format follows the target extension: names ending in .webp or .png are written
            // with the WEBP encoder and anything else as JPEG, both at quality 75.
            if (fileName.endsWith(".webp") || fileName.endsWith(".png")) {
                mCacheBitmap.compress(Bitmap.CompressFormat.WEBP, 75, fos);
            } else {
                mCacheBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);//压缩绘图
            }
            fos.flush();//刷新缓冲
            fos.close();//关闭流
            Intent intent = new Intent();
            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setResultCode(ResultInfo.RESULT_CODE_SUCCESS);
            resultInfo.setFilePath(fileName);
            // Gives roleName a fixed default when the Intent supplied none, before it is used as a
            // fallback below.
            if(TextUtils.isEmpty(roleName)){
                roleName = "新角色";
            }
            // Types 21 and 25 return the name typed in tvName, falling back to roleName when it is
            // empty; other types return roleName.
            if (type == 21 || type == 25) {
                resultInfo.setRoleName(TextUtils.isEmpty(tvName.getText().toString()) ? roleName : tvName.getText().toString());
            } else {
                resultInfo.setRoleName(roleName);
            }
            // The returned path is read again from the savePath extra, the same value that
            // initData stored in fileName.
            resultInfo.setFilePath(getIntent().getStringExtra("savePath"));
            // centerPointInfo must already have been set by saveBitmap; its finalX and finalY go
            // back as the center point.
            resultInfo.setCenterPointX(centerPointInfo.finalX);
            resultInfo.setCenterPointY(centerPointInfo.finalY);
            intent.putExtra("resultInfo", resultInfo);
            setResult(RESULT_OK, intent);
            // The cached bitmap is recycled only after the file is written and the result is set,
            // right before finishing.
            if (!mCacheBitmap.isRecycled()) {
                mCacheBitmap.recycle();
            }
            finish();
        } catch (Exception e) {
            resetClick(true);
            toastUtils.showCenterShortToast(getResources().getString(R.string.sketch_save_fail));
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Runs after the done click has disabled the controls. Inside the permission callback it picks
     * the render for the current type, stores it in mCacheBitmap and the center in
     * centerPointInfo, then writes the file if storage access is granted. The null-bitmap,
     * not-granted and permission-failed paths re-enable the controls through resetClick(true).
     */
    private void saveBitmap() {
        requestPermission(100, new PermissionListener() {
            @Override
            public void permissionSuccess() {
                // Type 22 takes its bitmap and its center offsets together from getFinalBackGroud;
                // other types render first and then take the center from getCenterPoint.
                if (type == 22) {
                    FinalBgEditInfo bgEditInfo = boardView.getFinalBackGroud();
                    centerPointInfo = new CenterPointInfo();
                    centerPointInfo.finalX = bgEditInfo.getDx();
                    centerPointInfo.finalY = bgEditInfo.getDy();
                    mCacheBitmap = bgEditInfo.getBitmap();

                } else {
                    if (type == 23) {
                        mCacheBitmap = boardView.getFinalBackGroundDrawBitmap();
                    } else {
                        mCacheBitmap = boardView.getFinalSkectchBitmap();
                    }
                    if (mCacheBitmap == null) {
                        resetClick(true);
                        toastUtils.showNotNull();
                        return;
                    }
                    centerPointInfo = boardView.getCenterPoint();
                }
                // Permission is checked again directly. If it is still missing, the system request
                // is shown and the controls come back, so no file is written until done is pressed
                // again.
                if (checkMorePermission(permissions)) {
                    saveAsFile();
                } else {
                    ActivityCompat.requestPermissions(SketchActivity.this,
                            permissions, 1);
                    resetClick(true);
                }

            }

            @Override
            public void permissionFail() {
                resetClick(true);
                toastUtils.showNoPermisson();
            }
        }, permissions);
    }

    /**
     * Returns true below API 23, where runtime permission checks do not apply. Otherwise it
     * returns true only when every listed permission is granted; an empty array returns true.
     */
    protected boolean checkMorePermission(String[] permissions) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            //api < 23 默认运行时权限默认允许
            return true;
        }
        boolean isNeedApply = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                isNeedApply = true;
                break;
            }
        }
        return !isNeedApply;
    }

    /**
     * Greys all four size swatches, colors the one at paintWitdhType with the current pen color,
     * then sends sizeList[paintWitdhType] to the board as the stroke width. Any change to pen
     * color or size calls it, which keeps the swatches and the board in step.
     */
    private void setSizeChooseColor() {
        tvSizeOne.setBackgroundColor(getResources().getColor(R.color.sketch_pen_size_normal_grey));
        tvSizeTwo.setBackgroundColor(getResources().getColor(R.color.sketch_pen_size_normal_grey));
        tvSizeThree.setBackgroundColor(getResources().getColor(R.color.sketch_pen_size_normal_grey));
        tvSizeFour.setBackgroundColor(getResources().getColor(R.color.sketch_pen_size_normal_grey));
        switch (paintWitdhType) {
            case 0:
                tvSizeOne.setBackgroundColor(colorList.get(penColorPosition));
                break;
            case 1:
                tvSizeTwo.setBackgroundColor(colorList.get(penColorPosition));
                break;
            case 2:
                tvSizeThree.setBackgroundColor(colorList.get(penColorPosition));
                break;
            case 3:
                tvSizeFour.setBackgroundColor(colorList.get(penColorPosition));
                break;
        }
        paintSize = sizeList[paintWitdhType];
        boardView.setPaintWitdh(paintSize);
    }

    /**
     * Rebuilds the tool panels from mode. It first shows the tool bar, hides the four panels and
     * unchecks the four checkboxes, then turns on what the current mode needs.
     */
    private void updateView() {
        radioGroup.setVisibility(View.VISIBLE);
        llFigureFunction.setVisibility(View.GONE);
        llPenFunction.setVisibility(View.GONE);
        llFlipFunction.setVisibility(View.GONE);
        llBgFunction.setVisibility(View.GONE);
        rbPen.setChecked(false);
        rbCenter.setChecked(false);
        rbFlip.setChecked(false);
        rbBgColor.setChecked(false);
        // For type 26 the tool bar is hidden on every refresh.
        if (type == 26) {
            radioGroup.setVisibility(View.GONE);
        }
        switch (mode) {
            case MODE_PEN:
                rbPen.setChecked(true);
                llPenFunction.setVisibility(View.VISIBLE);
                break;
            // This case also sets the board to paint type 1001 and mode 1 itself, so any
            // updateView while in this mode reapplies them.
            case MODE_FIGURE_EDIT:
                radioGroup.setVisibility(View.GONE);
                llFigureFunction.setVisibility(View.VISIBLE);
                boardView.setPaintType(1001);
                boardView.setMode(1);
                rlTitle.setVisibility(View.GONE);
                break;
            case MODE_CENTER_EDIT:
                rbCenter.setChecked(true);
                break;
            case MODE_FLIP_EDIT:
                rbFlip.setChecked(true);
                llFlipFunction.setVisibility(View.VISIBLE);
                break;
            case MODE_BG_EDIT:
                llBgFunction.setVisibility(View.VISIBLE);
                rbBgColor.setChecked(true);
                break;
            // Returning to the start state also ends line drawing and resets its icon.
            case MODE_START:
                llFigureFunction.setVisibility(View.GONE);
                llPenFunction.setVisibility(View.GONE);
                ivLine.setImageResource(R.mipmap.icn_shape_line);
                boardView.setIsDrawingLine(false);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the board's cutout info and the type to ICutActivity. The trimmed bitmap comes back
     * through EditorBitmapCache rather than in the result Intent.
     */
    private void startCutActivity(CutoutBitmapInfo model) {
        Intent intent = new Intent(SketchActivity.this, ICutActivity.class);
        intent.putExtra("cut", model);
        intent.putExtra("activity", type);
        startActivityForResult(intent, Constants.REQUEST_CUT_BITMAP);
        overridePendingTransition(R.anim.cut_in, R.anim.cut_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resetClick(false);
        mode = MODE_START;
        // On result code 1235 from the cut request, the bitmap stored in EditorBitmapCache under
        // TRIMMED_BITMAP is added to the board.
        if (requestCode == Constants.REQUEST_CUT_BITMAP && resultCode == 1235) {
            Bitmap cutout = EditorBitmapCache.getInstance().get("TRIMMED_BITMAP");
            boardView.addEditBitmap(cutout);
            return;
        }
        if (requestCode == Constants.REQUEST_CODE_TEXT && resultCode == 1234) {
            TextVO textVO = (TextVO) data.getSerializableExtra("text");
            if (textVO == null) {
                return;
            }
            // An update with blank text clears the selected text; otherwise the text is restyled
            // and replaced. A new entry is added only when its trimmed text is not blank, and its
            // color is applied after addText.
            if (textVO.isUpdate()) {
                if (TextUtils.isEmpty(textVO.getText().trim())) {
                    boardView.clearTextContent();
                } else {
                    boardView.setTextColor(textVO);
                    boardView.setChangeText(textVO.getText());
                }
            } else if (!TextUtils.isEmpty(textVO.getText().trim())) {
                boardView.addText(textVO.getText());
                boardView.setTextColor(textVO);
            }
            boardView.setTextInputing(false);
        }
    }

    @Override
    public void onBackPressed() {
        if (mAlertDialog == null) {
            mAlertDialog = new MAlertDialog(SketchActivity.this, new DialogListener() {
                @Override
                public void sure() {
                    SketchActivity.this.finish();
                }
            });
        }
        mAlertDialog.showDialog();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // The four size buttons differ only in the index they set. Each also leaves eraser mode by
        // setting paint type 1001 before setSizeChooseColor applies the width.
        if (id == R.id.rl_size_one) {
            paintWitdhType = 0;
            boardView.setPaintType(1001);
            tvEraser.setImageResource(R.mipmap.icn_eraser_nor);
            setSizeChooseColor();
        } else if (id == R.id.rl_size_two) {
            paintWitdhType = 1;
            boardView.setPaintType(1001);
            tvEraser.setImageResource(R.mipmap.icn_eraser_nor);
            setSizeChooseColor();
        } else if (id == R.id.rl_size_three) {
            paintWitdhType = 2;
            boardView.setPaintType(1001);
            tvEraser.setImageResource(R.mipmap.icn_eraser_nor);
            setSizeChooseColor();
        } else if (id == R.id.rl_size_four) {
            paintWitdhType = 3;
            boardView.setPaintType(1001);
            tvEraser.setImageResource(R.mipmap.icn_eraser_nor);
            setSizeChooseColor();
        } else if (id == R.id.tv_revoke) {
            boardView.revokePen();
        } else if (id == R.id.rb_pen) {
            // Analytics event names are chosen by type: 21 and 24 share names, as do 25 and 27,
            // and any other type posts nothing. The same scheme repeats for the text, figure,
            // center and fill buttons.
            if (type == 21 || type == 24) {
                EventBus.getDefault().post(new PanelEvent("actor_drawboard_paint"));
            } else if (type == 25 || type == 27) {
                EventBus.getDefault().post(new PanelEvent("actor_upload_paint"));
            } else if (type == 23) {
                EventBus.getDefault().post(new PanelEvent("background_drawboard_paint"));
            } else if (type == 22) {
                EventBus.getDefault().post(new PanelEvent("background_upload_paint"));
            }
            // Tapping pen again while in pen mode turns it off; otherwise the board enters mode 0
            // with paint type 1001.
            if (mode == MODE_PEN) {
                boardView.setMode(-1);
                mode = MODE_START;
            } else {
                boardView.setMode(0);
                boardView.setPaintType(1001);
                mode = MODE_PEN;
                tvEraser.setImageResource(R.mipmap.icn_eraser_nor);
            }
            updateView();
        } else if (id == R.id.rb_text) {
            // Ignores taps within 1000 ms of the last EditActivity launch, sharing lastClickText
            // with onShowKeyBoard.
            if (System.currentTimeMillis() - lastClickText < 1000) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (type == 21 || type == 24) {
                EventBus.getDefault().post(new PanelEvent("actor_drawboard_text"));
            } else if (type == 25 || type == 27) {
                EventBus.getDefault().post(new PanelEvent("actor_upload_text"));
            } else if (type == 23) {
                EventBus.getDefault().post(new PanelEvent("background_drawboard_text"));
            } else if (type == 22) {
                EventBus.getDefault().post(new PanelEvent("background_upload_text"));
            }
            startActivityForResult(new Intent(SketchActivity.this, EditActivity.class), Constants.REQUEST_CODE_TEXT);
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            lastClickText = System.currentTimeMillis();
            mode = MODE_TEXT_EDIT;
            updateView();
            boardView.setMode(-1);
        } else if (id == R.id.iv_eraser) {
            // Toggles the board between paint types 1001 and 1002 and swaps the icon to match.
            if (boardView.getPaintType() == 1001) {
                tvEraser.setImageResource(R.mipmap.icn_eraser_act);
                boardView.setPaintType(1002);
            } else {
                tvEraser.setImageResource(R.mipmap.icn_eraser_nor);
                boardView.setPaintType(1001);
            }
        } else if (id == R.id.rb_figure) {
            if (type == 21 || type == 24) {
                EventBus.getDefault().post(new PanelEvent("actor_drawboard_shape"));
            } else if (type == 25 || type == 27) {
                EventBus.getDefault().post(new PanelEvent("actor_upload_shape"));
            } else if (type == 23) {
                EventBus.getDefault().post(new PanelEvent("background_drawboard_shape"));
            } else if (type == 22) {
                EventBus.getDefault().post(new PanelEvent("background_upload_shape"));
            }
            // notifyDataSetChanged redraws the figure colors once the panel is visible. The title
            // is hidden through isShowTop, so later bar fades keep it hidden.
            boardView.setMode(1);
            mode = MODE_FIGURE_EDIT;
            updateView();
            figrueColorAdapter.notifyDataSetChanged();
            isShowTop(false);
        } else if (id == R.id.rl_rect) {
            // addFigure takes an int shape code, and each shape button passes its own code.
            boardView.addFigure(3);
        } else if (id == R.id.rl_r_rect) {
            boardView.addFigure(1);
        } else if (id == R.id.rl_line) {
            // The line button toggles the board's line-drawing flag and sets a matching icon; onUP
            // and onStopDrawingLine reset the icon when the board ends line drawing.
            if (boardView.isDrawingLine()) {
                ivLine.setImageResource(R.mipmap.icn_shape_line);
                boardView.setIsDrawingLine(false);
            } else {
                ivLine.setImageResource(R.mipmap.icn_shape_line_act);
                boardView.setIsDrawingLine(true);
            }
        } else if (id == R.id.rl_oval) {
            boardView.addFigure(4);
        } else if (id == R.id.rl_traingle) {
            boardView.addFigure(6);
        } else if (id == R.id.rl_done) {
            // Done is dimmed and the controls are disabled before the empty check; the empty
            // branch restores them at once.
            ivDone.setAlpha(0.5f);
            stopClick();
            if (boardView.isEmpty()) {
                toastUtils.showNotNull();
                resetClick(false);
            } else {
                // Type 26 skips rendering and file writing and returns only the board's edit
                // center point.
                if (type == 26) {
                    CenterPointInfo centerPointInfo = boardView.getEditCenterPoint();
                    Intent intent = new Intent();
                    ResultInfo resultInfo = new ResultInfo();
                    resultInfo.setResultCode(ResultInfo.RESULT_CODE_SUCCESS);
                    resultInfo.setCenterPointX(centerPointInfo.finalX);
                    resultInfo.setCenterPointY(centerPointInfo.finalY);
                    intent.putExtra("resultInfo", resultInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    saveBitmap();
                }

            }
        } else if (id == R.id.rl_figure_close) {
            boardView.setMode(-1);
            mode = MODE_START;
            updateView();
            isShowTop(true);
        } else if (id == R.id.tv_name) {
            // Starts a name edit unless one is already running. It captures curName for restoring,
            // reattaches the layout listener, drops back to MODE_START and selects the text.
            // Unlike iv_name_edit, it does not call openSoftInput.
            if (!isKeyboardShowing) {
                stopClick();
                isKeyboardShowing = true;
                boardView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
                curName = tvName.getText().toString();
                mode = MODE_START;
                boardView.setMode(-1);
                updateView();
                isEditName = true;
                isShowingKeyBoard = true;
                tvName.setCursorVisible(true);
                tvName.selectAll();
                ivNameEdit.setVisibility(View.INVISIBLE);
            }
        } else if (id == R.id.iv_name_edit) {
            // Same setup as the tv_name branch, but without the isKeyboardShowing guard and with
            // an explicit focus request and openSoftInput.
            stopClick();
            boardView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
            tvName.requestFocus();
            SoftInputUtils.openSoftInput(tvName);
            curName = tvName.getText().toString();
            mode = MODE_START;
            boardView.setMode(-1);
            updateView();
            isEditName = true;
            isShowingKeyBoard = true;
            tvName.selectAll();
            tvName.setCursorVisible(true);
            ivNameEdit.setVisibility(View.INVISIBLE);
        } else if (id == R.id.rl_close) {
            if (mAlertDialog == null) {
                mAlertDialog = new MAlertDialog(SketchActivity.this, new DialogListener() {
                    @Override
                    public void sure() {
                        SketchActivity.this.finish();
                    }
                });
            }
            mAlertDialog.showDialog();
        } else if (id == R.id.rl_figure_save) {
            // saveFigure runs after updateView has already reset the panels to the start state.
            mode = MODE_START;
            updateView();
            boardView.saveFigure();
            isShowTop(true);
        } else if (id == R.id.rb_center) {
            if (type == 21 || type == 24) {
                EventBus.getDefault().post(new PanelEvent("actor_drawboard_center"));
            } else if (type == 25 || type == 27) {
                EventBus.getDefault().post(new PanelEvent("actor_upload_center"));
            } else if (type == 23) {
                EventBus.getDefault().post(new PanelEvent("background_drawboard_center"));
            } else if (type == 22) {
                EventBus.getDefault().post(new PanelEvent("background_upload_center"));
            }
            // A second tap turns center editing off. Turning it on disables the controls, checks
            // for content and then for a usable center bitmap, and enters board mode 3 only when
            // both checks pass. resetClick(true) then schedules the delayed re-enable, even when
            // the empty branch has already re-enabled the controls.
            if (mode == MODE_CENTER_EDIT) {
                mode = MODE_START;
                boardView.setMode(-1);
            } else {
                stopClick();
                if (boardView.isEmpty()) {
                    toastUtils.showNotNull();
                    resetClick(false);
                } else {
                    if (boardView.checkCenterBitmap()) {
                        boardView.setMode(3);
                        mode = MODE_CENTER_EDIT;
                    } else {
                        toastUtils.showNotNull();
                        mode = MODE_START;
                    }
                }
                resetClick(true);
            }
            updateView();
        } else if (id == R.id.iv_figure_delete) {
            boardView.deleteFigure();
        } else if (id == R.id.tv_input_finish) {
            SoftInputUtils.hideSoftInput(editText);
            llTextFunction.setVisibility(View.GONE);
        } else if (id == R.id.rb_flip) {
            // The flip button posts the same event for every type and sets board mode -1 in both
            // directions.
            EventBus.getDefault().post(new PanelEvent("background_upload_flip"));
            if (mode == MODE_FLIP_EDIT) {
                boardView.setMode(-1);
                mode = MODE_START;
            } else {
                boardView.setMode(-1);
                mode = MODE_FLIP_EDIT;
            }
            updateView();
        } else if (id == R.id.rb_back_paint) {
            if (type == 21 || type == 24) {
                EventBus.getDefault().post(new PanelEvent("actor_drawboard_fill"));
            } else if (type == 25 || type == 27) {
                EventBus.getDefault().post(new PanelEvent("actor_upload_fill"));
            } else if (type == 23) {
                EventBus.getDefault().post(new PanelEvent("background_drawboard_fill"));
            } else if (type == 22) {
                EventBus.getDefault().post(new PanelEvent("background_upload_fill"));
            }
            // The fill button toggles MODE_BG_EDIT, and board mode -1 is set after updateView
            // either way.
            if (mode == MODE_BG_EDIT) {
                boardView.setMode(-1);
                mode = MODE_START;
            } else {
                mode = MODE_BG_EDIT;
            }
            updateView();
            boardView.setMode(-1);
        } else if (id == R.id.rb_cut_out) {
            EventBus.getDefault().post(new PanelEvent("actor_upload_crop"));
            // The controls are disabled and the delayed re-enable is scheduled before the check,
            // so they come back after the delay whether or not ICutActivity opens.
            stopClick();
            resetClick(true);
            if (boardView.getCutoutBitmapInfo() == null) {

                mode = MODE_START;
                toastUtils.showNotNull();
            } else {
                mode = MODE_CUT_OUT;
                startCutActivity(boardView.getCutoutBitmapInfo());
            }
            boardView.setMode(-1);
            updateView();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Calls Display.getRealMetrics through reflection and subtracts the height that getHeight
     * reports, giving the pixels of screen height the app window does not get. Any exception
     * returns 0.
     */
    public int getVirtualBarHeight() {
        int vh = 0;
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    @Override
    protected void onDestroy() {
        boardView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        boardView.onDestroy();
        delayHelper.stopTime();
        super.onDestroy();

    }

    /**
     * Disables the same controls that resetClick re-enables; ivDone's alpha is dimmed separately
     * by the done click. Callers pair it with resetClick.
     */
    private void stopClick() {
        rlClose.setClickable(false);
        boardView.setCanTouch(false);
        rbCenter.setClickable(false);
        rbCutout.setClickable(false);
        rlDone.setClickable(false);
    }
}
