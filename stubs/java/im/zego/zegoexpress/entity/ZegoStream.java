// Stand-in for the Zego Express SDK (im.zego.zegoexpress.entity.ZegoStream).
package im.zego.zegoexpress.entity;

public class ZegoStream {
    public String streamID = "";
    public String extraInfo = "";
}
