package cn.melberix.android.kids.lite.module.main.view

import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.module.main.adapter.ArtifactsHorizontalScreenAdapter
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.module.main.viewmodel.ArtifactViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Test
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.module.art.view.ArtifactCourseSharePopup
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import stubs.server.IdeRoutes
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * /create_center opens the works centre, whose free works page lists the works saved on the
 * server, a new name for one that the server's text check refuses shows the code's notice, and its
 * share button opens the share card; its
 * view model puts them after the add card's blank entry, marks a cloud work whose local copy is
 * older as "ask before opening" and leaves out another account's local works.
 */
@RunWith(RobolectricTestRunner::class)
class ArtifactWorksCentreTest {

    private fun loadedFreeWorks(cloudId: Long): List<WorksRB> {
        val viewModel = ArtifactViewModel()
        // What the pager does once both pages are ready.
        viewModel.load(0, true, true)
        WorksTestSupport.waitFor("the cloud work is listed") {
            viewModel.freeWorksLive.value?.any { it.cloud_work_id == cloudId } == true
        }
        return viewModel.freeWorksLive.value!!
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun createCentreShowsTheSavedWorksOnItsFreeWorksPage() {
        val server = WorksTestSupport.server()
        WorksTestSupport.saveFreeWork(server, 7000, "Shown", 1_000)
        val intent = WorksTestSupport.route("melberix://rocket/create_center")
        assertEquals(ArtifactHorizontalScreenActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(ArtifactHorizontalScreenActivity::class.java, intent).setup().get()
        val pager = activity.supportFragmentManager.findFragmentById(R.id.container_fragment) as ArtifactHorizontalScreenViewPagerFragment

        WorksTestSupport.waitFor("the free works page lists the saved work") {
            (pager.freeCreateFragment.binding.recyclerView.adapter as? ArtifactsHorizontalScreenAdapter)
                ?.dataList?.any { it.cloud_work_id == 7000L } == true
        }

        // Renaming the work to a name the server's text check refuses shows the code's own notice.
        IdeRoutes.blockWord(server, "refused")
        tapOnWork(pager, 7000L, R.id.ll_item_edite)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val input = popup.contentView.findViewById<EditText>(R.id.nameInputEt)
        assertEquals("Shown", input.text.toString())
        input.setText("refused name")
        popup.contentView.findViewById<View>(R.id.tv_confirm).performClick()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        WorksTestSupport.waitFor("the refused name's notice") {
            (0 until content.childCount).any { content.getChildAt(it) is CommonPop }
        }
        val notice = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<CommonPop>().last()
        assertEquals(activity.getString(R.string.text_exception_hint),
            notice.findViewById<TextView>(R.id.tv_dialog_common_hint).text.toString())
        assertTrue(popup.isShowing)
    }

    /** Taps one of the buttons on a listed work's card. */
    private fun tapOnWork(pager: ArtifactHorizontalScreenViewPagerFragment, cloudId: Long, buttonId: Int) {
        cardOf(pager) { it.cloud_work_id == cloudId }.findViewById<View>(buttonId).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The laid-out card of the first free work that [matches]. */
    private fun cardOf(pager: ArtifactHorizontalScreenViewPagerFragment, matches: (WorksRB) -> Boolean): View {
        val rv = pager.freeCreateFragment.binding.recyclerView
        rv.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1600, 600)
        val position = (rv.adapter as ArtifactsHorizontalScreenAdapter).dataList.indexOfFirst(matches)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A work saved on this device only (or a local copy of cloud work [cloudId]). */
    private fun saveLocalWork(id: String, cloudId: Long = 0, updateTime: Long = 1_000, author: Long = 0) {
        RealmDBHelper.getInstance().insertOrUpdate(WorksRB().apply {
            this.id = id
            cloud_work_id = cloudId
            this.author = author
            preview_url = "http://127.0.0.1/cover.png"
            update_time = updateTime
            create_time = 1_000
        })
    }

    @Test
    fun sharingASavedWorkShowsItsShareCard() {
        val server = WorksTestSupport.server()
        WorksTestSupport.saveFreeWork(server, 7004, "Shared", 1_000)
        val activity = Robolectric.buildActivity(ArtifactHorizontalScreenActivity::class.java,
            WorksTestSupport.route("melberix://rocket/create_center")).setup().get()
        val pager = activity.supportFragmentManager.findFragmentById(R.id.container_fragment) as ArtifactHorizontalScreenViewPagerFragment
        WorksTestSupport.waitFor("the free works page lists the saved work") {
            (pager.freeCreateFragment.binding.recyclerView.adapter as? ArtifactsHorizontalScreenAdapter)
                ?.dataList?.any { it.cloud_work_id == 7004L } == true
        }

        tapOnWork(pager, 7004L, R.id.ll_item_share)

        // The share link comes back from the server and the popup with the work's card opens.
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        WorksTestSupport.waitFor("the share popup") {
            (0 until content.childCount).any { content.getChildAt(it) is ArtifactCourseSharePopup }
        }
        assertTrue(content.findViewById<View>(R.id.cl_content).isShown)
    }

    @Test
    fun tappingTheUploadIconOfALocalWorkStartsItsUpload() {
        val server = WorksTestSupport.server()
        WorksTestSupport.saveFreeWork(server, 7005, "On the server", 1_000)
        saveLocalWork("local-7005", updateTime = 2_000)
        val activity = Robolectric.buildActivity(ArtifactHorizontalScreenActivity::class.java,
            WorksTestSupport.route("melberix://rocket/create_center")).setup().get()
        val pager = activity.supportFragmentManager.findFragmentById(R.id.container_fragment) as ArtifactHorizontalScreenViewPagerFragment
        val rv = pager.freeCreateFragment.binding.recyclerView
        WorksTestSupport.waitFor("the local work is listed") {
            (rv.adapter as? ArtifactsHorizontalScreenAdapter)?.dataList?.any { it.id == "local-7005" } == true
        }
        val card = cardOf(pager) { it.id == "local-7005" }

        // A work not yet on the server shows the upload icon; tapping it starts the upload's overlay.
        val upload = card.findViewById<View>(R.id.download_icon)
        assertEquals(View.VISIBLE, upload.visibility)
        upload.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.loading_container).visibility)
    }

    @Test
    fun theLoadingStateEndsOnceTheCloudListsArrive() {
        val server = WorksTestSupport.server()
        WorksTestSupport.saveFreeWork(server, 7006, "Loaded", 1_000)

        val viewModel = ArtifactViewModel()
        viewModel.load(0, true, true)
        WorksTestSupport.waitFor("both cloud lists are in") {
            viewModel.freeWorksLive.value?.any { it.cloud_work_id == 7006L } == true &&
                viewModel.courseWorksLive.value != null
        }

        assertEquals(false, viewModel.loadingLiveData.value)
    }

    @Test
    fun theFreeWorksSavedOnTheServerAreListedAfterTheAddCard() {
        val server = WorksTestSupport.server()
        WorksTestSupport.saveFreeWork(server, 7001, "Rocket", 1_000)

        val works = loadedFreeWorks(7001)

        // The add card's blank entry comes first, the saved work after it.
        assertEquals(0L, works[0].cloud_work_id)
        val work = works.first { it.cloud_work_id == 7001L }
        assertEquals("Rocket", work.video_course_title)
        assertEquals(WorksRB.CLOUD, work.openType)
    }

    @Test
    fun aLocalCopyOlderThanTheCloudWorkIsOpenedOnlyAfterAsking() {
        val server = WorksTestSupport.server()
        WorksTestSupport.saveFreeWork(server, 7002, "Newer on the server", 5_000)
        saveLocalWork("local-7002", cloudId = 7002, updateTime = 2_000)

        val work = loadedFreeWorks(7002).first { it.cloud_work_id == 7002L }

        assertEquals(WorksRB.ASK, work.openType)
        assertNotNull(work.anotherWork)
        assertEquals("local-7002", work.anotherWork.id)
    }

    @Test
    fun anotherAccountsLocalWorkIsNotListed() {
        val server = WorksTestSupport.server()
        WorksTestSupport.saveFreeWork(server, 7003, "On the server", 3_000)
        for ((id, author) in listOf("mine-7003" to 0L, "theirs-7003" to 999L)) saveLocalWork(id, author = author)

        val ids = loadedFreeWorks(7003).map { it.id }

        assertTrue(ids.contains("mine-7003"))
        assertFalse(ids.contains("theirs-7003"))
    }
}
