/*
 * Declares the account server's v3 endpoints as Retrofit methods, each returning a Flowable that
 * sends one request when subscribed. Calls fall into three kinds, told apart by their parameters:
 * open calls with only a body or query, account calls whose token goes into the authorization
 * header exactly as passed, and captcha-guarded calls whose CaptchaInfo tag reaches
 * CaptchaInterceptor on the way out. Failures reach subscribers as HttpException, which
 * CommonSubscriber turns into the server's code and message.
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

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Tag;

/**
 * The account server's HTTP API (v3). Requests of a logged-in account carry its token in the
 * authorization header; requests guarded by a captcha carry the passed captcha as a tag, which
 * CaptchaInterceptor turns into headers. Success answers are the result itself; failures are an
 * HTTP error status with {"code", "message"}.
 */
public interface V3AccountApi {
    /**
     * A relative path with no leading slash, so Retrofit joins it onto the path of the configured
     * base URL rather than replacing it.
     */
    String ACCOUNTS = "tiger/v3/app/accounts/";

    // ---- captcha and SMS codes ----

    @GET(ACCOUNTS + "captcha/rule")
    Flowable<ResponseBody> captchaRule(@Query("scene") String scene, @Query("phone_number") String phoneNumber);

    /**
     * Posts the Tencent captcha result and answers with a CaptchaVerifyVO, the same result type
     * nextDataVerify gives for a NextData challenge.
     */
    @POST(ACCOUNTS + "captcha/tencent/ticket")
    Flowable<CaptchaVerifyVO> requestTicket(@Body TencentCaptchaVO vo);

    /**
     * Takes the NextData request body; NextDataCaptchaManager's success listener is typed to the
     * CaptchaVerifyVO this returns.
     */
    @POST(ACCOUNTS + "captcha/nextdata/ticket")
    Flowable<CaptchaVerifyVO> nextDataVerify(@Body NextDataRequest request);

    /**
     * The scene string becomes the last path segment, so scene "login" posts to
     * tiger/v3/app/accounts/sms/login. A request whose tag holds no CaptchaInfo goes out without
     * captcha headers.
     */
    @POST(ACCOUNTS + "sms/{scene}")
    Flowable<String> sendCaptcha(@Path("scene") String scene, @Body CaptchaCodeVO vo, @Tag CaptchaInfo captcha);

    /**
     * Needs neither a token nor a captcha tag, unlike sendCaptcha.
     */
    @POST(ACCOUNTS + "sms/common")
    Flowable<Object> sendCommonCaptcha(@Body CaptchaCodeVO vo);

    /**
     * Its answer is untyped; only an HTTP error status tells a wrong code from a right one.
     */
    @POST(ACCOUNTS + "sms/common/check")
    Flowable<Object> checkoutCommonCaptcha(@Body CheckoutCaptcha captcha);

    /**
     * Sends a code for binding a phone to the account whose token is passed; the token is required
     * here, unlike the OAuth variant below.
     */
    @POST(ACCOUNTS + "sms/bind-phone")
    Flowable<String> sendBindPhoneCode(@Header("authorization") String token, @Body CaptchaCodeVO vo);

    /**
     * Also token-bound, so it only serves an account that is already logged in.
     */
    @POST(ACCOUNTS + "sms/update-password")
    Flowable<String> sendUpdatePasswordCaptcha(@Header("authorization") String token, @Body CaptchaCodeVO vo);

    /**
     * Takes its own body type, UpdataPhoneCaptchaVO, rather than CaptchaCodeVO.
     */
    @POST(ACCOUNTS + "sms/update-bind-phone")
    Flowable<String> sendUpdateBindPhoneCode(@Header("authorization") String token, @Body UpdataPhoneCaptchaVO vo);

    /**
     * Carries no token, since it works from the OAuth body alone.
     */
    @POST(ACCOUNTS + "sms/oauth-bind-phone")
    Flowable<String> sendBindPhoneCodeByOauth(@Body OauthCaptchaVO vo);

    /**
     * The body is a free map, so its keys are set by the caller; like sendCaptcha, it may carry a
     * captcha tag.
     */
    @POST(ACCOUNTS + "voice")
    Flowable<Object> fetchVoiceCaptcha(@Body Map<String, Object> body, @Tag CaptchaInfo captcha);

