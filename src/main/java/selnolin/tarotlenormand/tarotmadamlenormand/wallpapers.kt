/*
 * Lets the user browse wallpapers by category, moving from a category list to a three-column grid,
 * then a carousel, then a preview panel with download and apply. The filtered list and the chosen
 * wallpaper live in Ref.ObjectRef holders that onViewCreated creates and that several lambdas
 * capture, so a change made by one handler is seen by the others. Wallpapers that are locked need
 * a rewarded ad, which the activity runs; a stored preference of 1 unlocks them. The companion
 * object holds static listeners and flags that onViewCreated sets and onDestroyView clears, so
 * other code can reach the current screen through them.
 */
package selnolin.tarotlenormand.tarotmadamlenormand

import adapters.CategoryAdapter
import adapters.WallpaperCarouselAdapter
import adapters.WallpaperGridAdapter
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.toBitmap
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.jackandphantom.carouselrecyclerview.CarouselLayoutManager
import databinding.WallpapersBinding
import java.io.IOException
import java.io.OutputStream
import java.util.UUID
import kotlin.jvm.internal.Ref
import network.HttpRequest
import app.resources.styleable.BlurUtils

/**
 * Every helper takes the fragment as an explicit parameter and reads its views through
 * getBindingOf. A helper only works while a view exists.
 */
