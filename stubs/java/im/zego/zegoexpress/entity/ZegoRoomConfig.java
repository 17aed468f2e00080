// Stand-in for the Zego Express SDK (im.zego.zegoexpress.entity.ZegoRoomConfig).
package im.zego.zegoexpress.entity;

public class ZegoRoomConfig {
    public boolean isUserStatusNotify = false;
}
