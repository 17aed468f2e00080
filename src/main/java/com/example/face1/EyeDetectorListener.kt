package com.example.face1

/** Told when a detector's camera starts watching and when it stops. */
interface EyeDetectorListener {
    fun onStart()
    fun onStop()
}
