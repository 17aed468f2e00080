/*
 * Tests the course module's list screens (the curriculum list, a package outline and the sale
 * list) and the course tab's adapter. setUp gives every test fresh package, term, chapter and
 * lesson ids and registers one package holding one chapter with one lesson. That lets each test
 * find its own rows among the packages other tests left on the shared server. Screens are built
 * with Robolectric and read through their adapters. Rows are measured and laid out by hand with
 * rowAt before they are clicked, because nothing draws them. The last two tests use CourseAdapter
 * on its own and record the insert notifications it sends.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.course.CourseTestSupport
import cn.melberix.android.kids.lite.module.course.adapter.CourseAdapter
import cn.melberix.android.kids.lite.module.course.adapter.CrSectionAdapter
import cn.melberix.android.kids.lite.module.course.model.ChapterItem
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.CourseItem
import cn.melberix.android.kids.lite.module.course.model.CourseItem2
import cn.melberix.android.kids.lite.module.course.model.LockCoursePackage
import cn.melberix.android.kids.lite.module.course.model.NewCourseBean
import cn.melberix.android.kids.lite.module.course.model.NewCoursePackage
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.latestToastText
import cn.melberix.android.kids.lite.module.newrocket.NewCourseActivity
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.RelativeDateFormatter
import cn.melberix.android.kids.lite.utils.AppPrefs
import com.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.CourseRoutes
import stubs.server.StubServer
import java.time.Duration
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * Course packages and their outline. A buyer's curriculum list (CurriculumListActivity) shows
 * the packages from GET /app/packages/user and opens a package's outline (CurriculumActivity: chapters
 * and lessons from GET /app/courses/source/wizard/v4); a student who has not bought gets the sale list
 * (NewCourseActivity, GET /app/courses/sale), and locked lessons do not open.
 */
