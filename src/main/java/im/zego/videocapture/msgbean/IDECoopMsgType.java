/*
 * String constants that name command types. operator_transferring and connection_state_updated are
 * the same strings as in NativeCoopMsgType.
 */
package im.zego.videocapture.msgbean;

public interface IDECoopMsgType {
    String TYPE_APP_VISIBILITY_UPDATED = "app_visibility_updated";
    String TYPE_USER_PERMISSIONS_UPDATED = "user_permissions_updated";                  // 设置协助人员是否关闭远程屏幕和声音权限
    String TYPE_LOAD_BCM = "load_bcm";
    /**
     * Equal to NativeCoopMsgType.TYPE_OPERATOR_TRANSFERRING, so the string alone does not show
     * which side a message is meant for.
     */
    String TYPE_OPERATOR_TRANSFERRING = "operator_transferring";
    String TYPE_CONNECTION_STATE_UPDATED = "connection_state_updated";
    String TYPE_DEVICES_INFO = "device_info_updated";                                    //通知协助人员当前设备信息
    String TYPE_USER_ANSWERING_PHONE = "user_answering_phone";                          //通知协助人员当前通话状态
    String TYPE_RESOURCE_UPLOADED = "resource_uploaded";
}
