/*
 * Callbacks a login screen offers: context, closing, back navigation and captcha-send results.
 */
package cn.melberix.android.kids.lite.module.login.view

import android.content.Context

interface LoginView {

    fun getContext(): Context

    fun quite()

    fun clickBack()

    fun sendCaptchaResult(success: Boolean)
}
