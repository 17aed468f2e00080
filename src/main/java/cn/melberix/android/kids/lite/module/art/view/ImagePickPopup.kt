/*
 * Shows a bottom sheet offering to take a photo or pick from the album, asks for the matching
 * permission through CommonPermissionDialogV2, and tells the ImagePickListener when it is granted.
 * show() only builds the PopupWindow and wires its three buttons. showAt() must come after it to
 * put the window on screen, and it also sets the host activity window to alpha 0.3. Every
 * dismissal goes through the dismiss listener, which sets the alpha back to 1.0: the close button,
 * a tap outside, a grant, or a dialog result of 1.
 */
package cn.melberix.android.kids.lite.module.art.view

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.permission.PermissionGroups
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.Type
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class ImagePickPopup(private val activity: WorkDecorateActivity) {
    
    private var popupWindow: PopupWindow? = null
    /**
     * Optional. When it is unset, a granted permission still closes the popup, but no caller is
     * notified.
     */
    private var listener: ImagePickListener? = null
    
    interface ImagePickListener {
        fun onAlbumPermissionGranted()
        fun onCameraPermissionGranted()
    }
    
    fun setImagePickListener(listener: ImagePickListener) {
        this.listener = listener
    }
    
    /**
     * The popup itself is not shown until show() has run, because popupWindow stays null before
     * then.
     */
    fun showAt(anchorView: View) {
        popupWindow?.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0)
        setWindowAlpha(0.3f)
    }
    
    fun show() {
        // 创建弹窗逻辑
        createPopup()
    }
    
    @SuppressLint("InflateParams")
    private fun createPopup() {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.work_image_pic_btns, null)
        // The last argument makes the window focusable. The transparent background together with
        // isOutsideTouchable lets a tap outside the sheet dismiss it.
        popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            isTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            
            setOnDismissListener {
                onPopupDismissed()
            }
        }
        
        // 为视图添加点击事件
        contentView.findViewById<ConstraintLayout>(R.id.btn_take_photo_now).setOnClickListener {
            onTakePhotoClick(it)
        }
        
        contentView.findViewById<ConstraintLayout>(R.id.btn_from_album).setOnClickListener {
            onAlbumClick(it)
        }
        
        contentView.findViewById<ImageView>(R.id.iv_close_image_pick).setOnClickListener {
            onCloseClick(it)
        }
    }
    
    /**
     * Runs on every dismissal path, so the alpha set by showAt() is always restored.
     */
    private fun onPopupDismissed() {
        setWindowAlpha(1.0f)
    }
    
    @SensorsDataInstrumented
    private fun onTakePhotoClick(view: View) {
        requestCameraPermission()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    
    @SensorsDataInstrumented
    private fun onAlbumClick(view: View) {
        requestAlbumPermission()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    
    @SensorsDataInstrumented
    private fun onCloseClick(view: View) {
        popupWindow?.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    
    private fun requestAlbumPermission() {

        // On a grant, the listener is told first and then the popup closes. A dialog result of 1
        // also closes it, without notifying the listener.
        CommonPermissionDialogV2(activity)
            .withPermissions(PermissionGroups.mediaPermissions())
            .withPermissionType(Type.ALBUM_READ)
            .withGrantedAction {
                listener?.onAlbumPermissionGranted()
                popupWindow?.dismiss()
            }
            .withResultListener { result ->
                if (result == 1) {
                    popupWindow?.dismiss()
                }
            }
            .requestIfNeeded()
    }
    
    private fun requestCameraPermission() {

        // Same flow as the album request, but for the single CAMERA permission.
        CommonPermissionDialogV2(activity)
            .withPermissions(arrayOf(Manifest.permission.CAMERA))
            .withPermissionType(Type.CAMERA)
            .withGrantedAction {
                listener?.onCameraPermissionGranted()
                popupWindow?.dismiss()
            }
            .withResultListener { result ->
                if (result == 1) {
                    popupWindow?.dismiss()
                }
            }
            .requestIfNeeded()
    }
    
    /**
     * Changes the alpha of the whole activity window instead of dimming behind the popup.
     * FLAG_DIM_BEHIND is cleared so that only this alpha takes effect.
     */
    private fun setWindowAlpha(alpha: Float) {
        val window = activity.window
        val layoutParams = window.attributes
        layoutParams.alpha = alpha
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = layoutParams
    }
}
