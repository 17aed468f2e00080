/*
 * Exposes a static facade over the account service, in which most public methods pack their
 * arguments into a request object and hand it to AccountRequest, ProtocolRequest or a login
 * manager singleton, with results reported through success and failure listeners. Requesting an
 * SMS code or logging in by password first asks the server for a captcha rule through captchaRule.
 * switchCaptchaRule then runs the provider that rule names to obtain a ticket, and
 * switchCaptchaType routes that ticket and appId to the request chosen by one of the int type
 * constants. Shared session state lives in PlatformConfig: Builder.build writes ids, environment
 * and headers there, and the cached-user getters, logout and clearAccountCache read or clear it.
 * Lifecycle hooks such as onCreate, onConfigurationChanged, onActivityResult and onDestroy are
 * forwarded to the captcha and third-party login managers.
 */
package cn.melberix.android.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import quicklogin.QuickLoginManager;
import app.toast.style.StyleFactory;
import callback.QuickLoginCallback;

import auth.client.AuthClient;

import cn.melberix.android.account.bean.AccountLoginResultVO;
import cn.melberix.android.account.bean.ActiveEmailVO;
import cn.melberix.android.account.bean.AuthResultVO;
import cn.melberix.android.account.bean.BBKLoginResultVO;
import cn.melberix.android.account.bean.BindDeviceListVO;
import cn.melberix.android.account.bean.BindDeviceStatusVO;
import cn.melberix.android.account.bean.BindPhoneVO;
import cn.melberix.android.account.bean.BindStatusVO;
import cn.melberix.android.account.bean.CaptchaCodeVO;
import cn.melberix.android.account.bean.CaptchaInfo;
import cn.melberix.android.account.bean.CaptchaVerifyVO;
import cn.melberix.android.account.bean.CheckoutCaptcha;
import cn.melberix.android.account.bean.CodeLoginResultVO;
import cn.melberix.android.account.bean.CodeRegisterVO;
import cn.melberix.android.account.bean.EmailRegisterVO;
import cn.melberix.android.account.bean.HwLoginResultVO;
import cn.melberix.android.account.bean.LoginUserInfoVO;
import cn.melberix.android.account.bean.NoaheduLoginResultVO;
import cn.melberix.android.account.bean.NoaheduLoginVO;
import cn.melberix.android.account.bean.OauthActivateVO;
import cn.melberix.android.account.bean.OauthCaptchaVO;
import cn.melberix.android.account.bean.PasswordByAccountsVO;
import cn.melberix.android.account.bean.PasswordByPhoneVO;
import cn.melberix.android.account.bean.PasswordFirstVO;
import cn.melberix.android.account.bean.ProtocolInfo;
import cn.melberix.android.account.bean.ProtocolsListResult;
import cn.melberix.android.account.bean.QQLoginResultVO;
import cn.melberix.android.account.bean.ResetPasswordVO;
import cn.melberix.android.account.bean.SilentLoginResultVO;
import cn.melberix.android.account.bean.TeacherUpdatePasswordVO;
import cn.melberix.android.account.bean.TencentCaptchaVO;
import cn.melberix.android.account.bean.TicketCheckoutVO;
import cn.melberix.android.account.bean.TicketResult;
import cn.melberix.android.account.bean.TicketVo;
import cn.melberix.android.account.bean.UpdataPhoneCaptchaVO;
import cn.melberix.android.account.bean.UpdateBindPhoneVO;
import cn.melberix.android.account.bean.UpdateInformationVO;
import cn.melberix.android.account.bean.UserInfoVO;
import cn.melberix.android.account.bean.UsernameVO;
import cn.melberix.android.account.bean.WechatLoginResultVO;
import cn.melberix.android.account.listener.AccountFailListener;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.listener.UserInfoListener;
import cn.melberix.android.account.listener.WaterproofWallListener;
import cn.melberix.android.account.listener.WechatCodeListener;
import cn.melberix.android.account.net.AccountRequest;
import cn.melberix.android.account.net.HttpControl;
import cn.melberix.android.account.net.ProtocolRequest;
import cn.melberix.android.account.netease.NeteaseCaptchaManager;
import cn.melberix.android.account.nextdata.NextDataCaptchaManager;
import cn.melberix.android.account.nextdata.bean.NextDataConfig;
import cn.melberix.android.account.util.BBKManager;
import cn.melberix.android.account.util.DeviceInformationUtil;
import cn.melberix.android.account.util.GeetestRequest;
import cn.melberix.android.account.util.HwManager;
import cn.melberix.android.account.util.LogUtils;
import cn.melberix.android.account.util.PlatformConfig;
import cn.melberix.android.account.util.QQManager;
import cn.melberix.android.account.util.UniqueId;
import cn.melberix.android.account.util.WaterproofWallRequest;
import cn.melberix.android.account.util.WechatManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Cookie;

import org.json.JSONException;
import org.json.JSONObject;

public class MelbeRixAccount {

    /**
     * APPID, RULE and TICKET are keys read from the captcha rule JSON in switchCaptchaRule and
     * fetchVoiceCaptcha. GEETEST, NEXTDATA, NETEASE and TENCENT are the rule values those methods
     * switch on to choose a captcha provider; any other rule value takes the default branch.
     */
    public static final String APPID = "appid";
    public static final String GEETEST = "GEETEST";
    public static final String NEXTDATA = "NEXTDATA";
    public static final String NETEASE = "NETEASE";
    public static final String RULE = "rule";
    public static final String TICKET = "ticket";
    public static final String TENCENT = "TENCENT";
    /**
     * These type codes are passed from the captcha-code methods through captchaRule down to
     * switchCaptchaType. There, REGISTER, LOGIN, RESET_PASSWORD and SILENT_LOGIN each select a
     * send-code request, LOGIN_PWD hands the ticket back through a CaptchaInfo listener, and any
     * other value sends nothing.
     */
    public static final int REGISTER = 1;
    public static final int LOGIN = 2;
    public static final int RESET_PASSWORD = 3;
    public static final int SILENT_LOGIN = 4;
    public static final int LOGIN_PWD = 5;

    /**
     * builder模式创建初始化
     *
     * @return MelbeRixAccount.Builder
     */
    public static Builder Builder() {
        // Each call returns a fresh Builder whose setters only store fields; no configuration
        // reaches PlatformConfig until that Builder's build method runs.
        return new Builder();
    }

    /**
     * 验证普通短信验证码
     *
     * @param phoneNumber     手机号
     * @param code            验证码
     * @param listener        成功的回调
     * @param failureListener 失败的回调
     */
    public static void CheckoutCommonCaptcha(final String phoneNumber, final String code,
                                             NetSuccessResultListener<Object> listener, NetFailResultListener failureListener) {
        // The phone number and code are wrapped in a CheckoutCaptcha and checked by AccountRequest
        // directly, without the captcha rule and ticket step that the send-code methods go
        // through.
        CheckoutCaptcha captcha = new CheckoutCaptcha();
        captcha.setPhone_number(phoneNumber);
        captcha.setCaptcha(code);
        AccountRequest.CheckoutCommonCaptcha(captcha, listener, failureListener);
    }

    /**
     * oauth方式激活
     */
    public static void activateByOauth(String ticket, String captcha, NetSuccessResultListener<LoginUserInfoVO> successListener, NetFailResultListener failureListener) {
        // The oauth ticket and the SMS captcha are sent together in one OauthActivateVO;
        // bindPhoneCaptchaByOauth is the method here that requests a code using the same kind of
        // oauth ticket.
        OauthActivateVO oauthActivateVO = new OauthActivateVO();
        oauthActivateVO.setCaptcha(captcha);
        oauthActivateVO.setOauth_ticket(ticket);
        AccountRequest.activateByOauth(oauthActivateVO, successListener, failureListener);
    }

    /**
     * 激活邮件
     *
     * @param activeCode      激活码
     * @param successListener 成功回调
     * @param failureListener 失败回调
     */
    public static void activeEmail(String activeCode, NetSuccessResultListener<String> successListener,
                                   NetFailResultListener failureListener) {
        // The activation code is the only field set on the request object; the server's string
        // result comes back through successListener.
        ActiveEmailVO activeEmailVO = new ActiveEmailVO();
        activeEmailVO.setActive_code(activeCode);
        AccountRequest.activieEmail(activeEmailVO, successListener, failureListener);
    }

