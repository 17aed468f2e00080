/*
 * Undoable background flip or mirror: a non-zero flip value or a horizontal or vertical mirror
 * flag is replayed through the controller's flip call.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.view.paint.SketchControll;

public class MirrorBGAction extends SketchAction {
    private final float flip;
    private final boolean scaleX;
    private final boolean scaleY;

    public MirrorBGAction(float flip, boolean scaleX, boolean scaleY) {
        super(null);
        this.flip=flip;
        this.scaleX=scaleX;
        this.scaleY=scaleY;
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        // Only one case runs, checked in order: a non-zero flip wins over scaleX, which wins over
        // scaleY; with all zero or false nothing happens.
        if(flip!=0){
            controll.flip(flip,false,false,false);
        }else if(scaleX){
            controll.flip(0,true,false,false);
        }else if(scaleY){
            controll.flip(0,false,true,false);
        }
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        if(flip!=0){
            // A flip value is undone by passing its negation, while a mirror is undone by applying
            // the same mirror again.
            controll.flip(-flip,false,false,false);
        }else if(scaleX){
            controll.flip(0,true,false,false);
        }else if(scaleY){
            controll.flip(0,false,true,false);
        }

    }
}
