// Stand-in for the Zego Express SDK (im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler): the engine asks the app's
// capture to start when a channel with custom capture starts publishing, and to stop after.
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.constants.ZegoPublishChannel;

public abstract class IZegoCustomVideoCaptureHandler {

    public void onStart(ZegoPublishChannel channel) {
    }

    public void onStop(ZegoPublishChannel channel) {
    }
}
