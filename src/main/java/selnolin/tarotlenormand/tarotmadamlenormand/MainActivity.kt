package selnolin.tarotlenormand.tarotmadamlenormand

import ads.BannerAd
import ads.InterstitialAd
import ads.RewardedAd
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.json.JSONObject
import selnolin.tarotlenormand.tarotmadamlenormand.wallpapers as WallpapersScreen

/**
 * Hosts the navigation graph and the banner, reads the bundled config, keeps the preferences and
 * the ads, and opens shared reading links.
 */
class MainActivity : AppCompatActivity() {

    /**
     * A card-back choice. An availability of 1 or 2 makes it free in isUnlocked; any other value
     * needs a stored "reverse"+id string or premium. The empty id is the random back.
     */
    class SpreadOption(
        var id: String? = "",
        var name: String? = "",
        var img: String? = "",
        var backImage: String? = "",
        var availability: Int = 0
    )

    /**
     * One entry of config.json's articles array. loadConfig fills all three fields with getString,
     * so loaded articles have no null fields.
     */
    class Article(var title: String? = "", var img: String? = "", var link: String? = "")

    /**
     * Hears only that a rewarded ad closed, with no reward amount; showRewardedAd calls it.
     */
    interface RewardListener {
        fun onRewardDismissed()
    }

