/*
 * Stand-in for the ad SDK (banner, interstitial, rewarded): no ad network is reached and no ad is
 * shown. Loads finish on the main thread after a short delay; `fill = false` makes them fail,
 * as a network without ads would.
 */
package ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

object AdNetwork {
    var fill = true
    var interstitialsShown = 0
    internal fun <T> deliver(ad: T, done: (T?) -> Unit) =
        Handler(Looper.getMainLooper()).postDelayed({ done(if (fill) ad else null) }, 300)
}

/** The banner's placeholder: a labelled bar where the banner would be. */
class BannerAd(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    init {
        text = "Ad"
        gravity = Gravity.CENTER
        setBackgroundColor(Color.DKGRAY)
        setTextColor(Color.WHITE)
    }
}

class InterstitialAd private constructor() {
    fun show(activity: Activity) {
        AdNetwork.interstitialsShown++
    }

    companion object {
        fun load(context: Context, done: (InterstitialAd?) -> Unit) = AdNetwork.deliver(InterstitialAd(), done)
    }
}

/** Showing it counts as watched to the end: the reward is earned, then the ad is dismissed. */
class RewardedAd private constructor() {
    fun show(activity: Activity, onReward: (Int) -> Unit, onDismissed: () -> Unit) {
        activity.runOnUiThread {
            onReward(1)
            onDismissed()
        }
    }

    companion object {
        fun load(context: Context, done: (RewardedAd?) -> Unit) = AdNetwork.deliver(RewardedAd(), done)
    }
}
