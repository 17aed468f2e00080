// Stand-in for the Zego Express SDK (im.zego.zegoexpress.constants.ZegoUpdateType).
package im.zego.zegoexpress.constants;

public enum ZegoUpdateType {
    ADD, DELETE
}
