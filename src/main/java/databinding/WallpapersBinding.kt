/*
 * Finds the wallpaper screen's views from layout wallpapers at construction. These are the
 * category and wallpaper lists, the carousel, an action panel with two option toggles, two preview
 * images and a background. One binding holds both the grid layout and the carousel layout, so the
 * views of both are reachable at any time.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jackandphantom.carouselrecyclerview.CarouselRecyclerview
import selnolin.tarotlenormand.tarotmadamlenormand.BlurView
import selnolin.tarotlenormand.tarotmadamlenormand.R

/** The views of layout/wallpapers.xml that its fragment uses. */
class WallpapersBinding private constructor(val root: View) {
    val actionText: TextView = root.findViewById(R.id.actionText)
    val actionIcon: ImageView = root.findViewById(R.id.actionIcon)
    val primaryOptionIcon: ImageView = root.findViewById(R.id.primaryOptionIcon)
    val secondaryOptionIcon: ImageView = root.findViewById(R.id.secondaryOptionIcon)
    val previewImage: ImageView = root.findViewById(R.id.previewImage)
    val previewImageAlt: ImageView = root.findViewById(R.id.previewImageAlt)
    val backgroundImage: ImageView = root.findViewById(R.id.backgroundImage)
    /**
     * The controls are plain View, and their icons and labels are the separate ImageView and
     * TextView fields above.
     */
    val actionButton: View = root.findViewById(R.id.actionButton)
    val progressLayout: View = root.findViewById(R.id.progressLayout)
    val primaryOptionButton: View = root.findViewById(R.id.primaryOptionButton)
    val secondaryOptionButton: View = root.findViewById(R.id.secondaryOptionButton)
    val panelContent: View = root.findViewById(R.id.panelContent)
    val downloadButton: View = root.findViewById(R.id.downloadButton)
    val closeButton: View = root.findViewById(R.id.closeButton)
    val applyButton: View = root.findViewById(R.id.applyButton)
    val gridLayout: View = root.findViewById(R.id.gridLayout)
    val carouselLayout: View = root.findViewById(R.id.carouselLayout)
    /**
     * The panel is the app's own BlurView, not a framework view.
     */
    val wallpaperpan: BlurView = root.findViewById(R.id.wallpaperpan)
    val wallpapersRecyclerview: RecyclerView = root.findViewById(R.id.wallpapersRecyclerview)
    val categoriesRecyclerview: RecyclerView = root.findViewById(R.id.categoriesRecyclerview)
    /**
     * The carousel is a CarouselRecyclerview rather than a plain RecyclerView, so the layout must
     * use that class under this id.
     */
    val carouselRecyclerview: CarouselRecyclerview = root.findViewById(R.id.carouselRecyclerview)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            WallpapersBinding(inflater.inflate(R.layout.wallpapers, parent, attachToParent))
    }
}
