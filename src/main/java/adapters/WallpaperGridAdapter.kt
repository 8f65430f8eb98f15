/*
 * Draws each wallpaper as an image-only cell, with the lock mark taken from
 * MainActivity.isWallpaperLocked. A tap goes to the wallpapers screen's wallpaperSelectedListener.
 * The class is open so that a subclass can give taps another meaning while keeping this drawing.
 */
package adapters

import android.content.Context
import android.view.View
import selnolin.tarotlenormand.tarotmadamlenormand.MainActivity
import selnolin.tarotlenormand.tarotmadamlenormand.MenuFragment
import selnolin.tarotlenormand.tarotmadamlenormand.wallpapers

/** A category's wallpapers with their lock state; a tap opens the carousel on it. */
open class WallpaperGridAdapter(context: Context, private val activity: MainActivity, items: List<MenuFragment.WallpaperItem>) :
    ItemAdapter<MenuFragment.WallpaperItem>(context, items) {
    override fun bind(holder: Holder, item: MenuFragment.WallpaperItem) {
        holder.title.visibility = View.GONE
        // Locked means no float is stored under "wp" plus the title and the user is not premium.
        // The base class has already hidden the mark, so this line only has to decide.
        holder.lock.visibility = if (activity.isWallpaperLocked(item)) View.VISIBLE else View.GONE
        activity.loadImageInto(item.imageUrl!!, holder.image)
    }

    override fun onClick(item: MenuFragment.WallpaperItem, position: Int) {
        wallpapers.wallpaperSelectedListener?.invoke(item)
    }
}
