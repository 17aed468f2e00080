/*
 * Plays one guide video inside the question media fragment, with no course IDE, and adds a close
 * button. The MediaBean comes from the "media" argument that newInstance puts in place. Playback
 * starts in initData, and the player follows the fragment's pause and resume.
 */
package cn.melberix.android.kids.lite.module.guide.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.MediaBean
import cn.melberix.android.kids.lite.module.ide.view.QuestionMediaFragment

class GuideMediaFragment : QuestionMediaFragment() {

    override fun getCourseIde(): CourseIDE? = null

    /**
     * The non-null cast throws if the "media" argument is missing, so create this fragment only
     * through newInstance.
     */
    override fun getMediaBean(): MediaBean = arguments?.getParcelable<MediaBean?>("media") as MediaBean

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_video1;
    }

    override fun initView2(view: View) {
        super.initView2(view)
        view.findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            // The close button finishes the whole host activity, not just this fragment.
            finishActivity()
        }
    }

    override fun initData() {
        super.initData();
        cmStdVideoView.startPlayback();
    }


    private fun finishActivity() {
        activity?.finish();
    }

    override fun onResume() {
        super.onResume()
        // Playback is resumed after the superclass resume, so the video picks up again when the
        // screen comes back.
        cmStdVideoView.goOnPlayOnResume();
    }

    override fun onPause() {
        super.onPause()
        cmStdVideoView.goOnPlayOnPause();
    }


    companion object {
        fun newInstance(bean: MediaBean): GuideMediaFragment {
            val args = Bundle()
            val fragment = GuideMediaFragment();
            args.putParcelable("media", bean);
            fragment.arguments = args;
            return fragment
        }
    }


}
