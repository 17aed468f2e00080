/*
 * Holds a background's rotation and mirror scale: rotation accumulates in degrees within 0 to 360,
 * and each axis scale can be set directly or flipped in sign.
 */
package cn.melberix.android.sketch.model;

public class BackgroundVO {
    private float rotate = 0f;
    private float scaleX = 1;
    private float scaleY = 1;

    public float getRotate() {
        return rotate;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setRotate(float rotate) {
        // Adds to the current angle; 350 plus 30 gives 20, and 10 minus 30 gives -20, then 340.
        this.rotate = (this.rotate + rotate) % 360;
        if (this.rotate < 0) {
            this.rotate += 360;
        }
    }

    public void setScaleX() {
        this.scaleX *= -1;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(){
        this.scaleY*=-1;
    }
}
