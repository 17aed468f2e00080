/*
 * Each account server call is wrapped in a static method that takes a success listener and a
 * failure listener and returns the subscription's Disposable, so the caller can cancel it. A
 * method builds its call from HttpControl's login API and adds the stored token where the call is
 * bound to an account. It then hands the Flowable to request. Three helpers sit before request:
 * login, userInfoUpdate and authUpdate. Each adds a doOnNext step that writes the answer into
 * PlatformConfig, and that step runs before any listener is called.
 */
package cn.melberix.android.account.net;

import cn.melberix.android.account.bean.AccountLoginResultVO;
import cn.melberix.android.account.bean.ActiveEmailVO;
import cn.melberix.android.account.bean.AuthResultVO;
import cn.melberix.android.account.bean.BBKLoginResultVO;
import cn.melberix.android.account.bean.BBKLoginVO;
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
import cn.melberix.android.account.bean.HwLoginVO;
import cn.melberix.android.account.bean.LoginUserInfoVO;
import cn.melberix.android.account.bean.NextDataRequest;
import cn.melberix.android.account.bean.NoaheduLoginResultVO;
import cn.melberix.android.account.bean.NoaheduLoginVO;
import cn.melberix.android.account.bean.OauthActivateVO;
import cn.melberix.android.account.bean.OauthCaptchaVO;
import cn.melberix.android.account.bean.OnekeyLoginCheckRequestVO;
import cn.melberix.android.account.bean.PasswordByAccountsVO;
import cn.melberix.android.account.bean.PasswordByPhoneVO;
import cn.melberix.android.account.bean.PasswordFirstVO;
import cn.melberix.android.account.bean.PreOnekeyLoginInfoRequestVO;
import cn.melberix.android.account.bean.PreOnekeyLoginInfoVO;
import cn.melberix.android.account.bean.ResetPasswordVO;
import cn.melberix.android.account.bean.SilentLoginResultVO;
import cn.melberix.android.account.bean.TeacherUpdatePasswordVO;
import cn.melberix.android.account.bean.TencentCaptchaVO;
import cn.melberix.android.account.bean.TicketCheckoutVO;
import cn.melberix.android.account.bean.TicketResult;
import cn.melberix.android.account.bean.UpdataPhoneCaptchaVO;
import cn.melberix.android.account.bean.UpdateBindPhoneVO;
import cn.melberix.android.account.bean.UpdateInformationVO;
import cn.melberix.android.account.bean.UserInfoVO;
import cn.melberix.android.account.bean.UsernameVO;
import cn.melberix.android.account.bean.WechatBindVO;
import cn.melberix.android.account.bean.WechatCodeLoginResultVO;
import cn.melberix.android.account.bean.WechatLoginResultVO;
import cn.melberix.android.account.bean.WechatLoginVO;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.rx.CommonSubscriber;
import cn.melberix.android.account.util.PlatformConfig;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * The account server's requests (V3AccountApi), in the way of ProtocolRequest: each runs on the io
 * scheduler and reports on the main thread, to the success listener or, with the server's error
 * code and message, to the failure listener. Requests of the logged-in account send its token.
 * What a login answers becomes the cached account (PlatformConfig) before the listener hears of it;
 * profile answers refresh the cache the same way.
 */
public class AccountRequest {

    /**
     * The class has only static methods; the private constructor keeps it from being instantiated.
     */
    private AccountRequest() {
    }

    /**
     * Looked up on every call rather than kept, so each request uses whatever API HttpControl's
     * singleton holds at that moment.
     */
    private static V3AccountApi api() {
        return HttpControl.getInstance().getLoginApi();
    }

    /**
     * Read when the call is built, not when it runs, so a token saved afterwards does not reach a
     * call that was already built.
     */
    private static String token() {
        return PlatformConfig.getTokenValue();
    }

