/*
 * Shows a guide video full screen in landscape and reports attendance for it. startActivity puts
 * the MediaBean and the package id into the intent. onCreate reads them back, adds
 * GuideMediaFragment only when a bean is present, and queues an idle handler. That handler sends
 * the attendance upload after the main thread's pending work is done. Both the success and the
 * failure of the request are ignored.
 */
package cn.melberix.android.kids.lite.module.guide.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.base.activity.BaseActivity
import cn.melberix.android.kids.lite.databinding.ActivityGuideVideoBinding
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.guide.viewmodel.GuideViewModel
import cn.melberix.android.kids.lite.module.ide.data.MediaBean
import cn.melberix.android.kids.lite.module.ide.data.UploadStatusBean
import cn.melberix.android.kids.lite.utils.setSensorLandscape
import com.lxj.xpopup.c.NotchScreenManager

class GuideVideoActivity : BaseActivity<ActivityGuideVideoBinding,GuideViewModel>() {


    /**
     * This is assigned only when the intent carries a MediaBean, so reading it in any other case
     * throws.
     */
    private lateinit var fragment: GuideMediaFragment;
    override fun contentViewId(): Int = R.layout.activity_guide_video;

    override fun initViews() {
        setViewModel(GuideViewModel())
    }

    override fun init() {
    }

    override fun initEvents() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NotchScreenManager.getInstance().enterFullscreen(this)
        val media = intent.getParcelableExtra<Parcelable?>("media");
        // The safe cast gives null if the extra is missing or is another Parcelable type. In that
        // case no fragment is added, but attendance is still reported with term and course set to
        // 0.
        val mediaBean = media as? MediaBean

        // Defaults to 0 when the extra is absent.
        val packageId = intent.getLongExtra("packageID", 0);
        if (mediaBean != null) {
            fragment = GuideMediaFragment.newInstance(mediaBean)
            val beginTransaction = supportFragmentManager.beginTransaction();
            beginTransaction.add(R.id.fragment, fragment)
            beginTransaction.commit() // 对了，后续你记得调用了，才会生效
        }
        // Returning false removes the idle handler after its first run, so the report is sent only
        // once per creation.
        Looper.myQueue().addIdleHandler {
            reportUploadStatus(packageId, mediaBean)
            return@addIdleHandler false
        }
    }

    private fun reportUploadStatus(packageId: Long, mediaBean: MediaBean?):Boolean {
        // Builds the upload from packageId and the bean's term and course ids, falling back to 0
        // for a null bean. Schedulers come from RxSchedulers.
        HttpManager.getInstance().getService(
            MainApi::class.java
        ).uploadAttendance(
            UploadStatusBean(
                packageId,
                mediaBean?.term_id ?: 0,
                mediaBean?.course_id ?: 0
            )
        ).compose(RxSchedulers.applySchedulers()).subscribe(
            object : HttpResponseObserver<String>() {
                override fun onSuccess(data: String?) {

                }

                override fun onFailure(code: Int, msg: String) {

                }
            }
        )
        return false
    }


    companion object {

        @JvmStatic
        fun startActivity(context: Context, mediaBean: MediaBean, packageId: Long) {
            context.startActivity(Intent(context, GuideVideoActivity::class.java).apply {
                putExtra("media", mediaBean)
                putExtra("packageID", packageId);
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Landscape is set again on every resume, so the orientation holds after returning from
        // another screen.
        setSensorLandscape(this)
    }

}
