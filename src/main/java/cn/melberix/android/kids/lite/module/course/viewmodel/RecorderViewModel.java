/*
 * Empty view model that inherits all behavior from BaseViewModel, adding nothing.
 */
package cn.melberix.android.kids.lite.module.course.viewmodel;

import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel;

public class RecorderViewModel extends BaseViewModel {
}
