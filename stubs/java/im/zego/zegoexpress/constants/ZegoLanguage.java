// Stand-in for the Zego Express SDK (im.zego.zegoexpress.constants.ZegoLanguage).
package im.zego.zegoexpress.constants;

public enum ZegoLanguage {
    ENGLISH, CHINESE
}
