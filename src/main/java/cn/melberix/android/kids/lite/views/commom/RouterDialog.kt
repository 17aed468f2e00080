/*
 * Full-screen menu dialog that lists fixed action titles and runs the matching action when one is
 * tapped. onCreate inflates the layout, sets up the RecyclerView and adapter, stretches the window
 * to the display size, fills in the titles and only then installs the click handler. Actions are
 * chosen by title text rather than by position, so each label in setupTitles must match a branch
 * in setupClickEvent exactly. Tapping the root layout closes the dialog.
 */
package cn.melberix.android.kids.lite.views.commom

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.ui.GeneralWebPage
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.module.achievement.AchievementActivity
import cn.melberix.android.kids.lite.module.mine.ui.MessageCenterActivity
import cn.melberix.android.kids.lite.module.parentcenter.view.BabyDetailActivity
import cn.melberix.android.kids.lite.module.spirit.LogActivity
import cn.melberix.android.kids.lite.openLoginWithParam
import cn.melberix.android.kids.lite.openSysBrowser
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ProcessUtils
import cn.melberix.android.kids.lite.utils.setupTransparentDialog
import com.example.face1.EyeDetectorBuilder
import com.example.face1.EyeDetectorListener
import com.lxj.xpopup.XPopup
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Requires a non-null activity, because it is cast to Context for the Dialog constructor.
 */
class RouterDialog(val activity: Activity?) : Dialog(activity as Context) {

