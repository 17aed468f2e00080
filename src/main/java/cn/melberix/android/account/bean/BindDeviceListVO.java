package cn.melberix.android.account.bean;

import java.util.List;

/**
 * One page of the devices the account logged in on.
 */
public class BindDeviceListVO {
    private int total;
    private List<Device> list;

    public static class Device {
        private long id;
        private String device_name;
        private String device_model;
        private long last_login_at;
    }
}
