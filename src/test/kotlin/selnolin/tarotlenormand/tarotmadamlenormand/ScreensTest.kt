/*
 * Walks the card grid, the articles and the wallpapers screens and checks their lists, dialogs,
 * links and wallpaper actions. Wallpapers go from categories to a grid, a carousel and a panel,
 * and a locked one is unlocked through the rewarded ad and its "wp"+title float pref. Logging,
 * downloading and applying talk to the stub server started for the tests. logged reads that
 * server's log to count how often a title was sent. heldServer replies are held back to test
 * leaving while requests are still pending.
 */
package selnolin.tarotlenormand.tarotmadamlenormand

import ads.AdNetwork
import android.app.WallpaperManager
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ScreensTest : Screen() {
    /**
     * Counts the adapter's items, not the laid-out cells.
     */
    private fun count(list: Int) = view<RecyclerView>(list).adapter!!.itemCount

    private fun visible(id: Int) = view<View>(id).visibility == View.VISIBLE

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** The titles that the stubs/ server has logged. */
    private fun logged(): List<String> {
        // Reads the log as a JSON array of strings from the stub server named by the stub.server
        // property.
        val list = JSONArray(URL(System.getProperty("stub.server") + "/wicca/wallpaperLog.php").readText())
        return (0 until list.length()).map(list::getString)
    }

    @Test
    fun cardGridShowsAllCardsAndACardsMeaning() {
        start()
        click(R.id.tarotButton)
        assertEquals(R.id.HomeFragment, destination)
        assertEquals(36, count(R.id.mRecyclerView))
        // Cell 6 is the seventh card, so the dialog must show card7's meaning.
        clickItem(R.id.mRecyclerView, 6)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.card7), dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun articlesShowABlurredBackdropAndOpenTheirLink() {
        start()
        click(R.id.helpButton)
        assertEquals(R.id.relato, destination)
        assertEquals("Articles", text(R.id.toolbarTitle))
        assertEquals(3, count(R.id.mRecyclerView))
        pumpUntil("the backdrop") { view<ImageView>(R.id.backdropImage).drawable != null }
        clickItem(R.id.mRecyclerView, 2)
        val intent = nextStartedActivity()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The article's index matches the tapped cell.
        assertEquals(MainActivity.articles[2].link, intent.dataString)
    }

    @Test
    fun categoriesFilterTheWallpapers() {
        start()
        click(R.id.settingsButton)
        // Each pair is a category index and the number of wallpapers it must show.
        for ((index, size) in listOf(0 to 6, 1 to 3, 2 to 2, 3 to 1)) {
            clickItem(R.id.categoriesRecyclerview, index)
            assertEquals(MainActivity.categories[index].imageName, activity.supportActionBar!!.title)
            assertEquals(size, count(R.id.wallpapersRecyclerview))
            // Back returns from the grid to the categories for the next round.
            activity.onBackPressed()
        }
    }

    private fun openWallpaper(category: Int, item: Int) {
        clickItem(R.id.categoriesRecyclerview, category)
        clickItem(R.id.wallpapersRecyclerview, item)
        assertTrue(visible(R.id.carouselLayout))
    }

    private fun openPanel() {
        click(R.id.actionButton)
        pumpUntil("the wallpaper panel") { visible(R.id.wallpaperpan) }
    }

    @Test
    fun aLockedWallpaperIsUnlockedLoggedOnceSavedAndApplied() {
        start()
        click(R.id.settingsButton)
        assertEquals(R.id.wallpapers, destination)
        assertEquals("Wallpapers", activity.supportActionBar!!.title)
        // The wallpapers screen marks its window secure; the end of the test checks the flag is
        // cleared on the menu.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        openWallpaper(1, 0)
        val title = MainActivity.wallpapers.first { it.appId!!.contains("sabbats") }.title!!
        assertEquals(activity.getString(R.string.unlock), text(R.id.actionText))
        click(R.id.actionButton)
        // The pref wp+title turns to 1 once the reward is granted; each round moves the clock 200
        // ms so the ad's delays run.
        pumpUntil("the reward") { advance(200); activity.getPrefFloat("wp$title") == 1f }
        assertEquals("Choose", text(R.id.actionText))
        assertTrue(!visible(R.id.progressLayout))
        val before = logged().count { it == title }
        openPanel()
        // The logwallpaper mark is stored once the log request is done.
        pumpUntil("the log") { activity.getPrefFloat("logwallpaper$title") == 1f }
        click(R.id.closeButton)
        // Opening the panel again must not log the title a second time.
        openPanel()
        // Gives any second log request time to reach the server before counting.
        Thread.sleep(300)
        // Exactly one new entry since before: the mark stops repeat logging.
        assertEquals(before + 1, logged().count { it == title })

        click(R.id.downloadButton)
        pumpUntil("the saved message") { toast() == activity.getString(R.string.saved) }
        click(R.id.applyButton)
        val manager = shadowOf(WallpaperManager.getInstance(activity))
        // Applying sets both the lock screen and the home screen.
        pumpUntil("the wallpaper") { manager.getBitmap(WallpaperManager.FLAG_LOCK) != null }
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertEquals(activity.getString(R.string.wallpaper_applied), toast())
        assertTrue(!visible(R.id.loadingProgress))

        // back closes the panel, then the carousel, then the grid, then the screen
        activity.onBackPressed()
        assertTrue(!visible(R.id.wallpaperpan) && visible(R.id.carouselLayout))
        activity.onBackPressed()
        assertTrue(!visible(R.id.carouselLayout) && visible(R.id.gridLayout))
        activity.onBackPressed()
        assertTrue(!visible(R.id.gridLayout))
        activity.onBackPressed()
        idle()
        assertEquals(R.id.menu, destination)
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
    }

    @Test
    fun applyWithNoOptionChosenOnlyTellsSo() {
        start()
        // Stores the wallpaper as already unlocked, so the panel opens without an ad.
        activity.putFloatPref(1f, "wpForest Path")
        click(R.id.settingsButton)
        openWallpaper(3, 0)
        openPanel()
        click(R.id.primaryOptionButton)
        click(R.id.secondaryOptionButton)
        // With both option buttons tapped in turn, the test expects no option chosen, so apply
        // only shows the toast.
        click(R.id.applyButton)
        assertEquals(activity.getString(R.string.choose_option), toast())
        // Nothing is set as the home wallpaper.
        assertEquals(null, shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun theRewardedAdIsRetriedEachSecondThenGivenUp() {
        AdNetwork.fill = false
        start()
        click(R.id.settingsButton)
        openWallpaper(2, 1)
        // With fill off the ad keeps failing to load, and the progress overlay stays up while it
        // is retried.
        click(R.id.actionButton)
        assertTrue(visible(R.id.progressLayout))
        // After nine seconds it is still waiting; one more second makes ten and it gives up.
        advance(9_000)
        assertTrue(visible(R.id.progressLayout))
        advance(1_000)
        assertTrue(!visible(R.id.progressLayout))
        assertEquals(activity.getString(R.string.ad_not_available), toast())
        // The pref stays at -1, so the wallpaper remains locked.
        assertEquals(-1f, activity.getPrefFloat("wp" + MainActivity.wallpapers[1].title))
        // a wait that a rebuilt screen left behind ends with its view, and so does its back handler
        click(R.id.actionButton)
        // Rebuilds the activity while the wait is still running.
        controller.recreate()
        // Runs the clock past the ten seconds so the old wait ends after its view is gone.
        advance(11_000)
        activity.onBackPressed()
        idle()
        assertEquals(R.id.menu, destination)
    }

    @Test
    fun leavingWhileTheLogAndTheDownloadArePendingKeepsTheLogMark() {
        start()
        activity.putFloatPref(1f, "wpForest Path")
        val reply = heldServer("not yet")
        // Points this wallpaper's download at the held server, so the download stays pending.
        MainActivity.wallpapers[5].bitlyLink = System.getProperty("stub.server") + "/w6.png"
        click(R.id.settingsButton)
        openWallpaper(3, 0)
        openPanel()
        click(R.id.downloadButton)
        assertTrue(visible(R.id.loadingProgress))
        // Four backs close the panel, carousel, grid and screen, as in the unlock test.
        repeat(4) { activity.onBackPressed() }
        idle()
        assertEquals(R.id.menu, destination)
        assertTrue(!visible(R.id.loadingProgress))
        // Releasing the held replies after the screen is gone must still store the log mark.
        reply.countDown()
        pumpUntil("the log mark") { activity.getPrefFloat("logwallpaperForest Path") == 1f }
    }
}
