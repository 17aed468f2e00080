// Stand-in for the Zego Express SDK (im.zego.zegoexpress.constants.ZegoAudioCodecID).
package im.zego.zegoexpress.constants;

public enum ZegoAudioCodecID {
    DEFAULT, NORMAL, NORMAL2, NORMAL3, LOW, LOW2, LOW3
}
