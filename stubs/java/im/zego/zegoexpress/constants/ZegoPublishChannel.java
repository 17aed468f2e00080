// Stand-in for the Zego Express SDK (im.zego.zegoexpress.constants.ZegoPublishChannel).
package im.zego.zegoexpress.constants;

public enum ZegoPublishChannel {
    MAIN, AUX
}
