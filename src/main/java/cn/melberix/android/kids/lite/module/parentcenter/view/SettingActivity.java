/*
 * Runs the parent settings screen: a column of items whose clicks mostly go through onClick, plus
 * switches backed by AppPrefs keys. The bgm, intelligent-load and load-curriculum values are only
 * held in fields while the screen is open and are written in finish(). The PAD_LOOK_SWITCHER and
 * ai_sprite_switcher keys are written on every change. onCreate wires the items and starts a
 * silent update check, onStart refreshes the logout button for the current login state, and
 * onResume syncs the notification switch with the system setting.
 */
package cn.melberix.android.kids.lite.module.parentcenter.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import cn.melberix.android.kids.lite.KidsApplicationLike;
import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.RouterKt;
import cn.melberix.android.kids.lite.audio.SoundPoolManager;
import cn.melberix.android.kids.lite.common.util.notify.NotifyManager;
import cn.melberix.android.kids.lite.componentbase.view.CommonPop;
import cn.melberix.android.kids.lite.databinding.SettingDataBinding;
import cn.melberix.android.kids.lite.http.net.BaseActivity2;
import cn.melberix.android.kids.lite.http.net.BaseViewModel2;
import cn.melberix.android.kids.lite.module.mine.ui.EyeKeepSettingActivity;
import cn.melberix.android.kids.lite.module.parentcenter.model.SettingClickReporter;
import cn.melberix.android.kids.lite.module.spirit.FloatViewManager;
import cn.melberix.android.kids.lite.utils.AppPrefs;
import cn.melberix.android.kids.lite.utils.AppUpdateHelper;
import cn.melberix.android.kids.lite.utils.ClickThrottle;
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper;
import cn.melberix.android.kids.lite.utils.DeviceUtils;
import cn.melberix.android.kids.lite.utils.FileCacheUtils;
import cn.melberix.android.kids.lite.utils.ToastHelper;
import cn.melberix.android.kids.lite.views.SimpleToolbar;
import cn.melberix.android.update.vo.UpdateResultVO;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

