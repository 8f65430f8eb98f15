package selnolin.tarotlenormand.tarotmadamlenormand

import ads.AdNetwork
import android.content.Intent
import android.net.Uri
import android.view.View
import com.wajahatkarim3.easyflipview.EasyFlipView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.navigation.findNavController
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReadingTest : Screen() {
    /**
     * The seven picker cards in screen order; their index matches the isFlipped list checked
     * below.
     */
    private val flips = listOf(R.id.flipView1, R.id.flipView2, R.id.flipView3, R.id.flipView4, R.id.flipView5, R.id.flipView6, R.id.flipView7)

    /**
     * Looks a string up by its resource name, so card numbers can be turned into keys such as
     * card7title.
     */
    private fun string(name: String) = activity.getString(activity.resources.getIdentifier(name, "string", activity.packageName))

    private fun title(card: Int) = string("card${card}title")

    /** From the menu: opens the picker with the button, turns three cards and continues. */
    private fun read(button: Int, result: Int): List<Int> {
        // Callers start on the menu; the button decides which reading opens in the picker.
        click(button)
        assertEquals(R.id.container, destination)
        for (id in flips.take(3)) click(id)
        // Lets the clock's posted delays run out before continuing is tapped.
        advance(1000)
        click(R.id.continueButton)
        assertEquals(result, destination)
        // toList copies the shared array, so later readings cannot change what was returned.
        return CardPicker.chosenCards.toList()
    }

    /** The text of the chooser that the share button sends. */
    private fun shared(button: Int): String {
        click(button)
        val chooser = nextStartedActivity()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the SEND intent that carries the text.
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        return send.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    /**
     * The share text ends with its link on the last line.
     */
    private fun openLink(text: String) = start(Intent(Intent.ACTION_VIEW, Uri.parse(text.substringAfterLast("\n"))))

    /**
     * mode is appended as is, so callers pass it with its "&mode=" prefix.
     */
    private fun link(deck: String, cards: String, mode: String = "") =
        start(Intent(Intent.ACTION_VIEW, Uri.parse("tarotlenormand://reading?deck=$deck&cards=$cards$mode")))

    @Test
    fun cardPickerFlipsThreeDistinctCardsThenContinues() {
        start()
        click(R.id.yesNoButton)
        assertEquals(R.id.container, destination)
        assertEquals("Yes or No Tarot", text(R.id.titleText))
        assertEquals("3 cards left to pick", text(R.id.remainingText))
        assertEquals(View.VISIBLE, view<View>(R.id.adView).visibility)
        click(R.id.flipView1)
        // A second tap on a turned card does not count again: the count goes from 3 to 2 only.
        click(R.id.flipView1)
        assertEquals("2 cards left to pick", text(R.id.remainingText))
        click(R.id.flipView2)
        assertEquals("1 card left to pick", text(R.id.remainingText))
        click(R.id.flipView5)
        // After the third card the counter disappears.
        assertEquals(View.GONE, view<View>(R.id.remainingText).visibility)
        // A fourth tap is ignored, so flipView7 stays face down in the check below.
        click(R.id.flipView7)
        assertEquals(listOf(true, true, false, false, true, false, false), flips.map { view<EasyFlipView>(it).isFlipped })
        val cards = CardPicker.chosenCards.toList()
        assertEquals(3, cards.toSet().size)
        // Three distinct cards, each within the deck's 36.
        assertTrue(cards.all { it in 1..36 })
        assertNotNull(view<android.widget.ImageView>(R.id.front5).drawable)
        assertEquals(View.VISIBLE, view<View>(R.id.resultLayout).visibility)
        // Lets the clock run on before continuing, as read does.
        advance(1000)
        val shown = AdNetwork.interstitialsShown
        click(R.id.continueButton)
        // Continuing shows exactly one interstitial.
        assertEquals(shown + 1, AdNetwork.interstitialsShown)
        assertEquals(R.id.sinoResult, destination)
        assertEquals(View.GONE, view<View>(R.id.adView).visibility)
    }

    @Test
    fun yesNoResultShowsTheCardsAndTheAnswerAndSharesThem() {
        start()
        val cards = read(R.id.yesNoButton, R.id.sinoResult)
        assertEquals(cards.map(::title), listOf(text(R.id.texto1), text(R.id.texto2), text(R.id.texto3)))
        val listed = setOf(1, 2, 3, 5, 7, 9, 10, 16, 19, 22, 24, 25, 27, 29, 31, 32, 34, 35)
        // ouch_your needs two or more of the three cards in the listed set, else whoa_not.
        val answer = if (cards.count { it in listed } >= 2) R.string.ouch_your else R.string.whoa_not
        assertEquals(activity.getString(answer), text(R.id.descrip))
        assertNotNull(view<View>(R.id.effectView).animation)
        // The shared link ends with the deck name and the cards in pick order.
        assertTrue(shared(R.id.itensC).endsWith("deck=sinotarot&cards=${cards.joinToString(",")}"))
        click(R.id.textBack)
        assertEquals(R.id.menu, destination)
    }

    @Test
    fun yesNoAnswerNeedsTwoListedCards() {
        // Cards 1 and 9 are listed and 4 is not, so two listed cards give ouch_your.
        link("sinotarot", "1,4,9")
        assertEquals(R.id.sinoResult, destination)
        assertEquals(activity.getString(R.string.ouch_your), text(R.id.descrip))
        // Only card 1 is listed here, one short of two, so the answer is whoa_not.
        link("sinotarot", "1,4,6")
        assertEquals(activity.getString(R.string.whoa_not), text(R.id.descrip))
    }

    @Test
    fun cardOfTheDayGivesAdviceAndContinuesToTheArticles() {
        start()
        val cards = read(R.id.cardButton, R.id.cartaResult)
        assertEquals(cards.map(::title), listOf(text(R.id.cardTitle1), text(R.id.cardTitle2), text(R.id.cardTitle3)))
        // Two or more positive cards pick the diario1/diario2 pair, fewer pick diario3/diario4.
        val positives = cards.count { it in setOf(1, 19, 17, 20, 14, 21, 3, 7, 11) }
        val pair = if (positives >= 2) listOf("diario1", "diario2") else listOf("diario3", "diario4")
        assertTrue(text(R.id.adviceText) in pair.map(::string))
        // The index of the shown advice in its pair, 0 or 1, is what the link carries as mode.
        val variant = pair.map(::string).indexOf(text(R.id.adviceText))
        assertTrue(shared(R.id.shareButton).endsWith("deck=tarotDiario&cards=${cards.joinToString(",")}&mode=$variant"))
        click(R.id.continueButton)
        assertEquals(R.id.relato, destination)
    }

    @Test
    fun cardOfTheDayAdviceFollowsPositivesAndTheVariant() {
        for ((cards, mode, advice) in listOf(
            Triple("1,19,4", 0, "diario1"), Triple("1,19,4", 1, "diario2"),
            Triple("4,6,19", 0, "diario3"), Triple("4,6,19", 1, "diario4"))) {
            link("tarotDiario", cards, "&mode=$mode")
            assertEquals(R.id.cartaResult, destination)
            assertEquals("$cards mode $mode", string(advice), text(R.id.adviceText))
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun gypsyResultShowsMeaningsAndRatingOpensTheStoreOnlyWhenHigh() {
        start()
        val cards = read(R.id.gypsyButton, R.id.gitanoResult)
        assertEquals("Gypsy Tarot", activity.supportActionBar!!.title)
        assertEquals(cards.map(::title), listOf(text(R.id.textTitle1), text(R.id.textTitle2), text(R.id.textTitle3)))
        assertEquals(cards.map { string("card$it") }, listOf(text(R.id.texto1), text(R.id.texto2), text(R.id.texto3)))
        assertEquals(16 * activity.resources.displayMetrics.density, view<android.widget.TextView>(R.id.texto1).textSize, 0.01f)
        assertEquals(View.GONE, view<View>(R.id.getRatedLayout).visibility)
        // Rating with carta3b shows the nice button, but tapping it opens no store page, yet it
        // still records rated as 1.
        click(R.id.carta3b)
        assertEquals(View.VISIBLE, view<View>(R.id.nice).visibility)
        click(R.id.nice)
        assertNull(nextStartedActivity())
        assertEquals(activity.getString(R.string.thanks_rating), text(R.id.rateTitle))
        assertEquals(1f, activity.getPrefFloat("rated"))

        // Resets the stored rating to -1 so the prompt can be tried again with the highest rating.
        activity.putFloatPref(-1f, "rated")
        click(R.id.textBack)
        read(R.id.gypsyButton, R.id.gitanoResult)
        click(R.id.carta5b)
        click(R.id.nice)
        // With carta5b the same tap opens the store page of this package.
        assertEquals("market://details?id=${activity.packageName}", nextStartedActivity()!!.dataString)
        assertEquals(1f, activity.getPrefFloat("rated"))
        click(R.id.textBack)
        read(R.id.gypsyButton, R.id.gitanoResult)
        // Once rated, the rating block is hidden on the next gypsy result.
        assertEquals(View.GONE, view<View>(R.id.tudoCont).visibility)
    }

    @Test
    fun ratingPromptShowsOnReturnToTheMenuUntilRated() {
        start()
        read(R.id.gypsyButton, R.id.gitanoResult)
        click(R.id.textBack)
        // Going back to the menu after a reading while unrated shows the prompt dialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("market://details?id=${activity.packageName}", nextStartedActivity()!!.dataString)
        assertEquals(1f, activity.getPrefFloat("rated"))
        // Clears the shadow's last dialog so the null check below sees only a new one.
        ShadowDialog.reset()
        activity.putFloatPref(-1f, "rated")
        // just back from the store page: no prompt this time
        read(R.id.cardButton, R.id.cartaResult)
        // Goes to the menu by navigation rather than textBack, right after the store page was
        // opened; no prompt is expected.
        activity.findNavController(R.id.nav_host).navigate(R.id.action_to_menu)
        idle()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun sharedLinksReopenTheSameReading() {
        start()
        val cards = read(R.id.gypsyButton, R.id.gitanoResult)
        val text = shared(R.id.itensC)
        val meanings = listOf(text(R.id.texto1), text(R.id.texto2), text(R.id.texto3))
        openLink(text)
        assertEquals(R.id.gitanoResult, destination)
        // Reopening the link restores the same cards in the same order and so the same meanings.
        assertEquals(cards, CardPicker.chosenCards.toList())
        assertEquals(meanings, listOf(text(R.id.texto1), text(R.id.texto2), text(R.id.texto3)))

        click(R.id.textBack)
        read(R.id.cardButton, R.id.cartaResult)
        val advice = text(R.id.adviceText)
        openLink(shared(R.id.shareButton))
        assertEquals(R.id.cartaResult, destination)
        assertEquals(advice, text(R.id.adviceText))
        // The flag is back to false after the link's reading has been shown.
        assertFalse(MainActivity.isFromDeepLink)
    }

    @Test
    fun aLinkThatCannotBeReadOpensTheMenu() {
        // Two cards, a zero card, a repeated card and non-numbers are each rejected.
        for (cards in listOf("1,2", "0,5,7", "3,3,4", "a,b,c")) {
            link("gitanotarot", cards)
            assertEquals(cards, R.id.menu, destination)
        }
        // An unknown deck name is rejected even with three valid cards.
        link("other", "1,2,3")
        assertEquals(R.id.menu, destination)
    }
}
