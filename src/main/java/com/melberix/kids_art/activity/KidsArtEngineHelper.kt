package com.melberix.kids_art.activity

import android.content.Intent
import com.melberix.kids_art.KidsArtPlugin
import io.flutter.embedding.engine.FlutterEngine

/** Puts the art plugin on a host's engine and hands it the host's activity results. */
object KidsArtEngineHelper {

    @JvmStatic
    fun setupEngine(engine: FlutterEngine) {
        engine.plugins.add(KidsArtPlugin())
    }

    @JvmStatic
    fun onActivityResult(engine: FlutterEngine, requestCode: Int, resultCode: Int, data: Intent?) {
        (engine.plugins.get(KidsArtPlugin::class.java) as? KidsArtPlugin)
            ?.onActivityResult(requestCode, resultCode, data)
    }
}
