/*
 * Full-screen popup that shows one message chosen by the permission string and reports the user's
 * choice through callBack: true for confirm, false for cancel. The count and title views of the
 * layout are hidden so only the content text shows. If callBack is still null when a button is
 * tapped, the popup just closes and the choice is not reported.
 */
package cn.melberix.android.kids.lite.module.mengxin.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView

open class GpsDialog(context: Context, var permission: String) :
    CMFullScreenPopupView(context) {
    var callBack: ((Boolean) -> Unit)? = null
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_mengxin_gps
    }
    override fun onCreate() {
        super.onCreate()
        val mPreButton = findViewById<TextView>(R.id.tv_cancel)
        val mNextButton = findViewById<TextView>(R.id.tv_confirm)
        val mCountView=findViewById<TextView>(R.id.tv_mengxin_dialog_count)
        val mTitleView=findViewById<TextView>(R.id.tv_mengxin_dialog_title)
        val mContentView=findViewById<TextView>(R.id.tv_mengxin_dialog_content)
        mCountView.visibility=View.GONE
        mTitleView.visibility=View.GONE
        mContentView.visibility=View.VISIBLE
        mContentView.text = getPermissionText(permission)
        mPreButton.setOnClickListener { onCancelClick(it) }
        mNextButton.setOnClickListener { onConfirmClick(it) }
    }

    /**
     * Only the exact string "GPS service" gets the location-service text; any other value falls
     * back to the generic go-to-settings text.
     */
    private fun getPermissionText(permission:String):String{
       return when(permission){
            "GPS service"->"为了正常连接萌新小宝，请开启定位服务。"
            else->"将前往设置页面开启该权限。"
        }
    }
    /**
     * Unlike cancel, the callback runs here while the popup is still showing, and dismissal
     * follows.
     */
    private fun onConfirmClick(view: View) {
        callBack?.invoke(true)
        dismiss()
    }
    private fun onCancelClick(view: View) {
        dismiss()
        callBack?.invoke(false)
    }
}
