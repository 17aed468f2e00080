/*
 * Lets web page code reach its hosting screen: the user ID, the activity, screen orientation, and
 * the loading, error and fullscreen states.
 */
package cn.melberix.android.kids.lite.web

import androidx.appcompat.app.AppCompatActivity

interface WebPageHost {
	val userID: Long
	val act: AppCompatActivity?
	fun fullScreen()
	fun forceLandscapeScreen()
	fun forcePortraitScreen()
	fun showLoading()
	fun hideLoading()
	fun showError()
}