    /**
     * 绑定BBK
     */
    public static void bindBBK(Activity activity) {
        // Binding is delegated entirely to the BBKManager singleton, which receives the caller's
        // Activity; unbindBBK undoes it through the same singleton.
        BBKManager.getInstance().bindService(activity);
    }

    /**
     * 通过微信授权码绑定微信
     *
     * @param wechatCodeListener 微信授权码回调
     * @param listener           成功回调
     * @param failureListener    失败回调
     */
    public static void bindByWechatCode(WechatCodeListener wechatCodeListener,
                                        NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        // The WechatCodeListener is handed on with both result listeners to
        // WechatManager.bindByWechatCode, which decides how the code is obtained and when each
        // listener fires.
        WechatManager.getInstance().bindByWechatCode(wechatCodeListener, listener, failureListener);
    }

    /**
     * 绑定手机号
     */
    public static void bindPhone(String phoneNumber, String captchad, NetSuccessResultListener<AuthResultVO> successListener, NetFailResultListener failureListener) {
        // The number and SMS code go into a BindPhoneVO; getBindPhoneCaptcha is the method here
        // that asks AccountRequest.sendBindPhoneCode for a code to a given number.
        BindPhoneVO vo = new BindPhoneVO();
        vo.setPhone_number(phoneNumber);
        vo.setCaptcha(captchad);
        AccountRequest.bindPhone(vo, successListener, failureListener);
    }

    /**
     * 获取oauth用户手机号的验证码
     */
    public static void bindPhoneCaptchaByOauth(String ticket, String phoneNumber, NetSuccessResultListener<String> successListener, NetFailResultListener failureListener) {
        // The ticket and the phone number are sent in an OauthCaptchaVO; activateByOauth takes the
        // same kind of ticket together with the code that arrives.
        OauthCaptchaVO oauthCaptchaVO = new OauthCaptchaVO();
        oauthCaptchaVO.setOauth_ticket(ticket);
        oauthCaptchaVO.setPhone_number(phoneNumber);
        AccountRequest.sendBindPhoneCodeByOauth(oauthCaptchaVO, successListener, failureListener);
    }

    /**
     * 绑定QQ
     *
     * @param listener 成功回调
     * @param failureListener 失败回调
     */
    public static void bindQQ(Activity context, NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        // QQManager.login is reused for binding, with false, two nulls, the Activity and request
        // code 101; loginByQQ calls the same method with a protocol list and request code 100
        // instead.
        QQManager.getInstance().login(false, null, null, context, 101, listener, failureListener);
    }

    /**
     * 绑定微信
     *
     * @param listener 成功回调
     * @param failureListener 失败回调
     */
    public static void bindWechat(Context context, NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        // WechatManager.wxRequest is reused for binding with false, no protocol list and request
        // code 111, where loginByWeChat passes its protocol list and request code 110.
        WechatManager.getInstance().wxRequest(false, null, null, context, 111, listener, failureListener);
    }

    /**
     * 更换语音接口的scene
     * @param netTag netTag
     * @return newTag
     */
    private static String buildVoiceScene(String netTag) {
        // Maps the scene name given to fetchVoiceCaptcha onto the lower-case scene sent with the
        // captcha rule request, so "RESET_PASSWORD" becomes "reset_password" and both "LOGIN" and
        // "LOGIN_WITH_REGISTER" become "login". An unlisted name leaves the empty string, and a
        // null netTag throws NullPointerException, as any switch on a null String does.
        String newTag = "";
        switch (netTag) {
            case "REGISTER":

                newTag = "register";
                break;
            case "LOGIN":
            case "LOGIN_WITH_REGISTER":

                newTag = "login";
                break;

            case "RESET_PASSWORD":

                newTag = "reset_password";
                break;

            case "COMMON":

                newTag = "common";
                break;

            default:
        }
        return newTag;
    }

    /**
     * Runs the GeetestRequest challenge for appId, and when it yields a ticket bean, wraps that
     * ticket in a TicketVo and passes it with the same type and listeners to switchCaptchaType.
     * getGeetest is given only a success callback, so failureListener is not handed to the
     * challenge itself.
     */
    private static void byGeetest(final Context context, final int type,
                                  final String appId, final CaptchaCodeVO codeVO,
                                  final NetSuccessResultListener<String> successListener,
                                  final NetSuccessResultListener<CaptchaInfo> listener,
                                  final NetFailResultListener failureListener) {
        GeetestRequest.getInstance()
                .getGeetest(context, appId, ticketBean -> {
                    TicketVo ticketVo = new TicketVo();
                    ticketVo.setTicket(ticketBean.getTicket());
                    switchCaptchaType(ticketVo, appId, type, codeVO,
                            successListener, listener, failureListener);
                });
    }

    /**
     * Bridges to the four-argument bytWaterproofWall overload: once the TENCENT challenge result
     * has been exchanged for a CaptchaVerifyVO, its ticket continues to switchCaptchaType, and an
     * error from either step goes to failureListener.
     */
    private static void bytWaterproofWall(final Context context, final int type,
                                          final String appId, final CaptchaCodeVO codeVO,
                                          final NetSuccessResultListener<String> successListener,
                                          final NetSuccessResultListener<CaptchaInfo> listener,
                                          final NetFailResultListener failureListener) {
        bytWaterproofWall(context, appId, (CaptchaVerifyVO captchaVerifyVO) -> {
            TicketVo ticketVo = new TicketVo();
            ticketVo.setTicket(captchaVerifyVO.getTicket());
            switchCaptchaType(ticketVo, appId, type,
                    codeVO, successListener, listener, failureListener);
        }, failureListener);
    }

    /**
     * Starts the captcha flow: netTag is the scene string sent in the rule request, such as
     * "login", while type later decides which request sends the code. codeVO is built before the
     * request so that the normal path and the IOException fallback both send the same phone
     * number.
     */
    private static void captchaRule(Context context, String netTag, String phoneNumber,
                                    NetSuccessResultListener<String> successListener,
                                    NetSuccessResultListener<CaptchaInfo> listener,
                                    NetFailResultListener failureListener, int type) {
        CaptchaCodeVO codeVO = new CaptchaCodeVO();
        codeVO.setPhone_number(phoneNumber);
        // The callback receives the raw response body; its bytes are decoded with the platform
        // default charset and passed as text to switchCaptchaRule, which parses the JSON.
        AccountRequest.captchaRule(netTag, phoneNumber, responseBody -> {
            try {
                String jsonString = new String(responseBody.bytes());
                switchCaptchaRule(codeVO, jsonString, context, type, successListener, listener, failureListener);
            } catch (IOException e) {
                // On IOException the error is logged and the code is requested with an empty
                // ticket and appId, as after a rule parse error.
                LogUtils.e(e.getMessage());
                switchCaptchaType("", "", type, codeVO, successListener, listener, failureListener);
            }
        }, failureListener);
    }

    /**
     * 修改账号信息
     *
     * @param vo              实体类
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void changeAccountInfo(UpdateInformationVO vo,
                                         NetSuccessResultListener<UserInfoVO> listener, NetFailResultListener failureListener) {
        // The caller-built UpdateInformationVO is sent unchanged, and the listener receives the
        // resulting UserInfoVO.
        AccountRequest.updateInformation(vo, listener, failureListener);
    }

    /**
     * 更换绑定新手机号
     *
     * @param newPhoneNumber  新手机号
     * @param captcha         验证码
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void changeBindPhoneNumber(String newPhoneNumber, String captcha, NetSuccessResultListener<AuthResultVO> listener,
                                             NetFailResultListener failureListener) {
        // Only the new number and its code are sent; getChangePhoneNumberCaptcha is the method
        // here that requests a code for a new number, and it also takes the old one.
        UpdateBindPhoneVO updateBindPhoneVO = new UpdateBindPhoneVO();
        updateBindPhoneVO.setNew_phone_number(newPhoneNumber);
        updateBindPhoneVO.setCaptcha(captcha);
        AccountRequest.updateBindPhone(updateBindPhoneVO, listener, failureListener);

    }

    /**
     * 通过账号更改密码
     *
     * @param oldPassword     旧密码
     * @param password        新密码
     * @param confirmPassword 确认密码
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void changePasswordByAccounts(String oldPassword, String password, String confirmPassword,
                                                NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        // changePasswordByAccounts and changePasswordByPhone both call
        // AccountRequest.updatePassword but with different VO types: this one proves the user's
        // identity with the old password, and the other proves it with an SMS code.
        PasswordByAccountsVO passwordByAccountsVO = new PasswordByAccountsVO();
        passwordByAccountsVO.setConfirm_password(confirmPassword);
        passwordByAccountsVO.setOld_password(oldPassword);
        passwordByAccountsVO.setPassword(password);
        AccountRequest.updatePassword(passwordByAccountsVO, listener, failureListener);
    }

    /**
     * 通过手机号更改密码
     *
     * @param phoneNumber     手机号
     * @param password        新密码
     * @param captcha         验证码
     * @param listener        成功
     * @param failureListener 失败
     */
    public static void changePasswordByPhone(String phoneNumber, String password, String captcha,
                                             NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        // The identity proof here is the phone number plus its SMS code; getChangePasswordCaptcha
        // is the method in this class that requests such a code.
        PasswordByPhoneVO passwordByPhoneVO = new PasswordByPhoneVO();
        passwordByPhoneVO.setPhone_number(phoneNumber);
        passwordByPhoneVO.setPassword(password);
        passwordByPhoneVO.setCaptcha(captcha);
        AccountRequest.updatePassword(passwordByPhoneVO, listener, failureListener);
    }

