/*
 * Checks under Robolectric that start() lands on the menu destination with the action bar titled
 * "Tarot Lenormand", then waits until all four wallpaper and article previews hold a drawable
 * before asserting the menu content is visible and printing describe().
 */
package selnolin.tarotlenormand.tarotmadamlenormand

import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : Screen() {
    @Test
    fun startShowsTheMenuWithItsPreviews() {
        start()
        assertEquals(R.id.menu, destination)
        assertEquals("Tarot Lenormand", activity.supportActionBar!!.title)
        val previews = listOf(R.id.wallpaperImage1, R.id.wallpaperImage2, R.id.articleImage1, R.id.articleImage2)
        pumpUntil("previews") { previews.all { view<ImageView>(it).drawable != null } }
        assertEquals(View.VISIBLE, view<View>(R.id.menuContent).visibility)
        println(describe())
    }
}