    private val titles = mutableListOf<String>()
    private var adapter: RouterAdapter? = null
    private fun setupRecyclerView() {
        // Must run after setContentView, because it looks up the RecyclerView in the dialog's
        // layout; the adapter uses the dialog's context.
        adapter = RouterAdapter(context)
        findViewById<RecyclerView>(R.id.route_recycler_view).layoutManager= LinearLayoutManager(context, RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.route_recycler_view).adapter=adapter
    }
    /**
     * Titles appear in the order they are added. "成就页面" is added twice, and both rows run the same
     * branch because matching is done by text.
     */
    private fun setupTitles() {
        titles.add("我的")

        titles.add("护眼模式")
        titles.add("成就页面")
        titles.add("策略日志")
        titles.add("首页")
        titles.add("拓展")

        titles.add("一键登录")

        titles.add("跳转指定网页")
        titles.add("跳转百度")
        titles.add("跳转指定路由")
        titles.add("填写网页地址")

        titles.add("确认弹窗")
        titles.add("描述弹窗")
        titles.add("消息中心")
        titles.add("视频录制")
        titles.add("查询当前设备")
        titles.add("成就页面")

        adapter?.updateTitles(titles)
    }
    private fun setupClickEvent() {
        // The position argument is unused: the tapped title alone picks the action, and a title
        // with no branch does nothing.
        adapter?.itemClickListener = {
            position, title ->
            when(title){
                "一键登录"->{openLoginWithParam(context)}
                "我的"->{

                    val intent = Intent(activity, BabyDetailActivity::class.java)
                    context.startActivity(intent)
                }
                "跳转百度"->{
                   openSysBrowser(activity,"https://www.baidu.com",false,false)
                }
            "跳转指定网页"->{
              // This dialog is closed first and the input popup is built on the activity; its
              // callback receives the entered text.
              dismiss()
            XPopup.Builder(activity).autoOpenSoftInput(true).asInputConfirm("请输入地址", null, null, "输入链接地址") { address ->
                openSysBrowser(activity,address,true)
            }.E()
                }
                "跳转指定路由"->{
                    dismiss()
                    // Every backslash is removed from the entered route before routing, so a\/b
                    // becomes a/b.
                    XPopup.Builder(activity).autoOpenSoftInput(true).asInputConfirm("请输入路由", null, null, "输入路由地址") { route ->
                       routeUrl(activity,route.removeSlashES())
                    }.E()
          }

                "填写网页地址"->{
                    dismiss()
                    XPopup.Builder(activity).autoOpenSoftInput(true).asInputConfirm("请输入网址", null, null, "输入网页地址") { url ->
                        if (KidsApplicationLike.application!!.packageName == ProcessUtils.getCurrentProcessName(KidsApplicationLike.application!!)) {
                            // In the application's main process (process name equal to package
                            // name), the soft-light flag comes from preferences with false as the
                            // default; other processes ask GeneralWebPage. Apart from that flag,
                            // both branches open the same browser deep link with the account token
                            // and user id.
                            val isSoft = AppPrefs.getBoolean(
                                "soft_light_switcher",
                                false
                            )
                            GeneralWebPage.start( context, Uri.parse("melberix://rocket/browser?url=${url}"), MelbeRixAccount.getAccountToken(),
                                MelbeRixAccountHelper.getUserId(), isSoft)
                        } else {
                           GeneralWebPage.start(context, Uri.parse("melberix://rocket/browser?url=${url}") , MelbeRixAccount.getAccountToken(),
                                MelbeRixAccountHelper.getUserId(), GeneralWebPage.isSoft())
                        }
                    }.E()
                }


                "策略日志"->{
                    LogActivity.start(activity!!)
                }


                "护眼模式"->{
                    //检查权限
                    RxPermissions(activity!!)
                        .request(
                            android.Manifest.permission.CAMERA)
                        .subscribe { granted ->
                                 if (!granted) return@subscribe
                                 // Runs only after the camera permission is granted; a refusal
                                 // returns without any feedback. The detector is started with
                                 // empty start and stop callbacks.
                                 val instance = EyeDetectorBuilder.Builder()
                                     .setActivity(activity!!)
                                     .setListener(object: EyeDetectorListener {
                                         override fun onStart() {
                                         }

                                         override fun onStop() {

                                         }
                                     }).build()
                                 instance.start()
                        }
                }
                "成就页面"->{
                    AchievementActivity.start(activity!!)
                }
                //查询当前设备
                "查询当前设备"->{
                    MelbeRixAccountHelper.loadLoginDevices()
                }
                 //视频录制
                "视频录制"->{
                    routeUrl(activity, "melberix://rocket/effect_video")
                }
                "消息中心"->{
                    activity?.startActivity(Intent(activity, MessageCenterActivity::class.java))
                }
                "确认弹窗"->{
                    activity?.let {
                        // Shows a sample confirmation popup with fixed title and body text, one OK
                        // button, a close icon and dismissal on an outside touch.
                        CommonPop(it)
                            .withTitleText("添加成功")
                            .withCenterText("将于11月6日上午7：00提醒您上课")
                            .withOneBtnText(AppContextHolder.getString(R.string.cm_ok))
                            .withShowCloseIcon(true)
                            .setDismissOnTouchOutside(true)
                            .showDialog()
                    }
                }
                "描述弹窗"->{
                    activity?.let {
                        // Sample popup built from string resources, with one button and no close
                        // icon.
                        CommonPop(it)
                            .withOneBtnTextId(R.string.i_know)
                            .withCenterTextId(R.string.try_detact)
                            .withShowCloseIcon(false)
                            .showDialog()
                    }
                }
            }
        }
        // Tapping the root layout closes the dialog, and the tap is reported to the analytics
        // tracker.
        findViewById<ConstraintLayout>(R.id.rout_root).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Sizes the window to the full display width and height read from the activity; with a null
     * activity the metrics stay at zero.
     */
    private fun adjustDialogSize() {
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        window?.let {
            val layoutParams = it.attributes
            layoutParams.width = displayMetrics.widthPixels
            layoutParams.height = displayMetrics.heightPixels
            layoutParams.gravity = Gravity.CENTER
            it.attributes = layoutParams
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_routerpage)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setupTransparentDialog(context, false)
        setupRecyclerView()
        adjustDialogSize()
        // Titles are filled in after setupRecyclerView so that the adapter exists to receive them;
        // if the order were reversed, the list would stay empty.
        setupTitles()
        setupClickEvent()
    }
    private fun String.removeSlashES(): String {
        //去除所有反斜杠
        return this.replace("\\", "")
    }
}
