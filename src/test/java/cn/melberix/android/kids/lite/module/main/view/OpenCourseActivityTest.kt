package cn.melberix.android.kids.lite.module.main.view

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.module.ide.data.WorkIDE
import cn.melberix.android.kids.lite.module.ide.view.LocalIDEActivity
import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import cn.melberix.android.kids.lite.routeUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Job 19, the public class: /public_class shows the class group from the server (/tab/second) and
 * its "create" button makes a new free work in the local store and opens the IDE on it.
 */
@RunWith(RobolectricTestRunner::class)
class OpenCourseActivityTest {

    @Before
    fun setUp() {
        LoginTestSupport.setUp(RuntimeEnvironment.getApplication())
        KidsApplicationLike.initServices()
    }

    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    @Test
    fun thePublicClassListsItsLessonsAndCreatesAWorkInTheIde() {
        LoginTestSupport.loginWithPassword(LoginTestSupport.SEED_PHONE, LoginTestSupport.SEED_PASSWORD)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        routeUrl(host, "melberix://rocket/public_class?group_id=1")
        val open = shadowOf(host).nextStartedActivity
        assertEquals(OpenCourseActivity::class.java.name, open.component!!.className)

        val activity = Robolectric.buildActivity(OpenCourseActivity::class.java, open).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_open_course)
        LoginTestSupport.waitFor("the class group loaded") { (list.adapter?.itemCount ?: 0) >= 2 }

        activity.findViewById<android.view.View>(R.id.btn_open_course).performClick()
        var ide: android.content.Intent? = null
        LoginTestSupport.waitFor("the IDE opened") {
            ide = shadowOf(activity).nextStartedActivity ?: ide
            ide != null
        }
        assertEquals(LocalIDEActivity::class.java.name, ide!!.component!!.className)
        val work = ide!!.getSerializableExtra("data") as WorkIDE
        assertTrue(work.is_new)
        assertNotNull("the new work is stored", RealmDBHelper.getInstance().findProjectById(work.free_work_id))
        idle()
    }
}
