/*
 * Forwards the result code of a Zego custom-command send to the event's completion handler.
 * Nothing is completed when that handler is null.
 */
package cn.melberix.android.kids.lite.module.ide.view

import cn.melberix.android.kids.lite.module.ide.data.CoopCommandEV
import im.zego.zegoexpress.callback.IZegoIMSendCustomCommandCallback

class CoopCommandCallback(private val ev: CoopCommandEV) : IZegoIMSendCustomCommandCallback {
    override fun onIMSendCustomCommandResult(result: Int) {
        ev.completionHandler?.complete(result)
    }
}
