/*
 * Runs the card-drawing step of a reading. MenuFragment.selection sets the title, the description,
 * the result destination and how many of the seven face-down cards may be turned. Each tap goes
 * through revealCard, which checks that card's flag and the running pickedCount. dealCard then
 * draws a number from 1 to 36 into the shared chosenCards array and shows its face. When
 * pickedCount reaches cardCount the result panel slides in, and the continue button clears the
 * flags and counter before navigating, leaving chosenCards for the result screens.
 */
package selnolin.tarotlenormand.tarotmadamlenormand

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.plattysoft.leonids.ParticleSystem
import com.wajahatkarim3.easyflipview.EasyFlipView
import databinding.CardPickerBinding

/**
 * Shows seven face-down cards and lets the user flip as many as the spread in
 * MenuFragment.selection allows. Each flipped card's number is written into the shared
 * chosenCards array, where the result screens read it.
 */
class CardPicker: Fragment() {

    /**
     * One flag per card view; once set, another tap on that card does nothing. The flipCardN
     * helpers set it and resetState clears all seven.
     */
    private var flipped1 = false
    private var flipped2 = false
    private var flipped3 = false
    private var flipped4 = false
    private var flipped5 = false
    private var flipped6 = false
    private var flipped7 = false

    /**
     * How many cards this spread lets the user turn: 3 for each matched selection in
     * onViewCreated, 0 otherwise.
     */
    private var cardCount = 0

    /**
     * Density-dependent values that applyDensityScale fills in and revealCard adds to the particle
     * scale range.
     */
    private var particleY = 0f
    private var particleX = 0f
    private var particleDrawable = 0

    private var _binding: CardPickerBinding? = null
    /**
     * Throws if read outside the view's lifetime, because onDestroyView sets the backing field to
     * null.
     */
    private val binding get() = _binding!!

    /**
     * Cards dealt so far in this view. It is the next index into chosenCards and is compared with
     * cardCount to stop further flips.
     */
    private var pickedCount = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        _binding = CardPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Clears the binding, then hides the ad area that onViewCreated made visible for this
        // screen.
        _binding = null
        (activity as MainActivity).setAdVisibility(View.GONE)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Every card back shows the same backImage of the selected spread; the !! throws if that
        // image is null.
        if (MainActivity.selectedSpread.name != "") {
            (activity as MainActivity).loadBackImage(
                MainActivity.selectedSpread.backImage!!,
                binding.back1
            )
            (activity as MainActivity).loadBackImage(
                MainActivity.selectedSpread.backImage!!,
                binding.back2
            )
            (activity as MainActivity).loadBackImage(
                MainActivity.selectedSpread.backImage!!,
                binding.back3
            )
            (activity as MainActivity).loadBackImage(
                MainActivity.selectedSpread.backImage!!,
                binding.back4
            )
            (activity as MainActivity).loadBackImage(
                MainActivity.selectedSpread.backImage!!,
                binding.back5
            )
            (activity as MainActivity).loadBackImage(
                MainActivity.selectedSpread.backImage!!,
                binding.back6
            )
            (activity as MainActivity).loadBackImage(
                MainActivity.selectedSpread.backImage!!,
                binding.back7
            )
        }

        (activity as MainActivity).setAdVisibility(View.VISIBLE)

        // Default particle image; the gitano branch sets none of its own, so it keeps this one.
        particleDrawable = R.drawable.icarus

        // For an unmatched selection, cardCount stays 0, so revealCard refuses every flip.
        var resultActionId = 0
        when (MenuFragment.selection) {

            "carta" -> {

                val title = getResourceString("carta_del_d_a")
                (activity as? AppCompatActivity)?.supportActionBar?.title = title
                binding.titleText.text = title
                binding.descriptionText.text = getString(R.string.the_card_of_the_day)
                cardCount = 3

                particleDrawable = R.drawable.icarus
                // Destination the continue button navigates to, wired up at the end of this
                // method.
                resultActionId = R.id.action_cardPicker_to_cartaResult
            }

            "sino" -> {

                val title = getResourceString("tarot_s_no")
                (activity as? AppCompatActivity)?.supportActionBar?.title = title
                binding.titleText.text = title
                binding.descriptionText.text = getString(R.string.the_yes_or_no)
                cardCount = 3

                particleDrawable = R.drawable.icarus
                resultActionId = R.id.action_cardPicker_to_sinoResult
            }

            "gitano" -> {

                val title = getResourceString("tarot_gitano")
                (activity as? AppCompatActivity)?.supportActionBar?.title = title
                binding.titleText.text = title
                binding.descriptionText.text = getString(R.string.the_gypsy_tarot)
                cardCount = 3

                resultActionId = R.id.action_cardPicker_to_gitanoResult
            }
        }

