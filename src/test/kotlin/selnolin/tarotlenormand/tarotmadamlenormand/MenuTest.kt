/*
 * Drives the main menu the way a user would and checks what it shows, on top of Screen's start,
 * pump, click and clock helpers. The tests cover the other-apps list fed by the stub apps server,
 * the December ornament, the free and locked card backs with the rewarded ad that unlocks them,
 * and closing the app mid-work. Companion state such as MainActivity.selectedSpread and
 * AdNetwork.fill is reset by Screen before each test, but not between the restarts inside one
 * test. Screen's @After also fails a test if any worker thread threw.
 */
package selnolin.tarotlenormand.tarotmadamlenormand

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import models.AppItem
import ads.AdNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class MenuTest : Screen() {
    private val ownId = "selnolin.tarotlenormand.tarotmadamlenormand"

    /**
     * Reads the adapter's items directly, so the list can be checked before any cell is laid out.
     */
    private fun apps() = (view<RecyclerView>(R.id.appsList).adapter as adapters.AppsAdapter).items

    @Test
    fun otherAppsComeFromTheAppsServerAndOpenTheirLink() {
        start()
        // The list is filled by a worker thread, so the looper is pumped until the server's first
        // title arrives.
        pumpUntil("the server's list") { apps().firstOrNull()?.title == "Moon Calendar" }
        assertEquals(listOf("Moon Calendar", "Rune Oracle", "Crystal Ball"), apps().map { it.title })
        // Cell 1 holds the second entry, "Rune Oracle", whose link the started VIEW intent must
        // carry.
        clickItem(R.id.appsList, 1)
        val intent = nextStartedActivity()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://apps.example/runes", intent.dataString)
    }

    @Test
    fun otherAppsKeepTheLocalizedListWhenTheServerIsDown() {
        // Sends the app's requests to a local address where the test expects no answer; Screen's
        // @After puts the property back to the value it had when the test class was built.
        System.setProperty("stub.server", "http://127.0.0.1:9")
        start()
        // Gives the failing request time to end on its worker thread, then one pump delivers
        // whatever it posted.
        Thread.sleep(1000)
        pumpUntil { true }
        val titles = apps().map(AppItem::title)
        assertEquals("Original Tarot", titles.first())
        // The fallback is the bundled localized list, with the app's own entry left out, as the
        // next assertion checks.
        assertEquals(47, titles.size)
        assertTrue(apps().none { it.appId == ownId })
    }

    @Test
    fun christmasOrnamentSwingsFromTheEighthToTheEndOfDecember() {
        start()
        val today = LocalDate.now()
        val ornament = view<View>(R.id.christmasOrnament)
        // The expectation depends on the real date: visible and animated from 8 December on,
        // hidden and still on any other day.
        if (today.monthValue == 12 && today.dayOfMonth >= 8) {
            assertEquals(View.VISIBLE, ornament.visibility)
            assertNotNull(ornament.animation)
        } else {
            assertEquals(View.GONE, ornament.visibility)
            assertNull(ornament.animation)
        }
    }

    private fun openBacks() {
        click(R.id.reverseButton)
        pumpUntil("the card backs") { view<View>(R.id.reverseView).visibility == View.VISIBLE }
    }

    @Test
    fun aFreeCardBackIsAppliedAndRestoredOnTheNextStart() {
        start()
        assertEquals("Random", text(R.id.reverseName))
        openBacks()
        // Five options, with Random at index 0, as listed in the next test.
        assertEquals(5, view<RecyclerView>(R.id.reverseList).adapter!!.itemCount)
        clickItem(R.id.reverseList, 1)
        assertEquals("Choose", text(R.id.chooseText))
        click(R.id.chooseButton)
        assertEquals(View.GONE, view<View>(R.id.reverseView).visibility)
        assertEquals("Classic", text(R.id.reverseName))
        // The pick is stored under "sel_rev" as the option's id, so the restart below can restore
        // it.
        assertEquals("1", activity.getStoredString("sel_rev"))
        // A full teardown and a new activity check that the choice comes back from storage and not
        // from the old view.
        controller.pause().stop().destroy()
        start()
        assertEquals("Classic", text(R.id.reverseName))
        assertEquals("1", MainActivity.selectedSpread.id)
        // the picker's cards show the applied back
        click(R.id.yesNoButton)
        // One pixel of the stored back image is the reference; the picker card back7 must show the
        // same colour at its centre.
        val back = BitmapFactory.decodeStream(activity.assets.open("backs/back1.png")).getPixel(20, 32)
        pumpUntil("the applied back") {
            (view<ImageView>(R.id.back7).drawable as? BitmapDrawable)?.bitmap?.run { getPixel(width / 2, height / 2) } == back
        }
    }

    @Test
    fun aLockedCardBackIsUnlockedThroughTheRewardedAd() {
        // With fill off no rewarded ad arrives, so confirming a locked back has to wait behind the
        // loading overlay.
        ads.AdNetwork.fill = false
        start()
        openBacks()
        clickItem(R.id.reverseList, 3)
        assertEquals(activity.getString(R.string.watch_ad), text(R.id.chooseText))
        click(R.id.chooseButton)
        // no ad yet: the blurred loading overlay and its spinner show until one is loaded
        pumpUntil("the loading overlay") { view<View>(R.id.loadingView).visibility == View.VISIBLE }
        assertNotNull(view<View>(R.id.loadingSpinner).animation)
        assertEquals("Random", text(R.id.reverseName))
        ads.AdNetwork.fill = true
        activity.loadRewardedAd()
        // Each round also moves the clock 100 ms, so the delayed ad load and the reward callback
        // get to run.
        pumpUntil("the reward") { advance(100); activity.getStoredString("reverse3") == "unlocked" }
        // the dismissal only loads the next ad, to keep for the next locked back
        advance(1000)
        // An ad is loaded again, yet the overlay stays hidden and no back is applied by it.
        assertTrue(activity.isRewardedAdLoaded())
        assertNotEquals(View.VISIBLE, view<View>(R.id.loadingView).visibility)
        assertEquals("Choose", text(R.id.chooseText))
        click(R.id.chooseButton)
        assertEquals("Sun", text(R.id.reverseName))
        assertEquals("3", activity.getStoredString("sel_rev"))
    }

    @Test
    fun theChooseButtonLooksLockedExactlyWhenConfirmDoesNotApply() {
        ads.AdNetwork.fill = false
        start()
        activity.putStringPref("reverse4", "unlocked")
        openBacks()
        // Random (id ""), availability 1, availability 2, locked, locked but unlocked before
        for ((index, applies) in listOf(0 to true, 1 to true, 2 to true, 3 to false, 4 to true)) {
            clickItem(R.id.reverseList, index)
            assertEquals("option $index", applies, text(R.id.chooseText) == "Choose")
            click(R.id.chooseButton)
            // The selection must match the tapped option exactly when it applies; for the locked
            // one it keeps the previous choice.
            assertEquals("option $index", applies, MainActivity.selectedSpread.id == MainActivity.spreadOptions[index].id)
            // Confirming closes the backs view, so it has to be opened again before the next
            // option.
            if (applies) openBacks()
        }
    }

    @Test
    fun waitingForAnAdThatNeverLoadsEndsWithAMessage() {
        AdNetwork.fill = false
        start()
        openBacks()
        clickItem(R.id.reverseList, 3)
        click(R.id.chooseButton)
        pumpUntil("the loading overlay") { view<View>(R.id.loadingView).visibility == View.VISIBLE }
        // Ten seconds of waiting make the app give up: the overlay hides and a not-available toast
        // shows.
        advance(10_000)
        assertNotEquals(View.VISIBLE, view<View>(R.id.loadingView).visibility)
        assertEquals(activity.getString(R.string.ad_not_available), ShadowToast.getTextOfLatestToast())
        // a wallpaper's ad afterwards is the wallpaper's alone
        AdNetwork.fill = true
        click(R.id.settingsButton)
        clickItem(R.id.categoriesRecyclerview, 2)
        clickItem(R.id.wallpapersRecyclerview, 1)
        click(R.id.actionButton)
        // Moves the clock 200 ms a round until the wallpaper's reward turns its action into
        // "Choose".
        pumpUntil("the wallpaper's reward") { advance(200); text(R.id.actionText) == "Choose" }
        // The earlier wait for reverse3 must not collect this reward.
        assertNull(activity.getStoredString("reverse3"))
    }

    /** The app is closed while the menu still has work under way: none of it may reach the gone screen. */
    @Test
    fun closingTheAppWhileTheMenuWorksIsQuiet() {
        // the apps server answers after the app closed
        val reply = heldServer("[]")
        start()
        controller.pause().stop().destroy()
        // The held reply only now reaches the destroyed activity; settle then runs the looper
        // while the worker ends.
        reply.countDown()
        settle()
        // the card backs are still being blurred
        start()
        // performClick is used without idle, so the blur work is still under way when the activity
        // is destroyed.
        view<View>(R.id.reverseButton).performClick()
        controller.pause().stop().destroy()
        settle(1000)
        // the loading overlay is being blurred and an ad is on its way
        AdNetwork.fill = false
        start()
        openBacks()
        clickItem(R.id.reverseList, 3)
        // Again no idle: the loading overlay's blur and the ad load are both pending at teardown.
        view<View>(R.id.chooseButton).performClick()
        AdNetwork.fill = true
        activity.loadRewardedAd()
        controller.pause().stop().destroy()
        settle(1000)
        // Moving the clock past the ad's delays is quiet only if none of them touch the destroyed
        // screen; Screen's @After fails the test on any worker crash.
        advance(1000)
    }
}
