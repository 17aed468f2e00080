package cn.melberix.android.kids.lite.componentbase.view

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.melberix.android.kids.lite.R

/**
 * Asks for runtime permissions of one [Type], first telling the user what they are for.
 *
 * [requestIfNeeded]: when every permission is already granted the granted action runs at once;
 * otherwise the explanation dialog shows and its confirm button starts the system request. The
 * outcome runs the granted action, the rationale action (denied, may be asked again) or the
 * denied action (denied for good). [showForMode] shows the dialog for mode 1 (skip the step) or
 * mode 2 (open the settings); its confirm button reports the mode to the result listener.
 */
class CommonPermissionDialogV2(private val activity: FragmentActivity) {

    private var permissions: Array<out String> = emptyArray()
    private var type: Type? = null
    private var closeVisible = false
    private var grantedAction: (() -> Any?)? = null
    private var rationaleAction: (() -> Any?)? = null
    private var deniedAction: (() -> Any?)? = null
    private var errorAction: (() -> Any?)? = null
    private var confirmAction: (() -> Any?)? = null
    private var cancelAction: (() -> Any?)? = null
    private var resultListener: ((Int) -> Unit)? = null
    private var dialog: AlertDialog? = null

    fun withPermissions(vararg permissions: String): CommonPermissionDialogV2 = apply {
        this.permissions = permissions
    }

    @JvmName("withPermissionArray")
    fun withPermissions(permissions: Array<String>): CommonPermissionDialogV2 = apply {
        this.permissions = permissions
    }

    fun withPermissionType(type: Type): CommonPermissionDialogV2 = apply { this.type = type }

    fun withCloseVisible(visible: Boolean): CommonPermissionDialogV2 = apply { closeVisible = visible }

    fun withGrantedAction(action: () -> Any?): CommonPermissionDialogV2 = apply { grantedAction = action }

    fun withRationaleAction(action: () -> Any?): CommonPermissionDialogV2 = apply { rationaleAction = action }

    fun withDeniedAction(action: () -> Any?): CommonPermissionDialogV2 = apply { deniedAction = action }

    fun withErrorAction(action: () -> Any?): CommonPermissionDialogV2 = apply { errorAction = action }

    fun withConfirmAction(action: () -> Any?): CommonPermissionDialogV2 = apply { confirmAction = action }

    fun withCancelAction(action: () -> Any?): CommonPermissionDialogV2 = apply { cancelAction = action }

    fun withResultListener(listener: (Int) -> Unit): CommonPermissionDialogV2 = apply { resultListener = listener }

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun isGranted(): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
    }

    fun requestIfNeeded() {
        if (isGranted()) {
            grantedAction?.invoke()
            return
        }
        show(MODE_REQUEST)
    }

    fun showForMode(mode: Int) {
        show(mode)
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    private fun show(mode: Int) {
        if (activity.isFinishing || activity.isDestroyed) {
            errorAction?.invoke()
            return
        }
        dismiss()
        val message = when (mode) {
            MODE_SKIP -> activity.getString(R.string.permission_v2_skip_desc)
            MODE_SETTINGS -> activity.getString(R.string.permission_v2_settings_desc)
            else -> type?.let { activity.getString(it.descRes) }.orEmpty()
        }
        val confirmText = when (mode) {
            MODE_SKIP -> R.string.permission_v2_skip
            MODE_SETTINGS -> R.string.permission_v2_settings
            else -> R.string.permission_v2_allow
        }
        val builder = AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(confirmText) { _, _ -> onConfirm(mode) }
        type?.let { builder.setTitle(it.titleRes) }
        // The request dialog can always be closed; the others only when closeVisible is set.
        if (closeVisible || mode == MODE_REQUEST) {
            builder.setNegativeButton(R.string.permission_v2_close) { _, _ -> onClose() }
        }
        dialog = builder.show()
    }

    private fun onConfirm(mode: Int) {
        dialog = null
        confirmAction?.invoke()
        resultListener?.invoke(mode)
        if (mode == MODE_REQUEST) {
            request()
        }
    }

    private fun onClose() {
        dialog = null
        cancelAction?.invoke()
    }

    private fun request() {
        val manager = activity.supportFragmentManager
        if (manager.isStateSaved) {
            errorAction?.invoke()
            return
        }
        val fragment = PermissionRequestFragment()
        fragment.permissions = permissions.map { it }.toTypedArray()
        fragment.onResult = ::onRequestResult
        manager.beginTransaction().add(fragment, PermissionRequestFragment.TAG).commitAllowingStateLoss()
    }

    private fun onRequestResult(denied: List<String>) {
        when {
            denied.isEmpty() -> grantedAction?.invoke()
            denied.any { activity.shouldShowRequestPermissionRationale(it) } -> rationaleAction?.invoke()
            else -> deniedAction?.invoke()
        }
    }

    /**
     * Headless fragment that makes the system request and hands back the denied permissions.
     */
    class PermissionRequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var onResult: ((List<String>) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (onResult == null) {
                // Recreated without its dialog: nobody waits for the answer.
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
        }

        /**
         * The permissions are checked again rather than read from the result arrays, which the
         * system leaves empty when the request is interrupted.
         */
        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            val denied = this.permissions.filter {
                ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
            }
            val callback = onResult
            onResult = null
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            callback?.invoke(denied)
        }

        companion object {
            const val TAG = "CommonPermissionDialogV2"
            private const val REQUEST_CODE = 0x5e2
        }
    }

    companion object {
        const val MODE_REQUEST = 0
        const val MODE_SKIP = 1
        const val MODE_SETTINGS = 2
    }
}