    /**
     * 修改学生密码
     *
     * @param vo              学生实体类
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void changeStudentPassword(TeacherUpdatePasswordVO vo,
                                             NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        // The TeacherUpdatePasswordVO is built by the caller and passed through unchanged to
        // AccountRequest.teacherUpdatePassword.
        AccountRequest.teacherUpdatePassword(vo, listener, failureListener);
    }

    /**
     * 变更用户名
     *
     * @param username        用户名
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void changeUserName(String username, NetSuccessResultListener<AuthResultVO> listener,
                                      NetFailResultListener failureListener) {
        // The new name is the only field set; the listener receives an AuthResultVO rather than a
        // plain string.
        UsernameVO usernameVO = new UsernameVO();
        usernameVO.setUsername(username);
        AccountRequest.updateUsername(usernameVO, listener, failureListener);
    }

    /**
     * 查询第三方账号绑定状态
     *
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void checkBindStatusByOauths(NetSuccessResultListener<List<BindStatusVO>> listener,
                                               NetFailResultListener failureListener) {
        // No arguments are sent besides the listeners; the listener receives one BindStatusVO per
        // entry in the server's result list.
        AccountRequest.checkBindStatusByOauths(listener, failureListener);
    }

    /**
     * 校验手机号是否存在
     *
     * @param phoneNumber     手机号
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void checkPhoneExisting(String phoneNumber, NetSuccessResultListener<Object> listener, NetFailResultListener failureListener) {
        // The raw phone number is passed straight through to AccountRequest.checkPhoneExisting,
        // without being wrapped in a request object first.
        AccountRequest.checkPhoneExisting(phoneNumber, listener, failureListener);
    }

    /**
     * 检验修改密码的ticket是否合法
     *
     * @param listener        成功回调
     * @param failureListener 失败回调
     * @param vo              获取ticket的实体类
     */
    public static void checkoutResetTicket(NetSuccessResultListener<TicketResult> listener, NetFailResultListener failureListener, TicketCheckoutVO vo) {
        // The caller supplies the ready-made TicketCheckoutVO; the four-argument resetPassword
        // overload builds one itself and chains into the reset.
        AccountRequest.checkoutResetTicket(vo, listener, failureListener);
    }

    /**
     * 清除缓存的账号数据
     */
    public static void clearAccountCache() {
        // Makes the same PlatformConfig.clear call that logout makes after a successful server
        // logout and that Builder.build makes when the environment changes.
        PlatformConfig.clear();
    }

    /**
     * 关闭一键登录界面
     */
    public static void closeAuthPage() {
        // Asks the QuickLoginManager singleton to cancel its auth page, the page that
        // openOnekeyLoginPage opens.
        QuickLoginManager.getInstance().cancel();
    }

    /**
     * 邮件注册
     *
     * @param email           邮箱
     * @param password        密码
     * @param language        语言
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void emailRegister(String email, String password, String language, NetSuccessResultListener<String> listener,
                                     NetFailResultListener failureListener) {
        // The pid comes from PlatformConfig.getPID, whose value Builder.build sets from the pid
        // given to Builder.init.
        EmailRegisterVO registerVO = new EmailRegisterVO();
        registerVO.setEmail(email);
        registerVO.setPassword(password);
        registerVO.setLanguage(language);
        registerVO.setPid(PlatformConfig.getPID());
        AccountRequest.emailRegister(registerVO, listener, failureListener);
    }

    /**
     * 通过判断规则获取ticket
     *
     * @param rule   类型
     * @param appId  appid
     * @param object JSONObject
     * @return Observable<String>
     */
    @SuppressLint("CheckResult")
    private static Observable<String> fetchTicket(Context context,
                                                  String rule, String appId, JSONObject object,
                                                  NetFailResultListener failureListener) {
        // Wraps each provider's callback in an Observable that emits exactly one ticket and then
        // completes. Provider failures are reported to failureListener instead, and in that case
        // the emitter neither emits nor completes, so the subscriber in fetchVoiceCaptcha does not
        // run.
        return Observable.create(emitter -> {
            switch (rule) {
                case NEXTDATA:
                    // The NextData config is held in the shared manager: it is created on first
                    // use, and on later calls only its appId is replaced, so the config persists
                    // across calls.
                    if (NextDataCaptchaManager.getInstance().getConfig() == null) {
                        NextDataCaptchaManager.getInstance().setConfig(new NextDataConfig.Builder(appId).build());
                    } else {
                        NextDataCaptchaManager.getInstance().getConfig().setAppId(appId);
                    }
                    NextDataCaptchaManager.getInstance().validate(context, vo -> {
                        emitter.onNext(vo.getTicket());
                        emitter.onComplete();
                    }, failureListener);

                    break;
                case NETEASE:
                    NeteaseCaptchaManager.getInstance().validate(context, appId, vo -> {
                        emitter.onNext(vo.getTicket());
                        emitter.onComplete();
                    }, failureListener);
                    break;
                case TENCENT:
                    // The TENCENT path needs two steps, the challenge and then the ticket exchange
                    // through AccountRequest.requestTicket, before a ticket can be emitted.
                    bytWaterproofWall(context, appId, vo -> {
                        emitter.onNext(vo.getTicket());
                        emitter.onComplete();
                    }, failureListener);
                    break;
                case GEETEST:
                    // getGeetest takes only a success callback, so on this branch failureListener
                    // is not passed to the challenge.
                    GeetestRequest.getInstance()
                            .getGeetest(context, appId, vo -> {
                                emitter.onNext(vo.getTicket());
                                emitter.onComplete();
                            });
                    break;
                default:
                    // For an unrecognised rule, the ticket is read from the rule JSON itself;
                    // optString yields "" when the key is missing, so the request then goes out
                    // with an empty ticket.
                    emitter.onNext(object.optString(TICKET));
                    emitter.onComplete();
                    break;
            }
        });
    }

