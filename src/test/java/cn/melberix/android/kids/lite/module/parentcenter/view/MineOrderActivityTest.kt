/*
 * Robolectric tests of the order pages against the stub server. setUp empties the server's order
 * and detail maps, and each test then seeds at most one order through RewardsRoutes. A test builds
 * MineOrderActivity and polls with RewardsTestSupport.waitFor until the list's adapter holds that
 * order. It then measures and lays out the RecyclerView by hand so a row exists to click. Each
 * click is checked through the shadow's next started intent, and that same intent is passed to
 * buildActivity to open the following page.
 */
package cn.melberix.android.kids.lite.module.parentcenter.view

import android.net.ConnectivityManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.views.LoadView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import cn.melberix.android.kids.lite.module.mine.ui.RewardsTestSupport
import stubs.server.RewardsRoutes
import stubs.server.StubServer
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * /order lists the orders; a tap opens the order detail; with no order the empty page offers the
 * (H5) purchase page; a detail that fails to load shows the failed page. Nothing is bought on the client:
 * only the test's own call adds an order. Offline, a detail that fails to load shows the no-network page
 * (with its own picture).
 */
@RunWith(RobolectricTestRunner::class)
class MineOrderActivityTest {
    /**
     * Set in setUp; tests pass it to RewardsRoutes to seed or change what the order routes answer.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = RewardsTestSupport.setUp()
        // Emptying both maps makes "no orders" the starting point: the empty-page test adds
        // nothing and relies on it, and the other tests add one order each so that itemCount == 1
        // holds.
        RewardsRoutes.state(server).orders.clear()
        RewardsRoutes.state(server).orderDetails.clear()
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun theOrderRouteOpensTheOrderList() {
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        // The host only routes; the assertion reads the started intent, so MineOrderActivity
        // itself is never built here.
        routeUrl(host, "melberix://rocket/order")
        assertEquals(MineOrderActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun anOrderIsListedAndATapOpensItsDetail() {
        // Seeds order 4321 and, as the detail test below relies on, a detail for it.
        RewardsRoutes.addOrder(server, 4321L, "Coding Basics", 19900)
        val activity = Robolectric.buildActivity(MineOrderActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.order_list)
        RewardsTestSupport.waitFor("the order arrived") { list.adapter!!.itemCount == 1 }
        // A RecyclerView under Robolectric binds no rows until it is measured and laid out, so
        // without this findViewHolderForAdapterPosition(0) would return null; the 1000x2000 bounds
        // leave room for row 0.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Coding Basics", row.findViewById<TextView>(R.id.order_course_name).text.toString())
        row.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, detail.component!!.className)
        // The default 0L tells a missing extra apart from the seeded id 4321.
        assertEquals(4321L, detail.getLongExtra(OrderDetailActivity.PACKAGE_ID_KEY, 0L))

        // The detail page is built from the very intent the row click produced, so it reads the
        // same package id.
        val page = Robolectric.buildActivity(OrderDetailActivity::class.java, detail).setup().get()
        // The detail the server holds for this order: its package and the teacher to add on WeChat.
        RewardsTestSupport.waitFor("the detail is shown") { shows(page, "Coding Basics") && shows(page, "teacher") }
        // Copy WeChat ID: without WeChat on the device the button tells so.
        page.findViewById<android.view.View>(R.id.btn_open_wechat).performClick()
        // This asserts on the latest toast, so it checks the message of the button tap just made.
        assertEquals(page.getString(R.string.toast_wx_permission_reject), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anOrderDetailThatFailsToLoadShowsTheFailedPage() {
        RewardsRoutes.addOrder(server, 4322L, "Coding Plus", 29900)
        // The order still lists, but its detail request now fails.
        RewardsRoutes.state(server).orderDetails.remove(4322L) // the server has lost this order's detail
        val activity = Robolectric.buildActivity(MineOrderActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.order_list)
        RewardsTestSupport.waitFor("the order arrived") { list.adapter!!.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val page = Robolectric.buildActivity(OrderDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        RewardsTestSupport.waitFor("the failed page is shown") { shows(page, page.getString(R.string.load_view_load_failed)) }
    }

    @Test
    fun anOrderDetailLoadedOfflineShowsTheNoNetworkPage() {
        RewardsRoutes.addOrder(server, 4323L, "Coding Plus", 29900)
        // As in the failed-page test, the detail request fails; the network state set below
        // decides which page shows.
        RewardsRoutes.state(server).orderDetails.remove(4323L)
        val activity = Robolectric.buildActivity(MineOrderActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.order_list)
        RewardsTestSupport.waitFor("the order arrived") { list.adapter!!.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The device loses its network before the detail loads.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // The page is built only after the network is dropped, so its first load already sees no
        // active network.
        val page = Robolectric.buildActivity(OrderDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The expected text is read from a throwaway LoadView in its no-network state, so the test
        // uses the same string the page shows.
        val noNetwork = LoadView(page).apply { showNoNetwork() }.findViewById<TextView>(R.id.no_data)!!.text.toString()
        RewardsTestSupport.waitFor("the no-network page is shown") { shows(page, noNetwork) }
    }

    @Test
    fun theNoNetworkPageShowsTheNoNetworkPicture() {
        val page = Robolectric.buildActivity(MineOrderActivity::class.java).setup().get()
        val picture = LoadView(page).apply { showNoNetwork() }.findViewById<ImageView>(R.id.no_data_iv)!!.drawable
        // getDrawable returns a new Drawable on each call, so the two are compared by their shared
        // constantState rather than by identity.
        assertEquals(page.getDrawable(R.drawable.load_no_net)!!.constantState, picture.constantState)
    }

    /**
     * Searches the whole window for any view whose text contains the given string, ignoring case;
     * a partial match counts, so "teacher" matches longer lines.
     */
    private fun shows(page: android.app.Activity, text: String): Boolean {
        val views = ArrayList<android.view.View>()
        page.window.decorView.findViewsWithText(views, text, android.view.View.FIND_VIEWS_WITH_TEXT)
        return views.isNotEmpty()
    }

    @Test
    fun withoutOrdersTheEmptyPageOpensThePurchasePage() {
        val activity = Robolectric.buildActivity(MineOrderActivity::class.java).setup().get()
        RewardsTestSupport.waitFor("the empty page is shown") {
            // The fragment is only swapped in after the empty order answer arrives, so the test
            // polls for it.
            activity.supportFragmentManager.findFragmentById(im.zego.videocapture.R.id.container) is NoOrderFragment
        }
        val fragment = activity.supportFragmentManager.findFragmentById(im.zego.videocapture.R.id.container) as NoOrderFragment
        val thumb = fragment.requireView().findViewById<android.view.View>(R.id.thumb)
        assertNotNull(thumb)
        thumb.performClick()
        // The tap on the empty page's picture starts BuyClassActivity with the purchase page's
        // address in its "url" extra.
        val buy = shadowOf(activity).nextStartedActivity
        assertEquals(BuyClassActivity::class.java.name, buy.component!!.className)
        assertEquals("https://mobile.example/kids-buy/fork-plarform", buy.getStringExtra("url"))
    }
}
