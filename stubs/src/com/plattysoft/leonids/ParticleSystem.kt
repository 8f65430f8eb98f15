/*
 * Stand-in for the Leonids particle library (not served by the registries): oneShot shows that
 * many particles of the drawable from the anchor view's centre, each moving, turning, scaling and
 * fading over its time to live, then removed.
 */
package com.plattysoft.leonids

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

class ParticleSystem(
    private val activity: Activity?,
    private val maxParticles: Int,
    private val drawableRes: Int,
    private val timeToLive: Long
) {
    private var minSpeed = 0f
    private var maxSpeed = 0f
    private var acceleration = 0f
    private var accelerationAngle = 0
    private var rotationSpeed = 0f
    /**
     * By default fadeOut equals timeToLive, so particles fade over their whole life; Leonids keeps
     * them opaque unless setFadeOut is called.
     */
    private var fadeOut = timeToLive
    private var minScale = 1f
    private var maxScale = 1f

    /** Speeds in pixels per millisecond. */
    fun setSpeedRange(min: Float, max: Float) = apply { minSpeed = min; maxSpeed = max }

    /** Pixels per square millisecond, towards the angle in degrees (90 is down the screen). */
    fun setAcceleration(value: Float, angle: Int) = apply { acceleration = value; accelerationAngle = angle }

    /** Degrees per second. */
    fun setRotationSpeed(degrees: Float) = apply { rotationSpeed = degrees }

    fun setFadeOut(millis: Long) = apply { fadeOut = millis }

    fun setScaleRange(min: Float, max: Float) = apply { minScale = minOf(min, max); maxScale = maxOf(min, max) }

    fun oneShot(anchor: View?, count: Int) {
        val root = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        if (anchor == null) return
        val location = IntArray(2).also { anchor.getLocationInWindow(it) }
        val rootLocation = IntArray(2).also { root.getLocationInWindow(it) }
        val t = timeToLive.toFloat()
        val ax = acceleration * cos(Math.toRadians(accelerationAngle.toDouble())).toFloat()
        val ay = acceleration * sin(Math.toRadians(accelerationAngle.toDouble())).toFloat()
        repeat(minOf(count, maxParticles)) {
            val particle = ImageView(activity)
            particle.setImageResource(drawableRes)
            root.addView(particle, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            particle.x = (location[0] - rootLocation[0] + anchor.width / 2).toFloat()
            particle.y = (location[1] - rootLocation[1] + anchor.height / 2).toFloat()
            val speed = minSpeed + Random.nextFloat() * (maxSpeed - minSpeed)
            val angle = Random.nextDouble(0.0, 2 * Math.PI)
            val scale = minScale + Random.nextFloat() * (maxScale - minScale)
            particle.scaleX = scale
            particle.scaleY = scale
            // The start delay holds back the whole animation, so a particle rests at the anchor
            // before moving; in Leonids only the fade waits.
            particle.animate()
                .translationXBy(speed * cos(angle).toFloat() * t + ax * t * t / 2)
                .translationYBy(speed * sin(angle).toFloat() * t + ay * t * t / 2)
                .rotationBy(rotationSpeed * t / 1000)
                .alpha(0f)
                .setStartDelay(timeToLive - minOf(fadeOut, timeToLive))
                .setDuration(timeToLive)
                .withEndAction { root.removeView(particle) }
                .start()
        }
    }
}
