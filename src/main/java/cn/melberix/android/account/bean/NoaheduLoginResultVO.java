package cn.melberix.android.account.bean;

/**
 * Result of the noahedu login.
 */
public class NoaheduLoginResultVO extends LoginUserInfoVO {
}