    // ---- register and login ----

    @POST(ACCOUNTS + "register/phone")
    Flowable<CodeLoginResultVO> registerByPhone(@Body CodeRegisterVO vo, @Query("flag") Boolean flag);

    /**
     * Answers with a String rather than a login result, so no session is opened by this call.
     */
    @POST(ACCOUNTS + "register/email")
    Flowable<String> emailRegister(@Body EmailRegisterVO vo);

    /**
     * Like emailRegister, this takes only a body and no token.
     */
    @POST(ACCOUNTS + "email/active")
    Flowable<String> activeEmail(@Body ActiveEmailVO vo);

    /**
     * The answer body is untyped; callers read the outcome from success versus an HTTP error
     * status.
     */
    @GET(ACCOUNTS + "phone/existing")
    Flowable<Object> checkPhoneExisting(@Query("phone_number") String phoneNumber);

    /**
     * The only login that can carry a captcha tag; its body map holds whatever login fields the
     * caller adds.
     */
    @POST(ACCOUNTS + "login/password")
    Flowable<AccountLoginResultVO> loginByPassword(@Body Map<String, Object> body, @Tag CaptchaInfo captcha);

    /**
     * The body is a free map with no captcha tag.
     */
    @POST(ACCOUNTS + "login/code")
    Flowable<CodeLoginResultVO> loginByCode(@Body Map<String, Object> body);

    /**
     * Returns SilentLoginResultVO, the same type the one-click token check answers with.
     */
    @POST(ACCOUNTS + "login/silent")
    Flowable<SilentLoginResultVO> silentLogin(@Body Map<String, Object> body);

    /**
     * Posts the one-click request body and answers with PreOnekeyLoginInfoVO.
     */
    @POST(ACCOUNTS + "one-click/provider")
    Flowable<PreOnekeyLoginInfoVO> getOnekeyLoginInfo(@Body PreOnekeyLoginInfoRequestVO vo);

    /**
     * Shares its result type with silentLogin.
     */
    @POST(ACCOUNTS + "one-click/token/check")
    Flowable<SilentLoginResultVO> checkOnekeyLoginToken(@Body OnekeyLoginCheckRequestVO vo);

    /**
     * Posts a WechatLoginVO and answers with a WechatLoginResultVO.
     */
    @POST(ACCOUNTS + "oauth/wechat/login")
    Flowable<WechatLoginResultVO> loginByWechat(@Body WechatLoginVO vo);

    /**
     * A GET with no parameters, so the request is the same on every call.
     */
    @GET(ACCOUNTS + "oauth/wechat/qrcode")
    Flowable<WechatCodeLoginResultVO> getWechatCode();

    /**
     * Posts a HwLoginVO and answers with a HwLoginResultVO.
     */
    @POST(ACCOUNTS + "oauth/huawei/login")
    Flowable<HwLoginResultVO> loginByHw(@Body HwLoginVO vo);

    /**
     * Posts a BBKLoginVO and answers with a BBKLoginResultVO.
     */
    @POST(ACCOUNTS + "oauth/bbk/login")
    Flowable<BBKLoginResultVO> loginByBBK(@Body BBKLoginVO vo);

    /**
     * Posts a NoaheduLoginVO and answers with a NoaheduLoginResultVO.
     */
    @POST(ACCOUNTS + "oauth/noahedu/login")
    Flowable<NoaheduLoginResultVO> noaheduLogin(@Body NoaheduLoginVO vo);

    /**
     * Answers with LoginUserInfoVO, the type PlatformConfig.saveLogin stores as the logged-in
     * account.
     */
    @POST(ACCOUNTS + "oauth/activate")
    Flowable<LoginUserInfoVO> activateByOauth(@Body OauthActivateVO vo);

    /**
     * Only tells the server; the local cache stays until PlatformConfig.clear is called.
     */
    @POST(ACCOUNTS + "logout")
    Flowable<Object> logout(@Header("authorization") String token);

    // ---- the logged-in account ----

    @GET(ACCOUNTS + "profile")
    Flowable<UserInfoVO> getUserInfoProfile(@Header("authorization") String token);

