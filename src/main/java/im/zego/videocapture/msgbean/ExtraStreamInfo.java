/*
 * Mutable bean holding a top offset, a width and a height, all ints with no unit attached.
 */
package im.zego.videocapture.msgbean;

import java.io.Serializable;

public class ExtraStreamInfo implements Serializable {
    private int offset_top, width, height;

    /**
     * Arguments are stored as given, so zero or negative values are accepted. The getters and
     * setters below read and replace one field at a time.
     */
    public ExtraStreamInfo(int offset_top, int width, int height) {
        this.offset_top = offset_top;
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getOffset_top() {
        return offset_top;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOffset_top(int offset_top) {
        this.offset_top = offset_top;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
