/*
 * Shows the three drawn cards of a reading with their images, titles and texts, and offers sharing
 * and a five-star rating prompt. onViewCreated picks the deck-dependent prefix and deck name from
 * MenuFragment.selection, then setupCards fills the views by building resource names from the
 * numbers in CardPicker.chosenCards. While the stored "rated" preference is not 1f, the star
 * buttons call showRating, which highlights stars up to the one tapped and arms the confirm view.
 * Confirming stores "rated" as 1f so later visits hide the prompt; ratings of 4 or 5 also open the
 * store page.
 */
package selnolin.tarotlenormand.tarotmadamlenormand

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import databinding.ResultBinding

class Result : Fragment() {

    private var _binding: ResultBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the !! throws if a view is touched
     * outside that window.
     */
    private val binding get() = _binding!!

    /**
     * Star buttons in order, so index i is star i + 1; showRating relies on this order when it
     * highlights a range.
     */
    private var buttons: ArrayList<ImageButton>? = null
    /**
     * Last star count chosen; the confirm listener reads it at click time, so a later tap on
     * another star changes what confirming does.
     */
    private var rating: Int = 0
    /**
     * Set only in the "gitano" branch of onViewCreated; the prefix is joined to a card number to
     * name the body-text string, and deckName is passed to the share call.
     */
    private var cardPrefix: String = ""
    private var deckName: String = ""


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = ResultBinding.inflate(inflater, container, false)

        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after its view is destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before setupCards below, since setupCards reads cardPrefix.
        if (MenuFragment.selection == "gitano") {
            cardPrefix = "card"
            deckName = "gitanotarot"
            (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.gypsytarot)
        }

        // The deep-link flag is cleared once a result screen is reached.
        if (MainActivity.isFromDeepLink) {
            MainActivity.isFromDeepLink = false
        }

        val click = AnimationUtils.loadAnimation(context, R.anim.habilidade_folha_click)

        // Shares the drawn cards under deckName with the title, text and the "shareres" string.
        binding.itensC.setOnClickListener {
                view ->
            binding.itensC.startAnimation(click)
            val stitle = getString(R.string.share_title)
            val stext = getString(R.string.share_text)
            (activity as MainActivity).shareReadingTitled(CardPicker.chosenCards, deckName, stitle, stext, getStringByName("shareres"))
        }

        setupCards()

        binding.textBack.setOnClickListener(Navigation.createNavigateOnClickListener(R.id.action_to_menu))

        binding.textBack.bringToFront()