public class SettingActivity extends BaseActivity2<SettingDataBinding, BaseViewModel2>
        implements View.OnClickListener, SimpleToolbar.BackListener {

    /**
     * Created in onCreate before any listener can fire, and used by onClick and the music switch.
     */
    private SettingClickReporter tracker;
    /**
     * Holds the cache size text shown on itemUser, not a path. It is compared with
     * FileCacheUtils.ZERO_SIZE in onClick and refreshed after a successful clear.
     */
    private String cachePath;
    private boolean bgmEnabled;
    // 智能加载
    private boolean intelligentLoadEnabled = true;
    // 课程加载
    private boolean loadCurriculumEnabled = false;

    /**
     * Bound to the title bar click; the QR code screen opens only on calls where
     * ClickThrottle.isRapidMultiClick() returns true.
     */
    private void openQrCode() {
        if (ClickThrottle.isRapidMultiClick()) {
            startActivity(new Intent(this, QRCodeActivity.class));
        }
    }

    /**
     * Called from onStart, so returning to this screen after logging in or out elsewhere shows or
     * hides the logout button accordingly.
     */
    private void updateVisibility() {
        if (MelbeRixAccountHelper.isLoggedIn()) {
            binding.tvLogout.setVisibility(View.VISIBLE);
        } else {
            binding.tvLogout.setVisibility(View.GONE);
        }
    }

    @Override
    public BaseViewModel2 createViewModel() {
        return new BaseViewModel2();
    }

    @Override
    public int contentViewId() {
        return R.layout.activity_setting_v3_layout;
    }

    @Override
    public void finish() {
        // The three switch fields are persisted only here, after super.finish(), and apply()
        // writes them asynchronously. onBack and a confirmed logout both go through finish(), so
        // both save them.
        super.finish();
        SharedPreferences.Editor editor = AppPrefs.INSTANCE.getPrefs().edit();
        editor.putBoolean("bgm_switcher", bgmEnabled);
        editor.putBoolean("intelligent_load_switcher", intelligentLoadEnabled);
        // loadCurriculumEnabled is read from prefs only when the buy status is non-zero. Otherwise
        // it keeps its initial false, and this line then stores false under
        // load_curriculum_switcher.
        editor.putBoolean("load_curriculum_switcher", loadCurriculumEnabled);
        editor.apply();
    }

    @Override
    public void onBack() {
        finish();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // A throttled click is still reported to analytics but plays no sound and does nothing
        // else. Every early return below likewise calls trackViewOnClick first.
        if (ClickThrottle.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        SoundPoolManager.getInstance2().playDefault(R.raw.click_01);
        switch (view.getId()) {
            // 退出登录
            case R.id.tv_logout: {
                if (!MelbeRixAccountHelper.isLoggedIn()) {
                    ToastHelper.showRes(R.string.string_unlogin);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                String tip = getString(R.string.logout_tip);
                // Only a callback value of 1 logs the user out and finishes the screen, which also
                // saves the switch fields; any other value leaves the screen open.
                CommonPop commonPop = new CommonPop(this)
                        .withCenterText(tip)
                        .withLeftBtnText(getString(R.string.btn_cancel))
                        .withRightBtnText(getString(R.string.yes_exit))
                        .withShowCloseIcon(false)
                        .setHasStatusBar(true)
                        .setHasNavigationBar(false)
                        .setCallback(integer -> {
                            if (integer == 1) {
                                MelbeRixAccountHelper.INSTANCE.logout();
                                finish();
                            }
                            return null;
                        });
                commonPop.showDialog();
                break;
            }
            //学习报告
            case R.id.item_user:
                RouterKt.openBrowser(this, "https://grow.example/report-information");
                break;
            //关于我们
            case R.id.item_about:
                AboutActivity.startActivity(this);
                break;
            //清除缓存
            case R.id.item_cache: {
                // A size equal to ZERO_SIZE means there is nothing to clear, so no dialog is
                // shown.
                if (FileCacheUtils.ZERO_SIZE.equals(cachePath)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                CommonPop commonPop = new CommonPop(this)
                        .withCenterTextId(R.string.sure_want_to_clear_cache)
                        .withLeftBtnTextId(R.string.btn_cancel)
                        .withRightBtnTextId(R.string.sure)
                        .withShowCloseIcon(false)
                        .setCallback(integer -> {
                            if (integer == 1) {
                                // Clearing reports through callbacks. The loading view is shown on
                                // start and hidden on failure or success. On success the size is
                                // recomputed and shown on itemUser, the item that displays the
                                // cache size.
                                FileCacheUtils.clearExternalCache(KidsApplicationLike.mContext, new FileCacheUtils.CleanCallback() {
                                    @Override
                                    public void onStart() {
                                        binding.loadView.show();
                                    }

                                    @Override
                                    public void onFailure() {
                                        binding.loadView.hide();
                                        ToastHelper.showRes(R.string.clear_cache_failed);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        binding.loadView.hide();
                                        cachePath = FileCacheUtils.getExternalCacheSize(SettingActivity.this);
                                        binding.itemUser.setItemDes(cachePath);
                                        //缓存清除成功
                                        ToastHelper.showRes(R.string.clear_cache_success);
                                    }
                                });
                            }
                            return null;
                        });
                commonPop.showDialog();
                // The clean_cache event is reported when the dialog opens, whether or not the user
                // confirms.
                tracker.reportElement("clean_cache");
                break;
            }
            //系统检测
            case R.id.item_help:
                tracker.reportElement("check_system");
                Intent intent = new Intent(this, RunningCheckActivity.class);
                startActivity(intent);
                break;
            case R.id.item_clear:
                startActivity(new Intent(this, EyeKeepSettingActivity.class));
                break;
            case R.id.item_notify:
                NotifyManager.openNotifySetting(this);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 版本号条目上次点击时间
    long lastClickTime = 0L;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏加载视图
        binding.loadView.hide();
        binding.itemVersion.setOnClickListener(this);
        binding.itemHelp.setOnClickListener(this);
        tracker = new SettingClickReporter();
        // itemCache gets its own listener here instead of onClick, and further down it displays
        // the version text and the update state.
        binding.itemCache.setOnClickListener(view -> {
            SoundPoolManager.getInstance2().playDefault(R.raw.click_01);
            // Taps are counted in pairs. The first tap stores the time; the second checks whether
            // it came within 500 ms and then resets lastClickTime to 0, so a third tap starts a
            // new pair. Example: taps at 1000 and 1300 ms give 300 < 500 and call isLoggedIn();
            // taps at 1000 and 1700 ms do not.
            if (lastClickTime == 0L) {
                lastClickTime = System.currentTimeMillis();
            } else {
                if ((System.currentTimeMillis() - lastClickTime) < 500L) {
                    MelbeRixAccountHelper.isLoggedIn();
                }
                lastClickTime = 0L;
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        binding.tvLogout.setOnClickListener(this);

        binding.itemUser.setOnClickListener(this);

        binding.itemNotify.setOnClickListener(this);
        binding.itemPrivacy.setOnClickListener(this);
        //版本号
        binding.itemCache.setItemDes("4.0.5");
        // If an update exists, the item shows the new-version mark and the result is handed on
        // with only a weak reference to this activity, so the helper does not keep a finished
        // screen alive. Otherwise the item shows an arrow.
        AppUpdateHelper.Companion.getInstance().checkUpdateSilently(new AppUpdateHelper.UpdateResultListener() {
            @Override
            public void onResult(boolean hasUpdate, UpdateResultVO updateResultVO) {
                if (hasUpdate) {
                    binding.itemCache.showNewVersion();
                    AppUpdateHelper.Companion.getInstance().postUpdateResult(updateResultVO, new WeakReference<>(SettingActivity.this));
                } else {
                    binding.itemCache.showArrow();
                }
            }
        });
        //缓存大小
        cachePath = FileCacheUtils.getExternalCacheSize(this);
        // The same size string is kept in cachePath for the zero check in onClick.
        binding.itemUser.setItemDes(cachePath);
        intelligentLoadEnabled = AppPrefs.INSTANCE.getBoolean("intelligent_load_switcher", true);
        // Saved state is applied to each switch before its listener is attached, so restoring it
        // never runs that listener.
        binding.itemAgreement.setSwitchState(intelligentLoadEnabled);
        bgmEnabled = AppPrefs.INSTANCE.getBoolean("bgm_switcher", true);
        //背景音乐控制
        binding.itemSound.setSwitchState(bgmEnabled);
        // The music and intelligent-load listeners only update fields, and the values reach
        // AppPrefs when finish() runs. The music switch also reports bgm_open or bgm_close.
        binding.itemSound.getSwitch().setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                tracker.reportElement("bgm_open");
            } else {
                tracker.reportElement("bgm_close");
            }
            bgmEnabled = isChecked;
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        });
        binding.itemAgreement.getSwitch().setOnCheckedChangeListener((compoundButton, isChecked) -> {
            intelligentLoadEnabled = isChecked;
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        });

        // With buy status 0 the course loading item is hidden and its switch gets no listener.
        if (MelbeRixAccountHelper.getBuyStatus() == 0) {
            binding.itemLanguage.setVisibility(View.GONE);
        } else {
            binding.itemLanguage.setVisibility(View.VISIBLE);
            loadCurriculumEnabled = AppPrefs.INSTANCE.getBoolean("load_curriculum_switcher", false);
            binding.itemLanguage.setSwitchState(loadCurriculumEnabled);
            binding.itemLanguage.getSwitch().setOnCheckedChangeListener((compoundButton, isChecked) -> {
                loadCurriculumEnabled = isChecked;
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            });
        }


        binding.titleBar.setOnTitleClickListener(this::openQrCode);

        // Only tablets show itemAbout as a switch, and its value is written on every change rather
        // than in finish().
        if (DeviceUtils.isTablet(this)) {
            boolean state = AppPrefs.INSTANCE.getBoolean("PAD_LOOK_SWITCHER", true);
            binding.itemAbout.setVisibility(View.VISIBLE);
            binding.itemAbout.setSwitchState(state);
            binding.itemAbout.getSwitch().setOnCheckedChangeListener((compoundButton, isChecked) -> {
                AppPrefs.INSTANCE.putBoolean("PAD_LOOK_SWITCHER", isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            });
        }

        boolean isAiSpriteSwitchOpen =
                AppPrefs.INSTANCE.getBoolean("ai_sprite_switcher", true);
        binding.itemFeedback.setSwitchState(isAiSpriteSwitchOpen);
        // Writes ai_sprite_switcher and shows or hides the floating view at once, so the change
        // takes effect without leaving the screen.
        binding.itemFeedback.getSwitch().setOnCheckedChangeListener((compoundButton, isChecked) -> {
            AppPrefs.INSTANCE.putBoolean("ai_sprite_switcher", isChecked);
            FloatViewManager.INSTANCE.setFloatViewVisible(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        });

        // The notification switch only displays state: it is set on here, made unclickable, and
        // corrected from the notification setting in onResume.
        binding.itemPrivacy.setSwitchState(true);
        binding.itemPrivacy.getSwitch().setClickable(false);

        // 该条目并非每个布局都有
        if (binding.itemClear != null) {
            binding.itemClear.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so after the user changes notifications in the
        // settings opened through item_notify, the switch shows the new state.
        binding.itemPrivacy.setSwitchState(NotifyManager.getInstance().isNotifyEnabled());
    }

    @Override
    protected void onStart() {
        super.onStart();

        updateVisibility();
    }
}
