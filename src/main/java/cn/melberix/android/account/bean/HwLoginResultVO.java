package cn.melberix.android.account.bean;

/**
 * Result of the Huawei login.
 */
public class HwLoginResultVO extends LoginUserInfoVO {
}