    /**
     * Same path as the GET above; the HTTP method alone picks read or update.
     */
    @PUT(ACCOUNTS + "profile")
    Flowable<UserInfoVO> updateInformation(@Header("authorization") String token, @Body UpdateInformationVO vo);

    /**
     * Returns AuthResultVO, the type PlatformConfig.setAuth caches and getEmail and getPhoneNumber
     * read.
     */
    @GET(ACCOUNTS + "privacy")
    Flowable<AuthResultVO> getPrivacyInfo(@Header("authorization") String token);

    /**
     * Answers with the updated AuthResultVO, like the phone calls below.
     */
    @PUT(ACCOUNTS + "username")
    Flowable<AuthResultVO> updateUsername(@Header("authorization") String token, @Body UsernameVO vo);

    /**
     * POST on phone binds a first number; the PUT below changes an existing one.
     */
    @POST(ACCOUNTS + "phone")
    Flowable<AuthResultVO> bindPhone(@Header("authorization") String token, @Body BindPhoneVO vo);

    /**
     * Takes UpdateBindPhoneVO, which differs from the BindPhoneVO that bindPhone posts.
     */
    @PUT(ACCOUNTS + "phone")
    Flowable<AuthResultVO> updateBindPhone(@Header("authorization") String token, @Body UpdateBindPhoneVO vo);

    /**
     * PUT password changes the password with the account's credentials; password/phone below does
     * it by phone, and POST password sets the first one.
     */
    @PUT(ACCOUNTS + "password")
    Flowable<String> updatePassword(@Header("authorization") String token, @Body PasswordByAccountsVO vo);

    /**
     * Needs the token as well as the PasswordByPhoneVO body.
     */
    @PUT(ACCOUNTS + "password/phone")
    Flowable<String> updatePasswordByPhone(@Header("authorization") String token, @Body PasswordByPhoneVO vo);

    /**
     * Same path as updatePassword; only the HTTP method and body type differ.
     */
    @POST(ACCOUNTS + "password")
    Flowable<String> setDefaultPassword(@Header("authorization") String token, @Body PasswordFirstVO vo);

    /**
     * Carries no token, so it serves a user who cannot log in.
     */
    @POST(ACCOUNTS + "password/reset/ticket")
    Flowable<TicketResult> checkoutResetTicket(@Body TicketCheckoutVO vo);

    /**
     * Also tokenless; its body is ResetPasswordVO.
     */
    @POST(ACCOUNTS + "password/reset")
    Flowable<String> resetPassword(@Body ResetPasswordVO vo);

    /**
     * Changes a student's password under the token of the account making the call.
     */
    @PUT(ACCOUNTS + "students/password")
    Flowable<String> teacherUpdatePassword(@Header("authorization") String token, @Body TeacherUpdatePasswordVO vo);

    /**
     * Answers with a list of BindStatusVO.
     */
    @GET(ACCOUNTS + "oauth/status")
    Flowable<List<BindStatusVO>> checkBindStatusByOauths(@Header("authorization") String token);

    /**
     * Binds WeChat to the account whose token is passed.
     */
    @POST(ACCOUNTS + "oauth/wechat")
    Flowable<String> bindWechat(@Header("authorization") String token, @Body WechatBindVO vo);

    /**
     * The kind string becomes the path segment, so kind "wechat" sends DELETE oauth/wechat.
     */
    @DELETE(ACCOUNTS + "oauth/{kind}")
    Flowable<String> unbindOauth(@Header("authorization") String token, @Path("kind") String kind);

    /**
     * The page number goes into the query string, so page 2 asks for devices?page=2.
     */
    @GET(ACCOUNTS + "devices")
    Flowable<BindDeviceListVO> findAccountAppLoginDeviceList(@Header("authorization") String token, @Query("page") int page);

    /**
     * Returns a BindDeviceStatusVO for the account whose token is passed.
     */
    @GET(ACCOUNTS + "devices/status")
    Flowable<BindDeviceStatusVO> findUserBindDeviceStatus(@Header("authorization") String token);

    /**
     * The long id is written into the path, so id 42 sends DELETE devices/42.
     */
    @DELETE(ACCOUNTS + "devices/{id}")
    Flowable<String> removeBindDevice(@Header("authorization") String token, @Path("id") long deviceId);
}
