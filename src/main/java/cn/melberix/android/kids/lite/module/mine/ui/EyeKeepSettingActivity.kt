/*
 * Shows three eye-care switches and keeps each in AppPrefs: soft light, the play-time reminder and
 * the video distance reminder. Each bar is first set from its stored value, then given a listener
 * that saves the new state and reports the click to the analytics helper. Soft light and the
 * play-time reminder also take effect at once; the distance reminder is only stored here.
 */
package cn.melberix.android.kids.lite.module.mine.ui

import android.widget.CompoundButton
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.lifecycle.ActivityMonitor
import cn.melberix.android.kids.lite.databinding.EyeKeepBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.module.splash.GlobalTimerTrigger
import cn.melberix.android.kids.lite.utils.AppPrefs
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 护眼设置
 */
class EyeKeepSettingActivity : BaseActivity2<EyeKeepBinding, BaseViewModel2>() {

    override fun contentViewId(): Int = R.layout.activity_eye_keep_setting

    override fun createViewModel(): BaseViewModel2 = BaseViewModel2()

    override fun initData() {
        super.initData()

        //是否启用柔光白
        mDataBinding.firstSettingBar.setSwitchState(AppPrefs.instance.getBoolean("soft_light_switcher", false))
        // The listener is attached after the initial state is set, so restoring the stored value
        // does not run it or write it back.
        mDataBinding.firstSettingBar.getSwitch()
            .setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { button, isChecked: Boolean ->
                AppPrefs.instance.putBoolean("soft_light_switcher", isChecked)
                setSoftLight(isChecked)
                SensorsDataAutoTrackHelper.trackViewOnClick(button)
            })

        //是否启用娃玩多久提醒
        mDataBinding.thirdSettingBar.setSwitchState(GlobalTimerTrigger.isUseTimeHintEnabled())
        // The starting state comes from GlobalTimerTrigger rather than from AppPrefs directly. On
        // change, both the stored key and the running trigger are updated, so the reminder
        // switches without a restart.
        mDataBinding.thirdSettingBar.getSwitch().setOnCheckedChangeListener { button, isChecked ->
            AppPrefs.instance.putBoolean("use_time_hint", isChecked)
            //开关实时生效
            GlobalTimerTrigger.setUseTimeHintEnabled(isChecked)
            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }

        //视频距离提醒
        mDataBinding.secondSettingBar.setSwitchState(AppPrefs.instance.getBoolean("eye_distance_hint", false))
        mDataBinding.secondSettingBar.getSwitch().setOnCheckedChangeListener { button, isChecked ->
            AppPrefs.instance.putBoolean("eye_distance_hint", isChecked)

            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }

    }

    /**
     * Applies soft light through ActivityMonitor, passing this activity along with the flag.
     */
    private fun setSoftLight(enable: Boolean) {
        ActivityMonitor.getInstance().setSoftLight(this, enable)
    }
}
