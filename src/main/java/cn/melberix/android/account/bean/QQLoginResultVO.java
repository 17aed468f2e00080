package cn.melberix.android.account.bean;

/**
 * Result of the QQ login.
 */
public class QQLoginResultVO extends LoginUserInfoVO {
}
