/*
 * Runs a cooperative editing session on top of the base IDE screen. onCreate reads a CoopCodeInfo
 * from the intent, creates a CoopManager and calls addCoopView, which inflates the video overlay
 * and, on first load, the connect panel whose CoopConnectVM drives the session. Project data moves
 * along one chain: ProjectBridge loads a cloud work into the local free work, saves it and uploads
 * a brief, and the returned work id is written to mWorksRB, stored through RealmDBHelper and
 * passed back to the view model. isInCoop starts true and turns every back or exit request into an
 * exit confirmation until changeToNormal clears it.
 */
package cn.melberix.android.kids.lite.module.ide.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.callback.ResultCallbackImpl
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.DateFormatUtil
import cn.melberix.android.kids.lite.common.util.FileUtils
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.notch.NotchManager
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.databinding.LayoutCoopConnectBinding
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.listener.RealmResult
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.module.course.model.CoopCodeInfo
import cn.melberix.android.kids.lite.module.course.viewmodel.CoopConnectVM
import cn.melberix.android.kids.lite.module.ide.data.CoopCommandEV
import cn.melberix.android.kids.lite.module.ide.data.ExitIDEEV
import cn.melberix.android.kids.lite.module.ide.data.IDERecordBean
import cn.melberix.android.kids.lite.module.ide.data.LoadBcmEV
import cn.melberix.android.kids.lite.module.ide.data.NewCommitResultBean
import cn.melberix.android.kids.lite.module.ide.data.OpenNativeComponentBean
import cn.melberix.android.kids.lite.module.ide.data.SideBarEV
import cn.melberix.android.kids.lite.module.ide.data.UploadResp
import cn.melberix.android.kids.lite.module.ide.data.WorkIDE
import cn.melberix.android.kids.lite.module.ide.viewmodel.BatchUploader
import cn.melberix.android.kids.lite.module.ide.viewmodel.CommitModel
import cn.melberix.android.kids.lite.module.ide.viewmodel.IDEViewModel
import cn.melberix.android.kids.lite.module.main.data.FreeWork
import cn.melberix.android.kids.lite.module.main.data.ToolUseTrack
import cn.melberix.android.kids.lite.module.main.view.ArtifactHorizontalScreenActivity
import cn.melberix.android.kids.lite.module.main.viewmodel.WorkViewModel
import cn.melberix.android.kids.lite.module.parentcenter.view.ChildrenLockDialog
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.BcmUtil
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.setSensorLandscape
import cn.melberix.android.kids.lite.dbbridge.ProjectBridge
import com.melberix.liu.block.bean.JsRebodyBean
import com.melberix.liu.musicsketch.MusicBoadActivityV2
import com.melberix.liu.musicsketch.MusicSetResourceInfo
import com.google.gson.Gson
import im.zego.videocapture.CoopManager
import im.zego.videocapture.widget.FitTextView
import java.io.File
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import wendu.dsbridge.OnReturnValue

/**
 * Besides its lifecycle overrides, the activity exposes public methods (status visuals, sync, view
 * switching) that this class does not call itself. They form its interface for the code that
 * drives the co-op session, and most of them rely on mWorksRB and worksIDE already being set.
 */
class CoopIDEActivity : BaseIDEActivity() {
    /**
     * Set only by createOrLinkLocalWork. Reading it earlier throws, for example through getWorkId.
     * That is why reportWorkTime checks isInitialized before using it.
     */
    private lateinit var worksIDE: WorkIDE
    /**
     * Created in onCreate before addCoopView runs, because initCoopConnet passes it into
     * CoopConnectVM. Its currentStatus starts at -1, the only value on which
     * openBcmAfterCreateWork acts.
     */
    private lateinit var coopManager: CoopManager
    /**
     * Not assigned in this class. While it is null or empty, handleCourseArtifactBcm asks
     * iDEViewModel for the URL instead.
     */
    private var bcmUrl: String? = null
    /**
     * Read from the intent extra "coop_code_info". onCreate finishes when it is absent,
     * addCoopView returns early on null, and initCoopConnet dereferences it with !!.
     */
    private var coopCodeInfo: CoopCodeInfo? = null
    /**
     * Starts true for the whole session. onBackPressed, saveProjectBeforeExit and onExitIDE branch
     * on it, and only changeToNormal sets it to false.
     */
    private var isInCoop: Boolean = true
    /**
     * Inflated once by addCoopView, which fills the child view fields below at the same time.
     * Until then they are null, so the ?. calls in selfIn, teacherOut, changeToWatch and similar
     * methods do nothing.
     */
    private var coopView: View? = null
    private var remoteView: FitTextView? = null
    private var stroke: View? = null
    private var coopBg: View? = null
    private var ivExit: View? = null
    private var clTeacher: View? = null
    private var ivTeacherAvatar: ImageView? = null
    private var ivTeacherVoice: ImageView? = null
    private var tvConncting: FontTextView? = null
    private var loadingView: View? = null
    private var loadingRect: View? = null
    /**
     * Non-null only while the connect panel is attached. removeConnect nulls it, which makes a
     * second removeConnect return early and turns later status updates into no-ops.
     */
    private var layoutCoopConnectBinding: LayoutCoopConnectBinding? = null
    /**
     * Start, in milliseconds, of the interval that the next reportWorkTime call measures. It is
     * set in onCreate and reset after each report.
     */
    private var workTime: Long = 0L;
    private lateinit var iDEViewModel: IDEViewModel
    private lateinit var commitModel: CommitModel
    private lateinit var coopConnectVM: CoopConnectVM
    /**
     * True until removeConnect runs. addCoopView builds the connect panel only while it is true.
     * It is also passed to onBcmUploadDone and onBcmUploadFail so the view model can tell the
     * initial upload from later ones.
     */
    protected var isFirstLoad = true

    /**
     * The success callback ignores its result, so a sent command produces no further action here.
     */
    data class CoopCommandCallback(val commandEV: CoopCommandEV) : ResultCallbackImpl<Any?>() {

        override fun success(o: Any?) {
        }
    }

    /**
     * Requires a logged-in account and otherwise shows a toast and stops. The lock dialog is built
     * with the answer string, and only onUnlocked continues to saveAndResetProject. A wrong answer
     * or a cancel leaves the project untouched.
     */
    private fun performResetProject(event: OpenNativeComponentBean) {
        if (!MelbeRixAccountHelper.isLoggedIn()) {
            ToastHelper.showResStyled(R.string.tip_need_login_for_reset_ai_project)
            return
        }

        if (event.args != null) {
            val jsonString: String = event.args.toString()
            val questionStr = JSONObject(jsonString).optString("text")
        }

        val answer = AppContextHolder.getString(R.string.parent_avl_bcm_hint)

        ChildrenLockDialog(this, answer)
            .setListener(object : ChildrenLockDialog.Listener {
                override fun onUnlocked() {
                    saveAndResetProject()
                }

                override fun onWrongAnswer() {}

                override fun onCancel() {}

            })
            .show()
    }