    /**
     * 获取语音验证码
     *
     * @param channel         channel
     * @param phoneNumber     手机号
     * @param sceneType       场景类型
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    @SuppressLint("CheckResult")
    public static void fetchVoiceCaptcha(Context context, String channel, String phoneNumber, String sceneType,
                                         NetSuccessResultListener listener, NetFailResultListener failureListener) {
        // Unlike captchaRule, this method reads rule and appid with optString, so missing keys
        // become "" and fall through to fetchTicket's default branch instead of throwing. For
        // example, sceneType "LOGIN" is turned into the scene "login" for the rule request, and a
        // NETEASE rule produces a ticket. The final request still receives the original sceneType
        // "LOGIN", not the mapped scene.
        AccountRequest.captchaRule(buildVoiceScene(sceneType), phoneNumber, responseBody -> {
            try {
                String jsonString = new String(responseBody.bytes());
                JSONObject object = new JSONObject(jsonString);
                String rule = object.optString(RULE);
                String appId = object.optString(APPID);
                LogUtils.d(rule);
                // Subscribing and observing on the main thread keeps the captcha calls inside
                // fetchTicket, and the follow-up request, on the UI thread. A body that is not
                // valid JSON is caught below, logged, and the request is sent with an empty ticket.
                fetchTicket(context, rule, appId, object, failureListener)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ticket ->
                                AccountRequest.fetchVoiceCaptcha(ticket, appId, channel, phoneNumber, sceneType, listener, failureListener)
                        );
            } catch (Exception e) {
                // Any exception in the try block, including an IOException while reading the body,
                // results in the same request being sent with an empty ticket and appId.
                LogUtils.e(e.getMessage());
                AccountRequest.fetchVoiceCaptcha("", "", channel, phoneNumber, sceneType, listener, failureListener);
            }
        }, failureListener);
    }

    /**
     * 获取绑定设备列表
     *
     * @param pageNumber      页码
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void findAccountAppLoginDeviceList(int pageNumber, NetSuccessResultListener<BindDeviceListVO> listener, NetFailResultListener failureListener) {
        // The page number is passed through unchanged; any paging rules are applied by the request
        // layer and the server.
        AccountRequest.findAccountAppLoginDeviceList(pageNumber, listener, failureListener);
    }

    /**
     * 查询用户绑定设备状态
     *
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void findUserBindDeviceStatus(NetSuccessResultListener<BindDeviceStatusVO> listener, NetFailResultListener failureListener) {
        // Takes no arguments besides the listeners and delegates directly to
        // AccountRequest.findUserBindDeviceStatus.
        AccountRequest.findUserBindDeviceStatus(listener, failureListener);
    }

    /**
     * 获取当前Token
     *
     * @return String token
     */
    public static String getAccountToken() {
        // A token is returned only while user info is cached and PlatformConfig.isTokenPassed is
        // false; otherwise the result is null. isLogin depends entirely on this check.
        if (PlatformConfig.getUserInfo() != null && !PlatformConfig.isTokenPassed()) {
            String token = PlatformConfig.getTokenValue();
            return token;
        }
        return null;
    }

    /**
     * 获取绑定手机号的验证码
     *
     * @param phoneNumber     手机号
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void getBindPhoneCaptcha(String phoneNumber, NetSuccessResultListener<String> listener,
                                           NetFailResultListener failureListener) {
        // The bind-phone code is requested directly, without the captcha rule and ticket step used
        // by the register, login and reset-password methods.
        CaptchaCodeVO codeVO = new CaptchaCodeVO();
        codeVO.setPhone_number(phoneNumber);
        AccountRequest.sendBindPhoneCode(codeVO, listener, failureListener);
    }

    /**
     * 获取本地缓存的用户信息
     *
     * @return UserInfoVO
     */
    public static UserInfoVO getCachedUserInfo() {
        // This uses the same gate as getAccountToken, so cached info is hidden once isTokenPassed
        // reports true.
        if (PlatformConfig.getUserInfo() != null && !PlatformConfig.isTokenPassed()) {
            return PlatformConfig.getUserInfo();
        }
        return null;
    }

    /**
     * 通过回调获取本地缓存的用户信息
     * 无缓存时回调800001，token已过期时回调800002
     *
     * @param listener 结果回调
     */
    public static void getCachedUserInfo(UserInfoListener listener) {
        // Missing user info is checked before token expiry, so when both apply, only the first
        // error code is reported, and onSuccess is reached only when user info exists and the
        // token has not passed.
        UserInfoVO userInfo = PlatformConfig.getUserInfo();
        boolean tokenPassed = PlatformConfig.isTokenPassed();
        long currentSeconds = System.currentTimeMillis() / 1000L;
        if (userInfo == null) {
            listener.onError("800001");
        } else if (tokenPassed) {
            listener.onError("800002");
        } else {
            listener.onSuccess(userInfo);
        }
    }

    /**
     * 获取修改密码验证码
     *
     * @param phoneNumber     手机号
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void getChangePasswordCaptcha(String phoneNumber, NetSuccessResultListener<String> listener,
                                                NetFailResultListener failureListener) {
        // This code is requested directly, without the captcha rule flow; the number and code then
        // go to changePasswordByPhone.
        CaptchaCodeVO codeVO = new CaptchaCodeVO();
        codeVO.setPhone_number(phoneNumber);
        AccountRequest.sendUpdatePasswordCaptcha(codeVO, listener, failureListener);
    }

    /**
     * 获取更换新手机号的验证码
     *
     * @param oldPhoneNumber  老手机号
     * @param newPhoneNumber  新手机号
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void getChangePhoneNumberCaptcha(String oldPhoneNumber, String newPhoneNumber,
                                                   NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        // Note the field mapping: the new number goes into phone_number and the old one into
        // old_phone_number of the UpdataPhoneCaptchaVO.
        UpdataPhoneCaptchaVO updataPhoneCaptchaVO = new UpdataPhoneCaptchaVO();
        updataPhoneCaptchaVO.setPhone_number(newPhoneNumber);
        updataPhoneCaptchaVO.setOld_phone_number(oldPhoneNumber);
        AccountRequest.sendUpdateBindPhoneCode(updataPhoneCaptchaVO, listener, failureListener);
    }

    /**
     * 获取cookies
     *
     * @return List<String>
     */
    public static List<String> getCookies() {
        // Each OkHttp Cookie held by HttpControl is converted to its toString form, in the
        // Set-Cookie style, and a new list is built on every call.
        List<Cookie> cookies = HttpControl.getInstance().getCookies();
        List<String> result = new ArrayList<>();
        for (Cookie cookie : cookies) {
            result.add(cookie.toString());
        }
        return result;
    }

    /**
     * 获取当前email
     *
     * @return String email
     */
    public static String getEmail() {
        // This uses the same cache and expiry gate as getAccountToken, so null is returned when
        // logged out or when the token has passed.
        if (PlatformConfig.getUserInfo() != null && !PlatformConfig.isTokenPassed()) {
            return PlatformConfig.getEmail();
        }
        return null;
    }

    /**
     * 获取登录验证码
     *
     * @param phoneNumber     手机号
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void getLoginCaptcha(Context context, String phoneNumber,
                                       NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        // Scene "login" and type LOGIN make switchCaptchaType send the login code itself, which is
        // why no CaptchaInfo listener is needed and null is passed for it.
        captchaRule(context, "login", phoneNumber, listener, null, failureListener, LOGIN);
    }

    /**
     * 获取一键登录初始化状态
     *
     * @return 是否初始化
     */
    public static boolean getOnekeyInitStatus() {
        // Returns whatever isLoginSuccess reports on the QuickLoginManager singleton, without
        // checking any state in PlatformConfig.
        return QuickLoginManager.getInstance().isLoginSuccess();
    }

    /**
     * 获取当前手机号，已登录状态下获取
     *
     * @return String phoneNumber
     */
    public static String getPhoneNumber() {
        // The phone number is read from PlatformConfig only behind the same logged-in gate that
        // getAccountToken uses.
        if (PlatformConfig.getUserInfo() != null && !PlatformConfig.isTokenPassed()) {
            return PlatformConfig.getPhoneNumber();
        }
        return null;
    }

    /**
     * 获取隐私协议信息
     *
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void getPrivacyInfo(NetSuccessResultListener<AuthResultVO> listener, NetFailResultListener failureListener) {
        // Takes no arguments besides the listeners; Builder.build also calls this with empty
        // listeners when a session is present.
        AccountRequest.getPrivacyInfo(listener, failureListener);
    }

    /**
     * 获取协议条款列表
     *
     * @param protocol        协议类型
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void getProtocolList(@NonNull String protocol,
                                       NetSuccessResultListener<ProtocolsListResult> listener,
                                       NetFailResultListener failureListener) {
        // The protocol type must be non-null and is passed unchanged to
        // ProtocolRequest.requestProtocolList.
        ProtocolRequest.requestProtocolList(protocol, listener, failureListener);
    }

    /**
     * 获取协议条款签署情况
     *
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void getProtocols(boolean responseSignedList, NetSuccessResultListener<List<ProtocolInfo>> listener, NetFailResultListener failureListener) {
        // responseSignedList is forwarded to ProtocolRequest.requestProtocols exactly as given.
        ProtocolRequest.requestProtocols(responseSignedList, listener, failureListener);
    }

    /**
     * 获取协议条款签署情况
     *
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void getProtocols(NetSuccessResultListener<List<ProtocolInfo>> listener, NetFailResultListener failureListener) {
        // This overload fixes responseSignedList to false.
        getProtocols(false, listener, failureListener);
    }

    /**
     * 获取协议条款签署情况，不设失败回调
     *
     * @param listener 成功回调
     */
    public static void getProtocols(NetSuccessResultListener<List<ProtocolInfo>> listener) {
        // Unlike the two-argument overload, this one passes true for responseSignedList and a null
        // failure listener, so failures are not reported to the caller.
        ProtocolRequest.requestProtocols(true, listener, null);
    }

