// Stand-in for the Zego Express SDK (im.zego.zegoexpress.entity.ZegoAudioConfig).
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoAudioCodecID;

public class ZegoAudioConfig {
    public ZegoAudioCodecID codecID = ZegoAudioCodecID.DEFAULT;
}