    /**
     * Shows the loading state, then saves through commitModel. On success it loads the fixed
     * project with source "reset", so the outcome comes back through onLoadBcmSuccessed or
     * onLoadBcmFailured, which hide the loading state. On failure it hides the loading state
     * straight away.
     */
    fun saveAndResetProject() {
        showLoading();

        commitModel.saveProjectForResult(true, object : ResultCallbackImpl<Any?>() {

            override fun success(o: Any?) {
                handleFreeCreateArtifactBcm();
            }

            override fun failure() {
                showNormal();
            }

        });
    }

    /**
     * Starts the tool-use timer that onResume and onPause resume and pause. The entrance set here
     * is part of toolUseTrack, which onDestroy reports. toolUseTrack is declared below, but
     * property initializers run at construction, before onCreate calls this method.
     */
    private fun initStatics() {
        EventTracker.startToolUseTimer()
        toolUseTrack.entrance = "自由创作"
    }

    private var toolUseTrack: ToolUseTrack = ToolUseTrack()

    /**
     * Loads with source "reset" finish here: the loading view is hidden, a completion toast is
     * shown, and the base handling is skipped. Every other source goes to the superclass.
     */
    override fun onLoadBcmSuccessed(ideEV: LoadBcmEV) {
        if ("reset".equals(ideEV.source)) {
            showNormal()
            ToastHelper.showResToast(R.string.ide_reset_project_finish, true)
            return
        }
        super.onLoadBcmSuccessed(ideEV)
    }

    /**
     * Sources other than "normal" and "reset" are ignored. For "normal" the error code picks the
     * reaction: write_resource_error opens the damage dialog, load_bcm_error goes to
     * handleBcmError, and any other code goes to showError. A failed "reset" with code
     * "network_error" reloads the local copy, shows the network toast and then restores the normal
     * view.
     */
    override fun onLoadBcmFailured(ideEV: LoadBcmEV) {
        if ("normal".equals(ideEV.source)) {
            val error = ideEV.code
            if (error == "write_resource_error") {
                showDamageDialog();
            } else if (error == "load_bcm_error") {
                handleBcmError(ideEV.code)
            } else {
                showError(ideEV.code);
            }
        } else if ("reset".equals(ideEV.source)) {
            // saveAndResetProject saved the project before the reset was attempted, so the local
            // bcm file still holds the state from before the reset. Reloading it puts the editor
            // back where it was.
            ProjectBridge.loadLocalProject(
                worksIDE.free_work_id, FileUtils.readFileToString(
                    BcmUtil.getBcmPath(worksIDE.free_work_id)
                )
            )

            if ("network_error" == ideEV.code) {
                ToastHelper.showResStyled(R.string.ide_network_error)
            } else {
                ToastHelper.showResStyled(R.string.ide_reset_project_failure)
            }
            showNormal()
        }
    }

    private fun handleBcmError(error: String) {
    }

    /**
     * Supplies the editor layout to the base activity, which is where ideView, the host of the
     * co-op views, comes from.
     */
    override fun contentViewId(): Int {
        return R.layout.activity_editor
    }

    /**
     * Loads a fixed, URL-encoded project string into the current free work with source "reset", so
     * onLoadBcmSuccessed and onLoadBcmFailured treat the result as a reset.
     */
    private fun handleFreeCreateArtifactBcm() {
        ProjectBridge.loadLocalProject(
            worksIDE.free_work_id,
            "%7B%22version%22:9,%22project%22:%7B%22scenes%22:%7B%22iqy7CMpIpAK4JjeIph_1QE%22:%7B%22id%22:%22iqy7CMpIpAK4JjeIph_1QE%22,%22cur_style%22:%22iMkwSWctYljT7vhtwWpiBB%22,%22sprites%22:%5B%22iXq3Lt_d945GaCWyRATUhS%22%5D%7D%7D,%22sprites%22:%7B%22iXq3Lt_d945GaCWyRATUhS%22:%7B%22id%22:%22iXq3Lt_d945GaCWyRATUhS%22,%22x%22:-51.82926829268297,%22y%22:-85.3658536585366,%22scale%22:100,%22visible%22:true,%22rotation%22:0,%22cur_style%22:%22izLtbkjdapHug4J8Heg6Vc%22,%22parent_id%22:%22iqy7CMpIpAK4JjeIph_1QE%22,%22z_index%22:1,%22blocks%22:%22%22%7D%7D,%22scene_list%22:%5B%22iqy7CMpIpAK4JjeIph_1QE%22%5D,%22audio_list%22:%5B%5D%7D,%22resources%22:%7B%22imgs%22:%7B%22iMkwSWctYljT7vhtwWpiBB%22:%7B%22id%22:%22iMkwSWctYljT7vhtwWpiBB%22,%22url%22:%22assets/materials/scenes/caodi.jpg%22,%22type%22:%22img%22%7D,%22izLtbkjdapHug4J8Heg6Vc%22:%7B%22id%22:%22izLtbkjdapHug4J8Heg6Vc%22,%22url%22:%22assets/materials/sprites/%E7%BC%96%E7%A8%8B%E7%8C%AB.png%22,%22type%22:%22img%22%7D%7D,%22audios%22:%7B%7D%7D%7D", "reset");
    }

    /**
     * A cached bcmUrl is used directly. Otherwise the URL is fetched by course_id. Both paths load
     * with source "reset" under the course work id. A failed fetch shows a network toast and
     * leaves the loading state.
     */
    private fun handleCourseArtifactBcm() {
        if (!TextUtils.isEmpty(bcmUrl)) {
            ProjectBridge.loadOnlineBcm(worksIDE.course_work_id.toString(), bcmUrl!!, "reset");
            return
        }

        iDEViewModel.getBcmUrl(
            worksIDE.course_id,
            object : ResultCallbackImpl<String>() {
                override fun success(t: String) {
                    ProjectBridge.loadOnlineBcm(worksIDE.course_work_id.toString(), t, "reset");
                }

                override fun failure() {
                    ToastHelper.showStyled(getString(R.string.ide_network_error));
                    showNormal();
                }

            });
    }

