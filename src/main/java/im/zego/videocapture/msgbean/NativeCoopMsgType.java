/*
 * Plain string constants that name command types. Fields declared in an interface are implicitly
 * public static final.
 */
package im.zego.videocapture.msgbean;

public interface NativeCoopMsgType {
    String TYPE_SCREEN_STREAM_STOPPED = "screen_stream_stopped";                         // 通知端侧停止屏幕视频流推拉流
    String TYPE_WORK_UPDATED = "work_updated";
    String TYPE_OPERATOR_TRANSFERRING = "operator_transferring";                           // 通知操作人员正在交接中
    String TYPE_CONNECTION_STATE_UPDATED = "connection_state_updated";
}
