/*
 * Payload with two flags, for screen and audio. It has no setters, so the flags are fixed by the
 * constructor.
 */
package im.zego.videocapture.msgbean;

public class CoopUserPermissionMsg {
    private boolean screen;
    private boolean audio;

    public CoopUserPermissionMsg(boolean screen, boolean audio) {
        this.screen = screen;
        this.audio = audio;
    }
}
