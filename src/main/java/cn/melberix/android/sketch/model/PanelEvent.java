/*
 * Wraps a single click event name string, set in the constructor and replaceable later.
 */
package cn.melberix.android.sketch.model;

public class PanelEvent {

    private String clickEventName;
    public PanelEvent(String clickEventName) {
        this.clickEventName =clickEventName;
    }

    public String getClickEventName() {
        return clickEventName;
    }

    public void setClickEventName(String clickEventName) {
        this.clickEventName = clickEventName;
    }
}
