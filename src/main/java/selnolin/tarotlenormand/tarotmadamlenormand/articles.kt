/*
 * Shows a list of articles from MainActivity.articles in a vertical RecyclerView under a blurred,
 * animated backdrop. onViewCreated sets the title and hides the app bar, then asks Glide to
 * preload the first article's image; the request listener, not a view target, receives the loaded
 * drawable, blurs it and puts it into the backdrop. The list itself is handed to ArticlesAdapter
 * with the hosting MainActivity.
 */
package selnolin.tarotlenormand.tarotmadamlenormand

import adapters.ArticlesAdapter
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import databinding.ArticlesBinding
import app.resources.styleable.BlurUtils

class articles : Fragment() {

    private var _binding: ArticlesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the !! throws outside that window.
     */
    private val binding get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = ArticlesBinding.inflate(inflater, container, false)

        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbarTitle.text = getString(R.string.narot)

        // The app bar is hidden while its title text is still set above.
        binding.appBarLayout.setVisibility(View.GONE)

        // Requires at least one article in MainActivity.articles; the image is requested at an
        // override size of 150 by 300 pixels.
        Glide.with(requireView())
            .load(MainActivity.articles[0].img)
            .apply(RequestOptions().override(150, 300))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide carry on with its normal failure handling; the
                    // backdrop is left unchanged.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The drawable is turned into a bitmap and passed to BlurUtils.blur with 1f
                    // before being wrapped for the backdrop.
                    var bitmap: Bitmap = resource.toBitmap()
                    bitmap = BlurUtils.blur(activity, bitmap, 1f)
                    binding.backdropImage.setImageDrawable(BitmapDrawable(resources, bitmap))
                    val sparklingA = AnimationUtils.loadAnimation(
                        requireContext(),
                        R.anim.sparkling_random
                    )
                    binding.backdropImage.startAnimation(sparklingA)
                    // Returning false lets Glide also deliver the resource to its target as usual.
                    return false
                }
            })
            .preload()

        binding.mRecyclerView.setHasFixedSize(true)
        binding.mRecyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter is built only when a context is present; otherwise the list gets a null
        // adapter and shows nothing.
        val adapter = context?.let {
            ArticlesAdapter(
                it,
                activity as MainActivity,
                MainActivity.articles
            )
        }
        binding.mRecyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

}
