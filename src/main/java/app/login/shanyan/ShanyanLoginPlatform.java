/*
 * Connects the com.chuanglan.shanyan_sdk one-key login SDK to BaseLoginPlatform, turning its
 * status codes into the app's listener calls, log lines and error reports. The intended order is
 * initSdk, whose listener records initSuccess, then startLogin to install the auth page style,
 * then authorize to open the page. Only initSuccess gates anything: authorize returns early
 * without it, while the prefetch flag is recorded but never checked here. loginCallback is shared
 * state, stored by authorize and read at call time by the auth, token and login-option handlers.
 */
package app.login.shanyan;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quicklogin.QuickLoginManager;
import callback.ErrorListener;
import callback.OneKeyLoginListener;
import callback.ResultListener;
import log.Logger;
import app.toast.style.StyleFactory;
import quick.login.onekey.core.util.ErrorReporter;
import quick.login.onekey.core.util.ScreenUtils;

import cn.melberix.android.account.R;
import cn.melberix.android.account.util.PlatformConfig;

import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShanyanLoginPlatform extends BaseLoginPlatform {

    /**
     * Passed to the SDK's init and must be non-empty, or initSdk throws; the token callback
     * reports PlatformConfig's app id instead of this one.
     */
    private String appId;
    /**
     * Starts true, so the SDK gets debug mode at init unless setDebugMode(false) was called first.
     */
    private boolean debugMode = true;
    /**
     * Null until authorize runs; every handler that reads it checks for null first, so clicks or
     * results arriving earlier report nothing.
     */
    private OneKeyLoginListener loginCallback = null;
    private ResultListener initCallback;
    /**
     * Only SDK code 1022 counts as success. The flag is set before the callback runs, so a
     * callback reading getInitSuccess already sees the new value. Success passes 10000 and failure
     * 10001 as the app code along with the SDK code and text; only failure goes to ErrorReporter.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void getInitStatus(int i, String s) {
            if (i == 1022) {
                //闪验 code 1022 代表初始化成功
                setInitSuccess(true);
                if (initCallback != null) {
                    initCallback.onResult("SHANYAN", 10000, i, s);
                }
                Logger.getInstance().error("闪验初始化成功，闪验返回code：" + i + "，result：" + s);
            } else {
                setInitSuccess(false);
                if (initCallback != null) {
                    initCallback.onResult("SHANYAN", 10001, i, s);
                }
                Logger.getInstance().error("闪验初始化失败，闪验返回code：" + i + "，result：" + s);
                ErrorReporter.report(10001, i, s);
            }
        }
    };

    public ShanyanLoginPlatform(String appId) {
        this.appId = appId;
    }

    /**
     * Does nothing: the SDK singleton, stored callbacks and both flags are left as they are.
     */
    @Override
    public void release() {

    }

    @Override
    public String getProviderName() {
        return "创蓝闪验一键登录";
    }

    /**
     * The callback is stored before appId is checked, so it stays set even when this throws. A
     * null or empty appId raises a RuntimeException before any SDK call; otherwise the outcome
     * reaches the caller only through initListener.
     */
    @Override
    public void initSdk(Context context, ResultListener callback) {
        initCallback = callback;
        Logger.getInstance().error("闪验正在进行初始化！");
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("闪验初始化需要 appId，请在ShanyanWrap的构造函数中传入正确的信息");
        }
        // This is the same call setDebugMode makes, using the last value set there (true by
        // default), and comes before the init call.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().setDebug(debugMode);
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().init(context, appId, initListener);
    }

    /**
     * Called from the failure branches below; the token listener's 1011 branch is the one failure
     * path that does not call it.
     */
    @Override
    public void dismissAuthPage() {
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * Stores the callback first, so the custom views installed earlier by startLogin report to it
     * too. Without a successful init it reports QuickLoginManager's current result code with SDK
     * code -1 and a closed page state, then returns without opening the page. A null callback is
     * accepted and simply receives nothing.
     */
    @Override
    public void authorize(Context context, OneKeyLoginListener callback) {
        this.loginCallback = callback;
        if (!getInitSuccess()) {
            if (callback != null) {
                callback.onError("SHANYAN", QuickLoginManager.getInstance().getResultCode(), -1, "");
                callback.onAuthPageState(false, false);
            }
            return;
        }
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance()
                .openLoginAuth(false, new OpenLoginAuthListener() {
                    // Code 1000 means the page was shown and is reported as page state true. Any
                    // other code becomes 12001 and closes the page; 1011 alone skips
                    // ErrorReporter, matching how the token listener treats a user cancel.
                    @Override
                    public void getOpenLoginAuthStatus(int i, String s) {
                        if (i == 1000) {
                            Logger.getInstance().error("闪验授权页面拉取成功，code：" + i + "，result：" + s);
                            if (loginCallback != null) {
                                loginCallback.onAuthPageState(false, true);
                            }
                        } else {
                            Logger.getInstance().error("闪验授权页面拉取失败，code：" + i + "，result：" + s);
                            if (loginCallback != null) {
                                loginCallback.onError("SHANYAN", 12001, i, s);
                                loginCallback.onAuthPageState(false, false);
                            }
                            if (i != 1011) {
                                ErrorReporter.report(12001, i, s);
                            }
                            dismissAuthPage();
                        }
                    }
                }, new com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener() {
                    // On 1000 the token is read from the result's JSON token field; malformed text
                    // or a missing key both throw JSONException and become 13003. For 13001 and
                    // 13003 the caller gets a localized failure string, while the raw SDK text is
                    // kept for ErrorReporter.
                    @Override
                    public void getOneKeyLoginStatus(int i, String s) {
                        if (i == 1000) {
                            //1000 代表获取 token 成功，1011 为用户主动取消授权
                            try {
                                String token = new JSONObject(s).getString("token");
                                Logger.getInstance().error("闪验授权成功，code：" + i);
                                if (loginCallback != null) {
                                    // The app id here comes from PlatformConfig, not from the
                                    // appId passed to the constructor.
                                    loginCallback.onTokenReceived("SHANYAN", PlatformConfig.getOnekeyShanyanAppId(), token, i, s);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Logger.getInstance().error("闪验授权成功，但是json解析失败~");
                                if (loginCallback != null) {
                                    loginCallback.onError("SHANYAN", 13003, i, context.getResources().getString(R.string.str_one_key_login_fail));
                                    loginCallback.onAuthPageState(false, false);
                                }
                                ErrorReporter.report(13003, i, s);
                                dismissAuthPage();
                            }
                        } else if (i == 1011) {
                            // A user cancel is reported as 14000 only: no page-state call, no
                            // ErrorReporter entry and no dismissAuthPage.
                            Logger.getInstance().error("闪验授权失败，用户主动取消授权，code：" + i + "，message：" + s);
                            if (loginCallback != null) {
                                loginCallback.onError("SHANYAN", 14000, i, s);
                            }
                        } else {
                            Logger.getInstance().error("闪验授权失败，code：" + i + "，message：" + s);
                            if (loginCallback != null) {
                                loginCallback.onError("SHANYAN", 13001, i, context.getResources().getString(R.string.str_one_key_login_fail));
                                loginCallback.onAuthPageState(false, false);
                            }
                            ErrorReporter.report(13001, i, s);
                            dismissAuthPage();
                        }
                    }
                });
    }

    /**
     * Success needs code 1022 and is passed on as 11000, failure as 11001, each with the SDK code
     * and text. The callback runs before setPreLoadSuccess, so reading getPreLoadSuccess inside it
     * returns the previous value.
     */
    @Override
    public void preFetchNumber(Context context, ErrorListener callback) {
        Logger.getInstance().error("闪验正在进行预取号！");
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().getPhoneInfo(new com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                if (code == 1022) {//1022 代表预取号成功
                    if (callback != null) {
                        callback.onResult("SHANYAN", 11000, code, result);
                    }
                    setPreLoadSuccess(true);
                    Logger.getInstance().error("闪验预取号成功，code：" + code + "，result：" + result);
                } else {
                    if (callback != null) {
                        callback.onResult("SHANYAN", 11001, code, result);
                    }
                    setPreLoadSuccess(false);
                    Logger.getInstance().error("闪验预取号失败，code：" + code + "，result：" + result);
                    ErrorReporter.report(11001, code, result);
                }
            }
        });
    }

    //授权页协议是否已勾选
    boolean privacyChecked = false;

    /**
     * The same config object is passed for both arguments of setAuthThemeConfig.
     */
    @Override
    public void startLogin(Context context, String qqAppId, LinkedHashMap<String, String> protocols) {
        // sProvider is read through the class, so one provider set on QuickLoginManager decides
        // the style for every instance; when it is null the fixed default layout is used.
        StyleFactory factory = QuickLoginManager.sProvider;
        com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig config;
        if (factory != null) {
            config = buildCustomUiConfig(context, factory, protocols);
        } else {
            config = buildDefaultUiConfig(context, qqAppId, protocols);
        }
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().setAuthThemeConfig(config, config);
    }

    /**
     * Copies the provider's style into the builder one field at a time. Integer fields use -1 and
     * object fields null to mean unset, and those are skipped, leaving the builder's value
     * untouched. Boolean fields are always applied. Each call also resets privacyChecked and
     * registers an action listener on the SDK singleton that keeps it in step with the checkbox.
     */
    private com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig buildCustomUiConfig(Context context,
                                                                StyleFactory provider,
                                                                LinkedHashMap<String, String> protocols) {
        final com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig.Builder builder = new com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig.Builder();
        // Reset so a tick left over from an earlier page cannot let the anchor-view click through
        // before the new checkbox reports its state.
        privacyChecked = false;
        StyleFactory.ToastStyle style = provider.build(context, protocols);
        if (style.getTopImage() != null) {
            builder.setAuthBGImgPath(style.getTopImage());
        }
        if (style.getGravity() != -1) {
            builder.setStatusBarColor(style.getGravity());
        }
        // Boolean values like this are applied unconditionally, so a false from the style always
        // overrides the builder's default.
        builder.S1(style.getBordered());
        builder.setStatusBarHidden(style.getDismissible());
        if (style.getIcon() != null) {
            builder.setNavReturnImgPath(style.getIcon());
        }
        builder.setNavText(style.getTitle());
        if (style.getWidth() != -1) {
            builder.g2(style.getWidth());
        }
        if (style.getHeight() != -1) {
            builder.h2(style.getHeight());
        }
        if (style.getIconSize() != -1) {
            builder.i2(style.getIconSize());
        }
        if (style.getTextColor() != -1) {
            builder.f2(style.getTextColor());
        }
        builder.O1(style.getExpanded());
        builder.setLogoHidden(style.getCloseable());
        if (style.getPlaceholder() != null) {
            builder.setLogoImgPath(style.getPlaceholder());
        }
        if (style.getBackgroundColor() != -1) {
            builder.e2(style.getBackgroundColor());
        }
        if (style.getBorderColor() != -1) {
            builder.setLogoHeight(style.getBorderColor());
        }
        if (style.getMessageColor() != -1) {
            builder.d2(style.getMessageColor());
        }
        if (style.getIconColor() != -1) {
            builder.setNumberColor(style.getIconColor());
        }
        if (style.getButtonColor() != -1) {
            builder.setNumberSize(style.getButtonColor());
        }
        builder.setNumberBold(style.getCancelable());
        if (style.getTitleSize() != -1) {
            builder.setNumFieldOffsetY(style.getTitleSize());
        }
        if (style.getMessageSize() != -1) {
            builder.setSloganTextColor(style.getMessageSize());
        }
        if (style.getButtonSize() != -1) {
            builder.setSloganTextSize(style.getButtonSize());
        }
        if (style.getIconPadding() != -1) {
            builder.setSloganOffsetY(style.getIconPadding());
        }
        builder.setLogBtnTextBold(style.getAutoClose());
        if (style.getDuration() != -1) {
            builder.setLogBtnHeight(style.getDuration());
        }
        if (style.getMarginTop() != -1) {
            builder.setLogBtnOffsetY(style.getMarginTop());
        }
        if (style.getMarginBottom() != -1) {
            builder.setLogBtnTextColor(style.getMarginBottom());
        }
        if (style.getMarginStart() != -1) {
            builder.setLogBtnTextSize(style.getMarginStart());
        }
        if (style.getBackground() != null) {
            builder.setLogBtnImgPath(style.getBackground());
        }
        if (style.getMarginEnd() != -1) {
            builder.setLogBtnWidth(style.getMarginEnd());
        }
        builder.P1(style.getShadowEnabled());
        builder.u2(style.getRounded());
        if (style.getCornerRadius() != -1) {
            builder.setPrivacyOffsetY(style.getCornerRadius());
        }
        builder.w2(style.getShowIcon());
        if (style.getElevation() != -1) {
            builder.x2(style.getElevation());
        }
        // Only offsetX is tested; offsetY is passed along with it even when it is -1.
        if (style.getOffsetX() != -1) {
            builder.setcheckBoxOffsetXY(style.getOffsetX(), style.getOffsetY());
        }
        // paddingLeft alone decides whether all four margins are applied, so the other three are
        // passed even when they are -1.
        if (style.getPaddingLeft() != -1) {
            builder.setCheckBoxMargin(style.getPaddingLeft(), style.getPaddingTop(), style.getPaddingRight(), style.getPaddingBottom());
        }
        //设置授权页协议文字
        if (!TextUtils.isEmpty(style.getCustomKey())) {
            // Custom maps to One, tertiary to Two and secondary to Three; each pair is skipped on
            // its own when its key is null or empty.
            builder.setAppPrivacyOne(style.getCustomKey(), style.getCustomValue());
        }
        if (!TextUtils.isEmpty(style.getTertiaryKey())) {
            builder.setAppPrivacyTwo(style.getTertiaryKey(), style.getTertiaryValue());
        }
        if (!TextUtils.isEmpty(style.getSecondaryKey())) {
            builder.setAppPrivacyThree(style.getSecondaryKey(), style.getSecondaryValue());
        }
        builder.r2(style.getDismissOnTouch());
        if (style.getImage() != null) {
            builder.setUncheckedImgPath(style.getImage());
        }
        if (style.getBottomImage() != null) {
            builder.setCheckedImgPath(style.getBottomImage());
        }
        builder.p2(style.getEnabled());
        // animationIn alone gates the pair; animationOut is passed even when it is -1.
        if (style.getAnimationIn() != -1) {
            builder.setAppPrivacyColor(style.getAnimationIn(), style.getAnimationOut());
        }
        builder.setPrivacyText(style.getTitleText(), style.getMessageText(), style.getPositiveText(), style.getNegativeText(), style.getNeutralText());
        if (style.getToast() != null) {
            builder.setPrivacyCustomToast(style.getToast());
        }
        if (style.getAnchorView() != null) {
            // The click goes through when the style's getAnimating() is true, even with the box
            // unticked. It then reports 14001 with SDK code -1 and closes the page; in the other
            // branch the page stays open.
            builder.addCustomView(style.getAnchorView(), false, false, new ShanYanCustomInterface() {
                @Override public void onClick(Context context, View view) {
                    //协议未勾选时只给出提示，否则视为用户选择其他登录方式
                    if (style.getAnimating() || privacyChecked) {
                        Logger.getInstance().error("闪验授权失败，用户点击了其他登录方式");
                        if (loginCallback != null) {
                            loginCallback.onError("SHANYAN", 14001, -1, "");
                        }
                        dismissAuthPage();
                    } else {
                        if (style.getToast() != null) {
                            style.getToast().show();
                        }
                    }
                }
            });
        }
        if (style.getListeners() != null) {
            // Each extra view keeps its model's finish and type flags, and its clicks are
            // forwarded with the clicked view; these clicks never touch loginCallback or
            // privacyChecked.
            for (final StyleFactory.ToastStyle.CustomViewModel actionItem : style.getListeners()) {
                builder.addCustomView(actionItem.getAimView(), actionItem.isFinish(), actionItem.getType(), new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        actionItem.getListener().onClick(view);
                    }
                });
            }
        }
        //协议选择框监听
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().setActionListener(new com.chuanglan.shanyan_sdk.listener.ActionListener() {
            // Only type 2 events change privacyChecked: checkState 1 ticks it and any other state
            // clears it, and other event types are ignored.
            @Override
            public void ActionListner(int type, int checkState, String view) {
                if (type == 2) {
                    if (checkState == 1) {
                        privacyChecked = true;
                    } else {
                        privacyChecked = false;
                    }
                }
            }
        });
        builder.D2(style.getHideOnClick());
        com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig build = builder.build();
        return build;
    }

    /**
     * Fixed layout used when no style provider is set. Every vertical offset is built on
     * autoPadding, so the number, slogan, login button, other-way button and privacy text move
     * together: autoPadding, then +55, +119, +189 and +249. Unlike the custom path, it registers
     * no action listener and leaves privacyChecked as it was.
     */
    private com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig buildDefaultUiConfig(Context context,
                                                                 String qqAppId,
                                                                 LinkedHashMap<String, String> protocols) {
        final com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig.Builder builder = new com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig.Builder();
        builder.setStatusBarColor(-1)
                .S1(false)
                .setStatusBarHidden(false);
        builder.setNavReturnImgPath(context.getResources().getDrawable(R.mipmap.icon_one_key_close))
                .setNavText("")
                .g2(10);
        builder.setLogoHidden(true);

        // Half the amount by which the screen width exceeds dp2px(415), passed through px2dp;
        // integer division drops an odd pixel. For example, if getScreenWidth gives 1440 and
        // dp2px(415) gives 1245, the difference 195 halves to 97 before conversion.
        int autoPadding = ScreenUtils.px2dp(context, ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 415)) / 2));
        builder.setNumberColor(Color.parseColor("#1B1F23"))
                .setNumberSize(36)
                .setNumFieldOffsetY(autoPadding);
        builder.setSloganTextColor(Color.parseColor("#ABB2BA"))
                .setSloganTextSize(13)
                .setSloganOffsetY(autoPadding + 55);
        //设置一键登录按钮
        int autoWidth = ScreenUtils.px2dp(context, ScreenUtils.getScreenWidth(context)) - 20;
        // autoWidth here is the screen width passed through px2dp, minus 20, and feeds
        // setLogBtnWidth.
        builder.setLogBtnTextBold(true)
                .setLogBtnHeight(64)
                .setLogBtnOffsetY(autoPadding + 119)
                .setLogBtnTextSize(17)
                .setLogBtnImgPath(context.getResources().getDrawable(R.mipmap.icon_one_key_login_btn))
                .setLogBtnWidth(autoWidth);

        //其他登录方式按钮
        autoWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 32);
        // autoWidth is reused in pixels (screen width less dp2px(32)), because LayoutParams sizes
        // are in pixels. The top margin likewise runs autoPadding+189 through dp2px, while the
        // builder offsets take autoPadding directly.
        TextView btn = new TextView(context);
        btn.setText(context.getString(R.string.str_one_key_login_other_way));
        btn.setTextColor(Color.parseColor("#F11900"));
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        btn.setBackgroundResource(R.mipmap.icon_one_key_other_btn);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.width = autoWidth;
        rlp.height = ScreenUtils.dp2px(context, 44);
        rlp.setMargins(0, ScreenUtils.dp2px(context, autoPadding + 189), 0, 0);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btn.setLayoutParams(rlp);
        //设置隐私栏相关
        builder.P1(true)
                .u2(true)
                .setPrivacyOffsetY(autoPadding + 249)
                .setAppPrivacyColor(Color.parseColor("#ABB2BA"), Color.parseColor("#5B85DF"))
                .setPrivacyText(context.getString(R.string.str_shanyan_privacy_tips), ",", ",", ",", "");

        // Entries follow insertion order and map onto the same three calls as the custom path. For
        // example, {A, B, C, D} gives A to setAppPrivacyOne, B to setAppPrivacyTwo and C to
        // setAppPrivacyThree, and D is dropped. s2(30) is only applied when there is at least one entry.
        if (null != protocols && protocols.size() > 0) {
            int i = 0;
            for (Map.Entry<String, String> entry : protocols.entrySet()) {
                if (i == 0) {
                    builder.setAppPrivacyOne(entry.getKey(), entry.getValue());
                } else if (i == 1) {
                    builder.setAppPrivacyTwo(entry.getKey(), entry.getValue());
                } else if (i == 2) {
                    builder.setAppPrivacyThree(entry.getKey(), entry.getValue());
                }
                i++;
            }
            builder.s2(30);
        }
        //添加其他登录方式按钮
        builder.addCustomView(btn, true, false, new ShanYanCustomInterface() {
            // Reports 14001 with SDK code -1 but, unlike the custom anchor view, checks no privacy
            // state and never calls dismissAuthPage itself.
            @Override
            public void onClick(Context context, View view) {
                Logger.getInstance().error("闪验授权失败，用户点击了其他登录方式");
                if (loginCallback != null) {
                    loginCallback.onError("SHANYAN", 14001, -1, "");
                }
            }
        });
        return builder.build();
    }

    @Override
    public void setDebugMode(boolean debug) {
        Logger.getInstance().error("闪验正在设置调试模式！");
        // The SDK's own init call also makes this call, with the value kept here.
        debugMode = debug;
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().setDebug(debug);
    }
}
