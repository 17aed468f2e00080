/*
 * Declares a view model subclass of BaseViewModel2 with no members of its own.
 */
package cn.melberix.android.kids.lite.module.math.viewmodel

import cn.melberix.android.kids.lite.http.net.BaseViewModel2

class VideoTechViewModel : BaseViewModel2() {

}
