/*
 * Checks the camera-permission flow of CommonPermissionDialogV2: requestIfNeeded either runs the
 * granted action at once or shows an AlertDialog explaining the request, and only the dialog's
 * positive button leads on to the system request. Each test builds a fresh dialog whose four
 * callbacks append a word to outcomes, so the list records which path ran and how many times.
 * confirmAndAnswer plays the user: it taps confirm, reads the request Robolectric recorded, grants
 * the permission on the shadow application when the answer is a grant, and feeds the result back
 * through onRequestPermissionsResult.
 */
package cn.melberix.android.kids.lite.componentbase.view

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CommonPermissionDialogV2Test {

    /**
     * JUnit creates a new instance for each test, so every test starts with its own activity and
     * an empty outcomes list.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val outcomes = mutableListOf<String>()

    private fun dialog() = CommonPermissionDialogV2(activity)
        .withPermissions(arrayOf(Manifest.permission.CAMERA))
        .withPermissionType(Type.CAMERA)
        .withGrantedAction { outcomes += "granted" }
        .withRationaleAction { outcomes += "rationale" }
        .withDeniedAction { outcomes += "denied" }
        .withCancelAction { outcomes += "cancel" }

    /** Confirms the explanation and answers the system request as the user would. */
    private fun confirmAndAnswer(result: Int) {
        // The latest AlertDialog shown during this test; it stays null when nothing was shown, as
        // the first test asserts.
        val shown = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(shown.isShowing)
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The click's work may be posted, so the looper runs before the recorded request is read.
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertNotNull(request)
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting on the shadow application keeps the stored permission state in line with
            // the PERMISSION_GRANTED answer passed in next.
            shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        }
        // The recorded request code is passed back so the result reaches the request this dialog
        // made.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun grantedPermissionRunsTheActionWithoutAsking() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        dialog().requestIfNeeded()
        assertEquals(listOf("granted"), outcomes)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun explanationFirstThenTheSystemAnswerDecides() {
        dialog().requestIfNeeded()
        assertTrue(outcomes.isEmpty())
        confirmAndAnswer(PackageManager.PERMISSION_GRANTED)
        assertEquals(listOf("granted"), outcomes)
    }

    @Test
    fun refusalThatMayBeAskedAgainIsARationale() {
        // With the rationale flag true, a denial counts as one the user can be asked about again,
        // so the rationale action runs; in the next test the flag stays false and the same denial
        // is final.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        dialog().requestIfNeeded()
        confirmAndAnswer(PackageManager.PERMISSION_DENIED)
        assertEquals(listOf("rationale"), outcomes)
    }

    @Test
    fun refusalForGoodIsADenial() {
        dialog().requestIfNeeded()
        confirmAndAnswer(PackageManager.PERMISSION_DENIED)
        assertEquals(listOf("denied"), outcomes)
    }

    @Test
    fun closingTheExplanationCancelsWithoutAsking() {
        val permissionDialog = dialog()
        permissionDialog.requestIfNeeded()
        val shown = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("cancel"), outcomes)
        assertNull(shadowOf(activity).lastRequestedPermission)
        // The negative button both reports cancel and closes the dialog, and no system request is
        // made.
        assertFalse(permissionDialog.isShowing)
    }

    /** Mode 2 (go to settings) reports its mode on confirm and makes no system request. */
    @Test
    fun settingsModeReportsItsModeOnConfirm() {
        val modes = mutableListOf<Int>()
        // showForMode goes straight to the settings explanation without requestIfNeeded;
        // confirming it reports the value 2 to the result listener and none of the four outcome
        // actions.
        dialog().withResultListener { modes += it }.showForMode(CommonPermissionDialogV2.MODE_SETTINGS)
        val shown = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(2), modes)
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertTrue(outcomes.isEmpty())
    }

    /** An interrupted request (empty result) is not taken as a grant. */
    @Test
    fun interruptedRequestIsNotAGrant() {
        dialog().requestIfNeeded()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        // Empty permission and result arrays, as an interrupted request returns, must end in
        // denied rather than granted.
        activity.onRequestPermissionsResult(request.requestCode, emptyArray(), IntArray(0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("denied"), outcomes)
    }
}
