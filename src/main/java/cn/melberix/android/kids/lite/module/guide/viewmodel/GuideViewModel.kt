/*
 * Declares an empty view model that adds nothing to BaseViewModel.
 */
package cn.melberix.android.kids.lite.module.guide.viewmodel

import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel

class GuideViewModel : BaseViewModel()