    /**
     * 获取注册验证码
     *
     * @param phoneNumber     手机号
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void getRegisterCaptcha(Context context, String phoneNumber, NetSuccessResultListener<String> listener,
                                          NetFailResultListener failureListener) {
        // Scene "register" is used for the rule request, and type REGISTER makes switchCaptchaType
        // call AccountRequest.sendRegisterCode with the ticket.
        captchaRule(context, "register", phoneNumber, listener, null, failureListener, REGISTER);
    }

    /**
     * 获取重置密码的验证码
     *
     * @param phoneNumber     手机号
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void getResetPasswordCaptcha(Context context, String phoneNumber, NetSuccessResultListener<String> listener,
                                               NetFailResultListener failureListener) {
        // Scene "reset_password" is used for the rule request, and type RESET_PASSWORD selects
        // AccountRequest.sendResetPasswordCaptcha.
        captchaRule(context, "reset_password", phoneNumber, listener, null, failureListener, RESET_PASSWORD);
    }

    /**
     * 获取静默登录验证码
     *
     * @param phoneNumber     手机号
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void getSilentLoginCapcha(Context context, String phoneNumber, NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        // The rule request uses the same "login" scene as getLoginCaptcha, but type SILENT_LOGIN
        // makes switchCaptchaType call AccountRequest.silentLoginCaptcha instead of sendLoginCode.
        captchaRule(context, "login", phoneNumber, listener, null, failureListener, SILENT_LOGIN);
    }

    /**
     * 获取用户信息，登录状态下可以获取
     *
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void getUserInfoProfile(NetSuccessResultListener<UserInfoVO> listener, NetFailResultListener failureListener) {
        // Delegates the profile request to AccountRequest.getUserInfoProfile; Builder.build also
        // calls this method when a token is present.
        AccountRequest.getUserInfoProfile(listener, failureListener);
    }

    /**
     * 获取当前状态是否登录成功
     *
     * @return boolean 是否登录
     */
    public static boolean isLogin() {
        // This is true only when getAccountToken returns non-null, which means user info is cached
        // and the token has not passed.
        return getAccountToken() != null;
    }

    /**
     * 账号登录
     *
     * @param account         账号
     * @param password        密码
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void loginByAccount(Context context, String account, String password, NetSuccessResultListener<AccountLoginResultVO> listener,
                                      NetFailResultListener failureListener) {
        // Password login first runs the captcha flow with type LOGIN_PWD, using the account as the
        // phone number of the rule request. switchCaptchaType then returns the ticket and appId in
        // a CaptchaInfo, and this lambda makes the password login with them. The String success
        // listener can be null because the LOGIN_PWD branch never uses it.
        captchaRule(context, "login", account, null,
                (CaptchaInfo info) -> AccountRequest.loginByPassword(null, info.getTicket(),
                        info.getAppId(), account, password, listener, failureListener), failureListener, LOGIN_PWD);
    }

    /**
     * BBK登录
     *
     * @param listener 成功回调
     * @param failureListener 失败回调
     */
    public static void loginByBBK(Activity activity, NetSuccessResultListener<BBKLoginResultVO> listener, NetFailResultListener failureListener) {
        // BBKManager.login drives the whole flow using the given Activity and reports through the
        // two listeners.
        BBKManager.getInstance().login(activity, listener, failureListener);
    }

    /**
     * 华为登录
     *
     * @param listener 成功回调
     * @param failureListener 失败回调
     * @param protocol        协议列表
     */
    public static void loginByHW(FragmentActivity act,
                                  @NonNull List<String> protocol,NetSuccessResultListener<HwLoginResultVO> listener, NetFailResultListener failureListener) {
        // HwManager.get().hwRequest is called with false, the protocol list, the FragmentActivity
        // and request code 120.
        HwManager.get().hwRequest(false, protocol, act, 120, listener, failureListener);
    }

    /**
     * 短信验证码登录
     *
     * @param phoneNumber     手机号
     * @param message         验证码
     * @param listener        成功回调
     * @param failureListener 失败回调
     * @param protocol        协议列表
     */
    public static void loginByPhone(String phoneNumber, String message, @NonNull List<String> protocol,
                                    NetSuccessResultListener<CodeLoginResultVO> listener, NetFailResultListener failureListener) {
        // The phone number, code and protocol list go to AccountRequest.loginByCode as separate
        // arguments rather than inside a request object.
        AccountRequest.loginByCode(phoneNumber, message, protocol, listener, failureListener);
    }

    /**
     * QQ第三方登录
     *
     * @param listener 成功回调
     * @param failureListener 失败回调
     * @param protocol        协议列表
     */
    public static void loginByQQ(Activity context, @NonNull List<String> protocol,
                                 NetSuccessResultListener<QQLoginResultVO> listener, NetFailResultListener failureListener) {
        // The same QQManager.login that bindQQ uses, but with the protocol list and request code
        // 100.
        QQManager.getInstance().login(false, null, protocol, context, 100, listener, failureListener);
    }

    /**
     * 微信第三方登录
     *
     * @param listener 成功回调
     * @param failureListener 失败回调
     * @param protocol        协议列表
     */
    public static void loginByWeChat(Context context, @NonNull List<String> protocol,
                                     NetSuccessResultListener<WechatLoginResultVO> listener, NetFailResultListener failureListener) {
        // The protocol list is the second argument here, the third stays null, and the request
        // code is 110, compared with 111 in bindWechat.
        WechatManager.getInstance().wxRequest(false, protocol, null, context, 110, listener, failureListener);
    }

    /**
     * 微信授权码登录
     *
     * @param codeListener 微信授权码回调
     * @param listener 成功回调
     * @param failureListener 失败回调
     */
    public static void loginByWechatCode(WechatCodeListener codeListener, NetSuccessResultListener<WechatLoginResultVO> listener, NetFailResultListener failureListener) {
        // WechatManager.loginByWechatCode gets the code through codeListener and reports the login
        // result through the other two listeners.
        WechatManager.getInstance().loginByWechatCode(codeListener, listener, failureListener);
    }

