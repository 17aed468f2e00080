package cn.melberix.android.account.bean;

/**
 * Result of the BBK login.
 */
public class BBKLoginResultVO extends LoginUserInfoVO {
}
