/*
 * Lists the wallpaper categories as text-only cells by hiding the shared cell's image. A tapped
 * category goes to the wallpapers screen's categorySelectedListener, and the tap does nothing
 * while that listener is null.
 */
package adapters

import android.content.Context
import android.view.View
import selnolin.tarotlenormand.tarotmadamlenormand.MainActivity
import selnolin.tarotlenormand.tarotmadamlenormand.MenuFragment
import selnolin.tarotlenormand.tarotmadamlenormand.wallpapers

/** The wallpaper categories by name; a tap opens the category's grid. */
class CategoryAdapter(context: Context, private val activity: MainActivity, categories: List<MenuFragment.MenuCategory>) :
    ItemAdapter<MenuFragment.MenuCategory>(context, categories) {
    override fun bind(holder: Holder, item: MenuFragment.MenuCategory) {
        holder.title.text = item.imageName
        // The image is hidden on every bind, so no cell of this list shows one, recycled or not.
        holder.image.visibility = View.GONE
    }

    override fun onClick(item: MenuFragment.MenuCategory, position: Int) {
        wallpapers.categorySelectedListener?.invoke(item)
    }
}
