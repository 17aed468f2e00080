/*
 * Shows a cut-out editor over the bitmap cached under "INPUT_BITMAP", and places back, confirm,
 * undo and help buttons around it as floating windows through FloatWindowHelper. Call setPopParams
 * and bindBitmap before onActivityCreated, because initView reads the pad and anchor values once
 * to position the windows. When confirm is tapped, the editor clips the image and
 * handleBitmapReady hands it to SketchFragmentForKids.saveAsFile. The help panel loops a video on
 * a TextureView. VideoThread builds the MediaPlayer and onSurfaceTextureDestroyed tears it down,
 * and both lock on the fragment because they share the surface and player fields.
 */
package cn.melberix.android.sketch.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.album.IHelpDialogStateChangeListener;
import cn.melberix.android.sketch.album.OnSketchClick;
import cn.melberix.android.sketch.album.SketchFragmentForKids;
import cn.melberix.android.sketch.model.CutoutBitmapInfo;
import cn.melberix.android.sketch.utils.AnimationUtil;
import cn.melberix.android.sketch.utils.EditorBitmapCache;
import cn.melberix.android.sketch.utils.ReportUtils;
import cn.melberix.android.sketch.utils.ScreenUtil;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.CutOutImageView;
import cn.melberix.android.sketch.view.TextureVideoViewOutlineProvider;
import cn.melberix.android.sketch.view.floatwindow.FloatWindowHelper;
import cn.melberix.android.sketch.view.floatwindow.ScreenLocation;
import cn.melberix.android.sketch.view.floatwindow.WindowInfo;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * View.setOutlineProvider, setClipToOutline and AudioAttributes, all used below, need API 21.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ICutFragment extends BaseFragment implements TextureView.SurfaceTextureListener {
    public static final String TAG = "ICutFragment";

    /**
     * Root view inflated in onCreateView; initView looks up the editor and shadow views from it.
     */
    public View containView;

    private Context mContext;

    /**
     * Surface wrapping the help TextureView's SurfaceTexture. It is created when the texture
     * becomes available and released and nulled when it is destroyed, and both the player thread
     * and the error listener read it.
     */
    Surface sf;

    /**
     * 底部按钮的初始水平位移
     */
    private float translationX;
    /**
     *
     * 裁剪渲染图
     */
    private CutOutImageView mIGEditorView;

    /**
     * 裁剪的图片
     */
    private CutoutBitmapInfo cutoutBitmapInfo;

    /**
     * 确定按钮
     */
    View confirmView;

    /**
     * 退出按钮
     */
    View backView;

    /**
     * 帮助按钮
     */
    View help;


    /**
     * 帮助内容
     */
    View helpView;

    /**
     * 裁剪区域的阴影遮罩
     */
    View cutShadow;

    /**
     * Undo button inside bcView; its alpha follows the editor's canUndoCallback.
     */
    View previous;
    /**
     * Floating bottom-right controller that holds the undo and help buttons.
     */
    View bcView;

    /**
     * 标记父容器
     */
    private View rootView;


    /**
     * Notified with true when the help window opens and false when its close button is tapped.
     */
    private IHelpDialogStateChangeListener iHelpDialogStateChangeListener;

    /**
     * Player created on VideoThread and released in onSurfaceTextureDestroyed, both under the
     * fragment's lock.
     */
    MediaPlayer mMediaPlayer;

    /**
     * Receives the back tap through close, together with this fragment.
     */
    private OnSketchClick onSketchClick;

    /**
     * On a pad, vertical offsets become screen height minus anchorHeight minus anchorBottom;
     * anchorWidth and anchorHeight also size the help window.
     */
    private boolean isPad = false;
    private int anchorWidth = 0;
    private int anchorHeight = 0;
    private int anchorBottom = 0;

    public void setHelpDialogStateChangeListener(IHelpDialogStateChangeListener listener) {
        this.iHelpDialogStateChangeListener = listener;
    }

    /**
     * Stores the image info and the click callback; only the callback is read again, in close.
     */
    public void bindBitmap(CutoutBitmapInfo bitmap, OnSketchClick onSketchClick) {
        this.cutoutBitmapInfo = bitmap;
        this.onSketchClick = onSketchClick;
    }


    /**
     * A zero-sized bitmap is rejected with a toast. The static isSaving flag is set before
     * saveAsFile, so a second confirm while the flag is still true does not save again; this
     * method only ever sets it to true.
     */
    private void handleBitmapReady(Bitmap bitmap) {
        if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // 保存裁剪后的图片
            if (!SketchFragmentForKids.isSaving) {
                SketchFragmentForKids.isSaving = true;
                SketchFragmentForKids.saveAsFile(getContext(), bitmap);
            }
        } else {
            Toast.makeText(getContext(), "图片大小不能为0", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * initView reads these values only once, so set them before onActivityCreated; showCutHelp
     * reads them on each call.
     */
    public void setPopParams(boolean isPad,int width, int height,int bottom){
        this.isPad = isPad;
        anchorWidth = width;
        anchorHeight = height;
        anchorBottom = bottom;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        containView = inflater.inflate(R.layout.fragment_cut_kids, null);

        // Cached for the ScreenUtil calls used in the pad layout.
        mContext = getContext();
        return containView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // Skips all setup when the host is gone or closing, so no floating windows get added.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        initView();

        // Must follow initView, which assigns mIGEditorView.
        setBitmap();
    }

    /**
     * 设置图片
     */
    private void setBitmap() {
        Bitmap bitmaps = EditorBitmapCache.getInstance().get("INPUT_BITMAP");
        mIGEditorView.setBitmap(bitmaps);
    }

    private void initView() {
        rootView = containView.findViewById(R.id.view_cut);

        mIGEditorView = containView.findViewById(R.id.imoji_editor_view);

        cutShadow = containView.findViewById(R.id.cutShadow);

        mIGEditorView = containView.findViewById(R.id.imoji_editor_view);
        // These views are inflated without a parent because FloatWindowHelper attaches them as
        // separate windows.
        backView = LayoutInflater.from(getActivity()).inflate(R.layout.cut_kid_back, null);
        confirmView = LayoutInflater.from(getActivity()).inflate(R.layout.cut_kid_confirm, null);
        bcView = LayoutInflater.from(getActivity()).inflate(R.layout.cut_kid_bottom_controller, null);
        helpView = LayoutInflater.from(getActivity()).inflate(R.layout.cut_kid_help, null);
        previous = bcView.findViewById(R.id.cutPrevious);
        help = bcView.findViewById(R.id.cutHelp);

        // Captures the undo button's starting offset before any animation moves it; it is reused
        // as the slide distance.
        translationX = previous.getTranslationX();

        initHelpContent();

        initListener();
        // Sizes in dp become pixels: 12 dp corner margin, 54 dp square corner buttons, a 96 by 40
        // dp bottom controller and a 28 dp bottom margin.
        int margin = UiUtil.dp2px(getContext(), 12);
        int rectEdge = UiUtil.dp2px(getContext(), 54);
        int rect = UiUtil.dp2px(getContext(), 96);

        int bottomMargin = UiUtil.dp2px(getContext(), 28);
        int pop_rect = UiUtil.dp2px(getContext(), 40);

        int statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
        // On a pad the top offset adds the gap below the anchor, e.g. screen height 2000,
        // anchorHeight 1500, anchorBottom 100 gives gap 400, so with a 50 px status bar y is 450.
        int y = statusBarHeight;
        if (isPad) {
            int[] point = ScreenUtil.getScreenSize(mContext);
            int gap = point[1] - anchorHeight - anchorBottom;
            y = statusBarHeight + gap;
        }
        int bottomY = UiUtil.dp2px(getContext(), 24);
        // On a pad the bottom offset also clears the anchor, e.g. 24 dp as 60 px plus anchorBottom
        // 100 gives 160.
        if (isPad) {
            bottomY = anchorBottom + bottomY;
        }
        final int finalY = y;
        final int finalBottomY = bottomY;

        // Deferred with post, so the windows are added on a later main-thread turn, once the
        // fragment view is attached.
        containView.post(() -> {

            //左上角后退按钮
            FloatWindowHelper.getInstance().show(getContext(), new WindowInfo(backView, rectEdge, rectEdge,isPad), margin
                    , finalY, ScreenLocation.START_TOP);

            //右上角确定按钮
            FloatWindowHelper.getInstance().show(getContext(), new WindowInfo(confirmView, rectEdge, rectEdge,isPad), margin
                    , finalY, ScreenLocation.END_TOP);

            //右下角撤销和帮助按钮
            FloatWindowHelper.getInstance().show(getContext(), new WindowInfo(bcView, rect, pop_rect,isPad), bottomMargin
                    , finalBottomY, ScreenLocation.END_BOTTOM);
        });



    }

    private void initListener() {
        // Back goes through close, which reports the event and forwards it to onSketchClick.
        backView.setOnClickListener(this::close);

        // Confirm starts disabled; only canCutDoneCallback enables it.
        confirmView.setClickable(false);
        confirmView.setOnClickListener((view) -> {
            // Clipping runs only at full opacity, which canCutDoneCallback sets together with
            // clickable; the tap is still tracked either way.
            if (confirmView.getAlpha() == 1.0f) {
                ReportUtils.getInstance().sendEventLog("角色抠图页面", "角色抠图-确定", "");
                Bitmap bitmap = mIGEditorView.clipBitmap();
                handleBitmapReady(bitmap);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        previous.setOnClickListener((view -> {
            ReportUtils.getInstance().sendEventLog("角色抠图页面", "角色抠图-撤销", "");
            mIGEditorView.undo();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }));

        help.setOnClickListener((view -> {
            ReportUtils.getInstance().sendEventLog("角色抠图页面", "角色抠图-帮助");
            showCutHelp();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }));

        // Runs after layout: confirm fades to half opacity, and undo and help slide in from the
        // captured translationX.
        previous.post(new Runnable() {
            @Override
            public void run() {
                AnimationUtil.animAlpha(confirmView, false, 0.5f);
                AnimationUtil.animHorAndAlpha(true, previous, translationX, true, 0.5f);
                AnimationUtil.animHorAndAlpha(true, help, translationX, false);
            }
        });

        // The editor reports its state here. Confirm gets full opacity and becomes clickable only
        // while a cut can be made; otherwise it is half opacity and not clickable.
        mIGEditorView.setCutImageCallback(new CutOutImageView.CutImageCallback() {
            @Override
            public void canCutDoneCallback(boolean canCut) {
                if (canCut) {
                    confirmView.setAlpha(1f);
                    confirmView.setClickable(true);
                } else {
                    confirmView.setAlpha(0.5f);
                    confirmView.setClickable(false);
                }
            }

            @Override
            public void canUndoCallback(boolean canUndo) {
                // Only the look of undo changes; it stays clickable even when there is nothing to
                // undo.
                if (!canUndo) {
                    previous.setAlpha(0.5f);
                } else {
                    previous.setAlpha(1f);
                }
            }

        });
    }

    /**
     * Playback is tied to the help TextureView: registering this fragment as the listener starts
     * the video when that view gets a surface.
     */
    private void initHelpContent() {

        // 初始化帮助视频内容
        TextureView cutContent = helpView.findViewById(R.id.cutContent);
        cutContent.setSurfaceTextureListener(this);
        cutContent.setOutlineProvider(new TextureVideoViewOutlineProvider(14));
        cutContent.setClipToOutline(true);
        // Close hides the help window and tells the listener it is no longer shown.
        helpView.findViewById(R.id.cutClose).setOnClickListener(view -> {
            if (iHelpDialogStateChangeListener != null) {
                iHelpDialogStateChangeListener.onStateChange(false);
            }

            FloatWindowHelper.getInstance().dismissView(helpView);

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    /**
     * Opens the help window at the top-start corner with size anchorWidth by anchorHeight. The
     * offset is 0,0 on a phone; on a pad it is pushed down by the same gap as the buttons.
     */
    private void showCutHelp() {

        Log.d(TAG,"showCutHelp: 展示视图------>" + anchorWidth + "|" + anchorHeight + "|" + anchorBottom);

        int offsetX = 0;
        int offsetY = 0;
        if (isPad) {
            int[] pointe = ScreenUtil.getScreenSize(mContext);
            int gap = pointe[1] - anchorHeight - anchorBottom;
            offsetY = gap;
        }
        FloatWindowHelper.getInstance().show(getContext(), new WindowInfo(helpView, anchorWidth, anchorHeight,isPad), offsetX
                , offsetY, ScreenLocation.START_TOP);

        if (iHelpDialogStateChangeListener != null) {
            iHelpDialogStateChangeListener.onStateChange(true);
        }


    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable: ");
        // Each time the texture becomes available, a new Surface and a new player thread are
        // created.
        sf = new Surface(surface);
        new VideoThread().start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged: ");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Locking keeps teardown from running while VideoThread is still setting up. stop can
        // throw IllegalStateException before playback has started, so it is caught and release
        // still runs. Returning true lets the TextureView release the SurfaceTexture itself.
        synchronized (this) {
            if (sf != null) {
                sf.release();
            }
            sf = null;
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    Log.d(TAG, "onSurfaceTextureDestroyed: stop error msg = " + e.getMessage());
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d(TAG, "onSurfaceTextureUpdated: ");
    }

    /**
     * Builds the help video player off the main thread; the whole setup runs under the fragment's
     * lock.
     */
    private class VideoThread extends Thread {
        @Override
        public void run() {
            try {

                Context context = getContext();
                // A null context means the fragment has been detached, so no player is built.
                if (context == null) {
                    return;
                }
                synchronized (ICutFragment.this) {
                // The surface may have been destroyed before this thread got the lock.
                if (sf == null) {
                    return;
                }
                // URI of the raw video resource bundled in this package.
                String videoUrl = "android.resource://" + context.getPackageName() + "/" + R.raw.cut_kids;
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(getContext(), Uri.parse(videoUrl));
                mMediaPlayer.setSurface(sf);

                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA).
                                setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC).build();
                mMediaPlayer.setAudioAttributes(audioAttributes);
                // Prepared starts playback and completion starts it again, so the video loops.
                mMediaPlayer.setOnPreparedListener(mediaPlayer -> {
                    mMediaPlayer.start();
                });

                mMediaPlayer.setOnCompletionListener(mp -> {
                    mMediaPlayer.start();
                });

                // 本地视频播放失败时改为播放在线视频
                mMediaPlayer.setOnErrorListener((mp, i, i1) -> {
                    try {
                        mMediaPlayer.reset();
                        mMediaPlayer.setDataSource("https://media.example/video/help/clip_01.mp4");
                        mMediaPlayer.setSurface(sf);
                        mMediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        Log.d(TAG, "onError: 播放在线视频失败 error msg = " + e.getMessage());
                    }

                    return true;
                });
                // Returns at once; because this thread has no Looper, the listener callbacks are
                // delivered on the main looper.
                mMediaPlayer.prepareAsync();
                }
            } catch (Exception e) {
                // Catches setDataSource failures such as a missing resource; these are only
                // logged.
                Log.d(TAG, "run: error msg = " + e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every window held by the shared helper, including the buttons and help panel
        // added here.
        FloatWindowHelper.getInstance().release();
    }

    /**
     * Reports the cancel event, then lets the bound callback decide what closing means, passing
     * this fragment along.
     */
    @SensorsDataInstrumented
    public void close(View view) {
        ReportUtils.getInstance().sendEventLog("角色抠图页面", "角色抠图-取消");
        if (onSketchClick != null) {
            onSketchClick.onClick(view, this);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }




}