    /** Shows the progress spinner while a wallpaper or an ad is on its way. */
    var loading = false
        set(value) {
            field = value
            // The spinner follows the flag on every set. applyWallpaper clears it both when the
            // bitmap arrives and when the load fails.
            findViewById<View>(R.id.loadingProgress).visibility = if (value) View.VISIBLE else View.GONE
        }
    /**
     * Set just before the store page opens. The next checkRatingPrompt consumes it and skips one
     * prompt.
     */
    private var returnFromStore = false
    /**
     * Each ad is held until it is shown once. maybeShowAd and showRewardedAd clear the field, so a
     * new ad must be loaded before the next showing.
     */
    private var rewardedAd: RewardedAd? = null
    private var interstitialAd: InterstitialAd? = null
    /**
     * At most one of these two listeners is set at a time, because each setter below clears the
     * other.
     */
    private var rewardedAdListener: RewardedAdListener? = null
    private var rewardListener: RewardListener? = null
    private lateinit var navController: NavController
    /**
     * A getter, so each use fetches the "tarot" preferences again. All writes go through apply,
     * which saves in the background.
     */
    private val prefs get() = getSharedPreferences("tarot", MODE_PRIVATE)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each creation replaces the companion's spreadOptions with new objects whose names come
        // from the current strings. Anything still holding an old option keeps the old object.
        super.onCreate(savedInstanceState)
        // The random back has the empty id and name: the picker then keeps the layout's own back.
        spreadOptions = arrayListOf(
            SpreadOption("", "", null, null, 1),
            SpreadOption("1", getString(R.string.back_classic), BACKS + "back1.png", BACKS + "back1.png", 1),
            SpreadOption("2", getString(R.string.back_moon), BACKS + "back2.png", BACKS + "back2.png", 2),
            SpreadOption("3", getString(R.string.back_sun), BACKS + "back3.png", BACKS + "back3.png", 0),
            SpreadOption("4", getString(R.string.back_stars), BACKS + "back4.png", BACKS + "back4.png", 0)
        )
        setContentView(R.layout.activity_main)
        // nav_host must be a NavHostFragment in activity_main or this cast fails. navController is
        // lateinit, so openSharedReading must not run before this line, and onCreate calls it only
        // afterwards.
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController
        // Destinations with a label set the action bar title; those without one keep the previous
        // title.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            destination.label?.let { supportActionBar?.title = it }
        }
        // Loads the first interstitial. Each maybeShowAd then shows the current one and loads the
        // next.
        InterstitialAd.load(this) { interstitialAd = it }
        // The config is read off the UI thread. Until it finishes, isContentLoaded stays false and
        // the shared lists keep what they held before.
        Thread { loadConfig() }.start()
        // Runs only on a fresh start. After a recreation savedInstanceState is non-null, so the
        // same link is not opened a second time.
        if (savedInstanceState == null) intent?.data?.let { openSharedReading(it) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later links reach the running activity here; an intent with no data opens nothing.
        intent.data?.let { openSharedReading(it) }
    }

    private fun loadConfig() {
        val config = JSONObject(assets.open("config.json").bufferedReader().use { it.readText() })
        val wallpaperList = ArrayList<MenuFragment.WallpaperItem>()
        val ja = config.getJSONArray("wallpapers")
        for (i in 0 until ja.length()) {
            val o = ja.getJSONObject(i)
            // Every key is required. getString throws JSONException for a missing key, so one
            // incomplete entry stops the whole load before anything is published.
            wallpaperList.add(MenuFragment.WallpaperItem(o.getString("title"), o.getString("imageUrl"), o.getString("bitlyLink"), o.getString("appId")))
        }
        val articleList = ArrayList<Article>()
        val jb = config.getJSONArray("articles")
        for (i in 0 until jb.length()) {
            val o = jb.getJSONObject(i)
            articleList.add(Article(o.getString("title"), o.getString("img"), o.getString("link")))
        }
        val categoryList = ArrayList<MenuFragment.MenuCategory>()
        val jc = config.getJSONArray("categories")
        for (i in 0 until jc.length()) {
            categoryList.add(MenuFragment.MenuCategory(jc.getJSONObject(i).getString("key"), jc.getJSONObject(i).getString("imageName")))
        }
        // The lists are built off the thread and published together on the UI thread, so readers
        // there never see a half-built list. defaultCategory is read from the JSON inside this
        // block.
        runOnUiThread {
            wallpapers = wallpaperList
            articles = articleList
            categories = categoryList
            defaultCategory = config.getString("defaultCategory")
            isContentLoaded = true
            // A callback set after this line has run is not called for this load. A late caller
            // learns that the data is ready from isContentLoaded.
            configCallback?.invoke()
        }
    }

    /** A link that cannot be read leaves the menu showing. */
    private fun openSharedReading(uri: Uri) {
        val deck = uri.getQueryParameter("deck")
        // Each comma-separated part that is not a number becomes 0, which then fails the 1..36
        // check below. For cards=3,17,30 the result is [3, 17, 30].
        val cards = uri.getQueryParameter("cards")?.split(",")?.map { it.toIntOrNull() ?: 0 }
        // An unknown or missing deck returns from the whole method before any state changes.
        val destination = when (deck) {
            "tarotDiario" -> R.id.cartaResult
            "sinotarot" -> R.id.sinoResult
            "gitanotarot" -> R.id.gitanoResult
            else -> return
        }
        // The link needs exactly three distinct cards, each from 1 to 36. For example, 3,3,30
        // fails the set-size check and 0,17,30 fails the range.
        if (cards == null || cards.size != 3 || cards.any { it !in 1..36 } || cards.toSet().size != 3) return
        // The cards go into CardPicker.chosenCards slots 0 to 2, so that array must have at least
        // three slots.
        cards.forEachIndexed { i, card -> CardPicker.chosenCards[i] = card }
        // A missing or non-numeric mode becomes 0, not null.
        readingMode = uri.getQueryParameter("mode")?.toIntOrNull() ?: 0
        // The map has the same three keys that the when above accepts, so the !! cannot fail here.
        MenuFragment.selection = mapOf("tarotDiario" to "carta", "sinotarot" to "sino", "gitanotarot" to "gitano")[deck]!!
        // Set before navigate, so the flag is already true when the destination opens.
        isFromDeepLink = true
        navController.navigate(destination)
    }

    private fun readingLink(cards: IntArray, deck: String, mode: Int?) =
        "$LINK?deck=$deck&cards=${cards.joinToString(",")}" + (mode?.let { "&mode=$it" } ?: "")

    /**
     * Opens a plain-text share chooser. The chooser title is passed separately from the subject,
     * so the two may differ.
     */
    private fun share(subject: String, text: String, chooserTitle: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, chooserTitle))
    }

    /**
     * The link goes on its own line after the body, and the subject doubles as the chooser title.
     */
    fun shareReading(cards: IntArray, deck: String, mode: Int, subject: String, body: String) =
        share(subject, body + "\n" + readingLink(cards, deck, mode), subject)

    /**
     * Builds the link without a mode, so openSharedReading reads mode 0 when it is opened.
     */
    fun shareReadingTitled(cards: IntArray, deck: String, title: String, text: String, chooserTitle: String) =
        share(title, text + "\n" + readingLink(cards, deck, null), chooserTitle)

    /**
     * startActivity throws ActivityNotFoundException when no installed app handles the link.
     */
    fun openLink(link: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    /** The chooser's lock rule, as MenuFragment's confirm applies it. */
    fun isUnlocked(option: SpreadOption) = !getStoredString("reverse" + option.id).isNullOrEmpty() ||
        option.availability == 1 || option.availability == 2 || isPremium || option.id == ""

    /**
     * -1 is getPrefFloat's default, so any stored value unlocks the wallpaper, and premium unlocks
     * every wallpaper.
     */
    fun isWallpaperLocked(item: MenuFragment.WallpaperItem) = getPrefFloat("wp" + item.title) == -1f && !isPremium

    /**
     * Gives null when the key was never stored.
     */
    fun getStoredString(key: String): String? = prefs.getString(key, null)

    fun putStringPref(key: String, value: String) = prefs.edit().putString(key, value).apply()

    /** -1 when the key was never stored. */
    fun getPrefFloat(key: String): Float = prefs.getFloat(key, -1f)

    /**
     * The value comes before the key here, unlike in putStringPref.
     */
    fun putFloatPref(value: Float, key: String) = prefs.edit().putFloat(key, value).apply()

    fun setReturnFromStore(value: Boolean) {
        returnFromStore = value
    }

    /** Asks for a rating while "rated" is not 1, except right after a visit to the store page. */
    fun checkRatingPrompt() {
        // One prompt is skipped after a return from the store. The flag is then cleared, so the
        // next call prompts again if the app is still unrated.
        if (returnFromStore) {
            returnFromStore = false
            return
        }
        // Only the Rate button stores 1. Later does nothing, so the prompt comes back on the next
        // call.
        if (getPrefFloat("rated") == 1f) return
        AlertDialog.Builder(this)
            .setTitle(R.string.rate_title)
            .setMessage(R.string.rate_message)
            .setPositiveButton(R.string.rate) { _, _ ->
                setReturnFromStore(true)
                // Stored before the store opens, so tapping Rate counts as rated even if no rating
                // is left on the store page.
                putFloatPref(1f, "rated")
                openLink("market://details?id=$packageName")
            }
            .setNegativeButton(R.string.later, null)
            .show()
    }

    fun setAdVisibility(visibility: Int) {
        // adView must be a BannerAd in activity_main, or the lookup gives a wrong or null view.
        findViewById<BannerAd>(R.id.adView).visibility = visibility
    }

    fun maybeShowAd() {
        // Shows the ad from the last completed load, if any, then clears it and starts the next
        // load. If that load has not called back yet, this call shows nothing.
        interstitialAd?.show(this)
        interstitialAd = null
        InterstitialAd.load(this) { interstitialAd = it }
    }

    fun loadRewardedAd() {
        // The ad is stored only when the load calls back. Until then isRewardedAdLoaded is false.
        RewardedAd.load(this) { rewardedAd = it }
    }

    fun isRewardedAdLoaded() = rewardedAd != null

    fun setRewardListener(listener: RewardedAdListener) {
        rewardedAdListener = listener
        rewardListener = null
    }

    fun setOnRewardListener(listener: RewardListener) {
        rewardListener = listener
        rewardedAdListener = null
    }

    /**
     * Each listener serves one showing: after the dismissal is reported, both are dropped. Setting
     * one drops the other, so the latest screen to ask owns the next showing.
     */
    fun showRewardedAd() {
        // With no ad loaded, nothing is shown and the listeners stay set for a later call.
        val ad = rewardedAd ?: return
        // The ad and both listeners are taken and cleared before showing. A second call during the
        // showing returns at once, and a listener set during it belongs to the next showing.
        rewardedAd = null
        val onReward = rewardedAdListener
        val onDismiss = rewardListener
        rewardedAdListener = null
        rewardListener = null
        // The reward amount reaches only a RewardedAdListener; a RewardListener hears only the
        // dismissal.
        ad.show(this, { amount -> onReward?.onUserEarnedReward(amount) }) {
            // The RewardListener is told first, then the RewardedAdListener, though at most one of
            // them is non-null because each setter clears the other.
            onDismiss?.onRewardDismissed()
            onReward?.onRewardedAdDismissed()
        }
    }

    fun loadImageInto(url: String, imageView: ImageView) {
        // Glide ties the load to this activity's lifecycle and replaces any earlier request into
        // the same view. This keeps recycled cells from showing a late image meant for another
        // item.
        Glide.with(this).load(url).into(imageView)
    }

    fun loadBackImage(url: String, imageView: ImageView) = loadImageInto(url, imageView)

    fun showMessage(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    fun addPulseAnimation(view: View) = view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.share_pulse))

    /** Sets the image as home and/or lock screen wallpaper, as the wallpaper panel's options say. */
    fun applyWallpaper(url: String) {
        loading = true
        // The whole bitmap is loaded into a custom target, and the wallpaper is set from Glide's
        // callback on the UI thread.
        Glide.with(this).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                loading = false
                // which collects the setBitmap flags: home alone gives FLAG_SYSTEM, lock alone
                // gives FLAG_LOCK, and both give the two combined with or. With neither option
                // selected it stays 0.
                var which = 0
                if (WallpapersScreen.primaryOptionSelected) which = which or WallpaperManager.FLAG_SYSTEM
                if (WallpapersScreen.secondaryOptionSelected) which = which or WallpaperManager.FLAG_LOCK
                // The null crop hint uses the whole bitmap, and true allows the wallpaper into
                // backups.
                WallpaperManager.getInstance(this@MainActivity).setBitmap(resource, null, true, which)
                showMessage(getString(R.string.wallpaper_applied))
            }

            // Nothing needs releasing: the bitmap is handed to WallpaperManager and not kept here.
            override fun onLoadCleared(placeholder: Drawable?) {
            }

            // Only the spinner is cleared; no message is shown on failure.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                loading = false
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // When the wallpapers screen's backHandler is set, it replaces the default back handling
        // entirely.
        val handler = WallpapersScreen.backHandler
        if (handler != null) handler() else super.onBackPressed()
    }

    companion object {
        private const val BACKS = "file:///android_asset/backs/"
        /**
         * The base of every share link; openSharedReading reads back the same deck, cards and mode
         * parameters.
         */
        private const val LINK = "tarotlenormand://reading"
        /**
         * Companion fields are shared by every screen and survive this activity's recreation, but
         * not the end of the process.
         */
        var spreadOptions = ArrayList<SpreadOption>()
        var selectedSpread = SpreadOption()
        /**
         * The back that has been chosen but not yet confirmed; CardsAdapter highlights the option
         * with its id.
         */
        var pendingSpread: SpreadOption? = null
        var onSpreadSelected: ((String) -> Unit)? = null
        var onSpreadPicked: ((SpreadOption) -> Unit)? = null
        var configCallback: (() -> Unit)? = null
        /**
         * Becomes true once config.json has loaded. Nothing in this class sets it back to false.
         */
        var isContentLoaded = false
        var wallpapers = ArrayList<MenuFragment.WallpaperItem>()
        var articles = ArrayList<Article>()
        var categories = ArrayList<MenuFragment.MenuCategory>()
        var defaultCategory = ""
        var currentSection = ""
        var isPremium = false
        var isFromDeepLink = false
        /**
         * null until a link sets it. openSharedReading writes 0 when the link has no mode.
         */
        var readingMode: Int? = null
        var blurRadius = 12f
        var blurScale = 0.25f
    }
}
