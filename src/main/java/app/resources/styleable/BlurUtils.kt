package app.resources.styleable

import android.content.Context
import android.graphics.Bitmap
import kotlin.math.roundToInt

/** A blur done on the pixels: three box-blur passes each way, close to a Gaussian blur. */
object BlurUtils {
    fun blur(context: Context?, image: Bitmap, radius: Float): Bitmap {
        val r = radius.roundToInt().coerceAtLeast(1)
        val width = image.width
        val height = image.height
        val pixels = IntArray(width * height)
        image.getPixels(pixels, 0, width, 0, 0, width, height)
        repeat(3) {
            boxBlur(pixels, width, height, r, 1, width)
            boxBlur(pixels, height, width, r, width, 1)
        }
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    /** Averages each line of `length` pixels (step `step`) over a window of 2r+1; lines are `lineStep` apart. */
    private fun boxBlur(pixels: IntArray, length: Int, lines: Int, r: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        for (l in 0 until lines) {
            for (i in 0 until length) line[i] = pixels[l * lineStep + i * step]
            for (i in 0 until length) {
                var a = 0; var red = 0; var g = 0; var b = 0
                for (k in -r..r) {
                    val p = line[(i + k).coerceIn(0, length - 1)]
                    a += p ushr 24; red += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff
                }
                val n = 2 * r + 1
                pixels[l * lineStep + i * step] = (a / n shl 24) or (red / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }
}
