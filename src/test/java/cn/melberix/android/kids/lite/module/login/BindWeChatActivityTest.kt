package cn.melberix.android.kids.lite.module.login

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.waitFor
import cn.melberix.android.kids.lite.module.login.view.BindWeChatActivity
import cn.melberix.android.kids.lite.module.login.view.BindWeChatByCodeActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/** Binding WeChat to the logged-in account, with the WeChat app or by QR code; WeChat is not reachable here. */
@RunWith(RobolectricTestRunner::class)
class BindWeChatActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        LoginTestSupport.setUp(app)
        LoginTestSupport.newAccountBySms()
    }

    private fun View.showsText(text: String): Boolean =
        findViewById<TextView>(R.id.tv_dialog_common_center)?.let { it.isShown && it.text.toString() == text } == true

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun withoutTheWeChatAppTheBindingFailsAndOffersARetry() {
        val activity = Robolectric.buildActivity(BindWeChatActivity::class.java, Intent(app, BindWeChatActivity::class.java)).setup().get()
        activity.findViewById<View>(R.id.btn_bind).performClick()
        waitFor("the retry dialog shows") { activity.window.decorView.showsText(app.getString(R.string.cm_bind_wx_fail)) }
    }

    @Test
    fun theQrCodePageOffersARefreshWhenWeChatCannotBeReached() {
        val activity = Robolectric.buildActivity(BindWeChatByCodeActivity::class.java, Intent(app, BindWeChatByCodeActivity::class.java)).setup().get()
        waitFor("the failure dialog shows") { activity.window.decorView.showsText(app.getString(R.string.cm_bind_wx_fail)) }
        assertTrue(activity.findViewById<View>(R.id.ll_refresh).isShown)
    }

    @Test
    fun theRetryButtonKeepsTheQrCodePageOpen() {
        val activity = Robolectric.buildActivity(BindWeChatByCodeActivity::class.java, Intent(app, BindWeChatByCodeActivity::class.java)).setup().get()
        waitFor("the refresh shows") { activity.findViewById<View>(R.id.ll_refresh).isShown }
        activity.findViewById<View>(R.id.retry_button).performClick()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun skippingLeavesThePage() {
        val activity = Robolectric.buildActivity(BindWeChatActivity::class.java, Intent(app, BindWeChatActivity::class.java)).setup().get()
        activity.findViewById<View>(R.id.btn_skip).performClick()
        assertTrue(activity.isFinishing)
    }
}
