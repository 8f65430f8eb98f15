/*
 * Shows the three cards stored in CardPicker.chosenCards with their images and titles. It picks an
 * advice text by counting how many of them fall in a fixed set of card numbers. A variant of 0 or
 * 1 chooses between the two texts for each outcome; it is random, except on the first view after a
 * deep link, when MainActivity.readingMode supplies it. The share button sends the same cards and
 * variant to MainActivity.shareReading, and the continue button navigates to the relato
 * destination.
 */
package selnolin.tarotlenormand.tarotmadamlenormand

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import databinding.DiarioTarotResultBinding

class DiarioTarotResult : Fragment() {

    private var _binding: DiarioTarotResultBinding ? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        _binding = DiarioTarotResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Random 0 or 1 selects the first or second advice text in each pair below.
        var variant = (0..1).random()

        // The flag is cleared here, so only the first result view after a deep link uses its mode;
        // the !! throws if readingMode is null.
        if (MainActivity.isFromDeepLink) {
            MainActivity.isFromDeepLink = false
            variant = MainActivity.readingMode!!
        }

        val anim1 = AnimationUtils.loadAnimation(context, R.anim.share_pulse)

        binding.shareButton.setOnClickListener {

            val subject = getString(R.string.share_the_reading_subject)
            val body = getString(R.string.share_the_reading_body)

            binding.shareButton.startAnimation(anim1)

            (activity as MainActivity).shareReading(
                CardPicker.getChosenCards(),
                "tarotDiario",
                variant,
                subject,
                body
            )
        }

        setupCardImages()

        binding.continueButton.setOnClickListener(Navigation.createNavigateOnClickListener(R.id.relato))
        // Raises the button in its parent's drawing order, so overlapping siblings are drawn
        // beneath it.
        binding.continueButton.bringToFront()

        // para saber si hay más cartas con valor positivo o negativo
        // y así poder ofrecer un consejo al final,
        // se cuentan los positivos y negativos

        var positives = 0      // Positivo
        var negatives = 0        // Negativo

        // Numbers in the list count as positive and every other number as negative. Cards 1, 5 and
        // 20 give 2 positives and 1 negative, which picks diario1 or diario2.
        for (i in 0 until 3) {
            when (CardPicker.getChosenCards()[i]) {
                1, 19, 17, 20, 14, 21, 3, 7, 11 -> positives++
                else -> negatives++
            }
        }

        // The advice key pairs the outcome with the variant: diario1 or 2 for more positives,
        // diario3 or 4 for more negatives, diario5 or 6 otherwise.
        if (positives > negatives) {
            if (variant == 0) {
                binding.adviceText.text = getResourceString("diario1")
            }
            else {
                binding.adviceText.text = getResourceString("diario2")
            }
        } else if (positives < negatives) {
            if (variant == 0) {
                binding.adviceText.text = getResourceString("diario3")
            }
            else {
                binding.adviceText.text = getResourceString("diario4")
            }
        } else {
            if (variant == 0) {
                binding.adviceText.text = getResourceString("diario5")
            }
            else {
                binding.adviceText.text = getResourceString("diario6")
            }
        }
    }

    /**
     * Same lookup as in CardPicker: a name with no string resource throws.
     */
    fun getResourceString(name: String): String {
        val id: Int = resources.getIdentifier(name, "string", activity?.packageName)
        return resources.getString(id)
    }

    /**
     * For each slot it loads drawable cartaN and string cardNtitle, so 7 gives carta7 and
     * card7title.
     */
    fun setupCardImages() {
        val resId0 = resources.getIdentifier(
            "carta" + CardPicker.getChosenCards()[0],
            "drawable",
            activity?.packageName
        )
        binding.cardImage1.setImageResource(resId0)
        binding.cardTitle1.text = getResourceString("card" + CardPicker.getChosenCards()[0] + "title")

        val resId1 = resources.getIdentifier(
            "carta" + CardPicker.getChosenCards()[1],
            "drawable",
            activity?.packageName
        )
        binding.cardImage2.setImageResource(resId1)
        binding.cardTitle2.text = getResourceString("card" + CardPicker.getChosenCards()[1] + "title")

        val resId2 = resources.getIdentifier(
            "carta" + CardPicker.getChosenCards()[2],
            "drawable",
            activity?.packageName
        )
        binding.cardImage3.setImageResource(resId2)
        binding.cardTitle3.text = getResourceString("card" + CardPicker.getChosenCards()[2] + "title")
    }
}
