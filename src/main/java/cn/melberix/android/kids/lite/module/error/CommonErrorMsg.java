/*
 * Builds the detail record for one error. It joins the caller's name, message, stack and work ids
 * with the user id, nickname, app version, device model and OS version looked up at creation.
 * CommonErrorBody constructs one from the same six arguments and holds it as d. Every field has a
 * plain getter and setter, and the setters can replace the captured values afterwards.
 */
package cn.melberix.android.kids.lite.module.error;

import cn.melberix.android.kids.lite.common.util.DeviceInfo;
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper;

import java.io.Serializable;

public class CommonErrorMsg implements Serializable {

    private long user_id;
    private String userNickName;
    private String platform;
    private String app_ver;
    private String os_ver;
    private String device;
    private long work_id;
    /**
     * The local work id is kept as text beside the numeric work_id; both come straight from the
     * constructor arguments without checks.
     */
    private String local_work_id;
    private String name;
    private String err_msg;
    private String env;
    private String stack;

    /**
     * MelbeRixAccountHelper and DeviceInfo are read once here, so later account or device changes never
     * update an existing message. serverHost is stored as env.
     */
    public CommonErrorMsg(String errorName, String localWorkId, long workId, String errMsg,
                          String stack,
                          String serverHost) {
        this.name = errorName;
        this.err_msg = errMsg;
        this.env = serverHost;
        this.stack = stack;

        this.work_id = workId;
        this.local_work_id = localWorkId;
        // Platform is a fixed literal, not read from DeviceInfo.
        this.platform = "Android";
        this.user_id = MelbeRixAccountHelper.getUserId();
        // The user id comes from a static call, and the nickname from the INSTANCE object of the
        // same helper.
        userNickName = MelbeRixAccountHelper.INSTANCE.getNickname();
        // String concatenation turns the numeric version code into text, so 57 is stored as "57".
        app_ver = "" + DeviceInfo.getAppVersionCode();
        device = DeviceInfo.getModel();
        os_ver = DeviceInfo.getOsVersion();
    }

    public String getApp_ver() {
        return app_ver;
    }

    public String getDevice() {
        return device;
    }

    public String getEnv() {
        return env;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public String getLocal_work_id() {
        return local_work_id;
    }

    public String getName() {
        return name;
    }

    public String getOs_ver() {
        return os_ver;
    }

    public String getPlatform() {
        return platform;
    }

    public String getStack() {
        return stack;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public long getUser_id() {
        return user_id;
    }

    public long getWork_id() {
        return work_id;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setLocal_work_id(String local_work_id) {
        this.local_work_id = local_work_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOs_ver(String os_ver) {
        this.os_ver = os_ver;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setWork_id(long work_id) {
        this.work_id = work_id;
    }
}
