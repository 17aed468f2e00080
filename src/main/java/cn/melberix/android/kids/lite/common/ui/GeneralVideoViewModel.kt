/*
 * Empty view model that only gives the video fragment its typed base class.
 */
package cn.melberix.android.kids.lite.common.ui

import cn.melberix.android.kids.lite.http.net.BaseViewModel2

class GeneralVideoViewModel : BaseViewModel2()