    /**
     * 登出，成功后清除本地账号数据
     *
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void logout(NetSuccessResultListener<Object> listener, NetFailResultListener failureListener) {
        // Local data is cleared only after the server reports success, and only after
        // listener.onSuccess returns, so the listener can still read cached user info. On failure
        // nothing is cleared.
        AccountRequest.logout(status -> {
            listener.onSuccess(status);
            PlatformConfig.clear();
        }, failureListener);
    }

    /**
     * noahedu登录
     *
     * @param vo              登录参数
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void noaheduLogin(NoaheduLoginVO vo, NetSuccessResultListener<NoaheduLoginResultVO> listener, NetFailResultListener failureListener) {
        // The caller's vo is changed in place: any pid it already held is replaced by the one
        // stored in PlatformConfig.
        vo.setPid(PlatformConfig.getPID());
        AccountRequest.noaheduLogin(vo, listener, failureListener);
    }

    /**
     * 将Activity结果转交给QQ登录处理
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to QQManager.setIUiListener unfiltered, with no check on
        // requestCode in this method.
        QQManager.getInstance().setIUiListener(requestCode, resultCode, data);
    }

    /**
     * 屏幕变化重新加载验证
     */
    public static void onConfigurationChanged(Configuration newConfig) {
        // Only GeetestRequest receives the configuration change; none of the other captcha
        // managers are notified here.
        GeetestRequest.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 初始化geetest手势验证context
     *
     * @param context
     */
    public static void onCreate(Context context) {
        // Initialises only GeetestRequest with the context; onDestroy later calls GeetestRequest's
        // onDestroy.
        GeetestRequest.getInstance().onCreate(context);
    }

    /**
     * 释放验证码、第三方登录及一键登录的资源
     */
    public static void onDestroy() {
        // Releases seven singletons: the NetEase, NextData, Geetest and WaterproofWall captcha
        // managers, QQManager, WechatManager and QuickLoginManager. BBKManager and HwManager are
        // not touched here.
        NeteaseCaptchaManager.getInstance().destroy();
        NextDataCaptchaManager.getInstance().destroy();
        QQManager.getInstance().clear();
        WechatManager.getInstance().clear();
        GeetestRequest.getInstance().onDestroy();
        WaterproofWallRequest.getInstance().onDestroy();
        QuickLoginManager.getInstance().release();
    }

    /**
     * 释放一键登录
     */
    public static void onDestroyOneKeyLogin() {
        // Releases only QuickLoginManager, the same call onDestroy makes among its others.
        QuickLoginManager.getInstance().release();
    }

    /**
     * 拉起一键登录的界面
     *
     * @param protocol 协议
     * @param listener 登录回调
     */
    public static void openOnekeyLoginPage(Context context, @NonNull List<String> protocol, QuickLoginCallback listener) {
        // The protocol list and callback go to QuickLoginManager.openAuthPage; closeAuthPage
        // cancels this page.
        QuickLoginManager.getInstance().openAuthPage(context, protocol, listener);
    }

    /**
     * 校验验证码短信的注册
     *
     * @param phoneNumber     手机号
     * @param message         验证码
     * @param listener        成功回调
     * @param failureListener 失败回调
     * @param protocol        协议列表
     */
    public static void phoneRegister(String phoneNumber, String message, @NonNull List<String> protocol,
                                     NetSuccessResultListener<CodeLoginResultVO> listener, NetFailResultListener failureListener) {
        // Delegates to the full overload with a null password and the flag false.
        phoneRegister(phoneNumber, message, null, false, protocol, listener, failureListener);
    }

    /**
     * 校验验证码短信的注册
     *
     * @param phoneNumber     手机号
     * @param message         验证码
     * @param flag            注册请求附带的标志
     * @param protocol        协议列表
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void phoneRegister(String phoneNumber, String message, Boolean flag, @NonNull List<String> protocol,
                                     NetSuccessResultListener<CodeLoginResultVO> listener, NetFailResultListener failureListener) {
        // Delegates to the full overload with a null password, keeping the caller's flag, which
        // may itself be null.
        phoneRegister(phoneNumber, message, null, flag, protocol, listener, failureListener);
    }

    /**
     * 校验验证码短信的注册并设置密码
     *
     * @param phoneNumber     手机号
     * @param message         验证码
     * @param password        密码
     * @param protocol        协议列表
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void phoneRegister(String phoneNumber, String message, String password, @NonNull List<String> protocol,
                                     NetSuccessResultListener<CodeLoginResultVO> listener, NetFailResultListener failureListener) {
        // Delegates to the full overload with the password and the flag Boolean.FALSE.
        phoneRegister(phoneNumber, message, password, Boolean.FALSE, protocol, listener, failureListener);
    }

    /**
     * 校验验证码短信的注册并设置密码
     *
     * @param phoneNumber     手机号
     * @param message         验证码
     * @param password        密码
     * @param flag            注册请求附带的标志
     * @param protocol        协议列表
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void phoneRegister(String phoneNumber, String message, String password, Boolean flag, @NonNull List<String> protocol,
                                     NetSuccessResultListener<CodeLoginResultVO> listener, NetFailResultListener failureListener) {
        // Every phoneRegister overload ends here. The pid comes from PlatformConfig, the protocol
        // ids become agreementIds, and the password may be null. The flag is not stored in the VO
        // but passed to registerByPhone as a separate argument.
        CodeRegisterVO codeRegisterVO = new CodeRegisterVO();
        codeRegisterVO.setCaptcha(message);
        codeRegisterVO.setPhone_number(phoneNumber);
        codeRegisterVO.setPid(PlatformConfig.getPID());
        codeRegisterVO.setPassword(password);
        codeRegisterVO.setAgreementIds(protocol);
        AccountRequest.registerByPhone(codeRegisterVO, flag, listener, failureListener);
    }

    /**
     * 重新初始化一键登录
     *
     * @param context
     */
    public static void reInitOnekeyLogin(Context context) {
        // Calls QuickLoginManager.init again, the same call Builder.build makes when one-key login
        // was enabled.
        QuickLoginManager.getInstance().init(context);
    }

    /**
     * 删除绑定设备
     *
     * @param deviceId        设备ID
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void removeBindDevice(long deviceId, NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        // The id is passed as a long, unchanged; findAccountAppLoginDeviceList is the method here
        // that lists devices.
        AccountRequest.removeBindDevice(deviceId, listener, failureListener);
    }

    /**
     * 未签署的协议
     */
    public static void requestNoSignProtocols(NetSuccessResultListener<List<ProtocolInfo>> listener, NetFailResultListener customErrorListener) {
        // customErrorListener is handed to ProtocolRequest.requestProtocolsStatus in the position
        // of the failure listener.
        ProtocolRequest.requestProtocolsStatus(listener, customErrorListener);
    }

    /**
     * 重置密码
     *
     * @param phoneNumber     手机号
     * @param captcha         验证码
     * @param password        密码
     * @param confirmPassword 确认密码
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void resetPassword(String phoneNumber, String captcha, String password, String confirmPassword, NetSuccessResultListener<String> listener,
                                     NetFailResultListener failureListener) {

        // Resetting takes two requests. First the phone number and code are checked to obtain a
        // reset ticket; then, in the success callback, that ticket is copied into resetPasswordVO
        // and the three-argument overload sends the reset. A failure in either request goes to
        // failureListener.
        TicketCheckoutVO ticketCheckoutVO = new TicketCheckoutVO();
        ticketCheckoutVO.setCaptcha(captcha);
        ticketCheckoutVO.setPhone_number(phoneNumber);
        ResetPasswordVO resetPasswordVO = new ResetPasswordVO();
        resetPasswordVO.setPassword(password);
        resetPasswordVO.setConfirm_password(confirmPassword);
        AccountRequest.checkoutResetTicket(ticketCheckoutVO, (TicketResult result) -> {
            resetPasswordVO.setTicket(result.getTicket());
            MelbeRixAccount.resetPassword(listener, failureListener, resetPasswordVO);
        }, failureListener);
    }

    /**
     * 使用已取得ticket的实体类重置密码
     *
     * @param listener        成功回调
     * @param failureListener 失败回调
     * @param vo              重置密码实体类
     */
    public static void resetPassword(NetSuccessResultListener<String> listener, NetFailResultListener failureListener,
                                     ResetPasswordVO vo) {
        // Expects vo to carry its ticket already, as set by the four-argument overload from the
        // checkoutResetTicket result.
        AccountRequest.resetPassword(vo, listener, failureListener);
    }


    /**
     * 发送普通验证码
     *
     * @param phoneNumber     手机号
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void sendCommonCaptcha(String phoneNumber, NetSuccessResultListener<Object> listener, NetFailResultListener failureListener) {
        // A plain code is requested without the captcha rule flow; CheckoutCommonCaptcha is the
        // method here that verifies such a code.
        CaptchaCodeVO codeVO = new CaptchaCodeVO();
        codeVO.setPhone_number(phoneNumber);
        AccountRequest.sendCommonCaptcha(codeVO, listener, failureListener);
    }

    /**
     * 密码填写
     *
     * @param newPassword     设置新密码
     * @param confirmPassword 重复新密码
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void setDefaultPassword(String newPassword, String confirmPassword, NetSuccessResultListener<String> listener,
                                          NetFailResultListener failureListener) {
        // Only the password and its confirmation are sent; there is no old-password or code field.
        PasswordFirstVO passwordFirstVO = new PasswordFirstVO();
        passwordFirstVO.setPassword(newPassword);
        passwordFirstVO.setConfirm_password(confirmPassword);
        AccountRequest.setDefaultPassword(passwordFirstVO, listener, failureListener);
    }

    /**
     * 签署协议
     *
     * @param protocol        协议列表
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void signProtocols(@NonNull List<String> protocol, NetSuccessResultListener<List<ProtocolInfo>> listener, NetFailResultListener failureListener) {
        // The protocol ids are passed unchanged, and the listener receives the resulting list of
        // ProtocolInfo.
        ProtocolRequest.signProtocols(protocol, listener, failureListener);
    }

    /**
     * 静默登录
     *
     * @param phoneNumber     手机号
     * @param captcha         验证码
     * @param listener        成功回调
     * @param failureListener 失败回调
     * @param protocol        协议
     */
    public static void silentLogin(String phoneNumber, String captcha, @NonNull List<String> protocol,
                                   NetSuccessResultListener<SilentLoginResultVO> listener, NetFailResultListener failureListener) {
        // The phone number, code and protocol list go straight to AccountRequest.silentLogin,
        // without a request object.
        AccountRequest.silentLogin(phoneNumber, captcha, protocol, listener, failureListener);
    }

    /**
     * 根据返回的类型的规则提取json中的type和appId
     * 发送验证码
     *
     * @param json            验证规则json
     * @param listener        成功回调
     * @param failureListener 失败回调
     * @param type            类型
     */
    private static void switchCaptchaRule(final CaptchaCodeVO vo, final String json, final Context context, final int type,
                                          final NetSuccessResultListener<String> listener,
                                          NetSuccessResultListener<CaptchaInfo> infoListener,
                                          final NetFailResultListener failureListener) {
        // rule and appid are read with getString, so a missing key throws JSONException and falls
        // to the catch below, unlike the optString reads in fetchVoiceCaptcha.
        try {
            JSONObject object = new JSONObject(json);
            String rule = object.getString(RULE);
            String appId = object.getString(APPID);
            LogUtils.d(rule + "&&" + appId);
            // The rule string is first mapped to an int scene, -1 when unknown; for example
            // "TENCENT" gives 1, which dispatches to bytWaterproofWall with the same type and
            // listeners.
            int scene = -1;
            switch (rule) {
                case NEXTDATA:
                    scene = 3;
                    break;
                case NETEASE:
                    scene = 2;
                    break;
                case TENCENT:
                    scene = 1;
                    break;
                case GEETEST:
                    scene = 0;
                    break;
                default:
                    break;
            }
            switch (scene) {
                case 0:
                    byGeetest(context, type, appId, vo, listener, infoListener, failureListener);
                    break;
                case 1:
                    bytWaterproofWall(context, type, appId, vo, listener, infoListener, failureListener);
                    break;
                case 2:
                    // The NetEase and NextData callbacks supply the ticket as a string and so call
                    // the String overload of switchCaptchaType directly.
                    NeteaseCaptchaManager.getInstance().validate(context, appId, captchaResult ->
                            switchCaptchaType(captchaResult.getTicket(), appId, type, vo, listener, infoListener, failureListener), failureListener);
                    break;
                case 3:
                    // The config is handled as in fetchTicket: it is created with appId the first
                    // time and only has its appId updated afterwards.
                    if (NextDataCaptchaManager.getInstance().getConfig() == null) {
                        NextDataCaptchaManager.getInstance().setConfig(new NextDataConfig.Builder(appId).build());
                    } else {
                        NextDataCaptchaManager.getInstance().getConfig().setAppId(appId);
                    }
                    NextDataCaptchaManager.getInstance().validate(context, captchaResult ->
                            switchCaptchaType(captchaResult.getTicket(), appId, type, vo, listener, infoListener, failureListener), failureListener);
                    break;
                default:
                    // For an unrecognised rule, the server's ticket field is used directly; if
                    // that key is missing, getString throws and the catch below takes over.
                    switchCaptchaType(object.getString(TICKET), appId, type, vo, listener, infoListener, failureListener);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error, including a missing rule, appid or ticket key, still requests the
            // code, with an empty ticket and an empty appId.
            switchCaptchaType("", "", type, vo, listener, infoListener, failureListener);
        }
    }

    /**
     * 取出TicketVo中的ticket并根据type获取验证码
     *
     * @param appId    appid
     * @param ticketVo 拿取到的ticket
     * @param type     拿取的验证码类型
     */
    private static void switchCaptchaType(final TicketVo ticketVo, final String appId, final int type,
                                          final CaptchaCodeVO vo,
                                          final NetSuccessResultListener<String> successListener,
                                          final NetSuccessResultListener<CaptchaInfo> listener,
                                          final NetFailResultListener failureListener) {
        // Only unwraps the ticket from the TicketVo so that the Geetest and TENCENT paths can
        // share the String overload.
        switchCaptchaType(ticketVo.getTicket(), appId, type, vo, successListener, listener, failureListener);
    }

    /**
     * 根据type和ticket以及appId获取不同类型的验证码
     *
     * @param ticket 拿取到的ticket
     * @param appId  appid
     * @param type   拿取的验证码类型
     */
    private static void switchCaptchaType(String ticket, final String appId, final int type,
                                          final CaptchaCodeVO vo,
                                          final NetSuccessResultListener<String> successListener,
                                          final NetSuccessResultListener<CaptchaInfo> listener,
                                          final NetFailResultListener failureListener) {
        // type alone decides what happens next: the four send-code types pass ticket, appId and vo
        // to their request with successListener, LOGIN_PWD returns the ticket and appId in a
        // CaptchaInfo, and any other value does nothing and calls no listener.
        LogUtils.d("switchCaptchaType: type = " + type + "ticket = " + ticket);
        switch (type) {
            case REGISTER:
                AccountRequest.sendRegisterCode(ticket, appId, vo, successListener, failureListener);
                break;
            case LOGIN:
                AccountRequest.sendLoginCode(ticket, appId, vo, successListener, failureListener);
                break;
            case RESET_PASSWORD:
                AccountRequest.sendResetPasswordCaptcha(ticket, appId, vo, successListener, failureListener);
                break;
            case SILENT_LOGIN:
                AccountRequest.silentLoginCaptcha(ticket, appId, vo, successListener, failureListener);
                break;
            case LOGIN_PWD:
                // The null check is required because every send-code caller passes null for the
                // CaptchaInfo listener; only loginByAccount supplies one.
                if (listener != null) {
                    listener.onSuccess(new CaptchaInfo(ticket, appId));
                }
                break;
            default:
        }
    }

    /**
     * 解绑QQ绑定
     *
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void unBindQQ(NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        // Takes no arguments besides the listeners; bindQQ is the method here that binds through
        // QQManager.
        AccountRequest.unbindQQ(listener, failureListener);
    }

    /**
     * 解绑微信绑定
     *
     * @param listener        成功回调
     * @param failureListener 失败回调
     */
    public static void unBindWeChat(NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        // Takes no arguments besides the listeners; bindWechat and bindByWechatCode are the
        // methods here that bind.
        AccountRequest.unbindWechat(listener, failureListener);
    }

    /**
     * 解绑BBK
     */
    public static void unbindBBK(Activity activity) {
        // BBKManager.clear receives the Activity and reverses what bindBBK set up through the same
        // singleton.
        BBKManager.getInstance().clear(activity);
    }

    /**
     * Runs in two steps: the WaterproofWallRequest challenge yields a TencentCaptchaVO, which
     * AccountRequest.requestTicket exchanges for a CaptchaVerifyVO. Challenge errors pass their
     * errorCode and errorMsg to the failure listener unchanged.
     */
    private static void bytWaterproofWall(final Context context, final String appId,
                                          final NetSuccessResultListener<CaptchaVerifyVO> netSuccessResultListener,
                                          final NetFailResultListener netFailResultListener) {
        WaterproofWallRequest.getInstance().getWaterproofWall(context, appId, new WaterproofWallListener() {
            @Override
            public void onResponse(TencentCaptchaVO vo) {
                AccountRequest.requestTicket(vo, netSuccessResultListener, netFailResultListener);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                netFailResultListener.onFailure(errorCode, errorMsg);
            }
        });
    }


    /**
     * The name string of each constant is what OnekeyLoginBuilder.buildOnekeyLoginBuilder stores
     * in PlatformConfig through setOnekeyAppType.
     */
    public enum AppType {
        NORMAL("normal"),
        APP_ROCKET("rocket"),
        APP_LUNAR("lunar");
        public String name;

        AppType(String name) {
            this.name = name;
        }
    }

    /**
     * Collects one-key login settings through chained setters and pushes them out only in
     * buildOnekeyLoginBuilder, which returns the outer Builder so the chain can go on to build().
     */
    public static final class OnekeyLoginBuilder {
        /**
         * This is the Builder that created this object through createOnekeyLoginBuilder, and it is
         * returned unchanged by buildOnekeyLoginBuilder.
         */
        private Builder originBuilder;
        public String mShanyanAppId;
        public LinkedHashMap<String, String> protocolMap;
        public AppType appType;
        public StyleFactory oneKeyUIConfig;

        public OnekeyLoginBuilder(Builder originBuilder) {
            this.originBuilder = originBuilder;

        }

        public Builder buildOnekeyLoginBuilder() {
            PlatformConfig.setOnekeyShanyanAppId(mShanyanAppId);
            PlatformConfig.setOnekeyProtocolMap(protocolMap);
            // appType must be set before this call, because reading appType.name throws
            // NullPointerException when setAppType was not called.
            PlatformConfig.setOnekeyAppType(appType.name);
            // sProvider is a static field, so the UI config set here applies to every later
            // QuickLoginManager use until it is set again.
            QuickLoginManager.sProvider = oneKeyUIConfig;

            return originBuilder;
        }

        public OnekeyLoginBuilder setAppType(AppType appType) {
            this.appType = appType;
            return this;
        }

        public OnekeyLoginBuilder setProtocolMap(LinkedHashMap<String, String> protocolMap) {
            this.protocolMap = protocolMap;
            return this;
        }

        public OnekeyLoginBuilder setShanyanAppId(String mShanyanAppId) {
            this.mShanyanAppId = mShanyanAppId;
            return this;
        }

        public OnekeyLoginBuilder setUiConfig(StyleFactory oneKeyUIConfig) {
            this.oneKeyUIConfig = oneKeyUIConfig;
            return this;
        }

    }

    /**
     * Its setters only store fields; build pushes them into PlatformConfig and then starts the
     * optional one-key login and BBK clients.
     */
    public static final class Builder {


        private Context mContext;
        private String mPid;
        private String mQqAppID;
        private boolean mIsDebug;
        private boolean mInitX5 = true;
        private String mChannel;
        private int mEnv;
        private HashMap<String, String> requestHeaderArray;
        private String mWechatAppId;
        private String mUmengId;
        private String bbkClientId;
        private String bbkClientKey;
        private String bbkClientArgument;
        private String hwAppId;
        private AccountFailListener mAccountFailListener;



        /**
         * This is set only by createOnekeyLoginBuilder, and build initialises QuickLoginManager
         * only when it is true.
         */
        private boolean isUserOnekeyLogin;

        private boolean needBBK = false;


        /**
         * 设置报文的请求头属性值
         *
         * @param key   属性key
         * @param value 属性值
         */
        public Builder addRequestHeader(@NonNull String key, @NonNull String value) {
            // The map is created on the first header added, and a repeated key overwrites its
            // earlier value; if no header is added, null is passed to
            // PlatformConfig.initHttpControl.
            if (requestHeaderArray == null) {
                requestHeaderArray = new HashMap<>(5);
            }
            requestHeaderArray.put(key, value);
            return this;
        }

        /**
         * 构建初始化信息
         */
        public void build() {
            // PlatformConfig.init runs first, so the stored environment can be read. When it
            // differs from mEnv, the cached account and debug key are cleared, so a session from
            // another environment is dropped. For example, a stored value of 1 with mEnv of 2
            // clears both. mEnv stays 0 if setEnv was never called.
            PlatformConfig.init(mContext);
            UniqueId.getInstance().init();
            int fetchEvn = PlatformConfig.getEnvironment();
            if (mEnv != fetchEvn) {
                PlatformConfig.clear();
                PlatformConfig.clearDebugKey();
            }
            PlatformConfig.setEnvironment(mEnv);
            PlatformConfig.setIsShowLog(mIsDebug);
            PlatformConfig.setPid(mPid);
            PlatformConfig.initHttpControl(requestHeaderArray);
            PlatformConfig.setQqAppId(mQqAppID);
            PlatformConfig.setChannel(mChannel);
            PlatformConfig.setWechatAppKey(mWechatAppId);
            PlatformConfig.setBbkClientId(bbkClientId);
            PlatformConfig.setBbkClientKey(bbkClientKey);
            PlatformConfig.setBbkClientArgument(bbkClientArgument);
            PlatformConfig.setHwAppId(hwAppId);
            PlatformConfig.setUmengId(mUmengId);
            PlatformConfig.setAccountFailListener(mAccountFailListener);

            // isLogin is checked only after the new settings are stored. When a session is found,
            // the profile and privacy info are refreshed with empty listeners, so the results and
            // errors do not reach the caller.
            boolean isLogin = isLogin();
            if (isLogin) {
                getUserInfoProfile(o -> {
                }, (status, msg) -> {
                });
                getPrivacyInfo(o -> {
                }, (status, msg) -> {
                });
            }
            LogUtils.d("env:" + mEnv + "-isDebug:" + mIsDebug + "-login" + isLogin + "-header:" + DeviceInformationUtil.getHeader());
            // Debug mode is set on QuickLoginManager before its init, and both happen only when
            // createOnekeyLoginBuilder was called on this Builder.
            if (isUserOnekeyLogin) {
                QuickLoginManager.getInstance().setDebugMode(mIsDebug);
                QuickLoginManager.getInstance().init(mContext);
            }
            if (needBBK) {
                // The AuthClient is built only when setNeedBBKLogin(true) was called, and it
                // shares the Builder's debug flag.
                AuthClient.Builder builder = new AuthClient.Builder();
                builder.setDebug(mIsDebug).build(mContext);
            }

        }

        /**
         * 创建一键登录的Builder
         */
        public OnekeyLoginBuilder createOnekeyLoginBuilder() {
            // Calling this marks one-key login as used even if buildOnekeyLoginBuilder is never
            // called, so build will still run QuickLoginManager.init.
            isUserOnekeyLogin = true;
            return new OnekeyLoginBuilder(this);
        }

        /**
         * 程序入口初始化
         *
         * @param context 上下文
         * @param pid     项目pid
         */
        public Builder init(@NonNull Context context, @NonNull String pid) {
            // This context is used in build by PlatformConfig.init, QuickLoginManager.init and the
            // AuthClient; the pid becomes the one PlatformConfig.getPID returns.
            this.mContext = context;
            this.mPid = pid;
            return this;
        }


        /**
         * The listener is stored in PlatformConfig by build, through setAccountFailListener.
         */
        public Builder setAccountFailListener(AccountFailListener accountFailListener) {
            mAccountFailListener = accountFailListener;
            return this;
        }

        /**
         * BBK的参数
         */
        public Builder setBbkClientArgument(String bbkClientArgument) {
            this.bbkClientArgument = bbkClientArgument;
            return this;
        }

        public Builder setBbkClientId(String bbkClientId) {
            this.bbkClientId = bbkClientId;
            return this;
        }

        public Builder setBbkClientKey(String bbkClientKey) {
            this.bbkClientKey = bbkClientKey;
            return this;
        }

        /**
         * 包的channel
         *
         * @param channel channel
         */
        public Builder setChannel(String channel) {
            // The channel is stored in PlatformConfig by build; fetchVoiceCaptcha receives its own
            // channel argument separately.
            this.mChannel = channel;
            return this;
        }

        /**
         * 设置log开启
         *
         * @param isDebug 是否是Debug模式
         */
        public Builder setDebug(boolean isDebug) {
            // The flag controls PlatformConfig log output and is also passed to QuickLoginManager
            // and the AuthClient builder in build.
            this.mIsDebug = isDebug;
            return this;
        }

        /**
         * 设置环境
         *
         * @param env 环境
         */
        public Builder setEnv(int env) {
            // The value is compared in build with the stored environment, and a mismatch clears
            // the cached account.
            this.mEnv = env;
            return this;
        }

        /**
         * 华为APPID
         *
         * @param appId appid
         */
        public Builder setHwAppId(String appId) {
            this.hwAppId = appId;
            return this;
        }

        /**
         * 设置x5初始化
         *
         * @param open true x5打开 false 关闭
         */
        public Builder setInitX5(boolean open) {
            this.mInitX5 = open;
            return this;
        }

        /**
         * 设置需要BBK登录
         *
         * @param needBBKLogin true开启 false 关闭
         */
        public Builder setNeedBBKLogin(boolean needBBKLogin) {
            // When this is false, which is the default, build does not create the AuthClient.
            this.needBBK = needBBKLogin;
            return this;
        }

        /**
         * 设置QQ的ID
         *
         * @param appID appID
         */
        public Builder setQQAppKey(@NonNull String appID) {
            this.mQqAppID = appID;
            return this;
        }

        public Builder setUmengId(String mUmengId) {
            this.mUmengId = mUmengId;
            return this;
        }

        /**
         * 设置微信的AppID
         *
         * @param appID appID
         */
        public Builder setWeChatAppKey(String appID) {
            this.mWechatAppId = appID;
            return this;
        }
    }
}