    /**
     * The popup cannot be dismissed by touching outside it. Button 0 finishes the activity and
     * button 1 resets. A course_work_id of 0 selects the free-work branch. Each branch records its
     * load path in curOpenMethods.
     */
    private fun showReset() {
        val content = getString(R.string.cm_reset_empty)
        CommonPop(this)
            .withLeftBtnText(getString(R.string.cm_quit))
            .withRightBtnText(getString(R.string.confirm))
            .setDismissOnTouchOutside(false)
            .withCenterText(content)
            .setCallback { which ->
                if (which == 0) {
                    finish()
                } else if (which == 1) {
                    // 自由创作作品重置为默认工程，课程作品重新加载默认 bcm
                    if (worksIDE.course_work_id == 0L) {
                        // The fixed string is the same one handleFreeCreateArtifactBcm uses. This
                        // call also passes the materials authorization flag through
                        // loadLocalProjectWithConfig.
                        curOpenMethods = 2
                        ProjectBridge.loadLocalProjectWithConfig(
                            worksIDE.free_work_id,
                            "%7B%22version%22:9,%22project%22:%7B%22scenes%22:%7B%22iqy7CMpIpAK4JjeIph_1QE%22:%7B%22id%22:%22iqy7CMpIpAK4JjeIph_1QE%22,%22cur_style%22:%22iMkwSWctYljT7vhtwWpiBB%22,%22sprites%22:%5B%22iXq3Lt_d945GaCWyRATUhS%22%5D%7D%7D,%22sprites%22:%7B%22iXq3Lt_d945GaCWyRATUhS%22:%7B%22id%22:%22iXq3Lt_d945GaCWyRATUhS%22,%22x%22:-51.82926829268297,%22y%22:-85.3658536585366,%22scale%22:100,%22visible%22:true,%22rotation%22:0,%22cur_style%22:%22izLtbkjdapHug4J8Heg6Vc%22,%22parent_id%22:%22iqy7CMpIpAK4JjeIph_1QE%22,%22z_index%22:1,%22blocks%22:%22%22%7D%7D,%22scene_list%22:%5B%22iqy7CMpIpAK4JjeIph_1QE%22%5D,%22audio_list%22:%5B%5D%7D,%22resources%22:%7B%22imgs%22:%7B%22iMkwSWctYljT7vhtwWpiBB%22:%7B%22id%22:%22iMkwSWctYljT7vhtwWpiBB%22,%22url%22:%22assets/materials/scenes/caodi.jpg%22,%22type%22:%22img%22%7D,%22izLtbkjdapHug4J8Heg6Vc%22:%7B%22id%22:%22izLtbkjdapHug4J8Heg6Vc%22,%22url%22:%22assets/materials/sprites/%E7%BC%96%E7%A8%8B%E7%8C%AB.png%22,%22type%22:%22img%22%7D%7D,%22audios%22:%7B%7D%7D%7D",
                            AppPrefs.isBeMaterialsAuthorized()
                        )
                    } else {
                        curOpenMethods = 4
                        // A null default_bcm_url becomes an empty string, so the call is made with
                        // no URL rather than skipped.
                        ProjectBridge.loadOnlineBcm(
                            worksIDE.course_work_id.toString(),
                            worksIDE.default_bcm_url ?: ""
                        )
                    }
                }
            }
            .showDialog()
    }

    /**
     * Overridden with an empty body, so the base audio check does not run. Microphone and screen
     * permissions are checked by coopConnectVM.checkPermissions, which initCoopConnet schedules.
     */
    override fun checkAudioPermission() {

    }

    /**
     * Runs once the editor page has loaded. It passes the materials authorization flag to the
     * page, shows the page's exit button and hides its upload button.
     */
    override fun onLoadPageFinished() {

        ProjectBridge.setMaterials(
            "",
            "JK",
            AppPrefs.isBeMaterialsAuthorized(),
        )

        ProjectBridge.toggleExitButton(true);
        ProjectBridge.toggleUploadButton(false);
    }

    /**
     * super runs first, and then the result is forwarded so CoopManager can act on the permissions
     * it requested.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        coopManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * Forwards every activity result to CoopManager after the base handling, for example the
     * result of a screen-capture request started through it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        coopManager.onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * Overridden with an empty body. The project is opened by openBcmAfterCreateWork and
     * openCoopBcm instead.
     */
    override fun openBcm() {

    }

    /**
     * The overlay's exit button also calls this method. While in coop it only asks coopConnectVM
     * to confirm. Otherwise it takes the base save-and-exit path with the dialog enabled.
     */
    override fun onBackPressed() {
        if (isInCoop) {
            coopConnectVM.showExitConfirm()
            return
        }
        super.saveProjectBeforeExit(true)
    }

    /**
     * The transform must be applied to remoteView before playback starts, so the incoming screen
     * stream is drawn with the new size and offset.
     */
    fun playShare(i: Int, i1: Int, i2: Int, i3: Int, transform: Int) {
        remoteView?.transformVideo(i, i1, i2, i3, transform)
        coopManager.startPlayingScreenStream(remoteView)

    }

    /**
     * Needs mWorksRB to be set, or the !! throws. It saves the open project without a dialog, then
     * uploads a brief under the current cloud_work_id. A successful reply replaces cloud_work_id
     * with the returned id and stores the record. A null reply or a failed reply changes nothing.
     */
    fun autoSyncWorkWhenControl() {
        mWorksRB!!.preview_url =
            BcmUtil.previewImagePath(mWorksRB!!.id)
        mWorksRB!!.update_time = System.currentTimeMillis()
        ProjectBridge.saveProjectWithCallback(false) {
            ProjectBridge.uploadProjectBrief(
                mWorksRB!!.cloud_work_id,
                mWorksRB!!.video_course_title
                    ?: "",
                object : OnReturnValue<Any> {
                    override fun onValue(obj: Any?) {
                        if (obj == null) {
                            return
                        }
                        val result =
                            Gson().fromJson(obj.toString(), NewCommitResultBean::class.java)
                        if (result.is_success) {
                            mWorksRB!!.cloud_work_id = result.work_id
                            RealmDBHelper.getInstance()
                                .insertOrUpdate(mWorksRB)
                        }
                    }
                })
        }
    }

