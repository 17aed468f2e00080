package cn.melberix.android.kids.lite.databinding

import android.app.Activity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import cn.melberix.android.kids.lite.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The data binding layer: DataBindingUtil reaches the app's mapper through
 * androidx.databinding.DataBinderMapperImpl, and the view's layout tag picks the Impl of the
 * resource variant the configuration loaded.
 */
@RunWith(RobolectricTestRunner::class)
class DataBindingLayoutsTest {

    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** As AboutActivity does: DataBindingUtil.setContentView with activity_about. */
    @Test
    fun aboutLayoutBindsItsImplWithTheViewsOfItsIds() {
        val activity = activity()
        val binding: ActivityAboutBinding = DataBindingUtil.setContentView(activity, R.layout.activity_about)

        assertTrue(binding is ActivityAboutBindingImpl)
        assertSame(binding.titleBar, activity.findViewById(R.id.titleBar))
        assertSame(binding.detailText, activity.findViewById(R.id.detailText))
        assertSame(binding.secondaryText, activity.findViewById(R.id.secondaryText))
        assertSame(binding.footerText, activity.findViewById(R.id.footerText))
        assertSame(binding.logoImage, activity.findViewById(R.id.logoImage))
        // The binding is found again from its root, and the layout tag was consumed.
        assertSame(binding, DataBindingUtil.getBinding(binding.root))
        assertNull(binding.root.tag)
    }

    /** As the math step fragments do: DataBindingUtil.inflate of the step layout. */
    @Test
    @Config(qualifiers = "sw600dp")
    fun ctrlVideoStepOnSw600dpBindsTheSw600dpImpl() {
        val binding = inflateCtrlVideoStep()

        assertTrue(binding is FragmentStepRenvaTroBindingSw600dpImpl)
        // Views only the sw600dp variant holds are bound; the default variant leaves them null.
        assertNotNull(binding.space)
        assertNotNull(binding.ivMachine)
        assertNotNull(binding.group)
        assertNotNull(binding.videoBg)
        assertNotNull(binding.viewStub.viewStub)
    }

    @Test
    fun ctrlVideoStepOnAPhoneBindsTheDefaultImpl() {
        val binding = inflateCtrlVideoStep()

        assertTrue(binding is FragmentStepRenvaTroBindingImpl)
        assertNull(binding.space)
        assertNull(binding.ivMachine)
        assertNotNull(binding.renvaTro)
    }

    private fun inflateCtrlVideoStep(): FragmentStepRenvaTroBinding {
        val activity = activity()
        val container = FrameLayout(activity)
        return DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.fragment_step_ctrl_video, container, false)
    }
}
