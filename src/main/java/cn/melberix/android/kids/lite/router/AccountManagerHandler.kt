/*
 * Opens AccountManagerActivity with the fixed source tag "account_manage" whenever a context is
 * given; the URI is never read.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.net.Uri
import cn.melberix.android.kids.lite.module.accountManager.view.AccountManagerActivity

/**
 * 账号管理路由处理类
 */
class AccountManagerHandler : UriHandler {

    override fun handle(context: Context?, uri: Uri?) {

        context?.let {
            AccountManagerActivity.start(it, "account_manage")
        }
    }
}
