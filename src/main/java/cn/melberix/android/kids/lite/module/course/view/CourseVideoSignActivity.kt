/*
 * Shows the videos uploaded for one course period and the teacher's review of each, based on the
 * term, course and period ids that arrive as a parcelable VideoSignBean. initData reads the bean
 * and wires the buttons, then getVideoSignDetail fetches the detail and selects its first video.
 * loadVideo prepares a player for that video's status, and updateUI switches layouts by the bean's
 * checkStatus: a QR code for UNUPLOAD, the pending layout for UNCHECK, and the comment and voice
 * list for CHECKED. The arrows step currentVideoSignIndex through the list, and the upload button
 * re-fetches course detail to refresh the ids. Lifecycle and back-press events go to the two
 * layout players and to the optional demonstration player.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.DimenUtils
import cn.melberix.android.kids.lite.common.util.ListUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.databinding.ActivityCourseVideoSignBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.course.adapter.VideoVoiceAdapter
import cn.melberix.android.kids.lite.module.course.model.CourseDetail
import cn.melberix.android.kids.lite.module.course.model.VideoSign
import cn.melberix.android.kids.lite.module.course.model.VideoSignBean
import cn.melberix.android.kids.lite.module.course.model.VideoSignDetail
import cn.melberix.android.kids.lite.module.ide.data.UploadVideoSuccessEvent
import cn.melberix.android.kids.lite.utils.DownloadHelper
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.setRoundedOutline
import cn.melberix.android.kids.lite.views.LoadView
import cn.melberix.mediaplayer.CMMediaExo
import cn.melberix.mediaplayer.CMStdPosterVideoView
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class CourseVideoSignActivity : BaseActivity2<ActivityCourseVideoSignBinding, BaseViewModel2>() {

	companion object {
		private const val TAG = "CourseVideoSignActivity"
		private const val TAG_SIGN_BEAN = "videoSignBean"

		/**
		 * The numeric ids become strings; videoWorkId goes in the third slot, which
		 * startFromCourseDetail fills with the video work's periodId.
		 */
		fun start(context: Context, termId: Long, courseId: Long, videoWorkId: Long) {
			startWithBean(context, VideoSignBean(termId.toString(), courseId.toString(), videoWorkId.toString()))
		}

		/**
		 * Both videoWork and course must be non-null; otherwise only a styled toast is shown and
		 * no screen opens.
		 */
		fun startFromCourseDetail(context: Context, courseDetail: CourseDetail?) {
			if (courseDetail?.videoWork != null && courseDetail.course != null) {
				val videoSignBean =
					VideoSignBean(courseDetail.course.termId.toString(), courseDetail.course.id.toString(), courseDetail.videoWork.periodId.toString())
				startWithBean(context, videoSignBean)
			} else {
				ToastHelper.showStyled("数据异常")
			}
		}

		/**
		 * The bean is stored under TAG_SIGN_BEAN, which initData reads back; the extras class
		 * loader is set to the bean's own loader so unparceling can resolve its class.
		 */
		fun startWithBean(context: Context, videoSignBean: VideoSignBean) {
			val intent = Intent(context, CourseVideoSignActivity::class.java)
			intent.putExtra(TAG_SIGN_BEAN, videoSignBean)
			intent.setExtrasClassLoader(VideoSignBean::class.java.classLoader)
			context.startActivity(intent)
		}
	}

	/**
	 * Non-null only while the overlay from showVideoTipDialog is showing; every lifecycle helper
	 * null-checks it.
	 */
	private var demonstrateVideo: CMStdPosterVideoView? = null
	/**
	 * Null until getVideoSignDetail succeeds; the arrow and tip handlers dereference it with !!,
	 * so they rely on a completed load.
	 */
	private var videoSignDetail: VideoSignDetail? = null
	/**
	 * Its checkStatus is overwritten with the selected video's status, and updateUI branches on
	 * it.
	 */
	var videoSignBean: VideoSignBean? = null
	private var voiceAdapter: VideoVoiceAdapter? = null
	private var currentVideoSign: VideoSign? = null

	/**
	 * Kept in step with currentVideoSign: the arrow handlers and getVideoSignDetail set both
	 * together.
	 */
	private var currentVideoSignIndex: Int = 0

	override fun createViewModel(): BaseViewModel2 = BaseViewModel2()

	override fun contentViewId(): Int = R.layout.activity_course_video_sign

	override fun initData() {
		super.initData()
		// Both review layouts start hidden until updateUI picks one.
		findViewById<View>(R.id.commentingLayout).visibility = View.INVISIBLE
		findViewById<View>(R.id.commentResultLayout).visibility = View.INVISIBLE
		if (intent != null)
			videoSignBean = intent.getParcelableExtra(
				TAG_SIGN_BEAN
			)
		// Without the bean no request can be built, so the screen closes at once.
		if (videoSignBean == null) {
			LogHelper.debug(TAG, "videoWork is null")
			finish()
			return
		}
		val loadView = findViewById<LoadView>(R.id.load_view)
		loadView.visibility = View.VISIBLE
		loadView.showLoading()
		findViewById<FontTextView>(R.id.ftv_record_video).setOnClickListener {
			showVideoTipDialog()
		}
		// Retrying shows the loading state again and repeats the same detail request.
		loadView.setReloadListener {
			findViewById<LoadView>(R.id.load_view).showLoading()
			getVideoSignDetail()
		}
		// At index 0 nothing changes; an empty list only resets the index to 0.
		findViewById<ImageView>(R.id.pre_video).setOnClickListener {
			if (!ListUtils.isListEmpty(videoSignDetail!!.videos)) {
				if (currentVideoSignIndex > 0) {
					currentVideoSignIndex--
					if (currentVideoSignIndex < videoSignDetail!!.videos.size) {
						currentVideoSign = videoSignDetail!!.videos[currentVideoSignIndex]
						videoSignBean!!.checkStatus = currentVideoSign!!.checkStatus
						loadVideo()
						updateUI()
					}
				}
			} else {
				currentVideoSignIndex = 0
			}
		}
		// With 3 videos, index 2 is the last one because 2 < 3 - 1 fails, so the tap is ignored
		// there.
		findViewById<ImageView>(R.id.next_video).setOnClickListener {
			if (!ListUtils.isListEmpty(videoSignDetail!!.videos)) {
				if (currentVideoSignIndex < videoSignDetail!!.videos.size - 1) {
					currentVideoSignIndex++
					currentVideoSign = videoSignDetail!!.videos[currentVideoSignIndex]
					videoSignBean!!.checkStatus = currentVideoSign!!.checkStatus
					loadVideo()
					updateUI()
				}
			} else {
				currentVideoSignIndex = 0
			}
		}
		findViewById<FontTextView>(R.id.ftv_upload).setOnClickListener {
			SoundPoolManager.instanceLazy.playDefault(R.raw.bottom_btn_click)
			checkVideo()
		}
		// Both layout players get the same dp_16 rounded outline.
		findViewById<CMStdPosterVideoView>(R.id.video_commenting).setRoundedOutline(resources.getDimension(R.dimen.dp_16))
		findViewById<CMStdPosterVideoView>(R.id.video).setRoundedOutline(resources.getDimension(R.dimen.dp_16))
		getVideoSignDetail()
	}

	/**
	 * 检测视频数据
	 */
	private fun checkVideo() {
		// Works only online: it re-reads course detail with "NORMAL_JUMP" and copies the returned
		// course id, term id, video-work period id and status into the shared bean before deciding
		// what to do.
		if (NetworkUtils.isNetWorkConnected(this)) {
			HttpManager.getInstance().getService(MainApi::class.java).getCourseDetailWizard(
					videoSignBean!!.termId, videoSignBean!!.courseId, "NORMAL_JUMP",
				)
				.compose(RxSchedulers.applySchedulers())
				.subscribeWith(object : HttpResponseObserver<CourseDetail>() {
					override fun onSuccess(courseDetail: CourseDetail?) {
						// If the detail, its videoWork or its course is null, the response is
						// ignored silently.
						if (courseDetail != null && courseDetail.videoWork != null && courseDetail.course != null) {
							// 更新数据
							videoSignBean!!.courseId = courseDetail.course.id.toString()
							videoSignBean!!.periodId = courseDetail.videoWork.periodId.toString()
							videoSignBean!!.termId = courseDetail.course.termId.toString()
							videoSignBean!!.checkStatus = courseDetail.videoWork.checkStatus
							// UNUPLOAD only shows a toast. Any other status posts
							// UploadVideoSuccessEvent with the course id and reloads the detail
							// with the refreshed ids.
							if (TextUtils.equals(videoSignBean!!.checkStatus, "UNUPLOAD")) {
								ToastHelper.showResStyled(R.string.toast_not_uploaded)
							} else {
								// 视频作品提交
								EventBus.getDefault().post(UploadVideoSuccessEvent(courseDetail.course.id))
								getVideoSignDetail()
							}
						}
					}

					// msg is parsed as JSON. Only a 422 whose error_code equals the forced-update
					// value triggers the app update check. A parse error is caught and printed,
					// and the raw message is logged in every case.
					override fun onFailure(code: Int, msg: String) {
						try {
							val errorCode = JSONObject(msg).get("error_code")
							LogHelper.verboseObject(TAG, errorCode)
							if (code == 422 && "Is-Force-Update@codecamp-app-api" == errorCode) {
								DownloadHelper.checkAppUpdate(this@CourseVideoSignActivity)
							}
						} catch (e: Exception) {
							e.printStackTrace()
						}
						LogHelper.info(TAG, msg)
					}
				})
		} else {
			ToastHelper.showResStyled(R.string.toast_no_network)
		}
	}

	/**
	 * Fetches with whatever term, course and period ids the bean holds now, so checkVideo's
	 * updates take effect here.
	 */
	private fun getVideoSignDetail() {
		HttpManager.getInstance().getService(MainApi::class.java).getVideoSignDetail(
				videoSignBean!!.termId, videoSignBean!!.courseId, videoSignBean!!.periodId
			)
			.compose(RxSchedulers.applySchedulers())
			.subscribeWith(object : HttpResponseObserver<VideoSignDetail>() {
				// The loader is hidden first, so the content shows even when the detail turns out
				// null.
				override fun onSuccess(videoSignDetail: VideoSignDetail?) {
					findViewById<LoadView>(R.id.load_view).let {
						it.visibility = View.INVISIBLE
					}
					this@CourseVideoSignActivity.videoSignDetail = videoSignDetail
					if (this@CourseVideoSignActivity.videoSignDetail != null) {
						if (!ListUtils.isListEmpty(this@CourseVideoSignActivity.videoSignDetail!!.videos)) {
							// A single video hides both arrows; two or more show them.
							val single = this@CourseVideoSignActivity.videoSignDetail!!.videos.size == 1
							if (single) {
								findViewById<ImageView>(R.id.pre_video).visibility = View.INVISIBLE
								findViewById<ImageView>(R.id.next_video).visibility = View.INVISIBLE
							} else {
								findViewById<ImageView>(R.id.pre_video).visibility = View.VISIBLE
								findViewById<ImageView>(R.id.next_video).visibility = View.VISIBLE
							}
							this@CourseVideoSignActivity.currentVideoSign =
								this@CourseVideoSignActivity.videoSignDetail!!.videos[0]
							// Selecting the first video resets the index to 0 and copies its
							// status into the bean.
							videoSignBean!!.checkStatus = currentVideoSign!!.checkStatus
							currentVideoSignIndex = 0
							loadVideo()
						}
						// This runs even for an empty list, so the bean's earlier status then
						// decides the layout.
						updateUI()
					} else {
						LogHelper.debug(TAG, "videoSignDetail is null")
					}
				}

				// Shows the failed state; the reload listener set in initData retries.
				override fun onFailure(code: Int, msg: String) {
					findViewById<LoadView>(R.id.load_view).let {
						it.visibility = View.VISIBLE
						it.showLoadFailed()
					}
				}
			})
	}

	/**
	 * Everything is hidden first so only one state's views remain. A status other than the three
	 * handled leaves the whole area hidden.
	 */
	private fun updateUI() {
		findViewById<ScrollView>(R.id.sv_video).visibility = View.GONE
		findViewById<ImageView>(R.id.iv_sprite).visibility = View.INVISIBLE
		findViewById<View>(R.id.commentingLayout).visibility = View.INVISIBLE
		findViewById<View>(R.id.commentResultLayout).visibility = View.INVISIBLE

		when (videoSignBean!!.checkStatus) {
			"UNUPLOAD" -> {
				findViewById<ScrollView>(R.id.sv_video).visibility = View.VISIBLE

				// QR code pointing at the upload address
				val bitmap = com.king.zxing.util.CodeUtils.createQRCode(
					videoSignDetail!!.uploadVideoAddress, DimenUtils.dp2px(this, 120f), null
				)
				// The QR bitmap is 120dp and is built from the detail's uploadVideoAddress.
				findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(bitmap)
				findViewById<ImageView>(R.id.iv_sprite).visibility = View.VISIBLE
			}

			"UNCHECK" -> {
				findViewById<ScrollView>(R.id.sv_video).visibility = View.GONE
				// Shows the reviewing teacher's name and avatar, with corner radius 8, in the
				// pending layout.
				findViewById<FontTextView>(R.id.ftv_teacher).text = currentVideoSign!!.teacherName
				ImageLoader2.loadRoundedCornerImage(
					findViewById<ImageView>(R.id.iv_avatar), currentVideoSign!!.teacherAvatar, 8f, null, null
				)
				findViewById<View>(R.id.commentingLayout).visibility = View.VISIBLE
			}

			"CHECKED" -> {
				findViewById<ScrollView>(R.id.sv_video).visibility = View.GONE
				findViewById<View>(R.id.commentResultLayout).visibility = View.VISIBLE
				// The result layout becomes visible even without a selected video; its fields are
				// filled only when one exists.
				if (currentVideoSign != null) {
					findViewById<FontTextView>(R.id.comment).text = currentVideoSign!!.comment
					ImageLoader2.loadRoundedCornerImage(
						findViewById<ImageView>(R.id.teacherPic), currentVideoSign!!.teacherAvatar, 8f, null, null
					)
					findViewById<FontTextView>(R.id.teacherName).text = currentVideoSign!!.teacherName

					// The layout manager and item decoration are attached only once, so the 10dp
					// spacing does not stack on later calls; the list is replaced on every call.
					if (voiceAdapter == null) {
						voiceAdapter = VideoVoiceAdapter(this)
						val linearLayoutManager = LinearLayoutManager(this)
						val itemSpace = DimenUtils.dp2px(this, 10F)
						findViewById<RecyclerView>(R.id.voice_rv).let {
							it.addItemDecoration(VideoVoiceItemDecoration(itemSpace))
							it.layoutManager = linearLayoutManager
							it.setHasFixedSize(true)
						}
					}
					voiceAdapter!!.list = currentVideoSign!!.videoVoices
					findViewById<RecyclerView>(R.id.voice_rv).adapter = voiceAdapter
				}
			}
		}
	}

	/**
	 * Adds a full-size overlay on top of root. The close icon and a tap on dialog_layout both
	 * remove it and clear demonstrateVideo. The player plays the detail's guide address, and the
	 * image view shows its placeholder.
	 */
	private fun showVideoTipDialog() {
		val view = LayoutInflater.from(this).inflate(R.layout.layout_video_sign_demonstrate, null)
		val params = ConstraintLayout.LayoutParams(
			ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
		)
		val root = findViewById<ConstraintLayout>(R.id.root)
		root.addView(view, params)
		val cl_dialog = view.findViewById<ConstraintLayout>(R.id.dialog_layout)
		val iv_close = view.findViewById<ImageView>(R.id.iv_close)
		demonstrateVideo = view.findViewById(R.id.video)
		val iv_placeholder = view.findViewById<ImageView>(R.id.iv_placeholder)
		iv_close.setOnClickListener {
			root.removeView(view)
			demonstrateVideo = null
		}
		cl_dialog.setOnClickListener {
			root.removeView(view)
			demonstrateVideo = null
		}
		demonstrateVideo!!.setUp(videoSignDetail!!.videoRecordingGuideAddress, "")
		Glide.with(this).load(videoSignDetail!!.videoPlaceholder).into(iv_placeholder)
		// removeView detaches the view synchronously, before the click handlers null the field, so
		// this listener still finds the player and releases it.
		cl_dialog.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
			override fun onViewAttachedToWindow(v: View) {
			}

			override fun onViewDetachedFromWindow(v: View) {
				if (demonstrateVideo != null) {
					demonstrateVideo!!.release()
				}
			}
		})
	}

	/**
	 * Only UNCHECK and CHECKED have a player: UNCHECK uses video_commenting and CHECKED uses
	 * video. For the poster, a non-empty placeholder wins; otherwise the video URL is passed to
	 * Glide.
	 */
	private fun loadVideo() {
		if (currentVideoSign?.checkStatus == "UNCHECK") {
			findViewById<CMStdPosterVideoView>(R.id.video_commenting).setUp(
				currentVideoSign!!.videoUrl,
				"",
				0,
				CMMediaExo::class.java
			)
			if (TextUtils.isEmpty(videoSignDetail!!.videoPlaceholder)) {
				// Glide refuses to start a load for a destroyed activity, so the poster is skipped
				// once the activity is destroyed.
				if (!isDestroyed)
					Glide.with(this).load(currentVideoSign!!.videoUrl)
						.into(findViewById<CMStdPosterVideoView>(R.id.video_commenting).posterImageView)
			} else {
				if (!isDestroyed)
					Glide.with(this).load(videoSignDetail!!.videoPlaceholder)
						.into(findViewById<CMStdPosterVideoView>(R.id.video_commenting).posterImageView)
			}

		} else if (currentVideoSign?.checkStatus == "CHECKED") {
			findViewById<CMStdPosterVideoView>(R.id.video).setUp(
				currentVideoSign!!.videoUrl,
				"",
				0,
				CMMediaExo::class.java
			)
			if (TextUtils.isEmpty(videoSignDetail!!.videoPlaceholder)) {
				if (!isDestroyed)
					Glide.with(this).load(currentVideoSign!!.videoUrl)
						.into(findViewById<CMStdPosterVideoView>(R.id.video).posterImageView)
			} else {
				if (!isDestroyed)
					Glide.with(this).load(videoSignDetail!!.videoPlaceholder)
						.into(findViewById<CMStdPosterVideoView>(R.id.video).posterImageView)
			}
		}
	}

	/**
	 * All three players are released; an absent demonstration player is skipped by the null-safe
	 * helper.
	 */
	override fun onDestroy() {
		super.onDestroy()
		release(findViewById<CMStdPosterVideoView>(R.id.video))
		release(demonstrateVideo)
		release(findViewById<CMStdPosterVideoView>(R.id.video_commenting))
	}

	/**
	 * Pause and resume are forwarded to every player, with the nullable overlay one handled by the
	 * helpers.
	 */
	override fun onPause() {
		super.onPause()
		goOnPlayOnPuase(findViewById<CMStdPosterVideoView>(R.id.video))
		goOnPlayOnPuase(demonstrateVideo)
		goOnPlayOnPuase(findViewById<CMStdPosterVideoView>(R.id.video_commenting))
	}

	override fun onResume() {
		super.onResume()
		goOnPlayOnResume(findViewById<CMStdPosterVideoView>(R.id.video))
		goOnPlayOnResume(demonstrateVideo)
		goOnPlayOnResume(findViewById<CMStdPosterVideoView>(R.id.video_commenting))
	}

	/**
	 * The first player whose backPress returns true consumes the event, checked in the order
	 * commenting, demonstration, reviewed; only if none does does the activity handle it.
	 */
	override fun onBackPressed() {
		if (backPressed(findViewById<CMStdPosterVideoView>(R.id.video_commenting))) {
			return
		}
		if (backPressed(demonstrateVideo)) {
			return
		}
		if (backPressed(findViewById<CMStdPosterVideoView>(R.id.video))) {
			return
		}
		super.onBackPressed()
	}

	fun goOnPlayOnResume(videoView: CMStdPosterVideoView?) {
		videoView?.goOnPlayOnResume()
	}

	fun goOnPlayOnPuase(videoView: CMStdPosterVideoView?) {
		videoView?.goOnPlayOnPause()
	}

	/**
	 * A missing player never consumes back.
	 */
	fun backPressed(videoView: CMStdPosterVideoView?): Boolean {
		if (videoView == null) return false
		return videoView.backPress()
	}

	fun release(videoView: CMStdPosterVideoView?) {
		videoView?.release()
	}
}
