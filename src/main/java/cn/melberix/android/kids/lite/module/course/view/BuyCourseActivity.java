/*
 * Web screen for buying a course, which exposes native callbacks to the page's script. goBuyCourse
 * starts it with the page address, a token and the user id as Intent extras.
 * addJavascriptMapObject registers a bridge object whose methods return the user id and app
 * version, show the failure view, check for and open an official account in a messaging app, and
 * start login.
 */
package cn.melberix.android.kids.lite.module.course.view;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.melberix.android.kids.lite.RouterKt;
import cn.melberix.android.kids.lite.utils.ClipboardUtils;
import cn.melberix.android.kids.lite.utils.ToastHelper;
import cn.melberix.android.kids.lite.utils.WxShareHelper;
import cn.melberix.android.kids.lite.web.CommonWebActivity2;

public class BuyCourseActivity extends CommonWebActivity2 {

    public static void goBuyCourse(Context context,String token, Long userId) {
        Intent intent = new Intent(context, BuyCourseActivity.class);
        intent.putExtra("url", "https://mobile.example/kids-buy/fork-plarform");
        intent.putExtra("key_title_token", token);
        // Concatenation turns the Long into text, so a null userId becomes the string "null".
        intent.putExtra("key_user_id", "" + userId);
        context.startActivity(intent);
    }


    @Override
    public void addJavascriptMapObject() {
        class BuyCourseCall {

            /**
             * Bridge methods may be called off the main thread, so view and toast work is posted
             * here. A null runnable is ignored.
             */
            private void runUI(Runnable runnable) {
                if (runnable != null) {
                    runOnUiThread(runnable);
                }
            }

            @JavascriptInterface
            public Long get_user_id(Object message) {
                try {
                    // Any parse failure, such as non-numeric text, returns 0 instead of letting an
                    // exception cross into the page.
                    return Long.parseLong(getUserId());
                } catch (Exception e) {
                    return 0L;
                }
            }

            @JavascriptInterface
            public void show_failure_view(Object message) {
                runUI(() -> {
                    getDataBinding().loadView.showLoadFailed();
                });
            }

            @JavascriptInterface
            public String get_app_version(Object message) {
                return "4.0.5";
            }


            @JavascriptInterface
            public String open_wechat_official_account(Object message) {
                // The text is copied and a toast is shown before the app is opened, so both happen
                // even when opening fails. The page then receives "fail" or "success".
                String name = message.toString();
                ClipboardUtils.INSTANCE.copyText(BuyCourseActivity.this, name, false);

                runUI(() -> ToastHelper.showResStyled(2131820679, true));

                boolean b = new WxShareHelper(BuyCourseActivity.this).openOfficialAccount();
                if (!b) {
                    runUI(() -> ToastHelper.showRes(2131820678));
                    return "fail";
                }
                return "success";
            }

            @JavascriptInterface
            public String is_wechat_installed(Object message) {
                return new WxShareHelper(BuyCourseActivity.this).isWechatInstalled() ? "true" : "false";
            }

            @JavascriptInterface
            public void native_login(Object message) {
                runUI(() -> RouterKt.openLoginWithParam(BuyCourseActivity.this, null));
            }

        }
        dWebView.addJavascriptObject(new BuyCourseCall(), null);
    }
}
