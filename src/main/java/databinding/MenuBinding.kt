/*
 * Finds every view of layout menu that the menu screen uses, once, in the constructor. These are
 * its buttons, the reverse panel and its list, the apps list, the preview images and the loading
 * overlay. Fields use the classes the screen needs, including the app's own BlurView and
 * MotionImageView. A view of another class under one of these ids fails the cast when the binding
 * is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import selnolin.tarotlenormand.tarotmadamlenormand.BlurView
import selnolin.tarotlenormand.tarotmadamlenormand.MotionImageView
import selnolin.tarotlenormand.tarotmadamlenormand.R

/** The views of layout/menu.xml that its fragment uses. */
class MenuBinding private constructor(val root: View) {
    /**
     * Every button is held as plain View, so only View members such as click listeners are
     * reachable through these fields.
     */
    val tarotButton: View = root.findViewById(R.id.tarotButton)
    val settingsButton: View = root.findViewById(R.id.settingsButton)
    val menuContent: View = root.findViewById(R.id.menuContent)
    val reverseButton: View = root.findViewById(R.id.reverseButton)
    val closeReverse: View = root.findViewById(R.id.closeReverse)
    val chooseButton: View = root.findViewById(R.id.chooseButton)
    val yesNoButton: View = root.findViewById(R.id.yesNoButton)
    val cardButton: View = root.findViewById(R.id.cardButton)
    val gypsyButton: View = root.findViewById(R.id.gypsyButton)
    val helpButton: View = root.findViewById(R.id.helpButton)
    val christmasLayout: View = root.findViewById(R.id.christmasLayout)
    val wallpaperImage1: ImageView = root.findViewById(R.id.wallpaperImage1)
    val wallpaperImage2: ImageView = root.findViewById(R.id.wallpaperImage2)
    val articleImage1: ImageView = root.findViewById(R.id.articleImage1)
    val articleImage2: ImageView = root.findViewById(R.id.articleImage2)
    val mrev1: ImageView = root.findViewById(R.id.mrev1)
    val mrev2: ImageView = root.findViewById(R.id.mrev2)
    val chooseIcon: ImageView = root.findViewById(R.id.chooseIcon)
    val christmasOrnament: ImageView = root.findViewById(R.id.christmasOrnament)
    val reverseName: TextView = root.findViewById(R.id.reverseName)
    val chooseText: TextView = root.findViewById(R.id.chooseText)
    val reverseView: BlurView = root.findViewById(R.id.reverseView)
    val loadingView: BlurView = root.findViewById(R.id.loadingView)
    /**
     * These are two separate lists. Each needs its own adapter and layout manager before it shows
     * anything.
     */
    val reverseList: RecyclerView = root.findViewById(R.id.reverseList)
    val appsList: RecyclerView = root.findViewById(R.id.appsList)
    val loadingSpinner: MotionImageView = root.findViewById(R.id.loadingSpinner)

    companion object {
        // With attachToParent true, the lookups would run on the parent that inflate returns, not
        // on the menu's root.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            MenuBinding(inflater.inflate(R.layout.menu, parent, attachToParent))
    }
}
