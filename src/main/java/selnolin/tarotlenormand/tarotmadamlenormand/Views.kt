package selnolin.tarotlenormand.tarotmadamlenormand

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.resources.styleable.BlurUtils
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** An overlay whose background is a blurred picture of the screen behind it. */
class BlurView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Draws the activity's window scaled down by `scale` on the UI thread, blurs it with `radius`
     * on the calling thread and posts it as the background of `view`.
     */
    fun setupBlur(activity: Activity, view: View, radius: Float, scale: Float) {
        val capture = FutureTask {
            val root = activity.window.decorView
            val width = (root.width * scale).toInt()
            val height = (root.height * scale).toInt()
            if (width == 0 || height == 0) null else Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                val canvas = Canvas(it)
                canvas.scale(scale, scale)
                root.draw(canvas)
            }
        }
        activity.runOnUiThread(capture)
        val shot = try { capture.get(2, TimeUnit.SECONDS) } catch (e: TimeoutException) { null } ?: return
        val blurred = BitmapDrawable(resources, BlurUtils.blur(activity, shot, radius))
        view.post { view.background = blurred }
    }
}

/** An image that keeps moving (the anim given by app:motion) from start() until stop(). */
class MotionImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private val motion = context.obtainStyledAttributes(attrs, R.styleable.MotionImageView).run {
        getResourceId(R.styleable.MotionImageView_motion, R.anim.look_along).also { recycle() }
    }

    fun start() = startAnimation(AnimationUtils.loadAnimation(context, motion))

    fun stop() = clearAnimation()
}
