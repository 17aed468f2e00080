// Stand-in for the Zego Express SDK (im.zego.zegoexpress.entity.ZegoCanvas): the view a stream is drawn into.
package im.zego.zegoexpress.entity;

public class ZegoCanvas {
    public Object view;

    public ZegoCanvas(Object view) {
        this.view = view;
    }
}
