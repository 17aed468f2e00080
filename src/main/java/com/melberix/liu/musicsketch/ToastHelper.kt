/*
 * Shows a short toast with a custom layout near the top of the screen. The last toast is kept in a
 * shared field, so each new call cancels the previous one before its own is shown.
 */
package com.melberix.liu.musicsketch

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

object ToastHelper {
    private var currentToast: Toast? = null

    @JvmStatic
    fun showToast(context: Context, message: String?) {
        if (currentToast != null) {
            currentToast!!.cancel()
        }

        currentToast = Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT)

        val view: View = View.inflate(context.applicationContext, R.layout.view_toast, null)
        val textView = view.findViewById<TextView>(R.id.textView)
        // Vertical offset below the top edge: 36 dp converted to pixels for the device density.
        val offset: Int = ScreenUtils.dpToPx(context.applicationContext, 36f)

        if (currentToast != null) {
            textView.setText(message)
            currentToast!!.setView(view)
            currentToast!!.setGravity(Gravity.TOP, 0, offset)
            currentToast!!.show()
        }
    }
}