        // Both confirm branches in showRating store 1f under "rated", so after any confirmed
        // rating the whole rating container stays hidden.
        if ((activity as MainActivity).getPrefFloat("rated") == 1f) {
            binding.tudoCont.visibility = View.GONE
        } else {
            binding.carta1b.setOnClickListener {
                showRating(1)
            }

            binding.carta2b.setOnClickListener {
                showRating(2)
            }

            binding.carta3b.setOnClickListener {
                showRating(3)
            }

            binding.carta4b.setOnClickListener {
                showRating(4)
            }

            binding.carta5b.setOnClickListener {
                showRating(5)
            }

            // The button list is only built in this branch, the same branch that installs the
            // listeners calling showRating.
            buttons =
                arrayListOf<ImageButton>(binding.carta1b, binding.carta2b, binding.carta3b, binding.carta4b, binding.carta5b)

            binding.tudoCont.visibility = View.VISIBLE
            binding.getRatedLayout.visibility = View.GONE
            binding.nice.visibility = View.GONE
        }

    }

    /**
     * Resolves a string by resource name at run time; if no string has that name, getIdentifier
     * returns 0 and getString then throws Resources.NotFoundException.
     */
    fun getStringByName(name: String): String {
        return resources.getString(
            resources.getIdentifier(
                name,
                "string",
                activity?.getPackageName()
            )
        )
    }

    fun setupCards() {
        // Needs at least three entries in CardPicker.chosenCards; for a card number 7 it loads
        // drawable "carta7", title "card7title" and body text cardPrefix + "7".
        val drawableResourceId = this.resources.getIdentifier("carta" + CardPicker.chosenCards[0].toString(), "drawable", this.activity?.getPackageName())
        binding.preCard11.setImageResource(drawableResourceId)
        // Converted to pixels and passed with COMPLEX_UNIT_PX, so the text keeps a 16 dp size; at
        // density 2.0 this is 32 px.
        val space = dpToPx(16f, requireContext())
        binding.texto1.setTypeface(Typeface.SERIF)
        binding.texto2.setTypeface(Typeface.SERIF)
        binding.texto3.setTypeface(Typeface.SERIF)
        binding.texto1.setTextColor(Color.WHITE)
        binding.texto1.setTextSize(TypedValue.COMPLEX_UNIT_PX, space)
        binding.texto2.setTextColor(Color.WHITE)
        binding.texto2.setTextSize(TypedValue.COMPLEX_UNIT_PX, space)
        binding.texto3.setTextColor(Color.WHITE)
        binding.texto3.setTextSize(TypedValue.COMPLEX_UNIT_PX, space)
        binding.textTitle1.text = getStringByName("card" + CardPicker.chosenCards[0].toString() + "title")
        binding.texto1.text = getStringByName(cardPrefix + CardPicker.chosenCards[0].toString())
        val drawableResourceId1 = this.resources.getIdentifier("carta" + CardPicker.chosenCards[1].toString(), "drawable", this.activity?.getPackageName())
        binding.preCard12.setImageResource(drawableResourceId1)
        binding.textTitle2.text = getStringByName("card" + CardPicker.chosenCards[1].toString() + "title")
        binding.texto2.text = getStringByName(cardPrefix + CardPicker.chosenCards[1].toString())
        val drawableResourceId2 = this.resources.getIdentifier("carta" + CardPicker.chosenCards[2].toString(), "drawable", this.activity?.getPackageName())
        binding.preCard13.setImageResource(drawableResourceId2)
        binding.textTitle3.text = getStringByName("card" + CardPicker.chosenCards[2].toString() + "title")
        binding.texto3.text = getStringByName(cardPrefix + CardPicker.chosenCards[2].toString())
    }


    /**
     * Multiplies by the screen density, for example 16 dp at density 3.0 gives 48 px.
     */
    fun dpToPx(dp: Float, mContext: Context): Float {
        return dp * mContext.resources.displayMetrics.density
    }


    /**
     * Called only from listeners installed together with the buttons list, so buttons!! is set
     * whenever it runs.
     */
    private fun showRating(num: Int) {
        // The scroll is posted, so it runs after this handler returns, once the views below have
        // been made visible.
        binding.scrollResult.post {
            binding.scrollResult.smoothScrollBy(0, binding.tudoCont.bottom)
        }
        val sparklingA = AnimationUtils.loadAnimation(requireContext(), R.anim.sparkling)
        binding.nice.startAnimation(sparklingA)


        // All stars are reset first, so picking a lower star after a higher one clears the extra
        // highlights.
        binding.carta1b.setBackgroundResource(R.drawable.button_custom)
        binding.carta2b.setBackgroundResource(R.drawable.button_custom)
        binding.carta3b.setBackgroundResource(R.drawable.button_custom)
        binding.carta4b.setBackgroundResource(R.drawable.button_custom)
        binding.carta5b.setBackgroundResource(R.drawable.button_custom)
        // Counts down from num - 1 to 0; with num = 3 it checks buttons 2, 1 and 0, that is the
        // first three stars.
        for (i in num - 1 downTo 0) {
            buttons!![i].setBackgroundResource(R.drawable.button_custom_check)
        }

        binding.getRatedLayout.visibility = View.VISIBLE
        binding.nice.visibility = View.VISIBLE

        rating = num

        binding.nice.setAlpha(1f)

        // The listener is replaced on every showRating call, so only one is active and it reads
        // the current rating.
        binding.nice.setOnClickListener {
            // High ratings are sent on to the store page
            if (rating >= 4) {
                // Hides the stars, confirm view and prompt layout, and sets the thank-you title
                // before leaving for the store.
                binding.linear2.visibility = View.GONE
                binding.nice.visibility = View.GONE
                binding.getRatedLayout.visibility = View.GONE
                binding.rateTitle.text = getString(R.string.thanks_rating)
                (activity as MainActivity).setReturnFromStore(true)
                // The market URI is built from this app's own package name.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=${requireContext().packageName}")
                )
                startActivity(intent)
                (activity as MainActivity).putFloatPref(1f,"rated")
            } else {
                // Lower ratings get the same hiding and thank-you text and the same stored flag,
                // but no store page.
                binding.linear2.visibility = View.GONE
                binding.nice.visibility = View.GONE
                binding.getRatedLayout.visibility = View.GONE
                binding.rateTitle.text = getString(R.string.thanks_rating)
                (activity as MainActivity).putFloatPref(1f,"rated")
            }
        }


    }

}
