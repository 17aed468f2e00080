package cn.melberix.android.account.bean;

/**
 * Result of the SMS code login or phone registration.
 */
public class CodeLoginResultVO extends LoginUserInfoVO {
}
