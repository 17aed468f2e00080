/*
 * Shows the parent screen, binding ParentViewModel to the layout and refreshing user info when
 * data is set up. After the first layout pass it moves the account and info views down by the same
 * amount. This places the account view at the vertical centre of the screen, but only when that
 * view would otherwise sit above the centre.
 */
package cn.melberix.android.kids.lite.module.main.view

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.databinding.FragmentParentBinding
import cn.melberix.android.kids.lite.http.net.BaseFragment2
import cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel
import cn.melberix.android.kids.lite.views.LoadView
import cn.melberix.android.kids.lite.views.commom.RouterDialog

class ParentFragment : BaseFragment2<FragmentParentBinding, ParentViewModel>() {
  private val routerDialog: RouterDialog by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    RouterDialog(requireActivity())
  }

  companion object {

  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_parent
  }

  override fun createViewModel(): ParentViewModel {
    // Throws if the application instance is not set.
    val application = KidsApplicationLike.getApplication()!!
    return ViewModelProvider(this, SavedStateViewModelFactory(application, this)).get(
      ParentViewModel::class.java)
  }

  override fun createLoadView(): LoadView {
    return binding.loadView
  }

  override fun initData() {
    binding.viewModel = viewModel
    // Needed so that LiveData used in the layout updates the views.
    binding.lifecycleOwner = this

    // Posting waits for layout, so the account view's height and top hold real values when they
    // are read.
    binding.accountView.post {
      adjustTopMargin()
    }
    viewModel.refreshUserInfo()
  }

  private var firstLoad = true

  private fun adjustTopMargin() {
    if (isDetached) return
    val screenHeight = ScreenUtils.getScreenHeight(KidsApplicationLike.getApplication())
    // Example: screen 2000 and account height 400 give an expected top of 800. With a current top
    // of 500, the gap is 300 and both margins grow by 300. A top of 800 or more leaves both views
    // unchanged.
    val expectCenterY = (screenHeight - binding.accountView.height) / 2
    if (expectCenterY <= binding.accountView.top) return

    val gap = expectCenterY - binding.accountView.top

    val infoLp = binding.infoView.layoutParams as ConstraintLayout.LayoutParams
    val accountLp = binding.accountView.layoutParams as ConstraintLayout.LayoutParams

    // Both views shift by the same gap, so the space between them stays the same.
    accountLp.topMargin += gap
    infoLp.topMargin += gap
    // Assigning the params back is what makes the new margins take effect in layout.
    binding.accountView.layoutParams = accountLp
    binding.infoView.layoutParams = infoLp
  }

}
