/*
 * Scales each item about its centre by the magnitude of the fraction the GalleryLayoutManager
 * passes in.
 */
package cn.melberix.android.kids.lite.module.art.adapter

import android.view.View

import kotlin.math.abs

class ScaleTransformer : GalleryLayoutManager.ItemTransformer {

    override fun transformItem(layoutManager: GalleryLayoutManager, item: View, fraction: Float) {
        item.pivotX = item.width / 2f
        item.pivotY = item.height / 2f
        // Fraction ±1 gives 0.8 and ±0.5 gives 0.9; the sign is ignored.
        item.scaleX = (1 - abs(fraction) * 0.2f)
        item.scaleY = (1 - abs(fraction) * 0.2f)

    }

}
