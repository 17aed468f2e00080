// Stand-in for the Zego Express SDK (im.zego.zegoexpress.entity.ZegoRoomExtraInfo).
package im.zego.zegoexpress.entity;

public class ZegoRoomExtraInfo {
    public String key = "";
    public String value = "";
}
