package cn.melberix.android.account.bean;

/**
 * Result of the password login.
 */
public class AccountLoginResultVO extends LoginUserInfoVO {
}
