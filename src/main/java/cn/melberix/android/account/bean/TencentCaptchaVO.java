package cn.melberix.android.account.bean;

/**
 * The result of a passed Tencent captcha, which the server exchanges for a ticket.
 */
public class TencentCaptchaVO {
}
