package com.example.face1

/**
 * Told when the face in front of the screen comes too close (show the "move back" reminder) and
 * when it is back at a good distance (hide it).
 */
interface CloseRemindListener {
    fun onShowRemindView()
    fun onHideRemindView()
}
