// Stand-in for the Zego Express SDK (im.zego.zegoexpress.entity.ZegoPlayStreamQuality).
package im.zego.zegoexpress.entity;

public class ZegoPlayStreamQuality {
    public double audioRecvFPS;
}
