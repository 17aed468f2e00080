package cn.melberix.android.kids.lite.module.main.view

import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.module.main.adapter.ArtifactsHorizontalScreenAdapter
import cn.melberix.android.kids.lite.routeUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 40: /create_center opens the works centre, which lists the free works saved on the server
 * after the add card, and marks a cloud work whose local copy is older as "ask before opening".
 */
@RunWith(RobolectricTestRunner::class)
class ArtifactWorksCentreTest {

    private fun openWorksCentre(): ArtifactHorizontalScreenActivity {
        val app = RuntimeEnvironment.getApplication()
        routeUrl(app, "melberix://rocket/create_center")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ArtifactHorizontalScreenActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(ArtifactHorizontalScreenActivity::class.java, intent).setup().get()
    }

    private fun freeWorks(activity: ArtifactHorizontalScreenActivity): List<WorksRB>? {
        val pager = activity.supportFragmentManager.findFragmentById(R.id.container_fragment)
            as ArtifactHorizontalScreenViewPagerFragment
        return (pager.freeCreateFragment.binding.recyclerView.adapter as? ArtifactsHorizontalScreenAdapter)?.dataList
    }

    @Test
    fun createCentreListsTheFreeWorksSavedOnTheServer() {
        val server = WorksTestSupport.server()
        WorksTestSupport.saveFreeWork(server, 7001, "Rocket", 1_000)

        val activity = openWorksCentre()

        WorksTestSupport.waitFor("the cloud work is listed") { freeWorks(activity)?.any { it.cloud_work_id == 7001L } == true }
        val works = freeWorks(activity)!!
        // The add card comes first, the saved work after it.
        assertEquals("", works[0].id ?: "")
        val work = works.first { it.cloud_work_id == 7001L }
        assertEquals("Rocket", work.video_course_title)
        assertEquals(WorksRB.CLOUD, work.openType)
    }

    @Test
    fun aLocalCopyOlderThanTheCloudWorkIsOpenedOnlyAfterAsking() {
        val server = WorksTestSupport.server()
        WorksTestSupport.saveFreeWork(server, 7002, "Newer on the server", 5_000)
        val local = WorksRB().apply {
            id = "local-7002"
            cloud_work_id = 7002
            update_time = 2_000
            create_time = 1_000
        }
        RealmDBHelper.getInstance().insertOrUpdate(local)

        val activity = openWorksCentre()

        WorksTestSupport.waitFor("the cloud work is listed") { freeWorks(activity)?.any { it.cloud_work_id == 7002L } == true }
        val work = freeWorks(activity)!!.first { it.cloud_work_id == 7002L }
        assertEquals(WorksRB.ASK, work.openType)
        assertNotNull(work.anotherWork)
        assertEquals("local-7002", work.anotherWork.id)
    }
}
