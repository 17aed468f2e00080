package com.melberix.orimagi_robot.permission

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment

/**
 * Opens this app's page in the system settings, so the user can grant a permission that the
 * system no longer asks for; the result comes back to the fragment's onActivityResult.
 */
object SettingsNavigator {
    @JvmStatic
    fun openSettingsForResult(fragment: Fragment, requestCode: Int) {
        val context = fragment.requireContext()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", context.packageName, null))
        fragment.startActivityForResult(intent, requestCode)
    }
}