    /**
     * Replaces the local free work with the given cloud work, then runs the same save, upload and
     * store chain as autoSyncWorkWhenControl. The ?. check covers an empty reply that Gson parses
     * to null. If the load fails, nothing is saved or uploaded.
     */
    fun autoSyncWork(cloudWorkId: Long) {
        ProjectBridge.loadOnlineProjectWithCallback(
            worksIDE.free_work_id,
            cloudWorkId,
            "normal",
        ) {
            val result = Gson().fromJson(it.toString(), LoadBcmEV::class.java)
            if (result?.is_success == true) {
                mWorksRB!!.preview_url =
                    BcmUtil.previewImagePath(mWorksRB!!.id)
                mWorksRB!!.update_time = System.currentTimeMillis()
                ProjectBridge.saveProjectWithCallback(false) {
                    ProjectBridge.uploadProjectBrief(
                        mWorksRB!!.cloud_work_id,
                        mWorksRB!!.video_course_title
                            ?: "",
                        object : OnReturnValue<Any> {
                            override fun onValue(obj: Any?) {
                                if (obj == null) {
                                    return
                                }
                                val result =
                                    Gson().fromJson(obj.toString(), NewCommitResultBean::class.java)
                                if (result.is_success) {
                                    mWorksRB!!.cloud_work_id = result.work_id
                                    RealmDBHelper.getInstance()
                                        .insertOrUpdate(mWorksRB)
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Safe to call again: the views are inflated and cached on the first call, and a later call
     * returns once coopView is already a child of layout. layout must be a ConstraintLayout, or
     * the cast below throws. The connect panel is added only on first load.
     */
    fun addCoopView(layout: ViewGroup) {
        if (coopCodeInfo == null) {
            return
        }

        if (null == coopView) {
            coopView = LayoutInflater.from(this)
                .inflate(R.layout.activity_coop, layout, false)
            remoteView = coopView?.findViewById(R.id.surface)
            stroke = coopView?.findViewById(R.id.stroke)
            ivExit = coopView?.findViewById(R.id.exit)
            tvConncting = coopView?.findViewById(R.id.tv_conncting)
            coopBg = coopView?.findViewById(cn.melberix.android.sketch.R.id.v_bg)
            loadingView = coopView?.findViewById(R.id.loading_view)
            loadingRect = coopView?.findViewById(R.id.loading_rect)
            clTeacher = coopView?.findViewById(R.id.cl_teacher)
            ivTeacherAvatar = coopView?.findViewById(R.id.iv_teacher_avatar)
            ivTeacherVoice = coopView?.findViewById(R.id.voice)
            ivExit?.setOnClickListener { onBackPressed() }
        }
        // Checked after inflation and before any constraint or avatar work, so a repeated call
        // never adds the same view twice.
        if (layout.indexOfChild(coopView) >= 0) {
            return
        }
        ImageLoader2.loadResourceWithBorderPx(
            ivTeacherAvatar!!, R.drawable.ic_launcher_round, null, null,
            Color.parseColor("#ffffff"), resources.getDimensionPixelOffset(
                im.zego.videocapture.R.dimen.dp_1
            ),
            resources.getDimensionPixelOffset(im.zego.videocapture.R.dimen.dp_130)
        )
        // The set connects coopView's top and end edges to the parent and is applied to the parent
        // before coopView is added as a child.
        val parent: ConstraintLayout = layout as ConstraintLayout

        val cons = ConstraintSet()

        // 贴齐父布局的顶部与末端
        cons.connect(coopView!!.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)

        cons.connect(coopView!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)

        cons.applyTo(parent)
        parent.addView(coopView)

        // removeConnect sets isFirstLoad to false, so re-adding the overlay later does not rebuild
        // the connect panel.
        if (isFirstLoad) initCoopConnet(layout)
    }

    /**
     * The "out" state for the local user: mic-out icon and backgrounds, the self-connecting text,
     * and the loading overlay shown. selfIn undoes all of it except the text.
     */
    fun selfOut() {
        ivTeacherVoice?.setImageResource(R.drawable.me_mic_out)
        stroke?.setBackgroundResource(R.drawable.vc_main_coop_back_mic_out)
        clTeacher?.setBackgroundResource(R.drawable.vc_main_coop_teacher_back_out)
        tvConncting?.setText(R.string.vc_main_is_connecting)
        loadingView?.visibility = View.VISIBLE
        loadingRect?.visibility = View.VISIBLE
    }

    /**
     * Restores the mic-in visuals and hides the loading overlay. The connecting text stays, but it
     * is hidden along with the overlay.
     */
    fun selfIn() {
        ivTeacherVoice?.setImageResource(R.drawable.me_mic_in)
        stroke?.setBackgroundResource(R.drawable.vc_main_coop_back_mic_in)
        clTeacher?.setBackgroundResource(R.drawable.vc_main_coop_teacher_back_in)
        loadingRect?.visibility = View.GONE
        loadingView?.visibility = View.GONE
    }

    /**
     * Same visuals as selfOut, except that the text names the teacher, so the user can tell which
     * side dropped.
     */
    fun teacherOut() {
        ivTeacherVoice?.setImageResource(R.drawable.me_mic_out)
        stroke?.setBackgroundResource(R.drawable.vc_main_coop_back_mic_out)
        clTeacher?.setBackgroundResource(R.drawable.vc_main_coop_teacher_back_out)
        tvConncting?.setText(R.string.vc_main_is_connecting_to_teacher)
        loadingView?.visibility = View.VISIBLE
        loadingRect?.visibility = View.VISIBLE
    }

    /**
     * Mirror of selfIn for the teacher side. It hides the loading overlay and restores the mic-in
     * visuals.
     */
    fun teacherIn() {
        loadingRect?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        ivTeacherVoice?.setImageResource(R.drawable.me_mic_in)
        stroke?.setBackgroundResource(R.drawable.vc_main_coop_back_mic_in)
        clTeacher?.setBackgroundResource(R.drawable.vc_main_coop_teacher_back_in)
    }

    /**
     * Pulls the room admin's work from roomExtraInfo into the local free work, then uploads it
     * through uploadBcmBeforeNormalExit. A failed load stops the chain without notifying the view
     * model.
     */
    fun sycnWorkBeforeNormalExit() {
        ProjectBridge.loadOnlineProjectWithCallback(
            worksIDE.free_work_id,
            coopManager.roomExtraInfo.admin_work_id,
            "normal",
        ) {
            val result = Gson().fromJson(it.toString(), LoadBcmEV::class.java)
            if (result?.is_success == true) {
                uploadBcmBeforeNormalExit()
            }
        }
    }

    /**
     * Sets the preview path and update time, saves, uploads the brief, and stores the returned
     * work id. Success and failure are both reported on the main thread through runOnUiThread. A
     * null reply returns without any report.
     */
    fun uploadBcm() {
        mWorksRB!!.preview_url =
            BcmUtil.previewImagePath(mWorksRB!!.id)
        mWorksRB!!.update_time = System.currentTimeMillis()

        ProjectBridge.saveProjectWithCallback(false) {
            ProjectBridge.uploadProjectBrief(
                mWorksRB!!.cloud_work_id,
                mWorksRB!!.video_course_title
                    ?: "",
                object : OnReturnValue<Any> {
                    override fun onValue(obj: Any?) {
                        if (obj == null) {
                            return
                        }
                        val result =
                            Gson().fromJson(obj.toString(), NewCommitResultBean::class.java)
                        if (result.is_success) {
                            mWorksRB!!.cloud_work_id = result.work_id
                            RealmDBHelper.getInstance()
                                .insertOrUpdate(mWorksRB)
                            runOnUiThread {
                                coopConnectVM.onBcmUploadDone(result.work_id, isFirstLoad)

                            }

                        } else {
                            runOnUiThread { coopConnectVM.onBcmUploadFail(isFirstLoad) }
                        }
                    }
                })
        }
    }

    /**
     * The same save and upload chain as uploadBcm, but the outcome goes to the reconnect handlers:
     * the new work id goes to onReconnectTimeout, and a failed reply goes to showReconnectPopup.
     * These calls are made directly, not through runOnUiThread.
     */
    fun uploadBcmBeforeNormalExit() {
        mWorksRB!!.preview_url =
            BcmUtil.previewImagePath(mWorksRB!!.id)
        mWorksRB!!.update_time = System.currentTimeMillis()
        ProjectBridge.saveProjectWithCallback(false) {
            ProjectBridge.uploadProjectBrief(
                mWorksRB!!.cloud_work_id,
                mWorksRB!!.video_course_title
                    ?: "",
                object : OnReturnValue<Any> {
                    override fun onValue(obj: Any?) {
                        if (obj == null) {
                            return
                        }
                        val result =
                            Gson().fromJson(obj.toString(), NewCommitResultBean::class.java)
                        if (result.is_success) {
                            mWorksRB!!.cloud_work_id = result.work_id
                            RealmDBHelper.getInstance()
                                .insertOrUpdate(mWorksRB)

                            coopConnectVM.onReconnectTimeout(result.work_id)

                        } else {
                            coopConnectVM.showReconnectPopup()
                        }
                    }
                })
        }
    }

    /**
     * True only for a work that is not marked new and whose bcm file exists on disk.
     */
    private fun hasLocalWork(workId: String): Boolean {
        return !worksIDE.is_new && File(BcmUtil.getBcmPath(workId)).exists()
    }

    /**
     * Returns at once if a record is already attached. A cloud id above 0 is looked up first. When
     * no match is found, or when the id is 0 or less, a new record is created and opened only
     * after the database write succeeds. A failed write leaves the project unopened. An existing
     * record is opened immediately with its cloud id copied in.
     */
    fun createOrLinkLocalWork(cloudWorkId: Long) {
        if (null != this.mWorksRB) {
            return
        }

        if (cloudWorkId > 0) {
            this.mWorksRB = RealmDBHelper.getInstance()
                .findProjectByCloudId(cloudWorkId)
        }

        if (this.mWorksRB == null) {
            val workId = BcmUtil.createID()
            val currentTimeMillis = System.currentTimeMillis()

            this.mWorksRB = WorksRB()
            this.mWorksRB!!.id = workId
            this.mWorksRB!!.author = MelbeRixAccountHelper.getUserId()
            this.mWorksRB!!.create_time = currentTimeMillis
            this.mWorksRB!!.update_time = currentTimeMillis
            // Example: the coop_free_create string followed by the dot-formatted creation date,
            // which gives each new co-op work a readable default title.
            this.mWorksRB!!.video_course_title =
                getResources().getString(R.string.coop_free_create) +
                        DateFormatUtil.formatDateDot(this.mWorksRB!!.create_time)
            RealmDBHelper.getInstance().insertOrUpdate(
                this.mWorksRB, object : RealmResult<WorksRB> {
                    override fun onSuccess(t: MutableList<WorksRB>?) {
                        // worksIDE is assigned inside the success callback, so nothing that reads
                        // it should run before this callback fires.
                        worksIDE = WorkIDE(free_work_id = workId, is_new = true)
                        openBcmAfterCreateWork()
                    }

                    override fun onError(throwable: Throwable?) {
                    }

                })
        } else {
            worksIDE = WorkIDE(free_work_id = this.mWorksRB!!.id)
            worksIDE.cloud_work_id = mWorksRB!!.cloud_work_id
            openBcmAfterCreateWork()
        }
    }

    /**
     * Acts only while currentStatus is still -1, as set in onCreate. The host moves to status 2
     * and loads user_work_id. Any other user with no cloud id of their own (selfCloudId 0 or less)
     * has user_work_id reset to 0, then loads admin_work_id through openCoopBcm().
     */
    fun openBcmAfterCreateWork() {
        if (coopManager.currentStatus == -1) {
            // 当前用户是房间主持人
            if (("" + MelbeRixAccountHelper.getUserId()).equals(
                    coopManager.roomExtraInfo?.host
                )
            ) {
                coopManager.currentStatus = 2
                openCoopBcm(coopManager.roomExtraInfo!!.user_work_id)
            } else {
                if (coopManager.selfCloudId <= 0) {
                    coopManager.roomExtraInfo!!.user_work_id = 0
                }
                openCoopBcm()
            }
        }
    }

    /**
     * Throws if worksIDE has not been set yet, because the property is lateinit.
     */
    override fun getWorkId(): String {
        return worksIDE.free_work_id
    }

    fun getCloudWorkId(): Long {
        return worksIDE.cloud_work_id
    }

    /**
     * Loads the cloud work into the local free work. On success it marks the load complete and
     * uploads the local copy, whose result reaches the view model through uploadBcm. On failure it
     * reports an upload failure with the current isFirstLoad.
     */
    fun openCoopBcm(cloudId: Long) {
        ProjectBridge.loadOnlineProjectWithCallback(
            worksIDE.free_work_id,
            cloudId,
            "normal"
        ) {
            val result = Gson().fromJson(it.toString(), LoadBcmEV::class.java)
            if (result?.is_success == true) {
                isLoadSuccess = true
                uploadBcm()
            } else {
                coopConnectVM.onBcmUploadFail(isFirstLoad)
            }
        }
    }

    /**
     * Returns without doing anything when the room info is missing. Otherwise it opens the admin's
     * cloud work.
     */
    fun openCoopBcm() {
        if (coopManager.getRoomExtraInfo() == null) {
            return
        }
        val cloudId: Long = coopManager.getRoomExtraInfo().admin_work_id
        openCoopBcm(cloudId)
    }

    /**
     * Returns 0 until ideView has been laid out.
     */
    fun getViewWitdh(): Int {
        return ideView.getWidth()
    }

    fun getViewHeight(): Int {
        return ideView.getHeight()
    }

    /**
     * Returns early when no panel is attached, which makes repeated calls harmless. Clearing
     * isFirstLoad first stops addCoopView from rebuilding the panel, and the audio volume check
     * starts only once the panel is gone.
     */
    fun removeConnect() {
        if (layoutCoopConnectBinding == null) {
            return
        }
        isFirstLoad = false
        Log.d("CoopManager", "removeConnect")
        ideView.removeView(layoutCoopConnectBinding?.containerLayout)
        layoutCoopConnectBinding = null
        coopConnectVM.checkAudioVolume()

    }

    /**
     * Must run before onCreate's lifecycle.addObserver(coopConnectVM), because the view model is
     * lateinit and created here. The panel is inflated without attaching, constrained to the top
     * and end of the container, given its avatars, bound to the view model, and then driven by
     * statusLiveData.
     */
    private fun initCoopConnet(container: ViewGroup) {
        coopConnectVM = CoopConnectVM(this, coopCodeInfo!!, coopManager)
        layoutCoopConnectBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(this),
                R.layout.layout_coop_connect,
                container,
                false
            )


        val cons = ConstraintSet()
        cons.connect(
            layoutCoopConnectBinding!!.containerLayout.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END,
            0
        )

        cons.connect(
            layoutCoopConnectBinding!!.containerLayout.id,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP,
            0
        )

        cons.applyTo(container as ConstraintLayout)
        container.addView(layoutCoopConnectBinding?.containerLayout)

        val placeHolder = getDrawable(R.drawable.ic_floor)
        ImageLoader2.loadUrlWithBorderPx(
            layoutCoopConnectBinding!!.ivStudentAvatarError,
            MelbeRixAccountHelper.getAvatarUrl(),
            placeHolder,
            placeHolder,
            Color.parseColor("#ffffff"), resources.getDimensionPixelOffset(
                im.zego.videocapture.R.dimen.dp_2
            ),
            resources.getDimensionPixelOffset(im.zego.videocapture.R.dimen.dp_130)
        )

        ImageLoader2.loadUrlWithBorderPx(
            layoutCoopConnectBinding!!.ivStudentAvatarMiddle,
            MelbeRixAccountHelper.getAvatarUrl(),
            placeHolder,
            placeHolder,
            Color.parseColor("#ffffff"), resources.getDimensionPixelOffset(
                im.zego.videocapture.R.dimen.dp_4
            ),
            resources.getDimensionPixelOffset(im.zego.videocapture.R.dimen.dp_130)
        )

        ImageLoader2.loadResourceWithBorderPx(
            layoutCoopConnectBinding!!.ivTeacherAvatarError, R.drawable.ic_launcher_round, null, null,
            Color.parseColor("#ffffff"), resources.getDimensionPixelOffset(
                im.zego.videocapture.R.dimen.dp_2
            ),
            resources.getDimensionPixelOffset(im.zego.videocapture.R.dimen.dp_130)
        )

        // The callback is registered before the status observer is attached and before enterCoop
        // runs, so no status change is emitted before something is listening.
        layoutCoopConnectBinding?.viewModel = coopConnectVM
        coopConnectVM.registerCoopCallback()
        // Each status first hides all six groups, so one status never leaves views from an earlier
        // status on screen. Constraint changes stay on the views, which is why each branch resets
        // the edges it relies on. Example: the mic branch unsets the startToEnd link that the
        // all-permissions branch set.
        coopConnectVM.statusLiveData.observe(this
        ) { status ->
            try {
                layoutCoopConnectBinding?.groupA?.visibility = View.GONE
                layoutCoopConnectBinding?.groupB?.visibility = View.GONE
                layoutCoopConnectBinding?.thirdActionLayout?.visibility = View.GONE
                layoutCoopConnectBinding?.fourthActionLayout?.visibility = View.GONE
                layoutCoopConnectBinding?.firstActionLayout?.visibility = View.GONE
                layoutCoopConnectBinding?.secondActionLayout?.visibility = View.GONE
                when (status) {
                    CoopConnectVM.STATUS.STATUS_CONNECTING -> {
                        layoutCoopConnectBinding?.groupB?.visibility = View.GONE
                        layoutCoopConnectBinding?.groupA?.visibility = View.VISIBLE
                        layoutCoopConnectBinding?.subtitleText?.text =
                            getString(R.string.tip_coop_teacher_connecting)
                        layoutCoopConnectBinding?.arrowImage?.setImageResource(R.drawable.arrow_right_with_h)
                    }

                    CoopConnectVM.STATUS.STUTAS_WATING_FOR_TEACHER -> {
                        layoutCoopConnectBinding?.groupB?.visibility = View.GONE
                        layoutCoopConnectBinding?.groupA?.visibility = View.VISIBLE
                        layoutCoopConnectBinding?.subtitleText?.text =
                            getString(R.string.tip_coop_wating_for_student)
                        layoutCoopConnectBinding?.arrowImage?.setImageResource(R.drawable.arrow_left_with_h)
                    }

                    CoopConnectVM.STATUS.STATUS_NO_MIC_PERMISSION -> {
                        layoutCoopConnectBinding?.secondActionLayout?.visibility = View.VISIBLE
                        layoutCoopConnectBinding?.badgeImage?.setImageResource(R.drawable.icon_mic)
                        layoutCoopConnectBinding?.buttonText?.text =
                            getString(R.string.button_authorize_mic)
                        layoutCoopConnectBinding?.labelText?.text =
                            getString(R.string.tip_authorize_mic)
                        layoutCoopConnectBinding?.tipText?.text =
                            getString(R.string.tip_permission_needed)
                        layoutCoopConnectBinding?.groupB?.visibility = View.VISIBLE
                        layoutCoopConnectBinding?.thirdActionLayout?.visibility = View.VISIBLE
                        (layoutCoopConnectBinding?.thirdActionLayout?.layoutParams as LayoutParams).startToEnd =
                            LayoutParams.UNSET
                        (layoutCoopConnectBinding?.thirdActionLayout?.layoutParams as LayoutParams).startToStart =
                            LayoutParams.PARENT_ID
                        (layoutCoopConnectBinding?.thirdActionLayout?.layoutParams as LayoutParams).endToEnd =
                            LayoutParams.PARENT_ID
                        (layoutCoopConnectBinding?.thirdActionLayout?.layoutParams as LayoutParams).marginStart =
                            0
                    }

                    CoopConnectVM.STATUS.STATUS_NO_SCREEN_PERMISSION -> {
                        layoutCoopConnectBinding?.badgeImage?.setImageResource(R.drawable.icon_screen)
                        layoutCoopConnectBinding?.buttonText?.text =
                            getString(R.string.button_authorize_scree)
                        layoutCoopConnectBinding?.labelText?.text =
                            getString(R.string.tip_authorize_scree)
                        layoutCoopConnectBinding?.secondActionLayout?.visibility = View.VISIBLE

                        layoutCoopConnectBinding?.groupB?.visibility = View.VISIBLE
                        layoutCoopConnectBinding?.tipText?.text =
                            getString(R.string.tip_permission_needed)
                        (layoutCoopConnectBinding?.fourthActionLayout?.layoutParams as LayoutParams).endToEnd =
                            LayoutParams.PARENT_ID
                        (layoutCoopConnectBinding?.fourthActionLayout?.layoutParams as LayoutParams).endToStart =
                            LayoutParams.UNSET
                        layoutCoopConnectBinding?.fourthActionLayout?.visibility = View.VISIBLE
                    }

                    CoopConnectVM.STATUS.STATUS_NO_ALL_PERMISSON -> {
                        layoutCoopConnectBinding?.tipText?.text =
                            getString(R.string.tip_permission_needed)
                        layoutCoopConnectBinding?.groupB?.visibility = View.VISIBLE
                        layoutCoopConnectBinding?.thirdActionLayout?.visibility = View.VISIBLE
                        layoutCoopConnectBinding?.fourthActionLayout?.visibility = View.VISIBLE
                        (layoutCoopConnectBinding?.fourthActionLayout?.layoutParams as LayoutParams).endToEnd =
                            LayoutParams.UNSET
                        (layoutCoopConnectBinding?.fourthActionLayout?.layoutParams as LayoutParams).endToStart =
                            R.id.second_action_layout
                        (layoutCoopConnectBinding?.thirdActionLayout?.layoutParams as LayoutParams).startToStart =
                            LayoutParams.UNSET
                        (layoutCoopConnectBinding?.thirdActionLayout?.layoutParams as LayoutParams).startToEnd =
                            R.id.fourth_action_layout
                        (layoutCoopConnectBinding?.thirdActionLayout?.layoutParams as LayoutParams).marginStart =
                            resources.getDimensionPixelSize(im.zego.videocapture.R.dimen.dp_16)
                    }

                    CoopConnectVM.STATUS.STATUS_ERROR_RETRY -> {
                        layoutCoopConnectBinding?.groupB?.visibility = View.VISIBLE
                        layoutCoopConnectBinding?.tipText?.text =
                            getString(R.string.tip_coop_teacher_status_error)
                        layoutCoopConnectBinding?.firstActionLayout?.visibility = View.VISIBLE
                    }

                    else -> {
                        layoutCoopConnectBinding?.groupB?.visibility = View.GONE
                        layoutCoopConnectBinding?.groupA?.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
            }
        }
        // The 500 ms delay comes from postDelayed on the panel root. Permissions are checked
        // before enterCoop within the same runnable.
        layoutCoopConnectBinding?.root?.postDelayed({
            coopConnectVM.checkPermissions(this@CoopIDEActivity)
            coopConnectVM.enterCoop()
        }, 500)
    }

    /**
     * Passes the new video rectangle and transform straight to remoteView. It does not restart
     * playback.
     */
    fun changeSize(
        startX: Int,
        startY: Int,
        width: Int,
        height: Int,
        transform: Int
    ) {
        remoteView?.transformVideo(startX, startY, width, height, transform)
    }

    /**
     * Watch mode stops the periodic sync, shows the remote stream with its frame, background and
     * exit button, and starts playback into remoteView.
     */
    fun changeToWatch() {
        coopConnectVM.cancelSyncTimer()
        ivExit?.visibility = View.VISIBLE
        stroke?.visibility = View.VISIBLE
        remoteView?.visibility = View.VISIBLE
        coopBg?.visibility = View.VISIBLE
        coopManager.startPlayingScreenStream(remoteView)
    }

    /**
     * Control mode starts the view model's sync timer and hides the remote video layers. The exit
     * button keeps its current visibility.
     */
    fun changeToControll() {
        coopConnectVM.startSyncTimer()
        stroke?.visibility = View.GONE
        remoteView?.visibility = View.GONE
        coopBg?.visibility = View.GONE
    }

    /**
     * Clearing isInCoop sends later back and exit requests to the base save path. The overlay is
     * removed and the manager released. onDestroy calls release again.
     */
    fun changeToNormal() {
        isInCoop = false
        ideView.removeView(coopView)
        coopManager.release()
    }

    /**
     * Loads the given cloud work, saves it and uploads a brief. A successful upload passes the new
     * id to onExitWorkTimeout, and a failed one calls onExitWorkDelayed. A failed load or a null
     * reply reports nothing.
     */
    fun selfExitSyncWorkWhenWatch(cloudWorkId: Long) {
        ProjectBridge.loadOnlineProjectWithCallback(
            worksIDE.free_work_id,
            cloudWorkId,
            "normal",
        ) {
            val result = Gson().fromJson(it.toString(), LoadBcmEV::class.java)
            if (result?.is_success == true) {
                mWorksRB!!.preview_url =
                    BcmUtil.previewImagePath(mWorksRB!!.id)
                mWorksRB!!.update_time = System.currentTimeMillis()
                ProjectBridge.saveProjectWithCallback(false) {
                    ProjectBridge.uploadProjectBrief(
                        mWorksRB!!.cloud_work_id,
                        mWorksRB!!.video_course_title
                            ?: "",
                        object : OnReturnValue<Any> {
                            override fun onValue(obj: Any?) {
                                if (obj == null) {
                                    return
                                }
                                val result =
                                    Gson().fromJson(obj.toString(), NewCommitResultBean::class.java)
                                if (result.is_success) {
                                    mWorksRB!!.cloud_work_id = result.work_id
                                    RealmDBHelper.getInstance()
                                        .insertOrUpdate(mWorksRB)
                                    coopConnectVM.onExitWorkTimeout(result.work_id)
                                } else {
                                    coopConnectVM.onExitWorkDelayed()
                                }
                            }
                        })
                }
            }
        }

    }
    /**
     * Stores the current record, then posts ExitIDEEV, leaving the exit itself to the event's
     * subscribers.
     */
    fun exitWork() {
        RealmDBHelper.getInstance().insertOrUpdate(mWorksRB)
        EventBus.getDefault().post(ExitIDEEV())
    }

    /**
     * Locks the screen to sensor landscape each time the activity resumes and resumes the tool-use
     * timer that onPause pauses.
     */
    override fun onResume() {
        super.onResume()
        setSensorLandscape(this)
        EventTracker.resumeToolUseTimer()
    }

    override fun onPause() {
        super.onPause();
        EventTracker.pauseToolUseTimer();
    }

    /**
     * Reports the tool-use track opened in initStatics. coopManager is set before any early finish
     * in onCreate, so it exists when release is called here.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventTracker.reportToolUse(toolUseTrack)
        coopManager.release()
    }

    /**
     * Sends the event's data, as a string, as a custom native command through CoopManager. The
     * callback ignores the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onSendCooperationCommand(commandEV: CoopCommandEV) {
        coopManager.sendCustomNativeCommand(commandEV.data.toString(),
            cn.melberix.android.kids.lite.module.ide.view.CoopCommandCallback(commandEV));
    }

    /**
     * Mirrors onBackPressed: while in coop, any save-before-exit request turns into an exit
     * confirmation.
     */
    override fun saveProjectBeforeExit(showDialog: Boolean) {
        if (isInCoop) {
            coopConnectVM.showExitConfirm()
            return
        }
        super.saveProjectBeforeExit(showDialog)
    }

    /**
     * In coop, a record is posted when a hat block is used and the user is logged in, and
     * coopConnectVM.exitActivity then runs whatever the answer was. Outside coop, the stop-save is
     * skipped and nothing happens before loading completes. In that case the early return also
     * skips reportWorkTime. Otherwise the app returns to ArtifactHorizontalScreenActivity.
     */
    override fun onExitIDE() {
        if (isInCoop) {
            ProjectBridge.isUsingHatBlockValue { isUsed ->
                if (isUsed) {
                    if (MelbeRixAccountHelper.isLoggedIn()) {
                        val record = IDERecordBean("WORK", 0L, getWorkId())

                        postIDERecord(record);
                    }
                }
                coopConnectVM.exitActivity();

            }
        } else {
            commitModel.setSkipStopSave(true);
            if (!isLoadComplete) {
                return;
            }

            ProjectBridge.isUsingHatBlockValue { isUsed ->
                if (isUsed) {
                    if (MelbeRixAccountHelper.isLoggedIn()) {
                        val record = IDERecordBean("WORK", 0L, getWorkId())

                        postIDERecord(record);
                    }

                }
                ArtifactHorizontalScreenActivity.start(this);
                finish();
            }
        }

        // Runs right after the asynchronous hat-block queries are started, without waiting for
        // their answers.
        reportWorkTime();

    }

    /**
     * Reports the seconds elapsed since workTime. Example: 90500 ms gives "90.5". workTime is then
     * reset, so the next report covers only the new interval. work_id is empty until worksIDE is
     * set.
     */
    private fun reportWorkTime() {
        val currentTime = System.currentTimeMillis()

        val diffTime: Float = (currentTime - workTime) * 1.0f / 1000
        workTime = currentTime
        EventTracker.reportWorkTimeMap(
            mapOf(
                "work_time" to "$diffTime",
                "work_id" to if (::worksIDE.isInitialized) worksIDE.cloud_work_id.toString() else "",
            )
        )
    }

    /**
     * A home exit also closes the current work-time interval, so time spent before leaving is
     * reported.
     */
    override fun onHomeExit() {
        super.onHomeExit()
        reportWorkTime()
    }

    /**
     * BatchUploader is released before super.onCreate. coopManager and its -1 status must exist
     * before addCoopView, which builds coopConnectVM because isFirstLoad starts true. ideView is
     * passed to addCoopView, so it must be a ConstraintLayout. A missing intent or missing
     * CoopCodeInfo finishes the activity before any of this.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        BatchUploader.release()

        super.onCreate(savedInstanceState)

        coopManager = CoopManager()
        coopManager.currentStatus = -1
        NotchManager.instance.applyNotchWindow(this)

        if (null == intent) {
            finish()
            return;
        }
        coopCodeInfo = intent.getParcelableExtra<CoopCodeInfo>("coop_code_info")
        if (coopCodeInfo == null) {
            finish()
            return
        }
        addCoopView(ideView)


        workTime = System.currentTimeMillis()
        iDEViewModel = IDEViewModel()
        commitModel = CommitModel()

        lifecycle.addObserver(iDEViewModel)
        lifecycle.addObserver(commitModel)
        lifecycle.addObserver(coopConnectVM)
        initStatics();

        showNormal();

        showLoadErrorBack(true);
    }

    /**
     * invoke acts only on success: it stores act's record and then calls exitWork. On failure
     * nothing is stored and no exit event is posted.
     */
    data class WorksSaveCallback(
        val act: CoopIDEActivity,
        val cloudWorkId: Long,
        val previewImgUrl: String?,
        val localTime: Long
    ) {
        fun invoke(success: Boolean) {
            if (success) {
                RealmDBHelper.getInstance().insertOrUpdate(
                    act.mWorksRB,
                    object : RealmResult<WorksRB> {
                        override fun onSuccess(t: MutableList<WorksRB>?) {
                            act.exitWork()
                        }

                        override fun onError(throwable: Throwable?) {
                        }

                    })
            }
        }
    }

    /**
     * Work state "1" marks a new work and "2" an existing one. The save runs in lifecycleScope,
     * and action receives true after saveFreeWork returns or false if it throws. The upload event
     * is reported right after the launch and does not wait for the save result.
     */
    override fun onSaveProject(
        cloudWorkId: Long,
        previewUrl: String,
        localTime: Long,
        action: (Boolean) -> Unit
    ) {
        val type = if (worksIDE.is_new) "1" else "2"

        val project= FreeWork()
        project.workId = cloudWorkId
        project.localUpdateTime = localTime;
        project.workCover = previewUrl
        lifecycleScope.launch  {
            try {
                workViewModel.saveFreeWork(project )
                action.invoke(true);
            } catch (e: Exception) {
                // 保存失败时通过回调通知调用方
                action.invoke(false);
            }
        }

        EventTracker.reportWorkUploadMap(
            mapOf(
                "work_id" to cloudWorkId.toString(),
                "work_type" to "2",
                "work_state" to type,
            )
        )
    }

    /**
     * Created lazily on first access, which here happens in onSaveProject.
     */
    private val workViewModel: WorkViewModel by viewModels()

    /**
     * Component "midi_editor" opens the music editor and "check_box" starts the protected reset.
     * Any other component is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onOpenNativeComponent(openComponentBean: OpenNativeComponentBean) {
        if ("midi_editor".equals(openComponentBean.component)) {
            performMidiEditor(openComponentBean);
        } else if ("check_box".equals(openComponentBean.component)) {
            performResetProject(openComponentBean);
        }
    }

    /**
     * isSaving blocks overlapping saves. Every outcome clears it and continues to
     * saveBeforExitSuccess, including a null reply, a failed reply and a reply that cannot be
     * parsed.
     */
    fun saveWorkBeforeExit(showDialog: Boolean) {
        if (isSaving) {
            return;
        }

        isSaving = true

        ProjectBridge.saveProjectWithCallback(false) {
            if (it == null) {
                isSaving = false
                saveBeforExitSuccess(showDialog);
            } else {
                try {
                    val result = Gson().fromJson(it.toString(), JsRebodyBean::class.java)
                    if (result.is_success) {
                        isSaving = false
                        saveBeforExitSuccess(showDialog);
                    } else {
                        isSaving = false
                        saveBeforExitSuccess(showDialog);
                    }
                } catch (e: Exception) {
                    LogHelper.debug(TAG, e.localizedMessage)
                    isSaving = false
                    saveBeforExitSuccess(showDialog);
                }
            }
        }

    }

    /**
     * The upload is attempted only when showDialog is true and the network is connected. Otherwise
     * the record is stored and ExitIDEEV is posted at once.
     */
    fun saveBeforExitSuccess(showDialog: Boolean) {
        mWorksRB!!.preview_url = BcmUtil.previewImagePath(mWorksRB!!.id);
        mWorksRB!!.update_time = System.currentTimeMillis();
        if (showDialog && NetworkUtils.isConnected(AppContextHolder.getContext())) {

            ProjectBridge.uploadProjectBrief(
                mWorksRB!!.cloud_work_id,
                mWorksRB!!.video_course_title
                    ?: "",
            ) {

                val result =
                    Gson().fromJson(it.toString(), UploadResp::class.java)

                // The destructuring follows UploadResp's component order: success flag, message,
                // work id, preview URL.
                val (isSuccess, message, workId, previewImgUrl) = result
                val localTime = System.currentTimeMillis()

                // A successful reply with work id 0 still counts as failed here. The record is
                // stored locally and the exit is posted without the FreeWork save.
                if (isSuccess && workId > 0) {
                    val base = WorksSaveCallback(this, workId, previewImgUrl, localTime)
                    // A null preview URL is passed as an empty string. The exit comes later, from
                    // WorksSaveCallback, and only if the save succeeds.
                    onSaveProject(workId, previewImgUrl ?: "", localTime, base::invoke);
                } else {
                    RealmDBHelper.getInstance()
                        .insertOrUpdate(mWorksRB)
                    EventBus.getDefault().post(ExitIDEEV())
                }

            }
        } else {
            RealmDBHelper.getInstance().insertOrUpdate(mWorksRB)
            EventBus.getDefault().post(ExitIDEEV())
        }
    }

    fun saveBeforExitError() {}

    /**
     * Keeps the overlay's exit button in step with the editor sidebar: shown when the sidebar is
     * shown and hidden otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIdeShow(ev: SideBarEV) {
        if (ev.show) {
            ivExit?.visibility = View.VISIBLE
        } else {
            ivExit?.visibility = View.GONE
        }
    }

    /**
     * The args are serialized to JSON and parsed again as MusicSetResourceInfo, which turns the
     * untyped args into the typed object passed as the "data" extra. The editor slides in from the
     * bottom.
     */
    private fun performMidiEditor(event: OpenNativeComponentBean) {
        val postOverJson =
            Gson().toJson(event.args)
        val info =
            Gson().fromJson<MusicSetResourceInfo>(
                postOverJson,
                MusicSetResourceInfo::class.java
            )

        val intent = Intent(
            this,
            MusicBoadActivityV2::class.java
        )

        intent.putExtra("data", info)
        startActivity(intent)
        this.overridePendingTransition(R.anim.slide_in_bottom, 0)
    }

    companion object {
        /**
         * Uses the same "coop_code_info" key that onCreate reads back. Without it the activity
         * finishes right away.
         */
        fun start(context: Context, codeInfo: CoopCodeInfo) {
            val intent = Intent(context, CoopIDEActivity::class.java)
            intent.putExtra("coop_code_info", codeInfo)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startCoopActivity(context: Context, codeInfo: CoopCodeInfo) {
            start(context, codeInfo)
        }
    }
}
