// Stand-in for the Zego Express SDK (im.zego.zegoexpress.entity.ZegoCustomVideoCaptureConfig).
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoVideoBufferType;

public class ZegoCustomVideoCaptureConfig {
    public ZegoVideoBufferType bufferType = ZegoVideoBufferType.RAW_DATA;
}
