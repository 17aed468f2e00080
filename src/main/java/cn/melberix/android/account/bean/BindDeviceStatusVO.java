package cn.melberix.android.account.bean;

/**
 * How many devices the account is logged in on, and how many it may use.
 */
public class BindDeviceStatusVO {
    private int count;
    private int limit;
}