@RunWith(RobolectricTestRunner::class)
class CourseListsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    /**
     * Filled from freshId in setUp; 0 is only the value before setUp runs.
     */
    private var packageId = 0L
    private var termId = 0L
    private var lessonId = 0L

    @Before
    fun setUp() {
        // After this, nobody is logged in, the buy status is 0 and the curriculum switch is off.
        server = CourseTestSupport.setUp(app)
        packageId = CourseTestSupport.freshId()
        termId = CourseTestSupport.freshId()
        lessonId = CourseTestSupport.freshId()
        val pack = CourseRoutes.addPackage(server, packageId, termId, "Pack $packageId", 1)
        // The chapter gets its own fresh id. The chapter header test expects this to be the only
        // chapter in the outline.
        CourseRoutes.addLesson(CourseRoutes.addChapter(pack, CourseTestSupport.freshId(), "Chapter one"), lessonId, "Lesson one")
    }

    /** The row at an adapter position, laid out as the screen lays it out; click throttles have passed. */
    private fun rowAt(list: RecyclerView, position: Int): View {
        // A second of looper time runs first, so work posted for the list has run before layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // scrollToPosition only records the target. The manual measure and layout at 1280 by 2400
        // px is what binds the rows, so that findViewHolderForAdapterPosition can return the row
        // asked for. A row outside that area gives null, and the !! then fails.
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1280, 2400)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The sale list of a student who has not bought, once it lists the test's package. */
    private fun openSaleList(): NewCourseActivity {
        // The student is logged in without a purchase, so the buy status stays 0 and the sale list
        // does not hand over to the curriculum list.
        CourseTestSupport.login(app)
        val sale = Robolectric.buildActivity(NewCourseActivity::class.java, Intent(app, NewCourseActivity::class.java)).setup().get()
        val adapter = sale.mDataBinding.recyclerView.adapter as MultiTypeAdapter
        // The items come from a request, so the test waits until its own package appears. The id
        // is compared as a string because NewCourseBean holds packageId that way, and every item
        // is cast to NewCourseBean.
        CourseTestSupport.waitFor("the sale list arrived") { adapter.items.any { (it as NewCourseBean).packageId == packageId.toString() } }
        return sale
    }

    private fun packRow(sale: NewCourseActivity): View {
        val adapter = sale.mDataBinding.recyclerView.adapter as MultiTypeAdapter
        // indexOfFirst gives -1 if the package is missing, and rowAt then fails on the absent view
        // holder.
        return rowAt(sale.mDataBinding.recyclerView, adapter.items.indexOfFirst { (it as NewCourseBean).packageId == packageId.toString() })
    }

    /**
     * By default the outline opens with this test's package, its term and empty
     * CourseDetailParams. The curriculum test passes in the intent that the list started instead.
     */
    private fun outline(params: CourseDetailParams = CourseDetailParams(),
                        intent: Intent = Intent(app, CurriculumActivity::class.java)
                            .putExtra("packageId", packageId).putExtra("termId", termId).putExtra("detailParams", params)): CurriculumActivity {
        val activity = Robolectric.buildActivity(CurriculumActivity::class.java, intent).setup().get()
        // The title showing the package name is the sign that the outline request has answered.
        CourseTestSupport.waitFor("the outline arrived") { activity.mDataBinding.titleText.text.toString() == "Pack $packageId" }
        return activity
    }

    /**
     * Adapter positions count the header rows, so the index in data is shifted by
     * headerLayoutCount. For example, with one header, data index 1 is adapter position 2.
     */
    private fun lessonPosition(adapter: CrSectionAdapter): Int =
        adapter.data.indexOfFirst { it is CourseItem2 && it.id == lessonId } + adapter.headerLayoutCount

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun aBuyerOpensAPackageOutlineFromTheCurriculumList() {
        // Purchase recorded and buy status confirmed as 1 before the route is taken.
        CourseTestSupport.buyAndFetchStatus(server, CourseTestSupport.login(app))
        // The course tab's route, with the curriculum switch on, opens the curriculum list.
        AppPrefs.putBoolean("load_curriculum_switcher", true)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // With the buy status at 1 and the switch on, the course tab's route starts
        // CurriculumListActivity rather than the island.
        routeUrl(host, "melberix://rocket/cocos_home")
        val listIntent = CourseTestSupport.awaitStarted(host)
        assertEquals(CurriculumListActivity::class.java.name, listIntent.component!!.className)
        val list = Robolectric.buildActivity(CurriculumListActivity::class.java, listIntent).setup().get()
        val adapter = list.mDataBinding.recyclerView.adapter as MultiTypeAdapter
        // The package list arrives by request, so the test waits for its own package among the
        // NewCoursePackage items.
        CourseTestSupport.waitFor("the packages arrived") { adapter.items.any { (it as NewCoursePackage).packageId == packageId } }
        val position = adapter.items.indexOfFirst { (it as NewCoursePackage).packageId == packageId }
        val row = rowAt(list.mDataBinding.recyclerView, position)
        // For this buyer, the package row's state view is INVISIBLE.
        assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.crListItemState).visibility)
        // The click goes to the row's wrap view, not to the row itself.
        row.findViewById<View>(R.id.crListItemWrap).performClick()

        val started = shadowOf(list).nextStartedActivity
        assertEquals(CurriculumActivity::class.java.name, started.component!!.className)
        // The outline receives the package and term as long extras; 0 is the default only if an
        // extra is missing.
        assertEquals(packageId, started.getLongExtra("packageId", 0))
        assertEquals(termId, started.getLongExtra("termId", 0))

        val outline = outline(intent = started)
        val sections = outline.mDataBinding.recyclerView.adapter as CrSectionAdapter
        val lesson = sections.data.filterIsInstance<CourseItem2>().single { it.id == lessonId }
        assertEquals("Lesson one", lesson.courseName)
        assertTrue(lesson.locked)

        // An open lesson of the outline opens its lesson page (CourseActivityOld) with the lesson's detail.
        Thread.sleep(800) // a tap within 800 ms of the last one is dropped
        // The row's adapter position includes the header rows, as computed by lessonPosition.
        rowAt(outline.mDataBinding.recyclerView, lessonPosition(sections)).performClick()
        val lessonPage = CourseTestSupport.awaitStarted(outline)
        assertEquals(CourseActivityOld::class.java.name, lessonPage.component!!.className)
        // holdFrames stops the lesson page's repeating animations from running on their own, so
        // the idling in setup and later waits can return.
        CourseTestSupport.holdFrames()
        val old = Robolectric.buildActivity(CourseActivityOld::class.java, lessonPage).setup().get()
        // The lesson page stays open with the intent the outline built.
        assertFalse(old.isFinishing)
    }

    @Test
    fun aLockedLessonShowsWhenItOpensInsteadOfOpening() {
        // A student who has not bought, with buy status 0 confirmed before the outline opens.
        CourseTestSupport.login(app)
        CourseTestSupport.fetchBuyStatus(0)
        val outline = outline()
        val sections = outline.mDataBinding.recyclerView.adapter as CrSectionAdapter
        val row = rowAt(outline.mDataBinding.recyclerView, lessonPosition(sections))
        Thread.sleep(800) // a tap within 800 ms of the last one is dropped
        row.performClick()
        // No activity starts; a toast tells the student when the lesson unlocks.
        assertNull(shadowOf(outline).nextStartedActivity)
        val lesson = sections.data.filterIsInstance<CourseItem2>().single { it.id == lessonId }
        // The expected text is study_module_tips formatted with the lesson's own updateTime
        // through formatUnlockTime, so it matches whatever time the server sent.
        assertEquals(String.format(app.getString(R.string.study_module_tips), RelativeDateFormatter.formatUnlockTime(lesson.updateTime, true)),
            latestToastText())
    }

    @Test
    fun aChapterHeaderCarriesItsNumberAndName() {
        CourseTestSupport.login(app)
        CourseTestSupport.fetchBuyStatus(0)
        // single() fails unless the outline holds exactly the one chapter that setUp added.
        val header = (outline().mDataBinding.recyclerView.adapter as CrSectionAdapter).data.filterIsInstance<ChapterItem>().single().chapterName
        // The header must contain the chapter's number 1 and its name; how the two are joined is
        // left open.
        assertTrue(header, header.contains("1") && header.contains("Chapter one"))
    }

    @Test
    fun aStudentWhoHasNotBoughtSeesTheSaleList() {
        val sale = openSaleList()
        val row = packRow(sale)
        assertEquals("Pack $packageId", row.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("未购课", row.findViewById<TextView>(R.id.tvButton).text.toString())
        // settle runs the looper for 500 ms so any late answers arrive. For a student who has not
        // bought, the sale list must still be open afterwards, unlike for a buyer in the test
        // below.
        CourseTestSupport.settle()
        assertFalse(sale.isFinishing)
    }

    @Test
    fun aSaleCourseWithoutATitleColourIsStillListed() {
        val sale = openSaleList()
        val adapter = sale.mDataBinding.recyclerView.adapter as MultiTypeAdapter
        // The server sent the courses without a title colour.
        adapter.items = adapter.items.map { (it as NewCourseBean).copy(scriptColour = null) }
        adapter.notifyDataSetChanged()
        val row = packRow(sale)
        assertEquals("Pack $packageId", row.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Binding a row with no title colour leaves the screen open.
        assertFalse(sale.isFinishing)
    }

    @Test
    fun aBuyerLandingOnTheSaleListIsMovedToTheCurriculumList() {
        CourseTestSupport.buyAndFetchStatus(server, CourseTestSupport.login(app))
        val sale = Robolectric.buildActivity(NewCourseActivity::class.java, Intent(app, NewCourseActivity::class.java)).setup().get()
        // The buy status is 1 before the sale list opens, so the screen finishes itself; the test
        // loops until isFinishing is true, then reads what it started.
        CourseTestSupport.waitFor("the sale list gave way") { sale.isFinishing }
        val started = shadowOf(sale).nextStartedActivity
        assertNotNull(started)
        assertEquals(CurriculumListActivity::class.java.name, started.component!!.className)
    }

    /** A further page of the course tab's lessons comes in below the rows shown, as new rows. */
    @Test
    fun aFurtherPageOfLessonsIsInsertedBelowTheRowsShown() = assertEquals(listOf(1 to 1),
        insertionsAfterOneLesson { it.appendCourses(arrayListOf(CourseItem(courseId = 2, unlockTime = 1_700_100_000))) })

    /** A package that comes in above the course tab's lessons is a new row; the lesson below it moves down. */
    @Test
    fun aNewLockedPackageIsInsertedAboveTheLessons() = assertEquals(listOf(0 to 1),
        insertionsAfterOneLesson { it.setLockPackages(arrayListOf(LockCoursePackage(7, "Pack 7", "", 1, 1_800_000_000))) })

    /** The row ranges the course tab's adapter reports as inserted when [change] follows one lesson shown. */
    private fun insertionsAfterOneLesson(change: (CourseAdapter) -> Unit): List<Pair<Int, Int>> {
        // A bare adapter with the app as its context. No RecyclerView is attached, so only the
        // notifications are observed.
        val adapter = CourseAdapter(app)
        // replaceCourses runs before the observer is registered, so its own notifications are not
        // recorded.
        adapter.replaceCourses(arrayListOf(CourseItem(courseId = 1, unlockTime = 1_700_000_000)))
        val inserted = mutableListOf<Pair<Int, Int>>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Each insert is kept as a start position and item count. The appended page gives (1,
            // 1): one row at position 1, below lesson 1. The locked package gives (0, 1), which
            // pushes the lesson down to position 1.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted.add(positionStart to itemCount) }
        })
        // Only the notifications sent by the change itself reach the list returned below.
        change(adapter)
        return inserted
    }
}
