package im.zego.videocapture.camera;

import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.view.Surface;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler;
import im.zego.zegoexpress.constants.ZegoPublishChannel;

/**
 * Custom video capture of the screen for the co-op AUX channel: when the engine starts capture on a
 * channel, the screen is mirrored through a virtual display of the media projection into the
 * engine's capture texture, at the given size; when it stops, the display and surface are released.
 * Without a projection nothing is captured.
 */
public class VideoCaptureScreen extends IZegoCustomVideoCaptureHandler {

    private final MediaProjection mediaProjection;
    private final int width;
    private final int height;
    private final ZegoExpressEngine engine;

    private VirtualDisplay virtualDisplay;
    private Surface surface;

    public VideoCaptureScreen(MediaProjection mediaProjection, int width, int height, ZegoExpressEngine engine) {
        this.mediaProjection = mediaProjection;
        this.width = width;
        this.height = height;
        this.engine = engine;
    }

    @Override
    public void onStart(ZegoPublishChannel channel) {
        if (mediaProjection == null || virtualDisplay != null) {
            return;
        }
        SurfaceTexture texture = engine.getCustomVideoCaptureSurfaceTexture(channel);
        if (texture == null) {
            return;
        }
        texture.setDefaultBufferSize(width, height);
        surface = new Surface(texture);
        virtualDisplay = mediaProjection.createVirtualDisplay("CoopScreenCapture", width, height, 1,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
    }

    @Override
    public void onStop(ZegoPublishChannel channel) {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
