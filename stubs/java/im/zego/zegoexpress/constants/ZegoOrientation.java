// Stand-in for the Zego Express SDK (im.zego.zegoexpress.constants.ZegoOrientation).
package im.zego.zegoexpress.constants;

public enum ZegoOrientation {
    ORIENTATION_0, ORIENTATION_90, ORIENTATION_180, ORIENTATION_270
}
