package cn.melberix.android.kids.lite.module.parentcenter.view

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.UserInfoVO
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.databinding.BabyDetailBinding
import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import cn.melberix.android.kids.lite.module.mine.ui.MineFragment
import cn.melberix.android.kids.lite.module.mine.ui.RewardsTestSupport
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * From the Mine tab's profile button, past the parent gate, the child's nickname and sex are
 * changed and saved on the account server; the Mine header then shows the new nickname. A picture
 * picked for the avatar is uploaded on Wi-Fi and saved as the avatar; on mobile data it is not
 * uploaded and the page shows its Wi-Fi tip.
 */
@RunWith(RobolectricTestRunner::class)
class BabyDetailActivityTest {

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    @Suppress("DEPRECATION") // NetworkInfo: what NetworkUtils reads
    fun nicknameAndSexAreSavedFromTheMineTab() {
        val app = RuntimeEnvironment.getApplication()
        LoginTestSupport.setUp(app)
        LoginTestSupport.loginWithPassword(LoginTestSupport.SEED_PHONE, LoginTestSupport.SEED_PASSWORD)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MineFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        Thread.sleep(1100) // a tap right after another is ignored
        fragment.binding.settingsBtn.performClick()

        RewardsTestSupport.waitFor("the parent gate is shown") { find(host.window.decorView, ChildrenLockDialog::class.java) != null }
        val gate = find(host.window.decorView, ChildrenLockDialog::class.java)!!
        val answer = gate.findViewById<TextView>(R.id.firstFactor)!!.text.toString().toInt() *
            gate.findViewById<TextView>(R.id.secondFactor)!!.text.toString().toInt()
        val keys = intArrayOf(R.id.digitKey0, R.id.digitKey1, R.id.digitKey2, R.id.digitKey3, R.id.digitKey4,
            R.id.digitKey5, R.id.digitKey6, R.id.digitKey7, R.id.digitKey8, R.id.digitKey9)
        answer.toString().forEach { gate.findViewById<View>(keys[it - '0'])!!.performClick() }
        RewardsTestSupport.waitFor("the profile page opened") { shadowOf(host).peekNextStartedActivity() != null }
        val started = shadowOf(host).nextStartedActivity
        assertEquals(BabyDetailActivity::class.java.name, started.component!!.className)

        val page = Robolectric.buildActivity(BabyDetailActivity::class.java, started).setup().get()
        val binding = DataBindingUtil.findBinding<BabyDetailBinding>(page.findViewById<View>(R.id.save_text)!!)!!
        // A picture from the album while on mobile data: the Wi-Fi tip, no upload.
        binding.bottomCard.performClick()
        val picker = shadowOf(page).nextStartedActivity
        assertEquals(ImageGridActivity::class.java.name, picker.component!!.className)
        val picked = arrayListOf(ImageItem().apply { path = app.cacheDir.path + "/avatar.jpg" })
        shadowOf(page).receiveResult(picker, 1004, Intent().putExtra("extra_result_items", picked))
        RewardsTestSupport.waitFor("the Wi-Fi tip is shown") {
            LoginTestSupport.latestToastText() == app.getString(R.string.text_tip_wifi_connect)
        }
        // On Wi-Fi the picture goes up with the server's upload token and becomes the account's avatar.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        File(picked[0].path).writeBytes(byteArrayOf(-1, -40, -1, -39)) // stands in for the camera's JPEG
        shadowOf(page).receiveResult(picker, 1004, Intent().putExtra("extra_result_items", picked))
        RewardsTestSupport.waitFor("the avatar was uploaded") {
            LoginTestSupport.latestToastText() == app.getString(R.string.text_avatar_upload_success)
        }

        binding.nicknameInput.setText("Lily")
        binding.avatarLayout.performClick() // the sex row
        val popup = shadowOf(app).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.man_select_layout)!!.performClick()
        RewardsTestSupport.waitFor("saving is offered") { binding.cancelText.isEnabled }
        binding.cancelText.performClick() // the save button
        RewardsTestSupport.waitFor("the page closed") { page.isFinishing }
        assertEquals(app.getString(R.string.text_personal_info_savesuccess), LoginTestSupport.latestToastText())

        var saved: UserInfoVO? = null
        MelbeRixAccount.getUserInfoProfile({ saved = it }, { code, _ -> throw AssertionError("profile: $code") })
        RewardsTestSupport.waitFor("the profile answered") { saved != null }
        assertEquals("Lily" to 1, saved!!.let { it.nickname to it.sex })
        assertTrue(saved!!.avatar_url, saved!!.avatar_url.startsWith("http://127.0.0.1:"))
        RewardsTestSupport.waitFor("the Mine header shows the new nickname") {
            fragment.binding.nickNameText.text.toString() == "Lily"
        }
    }

    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }
}
