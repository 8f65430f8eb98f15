package adapters

import android.content.Context
import com.jackandphantom.carouselrecyclerview.CarouselRecyclerview
import selnolin.tarotlenormand.tarotmadamlenormand.MainActivity
import selnolin.tarotlenormand.tarotmadamlenormand.MenuFragment

/** The carousel's cells, drawn as the grid's; a tap brings the tapped wallpaper to the centre. */
class WallpaperCarouselAdapter(
    context: Context,
    activity: MainActivity,
    items: List<MenuFragment.WallpaperItem>,
    private val carousel: CarouselRecyclerview
) : WallpaperGridAdapter(context, activity, items) {
    override fun onClick(item: MenuFragment.WallpaperItem, position: Int) = carousel.smoothScrollToPosition(position)
}