class wallpapers : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. getBindingOf throws outside that
     * window, which is why the ad polling loop tests binding directly before it touches any view.
     */
    private var binding: WallpapersBinding? = null
    private fun getBindingOf(): WallpapersBinding = binding!!

    /**
     * Holds a pre-Android-10 save that is waiting on the storage permission, together with
     * pendingFileName. onRequestPermissionsResult uses both once the result comes back.
     */
    private var pendingBitmap: Bitmap? = null
    private var pendingFileName: String? = null
    /**
     * onRequestPermissionsResult acts only on results that carry this code and ignores every other
     * code.
     */
    private val permissionRequestCode = 1001

    /**
     * A new adapter is built each time a wallpaper is picked from the grid. The reward listener
     * refreshes whichever adapter is current, so it needs onWallpaperSelected to have run first.
     */
    var carouselAdapter: WallpaperCarouselAdapter? = null
        private set

    /**
     * Takes one of two paths by API level. On Q and later it inserts a MediaStore row under
     * Pictures and writes a quality-100 JPEG into its stream. Earlier versions need
     * WRITE_EXTERNAL_STORAGE: if it is held, the file is written directly; if not, the save is
     * parked until the permission result arrives.
     */
    fun saveImage(context: Context, bitmap: Bitmap, nombreArchivo: String) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Android 10+ (Scoped Storage)
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, nombreArchivo)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, android.os.Environment.DIRECTORY_PICTURES)
            }
            // insert can return null. In that case outputStream stays null and the else branch
            // reports failure without writing anything.
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            try {
                val outputStream: OutputStream? = uri?.let { context.contentResolver.openOutputStream(it) }
                if (outputStream != null) {
                    // use closes the stream even when the early return inside it leaves the
                    // method.
                    outputStream.use { stream ->
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                            (activity as MainActivity).showMessage(getString(2131886245))
                            return
                        }
                    }
                } else {
                    (activity as MainActivity).showMessage(getString(2131886245))
                    return
                }
                // This point is reached only after compress succeeded, so the scan broadcast and
                // the success message never follow a failed write.
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                (activity as MainActivity).showMessage(getString(2131886265))
            } catch (e: IOException) {
                (activity as MainActivity).showMessage(getString(2131886245))
            }
        } else {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                saveBitmapToPictures(context, bitmap, nombreArchivo)
            } else {
                // Only one save can wait at a time. A second request before the result arrives
                // replaces the bitmap and name of the first.
                pendingBitmap = bitmap
                pendingFileName = nombreArchivo
                requestPermissions(arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
            }
        }
    }

    /**
     * Writes the JPEG as a plain file in the public Pictures directory and broadcasts its file URI
     * so it gets scanned. An IOException from opening or writing the file shows the same message
     * as the failure paths in saveImage.
     */
    private fun saveBitmapToPictures(context: Context, bitmap: Bitmap, fileName: String) {
        try {
            val picturesDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES)
            val imageFile = java.io.File(picturesDir, fileName)
            java.io.FileOutputStream(imageFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            }
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, android.net.Uri.fromFile(imageFile)))
            (activity as MainActivity).showMessage(getString(2131886265))
        } catch (e: IOException) {
            (activity as MainActivity).showMessage(getString(2131886245))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // An empty grantResults, as when the request is interrupted, is handled as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                pendingBitmap?.let { bmp ->
                    pendingFileName?.let { name ->
                        saveBitmapToPictures(requireContext(), bmp, name)
                    }
                }
            } else {
                // Picks the message by the default locale's language code. For example, "de" gives
                // the German text, and any language not listed, such as "ja", gets the Spanish
                // text.
                val lang = java.util.Locale.getDefault().language
                val msg = when (lang) {
                    "en" -> "Permissions to save the image not granted"
                    "pt" -> "Permissões para salvar a imagem não concedidas"
                    "fr" -> "Permissions pour enregistrer l'image non accordées"
                    "de" -> "Berechtigungen zum Speichern des Bildes nicht erteilt"
                    "it" -> "Permessi per salvare l'immagine non concessi"
                    else -> "Permisos para guardar la imagen no otorgados"
                }
                (activity as MainActivity).showMessage(msg)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WallpapersBinding.inflate(inflater, container, false)
        return getBindingOf().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lifts the FLAG_SECURE that onViewCreated set, so other screens can be captured again.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        binding = null
        // With pendingCategory back at "", the next onViewCreated does not open a category on its
        // own.
        pendingCategory = ""
        // The static handlers would otherwise keep this fragment and reach its destroyed view.
        backHandler = null
        categorySelectedListener = null
        wallpaperSelectedListener = null
    }

    /**
     * A stored value of -1 under "wp" + title, for a user who is not premium, shows the locked
     * button look. For example, a wallpaper titled "Yule" is read from the key "wpYule". Any other
     * value, or premium status, shows the unlocked look.
     */
    private fun updateWallpaperState(wallpapers: wallpapers, selectedWallpaper: Ref.ObjectRef<MenuFragment.WallpaperItem>) {
        if ((wallpapers.activity as MainActivity ).getPrefFloat("wp" + selectedWallpaper.element.title) == -1f && !MainActivity.isPremium) {
            wallpapers.getBindingOf().actionText.text = getString(2131886403)
            wallpapers.getBindingOf().actionIcon.setImageResource(2131230929)
            wallpapers.getBindingOf().actionButton.setBackgroundResource(2131230969)
        } else {
            wallpapers.getBindingOf().actionIcon.setImageResource(2131231003)
            wallpapers.getBindingOf().actionText.text = getString(2131886404)
            wallpapers.getBindingOf().actionButton.setBackgroundResource(2131230968)
        }
    }

    /**
     * The locked case runs a rewarded ad and unlocks the wallpaper once the ad is dismissed. The
     * unlocked case opens the preview panel with its download, close, apply and option buttons.
     */
    private fun onWallpaperButtonClick(wallpapers: wallpapers, selectedWallpaper: Ref.ObjectRef<MenuFragment.WallpaperItem>, view: View ) {
        if ((wallpapers.activity as MainActivity)
                .getPrefFloat("wp" + selectedWallpaper.element.title) == -1f && !MainActivity.isPremium
        ) {
            (wallpapers.activity as MainActivity).loading = true
            wallpapers.getBindingOf().progressLayout.visibility = View.VISIBLE
            wallpapers.getBindingOf().actionButton.alpha = 0.5f
            wallpapers.getBindingOf().actionButton.isEnabled = false
            (wallpapers.activity as MainActivity).setOnRewardListener(object :
                MainActivity.RewardListener {
                override fun onRewardDismissed() {
                    (wallpapers.activity as MainActivity).putFloatPref(
                        1f,
                        "wp" + selectedWallpaper.element.title
                    )
                    wallpapers.getBindingOf().actionIcon.setImageResource(2131231003)
                    wallpapers.getBindingOf().actionText.text = wallpapers.getString(2131886404)
                    wallpapers.getBindingOf().actionButton.setBackgroundResource(2131230968)
                    wallpapers.carouselAdapter!!.notifyDataSetChanged()
                }
            })
            // Starts a load only when none is ready, so a preloaded ad is shown on the first
            // check.
            if (!(wallpapers.activity as MainActivity).isRewardedAdLoaded() && !MainActivity.isPremium) {
                (wallpapers.activity as MainActivity).loadRewardedAd()
            }
            // This loop checks whether the rewarded ad has loaded once right away and then every
            // 1000 ms, while the view lasts. It gives up when attempts reaches 10, which makes 11
            // checks over about 10 seconds. On giving up it asks for a new load, re-enables the
            // button and shows a message.
            val handler = Handler(Looper.getMainLooper())
            // The runnable captures this counter, so it keeps counting across the delayed reposts.
            var attempts = 0
            // Checks every second, up to 10 retries, whether the rewarded ad has loaded
            handler.post(object : Runnable {
                override fun run() {
                    // The loop ends with the view, for instance when the screen is rebuilt.
                    if (wallpapers.binding == null) return
                    val rewardedAdLoaded =
                        (wallpapers.activity as MainActivity).isRewardedAdLoaded()

                    if (rewardedAdLoaded) {
                        (wallpapers.activity as MainActivity).showRewardedAd()
                        (wallpapers.activity as MainActivity).loading = false
                        wallpapers.getBindingOf().progressLayout.visibility = View.GONE
                        wallpapers.getBindingOf().actionButton.alpha = 1.0f
                        wallpapers.getBindingOf().actionButton.isEnabled = true
                        // This branch never reposts, so the removal only makes sure that no other
                        // queued run of this runnable remains.
                        handler.removeCallbacks(this)
                    } else if (attempts >= 10) {
                        (wallpapers.activity as MainActivity).loadRewardedAd()
                        wallpapers.getBindingOf().actionButton.alpha = 1.0f
                        wallpapers.getBindingOf().actionButton.isEnabled = true
                        (wallpapers.activity as MainActivity).loading = false
                        wallpapers.getBindingOf().progressLayout.visibility = View.GONE
                        (wallpapers.activity as MainActivity)
                            .showMessage(wallpapers.getString(2131886107))
                        handler.removeCallbacks(this)
                    } else {
                        attempts++
                        handler.postDelayed(this, 1000L)
                    }
                }
            })
        } else {
            // The panel stays hidden while the blur is prepared. The post at the end of blurThread
            // makes it visible.
            wallpapers.getBindingOf().wallpaperpan.visibility = View.INVISIBLE

            // The view is logged once per title. The key stays at -1 until a request succeeds and
            // writes 1, so a failed request is tried again the next time the panel opens.
            if ((wallpapers.activity as MainActivity ).getPrefFloat("logwallpaper" + selectedWallpaper.element.title) == -1f) {
                try {

                    // The request runs off the main thread. The preference is written back on the
                    // UI thread through runOnUiThread, even if the fragment has left meanwhile.
                    val mainActivity = wallpapers.activity as MainActivity
                    val logThread = Thread {
                        // The request sends a single "id" field that carries the wallpaper title.
                        val paramsApp = arrayOf("id")
                        val valuesApp = arrayOf(
                            selectedWallpaper.element.title
                        )
                        val request = HttpRequest(
                            "https://logs.example/wicca/wallpaperLog.php",
                            "POST",
                            paramsApp,
                            valuesApp
                        )
                        if (request.execute() && request.isSuccessful()) {
                            mainActivity.runOnUiThread {
                                mainActivity.putFloatPref(
                                    1f,
                                    "logwallpaper" + selectedWallpaper.element.title
                                )
                            }
                        }
                    }
                    logThread.start()
                } catch (ex: Exception) {
                }
            }
            // Both options start selected each time the panel opens. The apply button then needs
            // at least one of them to stay on.
            primaryOptionSelected = true
            secondaryOptionSelected = true
            // The accent tint with its background marks a selected option. No background with the
            // gray tint marks an unselected one, as the two toggle listeners below show.
            val accentColor = Color.parseColor("#BE3FF4")
            ImageViewCompat.setImageTintList(
                wallpapers.getBindingOf().primaryOptionIcon,
                ColorStateList.valueOf(accentColor)
            )
            wallpapers.getBindingOf().primaryOptionButton.setBackgroundResource(2131231005)

            ImageViewCompat.setImageTintList(
                wallpapers.getBindingOf().secondaryOptionIcon,
                ColorStateList.valueOf(accentColor)
            )
            wallpapers.getBindingOf().secondaryOptionButton.setBackgroundResource(2131231005)

            // Each tap flips the static flag and redraws only this button. The primary button
            // below works the same way with its own flag.
            wallpapers.getBindingOf().secondaryOptionButton.setOnClickListener {

                secondaryOptionSelected = !secondaryOptionSelected
                if (secondaryOptionSelected) {
                    ImageViewCompat.setImageTintList(
                        wallpapers.getBindingOf().secondaryOptionIcon,
                        ColorStateList.valueOf(accentColor)
                    )
                    wallpapers.getBindingOf().secondaryOptionButton.setBackgroundResource(2131231005)
                } else {
                    wallpapers.getBindingOf().secondaryOptionButton.setBackgroundDrawable(null)
                    val grayColor = Color.parseColor("#D3BFBFBF")
                    ImageViewCompat.setImageTintList(
                        wallpapers.getBindingOf().secondaryOptionIcon,
                        ColorStateList.valueOf(grayColor)
                    )
                }

            }

            wallpapers.getBindingOf().primaryOptionButton.setOnClickListener {
                primaryOptionSelected = !primaryOptionSelected
                if (primaryOptionSelected) {
                    ImageViewCompat.setImageTintList(
                        wallpapers.getBindingOf().primaryOptionIcon,
                        ColorStateList.valueOf(accentColor)
                    )
                    wallpapers.getBindingOf().primaryOptionButton.setBackgroundResource(2131231005)
                } else {
                    wallpapers.getBindingOf().primaryOptionButton.setBackgroundDrawable(null)
                    val grayColor = Color.parseColor("#D3BFBFBF")
                    ImageViewCompat.setImageTintList(
                        wallpapers.getBindingOf().primaryOptionIcon,
                        ColorStateList.valueOf(grayColor)
                    )
                }
            }

            // The blur setup runs on its own thread. Everything after it is posted back through
            // wallpaperpan, so the visibility change, the animations and the Glide loads run from
            // the view's message queue.
            val blurThread = Thread {
                wallpapers.getBindingOf().wallpaperpan.setupBlur(
                    wallpapers.requireActivity(),
                    wallpapers.getBindingOf().wallpaperpan,
                    MainActivity.blurRadius,
                    MainActivity.blurScale
                )
                wallpapers.getBindingOf().wallpaperpan.post {
                    wallpapers.getBindingOf().wallpaperpan.visibility = View.VISIBLE
                    wallpapers.getBindingOf().wallpaperpan.startAnimation(AnimationUtils.loadAnimation(wallpapers.requireContext(), 2130772000))
                    wallpapers.getBindingOf().panelContent.startAnimation(AnimationUtils.loadAnimation(wallpapers.requireContext(), 2130772015))
                    // Both previews load the same imageUrl, and thumbnail(0.5f) shows a half-size
                    // version while the full image loads.
                    Glide.with(wallpapers.requireActivity())
                        .load(selectedWallpaper.element.imageUrl!!)
                        .centerCrop()
                        .thumbnail(0.5f)
                        .into(wallpapers.getBindingOf().previewImage)
                    Glide.with(wallpapers.requireActivity())
                        .load(selectedWallpaper.element.imageUrl!!)
                        .centerCrop()
                        .thumbnail(0.5f)
                        .into(wallpapers.getBindingOf().previewImageAlt)
                    (wallpapers.activity as MainActivity ).addPulseAnimation(
                        wallpapers.getBindingOf().downloadButton
                    )
                    (wallpapers.activity as MainActivity ).addPulseAnimation(
                        wallpapers.getBindingOf().closeButton
                    )
                    (wallpapers.activity as MainActivity ).addPulseAnimation(
                        wallpapers.getBindingOf().applyButton
                    )
                    // The download fetches bitlyLink as a full bitmap, while the previews load
                    // imageUrl. The random UUID file name keeps saves from overwriting each other.
                    // It is bound to this fragment, so it ends when the screen closes.
                    wallpapers.getBindingOf().downloadButton.setOnClickListener {
                        (wallpapers.activity as MainActivity).loading = true
                        Glide.with(wallpapers)
                            .asBitmap()
                            .load(selectedWallpaper.element.bitlyLink!!)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    (wallpapers.activity as MainActivity).loading = false
                                    // Each save gets a new name of the form "wallpaper" + random
                                    // UUID + ".jpg", so saving the same wallpaper twice leaves two
                                    // files.
                                    wallpapers.saveImage(
                                        wallpapers.requireContext(), resource,
                                        "wallpaper${UUID.randomUUID()}.jpg"
                                    )
                                }

                                // The bitmap is handed straight to saveImage and not kept, so a
                                // clear, as when the screen closes first, only stops the spinner.
                                override fun onLoadCleared(placeholder: Drawable?) {
                                    (wallpapers.activity as? MainActivity)?.loading = false
                                }

                                // Clears the loading flag and shows the same message that
                                // saveImage uses when a write fails.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    (wallpapers.activity as MainActivity).loading = false
                                    (wallpapers.activity as MainActivity).showMessage(wallpapers.getString(2131886245))
                                }
                            })
                    }
                    // Closing only hides the panel. The option flags and the click listeners stay
                    // until the panel is opened again and sets them anew.
                    wallpapers.getBindingOf().closeButton.setOnClickListener {
                        wallpapers.getBindingOf().wallpaperpan.visibility = View.GONE
                    }
                    // Applying only requires that at least one option is on. The call itself
                    // receives just bitlyLink, the same link the download uses, not the preview's
                    // imageUrl.
                    wallpapers.getBindingOf().applyButton.setOnClickListener {
                        if (primaryOptionSelected || secondaryOptionSelected) {
                            (wallpapers.activity as MainActivity).applyWallpaper(
                                selectedWallpaper.element.bitlyLink!!
                            )
                        } else {
                            (wallpapers.activity as MainActivity).showMessage(
                                wallpapers.getString(2131886416)
                            )
                        }
                    }
                }
            }
            blurThread.start()
        }
    }

    /**
     * Filters MainActivity.wallpapers by substring match on appId and shows the result in a
     * three-column grid. The key "all" keeps every item. "sabbats" keeps items whose appId
     * contains any of nine names. Any other key keeps items whose appId contains that key, so
     * "yule" matches an appId like "deck_yule_2".
     */
    private fun onCategorySelected(
        wallpapers: wallpapers,
        selectedCategory: Ref.ObjectRef<ArrayList<MenuFragment.WallpaperItem>>,
        category: MenuFragment.MenuCategory,
    ) {
        // Enables the back handler, so back now steps out of the grid instead of leaving the
        // screen.
        wallpapers.registerBackHandler()
        (wallpapers.activity as? AppCompatActivity)?.supportActionBar?.title = category.imageName
        val wallpapersFiltered = MainActivity.wallpapers.filter { item ->
            when (category.key) {
                "all" -> true
                "sabbats" -> {
                    listOf(
                        "samhain", "yule", "imbolc", "ostara",
                        "beltane", "litha", "lammas", "mabon", "sabbats"
                    ).any { item.appId!!.contains(it) }
                }
                else -> {
                    item.appId!!.contains(category.key!!)
                }
            }
        }
        // A fresh copy goes into the shared holder. The grid, the carousel, onItemSelected and
        // scrollCarouselToItem all index into this same list.
        selectedCategory.element = ArrayList(wallpapersFiltered)
        wallpapers.getBindingOf().gridLayout.visibility = View.VISIBLE
        wallpapers.getBindingOf().wallpapersRecyclerview.setHasFixedSize(true)
        wallpapers.getBindingOf().wallpapersRecyclerview.layoutManager = GridLayoutManager(wallpapers.context, 3)
        // Without a context the adapter is null, and the grid is shown empty.
        val gridAdapter = wallpapers.context?.let {
            WallpaperGridAdapter(it, wallpapers.activity as MainActivity, selectedCategory.element)
        }
        wallpapers.getBindingOf().wallpapersRecyclerview.adapter = gridAdapter
        gridAdapter?.notifyDataSetChanged()
    }

    /**
     * Records the tapped wallpaper, updates the action button, swaps the grid for a carousel over
     * the same filtered list, and scrolls to the tapped item.
     */
    private fun onWallpaperSelected(
        selectedWallpaper: Ref.ObjectRef<MenuFragment.WallpaperItem>,
        wallpapers: wallpapers,
        selectedCategory: Ref.ObjectRef<ArrayList<MenuFragment.WallpaperItem>>,
        wallpaper: MenuFragment.WallpaperItem,
    ) {
        selectedWallpaper.element = wallpaper
        updateWallpaperState(wallpapers, selectedWallpaper)
        wallpapers.getBindingOf().gridLayout.visibility = View.GONE
        wallpapers.getBindingOf().carouselLayout.visibility = View.VISIBLE
        wallpapers.carouselAdapter = wallpapers.context?.let {
            WallpaperCarouselAdapter(
                it, wallpapers.activity as MainActivity, selectedCategory.element, wallpapers.getBindingOf().carouselRecyclerview
            )
        }
        wallpapers.carouselAdapter!!.notifyDataSetChanged()
        wallpapers.getBindingOf().carouselRecyclerview.adapter = wallpapers.carouselAdapter
        wallpapers.getBindingOf().carouselRecyclerview.set3DItem(false)
        wallpapers.getBindingOf().carouselRecyclerview.setInfinite(false)
        wallpapers.getBindingOf().carouselRecyclerview.setAlpha(true)
        wallpapers.getBindingOf().carouselRecyclerview.setFlat(false)
        wallpapers.getBindingOf().carouselRecyclerview.setIntervalRatio(0.7f)
        wallpapers.getBindingOf().carouselRecyclerview.setIsScrollingEnabled(true)
        // Maps the centred carousel position back into the filtered list, so the action button
        // always follows the visible item. An out-of-range position is caught and the selection
        // stays as it was.
        wallpapers.getBindingOf().carouselRecyclerview.setItemSelectListener(object : CarouselLayoutManager.OnSelected {
            override fun onItemSelected(position: Int) {
                try {
                    selectedWallpaper.element =
                        selectedCategory.element[position]
                    updateWallpaperState(wallpapers, selectedWallpaper)
                } catch (exc: Exception) {
                }
            }
        })
        // Posted so the scroll runs after the new adapter has been attached and laid out.
        wallpapers.getBindingOf().carouselRecyclerview.post {
            scrollCarouselToItem(wallpapers, selectedCategory, selectedWallpaper)
        }
    }

    /**
     * indexOf relies on WallpaperItem equality. If the item is not in the list, the result is -1.
     */
    private fun scrollCarouselToItem(
        wallpapers: wallpapers,
        selectedCategory: Ref.ObjectRef<ArrayList<MenuFragment.WallpaperItem>>,
        selectedWallpaper: Ref.ObjectRef<MenuFragment.WallpaperItem>,
    ) {
        wallpapers.getBindingOf().carouselRecyclerview.scrollToPosition(
            selectedCategory.element.indexOf(
                selectedWallpaper.element
            )
        )
    }

    /**
     * Closes the innermost open layer, one per press: the panel first, then the carousel back to
     * the grid, then the grid back to the category list, which also resets the title and drops the
     * handler. It does nothing while the progress layer is visible. If any step throws, for
     * instance after the view is gone, it drops the handler and navigates to the menu destination.
     */
    private fun handleBackPress(wallpapers: wallpapers) {
        try {
            if (wallpapers.getBindingOf().progressLayout.visibility != View.VISIBLE) {
                if (wallpapers.getBindingOf().wallpaperpan.visibility == View.VISIBLE) {
                    wallpapers.getBindingOf().wallpaperpan.visibility = View.GONE
                } else if (wallpapers.getBindingOf().carouselLayout.visibility == View.VISIBLE) {
                    wallpapers.getBindingOf().carouselLayout.visibility = View.GONE
                    wallpapers.getBindingOf().gridLayout.visibility = View.VISIBLE
                } else if (wallpapers.getBindingOf().gridLayout.visibility == View.VISIBLE) {
                    (wallpapers.activity as? AppCompatActivity)?.supportActionBar?.title =
                        wallpapers.getString(2131886414)
                    wallpapers.getBindingOf().gridLayout.visibility = View.GONE
                    backHandler = null
                }
            }
        } catch (ex: Exception) {
            backHandler = null
            wallpapers.requireView().findNavController().navigate(R.id.menu)
        }
    }

    /**
     * The stored lambda keeps a reference to this fragment. onDestroyView clears it, and so does
     * closing the grid in handleBackPress.
     */
    fun registerBackHandler() {
        backHandler = {
            handleBackPress(this)
        }
    }

    /**
     * Order matters here. The listeners and the shared holders must exist before the pending
     * category is opened and before the adapters can report taps.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // Uses the first wallpaper whose appId contains the default category, and falls back to
        // the first wallpaper overall. Either way, MainActivity.wallpapers must not be empty.
        val backgroundUrl = MainActivity.wallpapers.filter {
            it.appId!!.contains(
                MainActivity.defaultCategory
            )
        }.let { filteredList ->
            if (filteredList.isNotEmpty()) filteredList[0].imageUrl!! else MainActivity.wallpapers[0].imageUrl!!
        }
        // Decodes at only 150x300 pixels, because the image is blurred and used as a background.
        val requestOptions = RequestOptions().override(150, 300)
        // submit() loads with no view target, so the listener below is the only place where the
        // result is applied.
        Glide.with(requireView())
            .load(backgroundUrl)
            .apply(requestOptions)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on with its normal handling of the failure and
                    // of the success below.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    try {
                        val blurredBitmap = BlurUtils.blur(
                            activity, resource.toBitmap(), 1.0f
                        )
                        getBindingOf().backgroundImage.setImageDrawable(
                            BitmapDrawable(
                                resources,
                                blurredBitmap
                            )
                        )
                        getBindingOf().backgroundImage.startAnimation(
                            AnimationUtils.loadAnimation(
                                requireContext(),
                                2130772000
                            )
                        )
                    } catch (exception: Exception) {

                    }
                    return false
                }
            })
            .submit()
        (activity as? AppCompatActivity)?.supportActionBar?.title = getString(2131886414)
        // Block screenshots and screen recording while this screen is shown
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        getBindingOf().progressLayout.visibility = View.GONE
        // The flag lives in the companion object, so only the first view created while the process
        // lives starts an ad load here.
        if (!rewardedAdRequested) {
            rewardedAdRequested = true
            (activity as MainActivity).loadRewardedAd()
        }
        // The screen starts with only the category list visible. Selections then reveal the later
        // layers.
        getBindingOf().gridLayout.visibility = View.GONE
        getBindingOf().carouselLayout.visibility = View.GONE
        getBindingOf().wallpaperpan.visibility = View.GONE
        // A holder rather than a local var, so that onCategorySelected can replace the list and
        // the carousel lambdas see the new one.
        val selectedCategory = Ref.ObjectRef<ArrayList<MenuFragment.WallpaperItem>>()
        selectedCategory.element = ArrayList<MenuFragment.WallpaperItem>()
        categorySelectedListener = {
            onCategorySelected(
                this,
                selectedCategory,
                it
            )
        }
        // A non-empty pendingCategory opens that category at once. The !! throws if no category
        // has that key.
        if (pendingCategory != "") {
            categorySelectedListener?.invoke(
                MainActivity.categories.firstOrNull {
                    it.key == pendingCategory
                }!!
            )
        }
        val selectedWallpaper = Ref.ObjectRef<MenuFragment.WallpaperItem>()
        // An empty placeholder until a wallpaper is chosen, so the action button handler always
        // finds an element.
        selectedWallpaper.element = MenuFragment.WallpaperItem()
        wallpaperSelectedListener = {
            onWallpaperSelected(
                selectedWallpaper,
                this,
                selectedCategory,
                it,
            )
        }
        getBindingOf().actionButton.setOnClickListener {
            onWallpaperButtonClick(
                this,
                selectedWallpaper,
                it
            )
        }

        getBindingOf().categoriesRecyclerview.setHasFixedSize(true)
        // One column, so the categories form a vertical list.
        getBindingOf().categoriesRecyclerview.layoutManager = GridLayoutManager(context,1)
        val categoryAdapter = context?.let { CategoryAdapter(it, activity as MainActivity, MainActivity.categories) }
        getBindingOf().categoriesRecyclerview.adapter = categoryAdapter
        categoryAdapter?.notifyDataSetChanged()
    }

    /**
     * These fields outlive any single fragment instance. The listeners and backHandler point at
     * the current view's handlers only between onViewCreated and onDestroyView.
     */
    companion object {
        private var rewardedAdRequested = false
        var wallpaperSelectedListener: ((MenuFragment.WallpaperItem) -> Unit)? = null
            private set
        private var pendingCategory = ""
        /**
         * Shared by the panel's two toggle buttons and by the apply check. Each panel opening
         * resets both to true.
         */
        var primaryOptionSelected = true
            private set
        var secondaryOptionSelected = true
            private set
        var categorySelectedListener: ((MenuFragment.MenuCategory) -> Unit)? = null
            private set
        /**
         * Left publicly settable. It is non-null from a category selection until the grid is
         * closed, a back step fails, or the view is destroyed.
         */
        var backHandler: (() -> Unit)? = null
    }
}