        // Must run before any card can be flipped, since revealCard reads particleX and particleY.
        applyDensityScale()

        if (cardCount == 1) {
            // The singular string is used only when exactly one card is left. Every X in the
            // string, in either case since ignoreCase is true, is replaced by the count, so with
            // cardCount 3 the plural string shows 3.
            binding.remainingText.text = getString(R.string.yet_to_be_picked).replace("X", "$cardCount", true)
        } else binding.remainingText.text = getString(R.string.more_left_to_be_picked).replace("X", "$cardCount", true)

        val resId = R.anim.look_along
        val anim1 = AnimationUtils.loadAnimation(context, resId)
        // Each card gets its own copy of the animation with a random duration from 250 to 1600 ms,
        // so the seven cards do not move in step.
        anim1.duration = (250..1600).random().toLong()
        val anim2 = AnimationUtils.loadAnimation(context, resId)
        anim2.duration = (250..1600).random().toLong()
        val anim3 = AnimationUtils.loadAnimation(context, resId)
        anim3.duration = (250..1600).random().toLong()
        val anim4 = AnimationUtils.loadAnimation(context, resId)
        anim4.duration = (250..1600).random().toLong()
        val anim5 = AnimationUtils.loadAnimation(context, resId)
        anim5.duration = (250..1600).random().toLong()
        val anim6 = AnimationUtils.loadAnimation(context, resId)
        anim6.duration = (250..1600).random().toLong()
        val anim7 = AnimationUtils.loadAnimation(context, resId)
        anim7.duration = (250..1600).random().toLong()

        // Random tilt from -20 to 20 degrees per card.
        binding.flipView1.rotation = (-20..20).random().toFloat()
        binding.flipView1.startAnimation(anim1)
        binding.flipView2.rotation = (-20..20).random().toFloat()
        binding.flipView2.startAnimation(anim2)
        binding.flipView3.rotation = (-20..20).random().toFloat()
        binding.flipView3.startAnimation(anim3)
        binding.flipView4.rotation = (-20..20).random().toFloat()
        binding.flipView4.startAnimation(anim4)
        binding.flipView5.rotation = (-20..20).random().toFloat()
        binding.flipView5.startAnimation(anim5)
        binding.flipView6.rotation = (-20..20).random().toFloat()
        binding.flipView6.startAnimation(anim6)
        binding.flipView7.rotation = (-20..20).random().toFloat()
        binding.flipView7.startAnimation(anim7)

        // Each listener goes to a helper bound to its own flag and front image.
        binding.flipView1.setOnClickListener { flipCard1() }
        binding.flipView2.setOnClickListener { flipCard2() }
        binding.flipView3.setOnClickListener { flipCard3() }
        binding.flipView4.setOnClickListener { flipCard4() }
        binding.flipView5.setOnClickListener { flipCard5() }
        binding.flipView6.setOnClickListener { flipCard6() }
        binding.flipView7.setOnClickListener { flipCard7() }

