/*
 * A callback that takes a message state (reply, timeout or refusal) and a CommandFrame.
 */
package co.dornelia.smartcatkit.model;

public interface MessageCallback {

    void onMessage(MsgState state, CommandFrame receive);

    enum MsgState {
        MSG_REPLY, //收到回应
        MSG_TIMEOUT, //超时
        MSG_REFUSE //被拒绝
    }

}
