// Stand-in for the Zego Express SDK (im.zego.zegoexpress.callback.IZegoRoomSetRoomExtraInfoCallback).
package im.zego.zegoexpress.callback;

public interface IZegoRoomSetRoomExtraInfoCallback {
    void onRoomSetRoomExtraInfoResult(int errorCode);
}