        setContinueListener(this, resultActionId)
    }

    /**
     * Looks the string up by name at run time. getIdentifier returns 0 for an unknown name, and
     * getString then throws Resources.NotFoundException.
     */
    fun getResourceString(name: String): String {
        val resId = resources.getIdentifier(name, "string", activity?.packageName)
        return resources.getString(resId)
    }

    // ajusta la escala de las partículas según la densidad de pantalla
    fun applyDensityScale() {
        // Only low, high and extra-high densities get their own values; medium, the two higher
        // buckets and any other density all get 0.04 and 0.8.
        when (resources.displayMetrics.densityDpi) {
            DisplayMetrics.DENSITY_LOW -> { particleY = 0.002f; particleX = 0.05f }
            DisplayMetrics.DENSITY_MEDIUM -> { particleY = 0.04f; particleX = 0.8f }
            DisplayMetrics.DENSITY_HIGH -> { particleY = 0.04f; particleX = 0.1f }
            DisplayMetrics.DENSITY_XHIGH -> { particleY = 0.06f; particleX = 1.2f }
            DisplayMetrics.DENSITY_XXHIGH -> { particleY = 0.04f; particleX = 0.8f }
            DisplayMetrics.DENSITY_XXXHIGH -> { particleY = 0.04f; particleX = 0.8f }
            else -> { particleY = 0.04f; particleX = 0.8f }
        }
    }

    /**
     * picker supplies the view used to find the NavController.
     */
    private fun setContinueListener(picker: CardPicker, destinationId: Int) {
        binding.continueButton.setOnClickListener {
            // Clears the flip flags and pickedCount before leaving; chosenCards keeps its values
            // so the next screen can read them.
            resetState()

            (activity as MainActivity).maybeShowAd()

            Navigation.findNavController(picker.requireView()).navigate(destinationId)
        }
    }

    /**
     * The flag is set after revealCard returns, so revealCard sees the old value and a first tap
     * can deal. The flag is set even when the tap was refused because the limit was reached.
     */
    private fun flipCard1() = revealCard(binding.flipView1, flipped1, binding.front1).also { flipped1 = true }
    private fun flipCard2() = revealCard(binding.flipView2, flipped2, binding.front2).also { flipped2 = true }
    private fun flipCard3() = revealCard(binding.flipView3, flipped3, binding.front3).also { flipped3 = true }
    private fun flipCard4() = revealCard(binding.flipView4, flipped4, binding.front4).also { flipped4 = true }
    private fun flipCard5() = revealCard(binding.flipView5, flipped5, binding.front5).also { flipped5 = true }
    private fun flipCard6() = revealCard(binding.flipView6, flipped6, binding.front6).also { flipped6 = true }
    private fun flipCard7() = revealCard(binding.flipView7, flipped7, binding.front7).also { flipped7 = true }

    private fun revealCard(flip: EasyFlipView?, flipped: Boolean, front: ImageView) {
        val disappear = AnimationUtils.loadAnimation(context, R.anim.disappear)
        // Ignores a card that is already turned and any tap once the spread's limit is reached.
        if (flipped || pickedCount >= cardCount) return
        // cardCount - pickedCount - 1 is how many remain after this pick. With cardCount 3 and
        // pickedCount 1 it is 1, giving the singular text; at pickedCount 2 it is 0, and the
        // counter fades out and is removed.
        if (cardCount - pickedCount - 1 == 1) {
            binding.remainingText.text = getString(R.string.yet_to_be_picked).replace("X", "${cardCount - pickedCount - 1}", true)
        }
        else if (cardCount - pickedCount - 1 == 0) {
            binding.remainingText.startAnimation(disappear)
            binding.remainingText.visibility = View.GONE
        }
        else {
            binding.remainingText.text = getString(R.string.more_left_to_be_picked).replace("X", "${cardCount - pickedCount - 1}", true)
        }
        // dealCard runs before the flip, so the face image is set before it turns into view; it
        // also increments pickedCount.
        dealCard(front); flip?.flipTheView()
        // Particle burst over the flipped card: at most 40 particles, each living 3000 ms, 20
        // emitted at once by oneShot. The scale range adds the density values; on an extra-high
        // screen that is 1.2 + 0.5 = 1.7 and 0.06 + 0.4 = 0.46.
        ParticleSystem(
            activity, 10 * 4, particleDrawable, 3000
        ).setSpeedRange( 0.1f,  0.3f)
            .setAcceleration(0.00005f, 270)
            .setRotationSpeed(144f)
            .setFadeOut(3000)
            .setScaleRange(particleX + 0.5f, particleY + 0.4f).oneShot(flip, 20)
    }

    fun resetState() {
        flipped1 = false; flipped2 = false; flipped3 = false; flipped4 = false
        flipped5 = false; flipped6 = false; flipped7 = false
        pickedCount = 0
    }

    fun dealCard(front: ImageView) {
        var isDuplicate: Boolean
        var randomNumber: Int
        // se elige una carta que no haya salido ya
        do {
            isDuplicate = false
            // The scan covers all three slots, so a number still stored in a later slot from an
            // earlier reading is also skipped.
            randomNumber = (1..36).random()
            for (i in 0 until 3) if (chosenCards[i] == randomNumber) { isDuplicate = true; break }
        } while (isDuplicate)

        // pickedCount is the slot index, from 0 to 2. The face drawable is found by name, so 17
        // gives carta17.
        chosenCards[pickedCount] = randomNumber
        val resourceId = resources.getIdentifier("carta${chosenCards[pickedCount]}", "drawable", activity?.packageName)
        front.setImageResource(resourceId)
        pickedCount++

        if (pickedCount == cardCount) {
            val slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up)
            val longtime = AnimationUtils.loadAnimation(context, R.anim.longertime)
            slideUp.duration = 1000
            slideUp.startOffset = 1000
            binding.resultLayout.startAnimation(slideUp)
            binding.resultLayout.visibility = View.VISIBLE
            binding.continueButton.startAnimation(longtime)
        }
    }

    companion object {
        /**
         * A single array shared by the whole process. Result screens read it through
         * getChosenCards, which returns this same array.
         */
        @JvmField val chosenCards = IntArray(3)
        fun getChosenCards(): IntArray = chosenCards
    }
}
