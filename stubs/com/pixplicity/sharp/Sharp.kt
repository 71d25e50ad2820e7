/*
 * Stand-in for Sharp (not served): renders an SVG with androidsvg and sets it on the view as a
 * bitmap, at once, so the view's drawable can be read back as a bitmap.
 */
package com.pixplicity.sharp

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView
import com.caverock.androidsvg.SVG

class Sharp private constructor(private val svg: SVG) {

    fun into(view: ImageView) {
        // Always 128 px square; Sharp itself sets a vector picture drawable.
        val size = SIZE_PX
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        svg.setDocumentWidth(size.toFloat())
        svg.setDocumentHeight(size.toFloat())
        svg.renderToCanvas(Canvas(bitmap))
        view.setImageBitmap(bitmap)
    }

    companion object {
        private const val SIZE_PX = 128

        @JvmStatic
        fun loadAsset(assets: AssetManager, path: String): Sharp = Sharp(SVG.getFromAsset(assets, path))
    }
}