    /**
     * subscribeOn puts the API call, and any doOnNext step added before this, on an io thread;
     * observeOn moves only the delivery to the listeners onto the main thread. The empty braces
     * make an anonymous subclass of CommonSubscriber, and the Disposable returned is that
     * subscriber, so disposing it stops delivery.
     */
    private static <T> Disposable request(Flowable<T> flowable, NetSuccessResultListener<T> listener,
                                          NetFailResultListener failureListener) {
        return flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonSubscriber<T>(listener, failureListener) {
                });
    }

    /**
     * A login answer with a token becomes the cached account. A WeChat user without an account
     * gets none (see WechatLoginResultVO) and changes nothing.
     */
    private static <T extends LoginUserInfoVO> Disposable login(Flowable<T> flowable, NetSuccessResultListener<T> listener,
                                                                NetFailResultListener failureListener) {
        // This step sits upstream of observeOn, so saveLogin runs on the io thread before the
        // answer reaches the main thread. If saveLogin throws, the stream errors in place of
        // delivering the result.
        return request(flowable.doOnNext(result -> {
            if (result.getToken() != null) {
                PlatformConfig.saveLogin(result);
            }
        }), listener, failureListener);
    }

    /**
     * Every answer about the account's privacy data, such as user name or phone binding,
     * overwrites the cached auth through PlatformConfig.setAuth before the listener sees it.
     */
    private static Disposable authUpdate(Flowable<AuthResultVO> flowable, NetSuccessResultListener<AuthResultVO> listener,
                                         NetFailResultListener failureListener) {
        return request(flowable.doOnNext(PlatformConfig::setAuth), listener, failureListener);
    }

    /**
     * The answer replaces the cached profile as a whole. After updateInformation, the cache
     * therefore holds the server's full profile, not only the fields that were sent.
     */
    private static Disposable userInfoUpdate(Flowable<UserInfoVO> flowable, NetSuccessResultListener<UserInfoVO> listener,
                                             NetFailResultListener failureListener) {
        return request(flowable.doOnNext(PlatformConfig::setUserInfo), listener, failureListener);
    }

    /**
     * The shared body of the two SMS-code logins. pid is read from PlatformConfig at call time,
     * captcha holds the SMS code, and a null protocol list goes in as a null value. For example,
     * loginByCode(p, "1234", ids) sends phone_number=p, captcha="1234", the current pid and
     * agreementIds=ids.
     */
    private static Map<String, Object> phoneCodeBody(String phoneNumber, String captcha, List<String> protocol) {
        Map<String, Object> body = new HashMap<>();
        body.put("phone_number", phoneNumber);
        body.put("captcha", captcha);
        body.put("pid", PlatformConfig.getPID());
        body.put("agreementIds", protocol);
        return body;
    }

    // ---- captcha and SMS codes ----

    /**
     * Asks which captcha guards scene for this phone number (or account). The answer is JSON with
     * "rule", "appid" and, when no client challenge is needed, "ticket".
     */
    public static Disposable captchaRule(String scene, String phoneNumber, NetSuccessResultListener<ResponseBody> listener,
                                         NetFailResultListener failureListener) {
        // The answer is left unparsed as an OkHttp ResponseBody; the caller reads the JSON from
        // it.
        return request(api().captchaRule(scene, phoneNumber), listener, failureListener);
    }

    public static Disposable requestTicket(TencentCaptchaVO vo, NetSuccessResultListener<CaptchaVerifyVO> listener,
                                           NetFailResultListener failureListener) {
        // Sends the passed Tencent challenge to the server, which answers with a CaptchaVerifyVO.
        return request(api().requestTicket(vo), listener, failureListener);
    }

    public static Disposable nextDataVerify(NextDataRequest nextDataRequest, NetSuccessResultListener<CaptchaVerifyVO> listener,
                                            NetFailResultListener failureListener) {
        // Gives the same answer type as requestTicket, for a verification step the caller builds
        // as a NextDataRequest.
        return request(api().nextDataVerify(nextDataRequest), listener, failureListener);
    }

    /**
     * The four scene variants of sendCaptcha differ only in the scene string. ticket and appId
     * travel as CaptchaInfo beside the body, and none of them sends the token.
     */
    public static Disposable sendRegisterCode(String ticket, String appId, CaptchaCodeVO vo,
                                              NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        return request(api().sendCaptcha("register", vo, new CaptchaInfo(ticket, appId)), listener, failureListener);
    }

    public static Disposable sendLoginCode(String ticket, String appId, CaptchaCodeVO vo,
                                           NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        return request(api().sendCaptcha("login", vo, new CaptchaInfo(ticket, appId)), listener, failureListener);
    }

    public static Disposable sendResetPasswordCaptcha(String ticket, String appId, CaptchaCodeVO vo,
                                                      NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        return request(api().sendCaptcha("reset-password", vo, new CaptchaInfo(ticket, appId)), listener, failureListener);
    }

    public static Disposable silentLoginCaptcha(String ticket, String appId, CaptchaCodeVO vo,
                                                NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        // Codes of this scene are the ones silentLogin takes afterwards.
        return request(api().sendCaptcha("silent-login", vo, new CaptchaInfo(ticket, appId)), listener, failureListener);
    }

    public static Disposable sendCommonCaptcha(CaptchaCodeVO vo, NetSuccessResultListener<Object> listener,
                                               NetFailResultListener failureListener) {
        // The common code send and its check take neither a captcha ticket nor the token, and
        // their answers are untyped.
        return request(api().sendCommonCaptcha(vo), listener, failureListener);
    }

    public static Disposable CheckoutCommonCaptcha(CheckoutCaptcha captcha, NetSuccessResultListener<Object> listener,
                                                   NetFailResultListener failureListener) {
        // Checks a code sent by sendCommonCaptcha.
        return request(api().checkoutCommonCaptcha(captcha), listener, failureListener);
    }

    public static Disposable sendBindPhoneCode(CaptchaCodeVO vo, NetSuccessResultListener<String> listener,
                                               NetFailResultListener failureListener) {
        // This call and the next two send the token, so the code is sent for the logged-in
        // account.
        return request(api().sendBindPhoneCode(token(), vo), listener, failureListener);
    }

    public static Disposable sendUpdatePasswordCaptcha(CaptchaCodeVO vo, NetSuccessResultListener<String> listener,
                                                       NetFailResultListener failureListener) {
        return request(api().sendUpdatePasswordCaptcha(token(), vo), listener, failureListener);
    }

    public static Disposable sendUpdateBindPhoneCode(UpdataPhoneCaptchaVO vo, NetSuccessResultListener<String> listener,
                                                     NetFailResultListener failureListener) {
        return request(api().sendUpdateBindPhoneCode(token(), vo), listener, failureListener);
    }

    /**
     * Unlike the bind-phone code above, no token is sent here; the VO alone says whose code it is.
     */
    public static Disposable sendBindPhoneCodeByOauth(OauthCaptchaVO vo, NetSuccessResultListener<String> listener,
                                                      NetFailResultListener failureListener) {
        return request(api().sendBindPhoneCodeByOauth(vo), listener, failureListener);
    }

    /**
     * Asks for the code by a voice call. sceneType is the caller's scene name (e.g. "LOGIN").
     */
    public static Disposable fetchVoiceCaptcha(String ticket, String appId, String channel, String phoneNumber, String sceneType,
                                               NetSuccessResultListener<Object> listener, NetFailResultListener failureListener) {
        // The body is a map, so exactly these three keys are sent. A null argument goes in as a
        // null value.
        Map<String, Object> body = new HashMap<>();
        body.put("phone_number", phoneNumber);
        body.put("channel", channel);
        body.put("scene", sceneType);
        return request(api().fetchVoiceCaptcha(body, new CaptchaInfo(ticket, appId)), listener, failureListener);
    }

    // ---- register and login ----

    public static Disposable registerByPhone(CodeRegisterVO vo, Boolean flag, NetSuccessResultListener<CodeLoginResultVO> listener,
                                             NetFailResultListener failureListener) {
        // flag goes to the API unchanged. The register answer is a login and is cached like one.
        return login(api().registerByPhone(vo, flag), listener, failureListener);
    }

    public static Disposable emailRegister(EmailRegisterVO vo, NetSuccessResultListener<String> listener,
                                           NetFailResultListener failureListener) {
        // Email register and activation answer with a String and cache nothing.
        return request(api().emailRegister(vo), listener, failureListener);
    }

    public static Disposable activieEmail(ActiveEmailVO vo, NetSuccessResultListener<String> listener,
                                          NetFailResultListener failureListener) {
        return request(api().activeEmail(vo), listener, failureListener);
    }

    public static Disposable checkPhoneExisting(String phoneNumber, NetSuccessResultListener<Object> listener,
                                                NetFailResultListener failureListener) {
        // The answer is untyped; the caller reads from it whether the number exists.
        return request(api().checkPhoneExisting(phoneNumber), listener, failureListener);
    }

    /**
     * Password login by phone number or user name; ticket and appId are the captcha passed for the
     * "login" scene, randstr the provider's extra value when it has one.
     */
    public static Disposable loginByPassword(String randstr, String ticket, String appId, String account, String password,
                                             NetSuccessResultListener<AccountLoginResultVO> listener,
                                             NetFailResultListener failureListener) {
        // Unlike the SMS-code logins, no agreementIds are sent. The captcha ticket travels in
        // CaptchaInfo, while randstr goes in the body.
        Map<String, Object> body = new HashMap<>();
        body.put("account", account);
        body.put("password", password);
        body.put("randstr", randstr);
        body.put("pid", PlatformConfig.getPID());
        return login(api().loginByPassword(body, new CaptchaInfo(ticket, appId)), listener, failureListener);
    }

    /**
     * Login of an existing account with an SMS code of the "login" scene.
     */
    public static Disposable loginByCode(String phoneNumber, String code, List<String> protocol,
                                         NetSuccessResultListener<CodeLoginResultVO> listener, NetFailResultListener failureListener) {
        // The two SMS-code logins share phoneCodeBody and differ only in endpoint, scene of the
        // code and result type.
        return login(api().loginByCode(phoneCodeBody(phoneNumber, code, protocol)), listener, failureListener);
    }

    /**
     * Login with an SMS code of the "silent-login" scene; a phone without an account gets one.
     */
    public static Disposable silentLogin(String phoneNumber, String captcha, List<String> protocol,
                                         NetSuccessResultListener<SilentLoginResultVO> listener, NetFailResultListener failureListener) {
        return login(api().silentLogin(phoneCodeBody(phoneNumber, captcha, protocol)), listener, failureListener);
    }

    public static Disposable getOnekeyLoginInfo(PreOnekeyLoginInfoRequestVO vo, NetSuccessResultListener<PreOnekeyLoginInfoVO> listener,
                                                NetFailResultListener failureListener) {
        // Only fetches what the one-key login needs and caches nothing; checkOnekeyLoginToken does
        // the login.
        return request(api().getOnekeyLoginInfo(vo), listener, failureListener);
    }

    public static Disposable checkOnekeyLoginToken(OnekeyLoginCheckRequestVO vo, NetSuccessResultListener<SilentLoginResultVO> listener,
                                                   NetFailResultListener failureListener) {
        // The answer is a SilentLoginResultVO, so is_first_login tells whether the login made a
        // new account.
        return login(api().checkOnekeyLoginToken(vo), listener, failureListener);
    }

    public static Disposable loginByWechat(WechatLoginVO vo, NetSuccessResultListener<WechatLoginResultVO> listener,
                                           NetFailResultListener failureListener) {
        // A successful answer does not always mean the user is logged in. When getExisted is
        // false, nothing is cached and the caller goes on to activateByOauth.
        return login(api().loginByWechat(vo), listener, failureListener);
    }

    public static Disposable getWechatCode(NetSuccessResultListener<WechatCodeLoginResultVO> listener,
                                           NetFailResultListener failureListener) {
        // Fetches the nonce, time stamp and signature for the QR-code authorization. No token is
        // sent and nothing is cached.
        return request(api().getWechatCode(), listener, failureListener);
    }

    public static Disposable loginByHw(HwLoginVO vo, NetSuccessResultListener<HwLoginResultVO> listener,
                                       NetFailResultListener failureListener) {
        // The third-party logins all go through login, so each answer that carries a token
        // replaces the cached account.
        return login(api().loginByHw(vo), listener, failureListener);
    }

    public static Disposable loginByBBK(BBKLoginVO vo, NetSuccessResultListener<BBKLoginResultVO> listener,
                                        NetFailResultListener failureListener) {
        return login(api().loginByBBK(vo), listener, failureListener);
    }

    public static Disposable noaheduLogin(NoaheduLoginVO vo, NetSuccessResultListener<NoaheduLoginResultVO> listener,
                                          NetFailResultListener failureListener) {
        return login(api().noaheduLogin(vo), listener, failureListener);
    }

    public static Disposable activateByOauth(OauthActivateVO vo, NetSuccessResultListener<LoginUserInfoVO> listener,
                                             NetFailResultListener failureListener) {
        // Finishes the WeChat login for a user who had no account, and its answer is cached as the
        // login.
        return login(api().activateByOauth(vo), listener, failureListener);
    }

    public static Disposable logout(NetSuccessResultListener<Object> listener, NetFailResultListener failureListener) {
        // This call only sends the request. Nothing here clears the cached account or token, which
        // stay as they are whatever the answer.
        return request(api().logout(token()), listener, failureListener);
    }

    // ---- the logged-in account ----

    public static Disposable getUserInfoProfile(NetSuccessResultListener<UserInfoVO> listener, NetFailResultListener failureListener) {
        // Refreshes the cached profile from the server.
        return userInfoUpdate(api().getUserInfoProfile(token()), listener, failureListener);
    }

    public static Disposable updateInformation(UpdateInformationVO vo, NetSuccessResultListener<UserInfoVO> listener,
                                               NetFailResultListener failureListener) {
        // Only the fields set on the VO are sent; the answer is the whole profile and replaces the
        // cache.
        return userInfoUpdate(api().updateInformation(token(), vo), listener, failureListener);
    }

    public static Disposable getPrivacyInfo(NetSuccessResultListener<AuthResultVO> listener, NetFailResultListener failureListener) {
        return authUpdate(api().getPrivacyInfo(token()), listener, failureListener);
    }

    public static Disposable updateUsername(UsernameVO vo, NetSuccessResultListener<AuthResultVO> listener,
                                            NetFailResultListener failureListener) {
        // The user name change and both phone binding changes answer with the new auth info, which
        // replaces the cached auth.
        return authUpdate(api().updateUsername(token(), vo), listener, failureListener);
    }

    public static Disposable bindPhone(BindPhoneVO vo, NetSuccessResultListener<AuthResultVO> listener,
                                       NetFailResultListener failureListener) {
        return authUpdate(api().bindPhone(token(), vo), listener, failureListener);
    }

    public static Disposable updateBindPhone(UpdateBindPhoneVO vo, NetSuccessResultListener<AuthResultVO> listener,
                                             NetFailResultListener failureListener) {
        return authUpdate(api().updateBindPhone(token(), vo), listener, failureListener);
    }

    public static Disposable updatePassword(PasswordByAccountsVO vo, NetSuccessResultListener<String> listener,
                                            NetFailResultListener failureListener) {
        // The two overloads are picked at compile time by the VO type. Each calls its own
        // endpoint, and neither caches anything.
        return request(api().updatePassword(token(), vo), listener, failureListener);
    }

    public static Disposable updatePassword(PasswordByPhoneVO vo, NetSuccessResultListener<String> listener,
                                            NetFailResultListener failureListener) {
        return request(api().updatePasswordByPhone(token(), vo), listener, failureListener);
    }

    public static Disposable setDefaultPassword(PasswordFirstVO vo, NetSuccessResultListener<String> listener,
                                                NetFailResultListener failureListener) {
        // Sends the token with the VO; the answer is a String and nothing is cached.
        return request(api().setDefaultPassword(token(), vo), listener, failureListener);
    }

    public static Disposable checkoutResetTicket(TicketCheckoutVO vo, NetSuccessResultListener<TicketResult> listener,
                                                 NetFailResultListener failureListener) {
        // The first reset step, sent without a token: it trades the phone number and its reset
        // code for the ticket that resetPassword then sends.
        return request(api().checkoutResetTicket(vo), listener, failureListener);
    }

    public static Disposable resetPassword(ResetPasswordVO vo, NetSuccessResultListener<String> listener,
                                           NetFailResultListener failureListener) {
        // No token is sent; the ticket in the VO stands for the checked code.
        return request(api().resetPassword(vo), listener, failureListener);
    }

    public static Disposable teacherUpdatePassword(TeacherUpdatePasswordVO vo, NetSuccessResultListener<String> listener,
                                                   NetFailResultListener failureListener) {
        return request(api().teacherUpdatePassword(token(), vo), listener, failureListener);
    }

    public static Disposable checkBindStatusByOauths(NetSuccessResultListener<List<BindStatusVO>> listener,
                                                     NetFailResultListener failureListener) {
        // The answer is a list of binding states, passed on as received and not cached.
        return request(api().checkBindStatusByOauths(token()), listener, failureListener);
    }

    public static Disposable bindWechat(WechatBindVO vo, NetSuccessResultListener<String> listener,
                                        NetFailResultListener failureListener) {
        // code and app_id come from a WeChat authorization, such as the code of a WxRespEvent.
        return request(api().bindWechat(token(), vo), listener, failureListener);
    }

    public static Disposable unbindWechat(NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        // Both unbind calls share unbindOauth and differ only in the provider string, "wechat" or
        // "qq".
        return request(api().unbindOauth(token(), "wechat"), listener, failureListener);
    }

    public static Disposable unbindQQ(NetSuccessResultListener<String> listener, NetFailResultListener failureListener) {
        return request(api().unbindOauth(token(), "qq"), listener, failureListener);
    }

    public static Disposable findAccountAppLoginDeviceList(int pageNumber, NetSuccessResultListener<BindDeviceListVO> listener,
                                                           NetFailResultListener failureListener) {
        // pageNumber goes to the server unchanged; no range check is made here.
        return request(api().findAccountAppLoginDeviceList(token(), pageNumber), listener, failureListener);
    }

    public static Disposable findUserBindDeviceStatus(NetSuccessResultListener<BindDeviceStatusVO> listener,
                                                      NetFailResultListener failureListener) {
        return request(api().findUserBindDeviceStatus(token()), listener, failureListener);
    }

    public static Disposable removeBindDevice(long deviceId, NetSuccessResultListener<String> listener,
                                              NetFailResultListener failureListener) {
        // deviceId goes to the server unchanged; the answer is a String and nothing is cached.
        return request(api().removeBindDevice(token(), deviceId), listener, failureListener);
    }
}
