// Stand-in for the Zego Express SDK (im.zego.zegoexpress.constants.ZegoVideoBufferType).
package im.zego.zegoexpress.constants;

public enum ZegoVideoBufferType {
    UNKNOWN, RAW_DATA, ENCODED_DATA, GL_TEXTURE_2D, SURFACE_TEXTURE
}
