// Stand-in for the Zego Express SDK (im.zego.zegoexpress.callback.IZegoIMSendCustomCommandCallback).
package im.zego.zegoexpress.callback;

public interface IZegoIMSendCustomCommandCallback {
    void onIMSendCustomCommandResult(int errorCode);
}
