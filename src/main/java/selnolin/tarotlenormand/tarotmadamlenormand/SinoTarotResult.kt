/*
 * Shows the three drawn cards for the "sino" reading with image and title, and a verdict text
 * picked by how many of them fall in a fixed set of card numbers. onViewCreated wires sharing and
 * the back link, calls setupCards, and records "sino" as MenuFragment.selection. The effect view
 * is started and stopped with the fragment's start and stop callbacks, which come after the view
 * exists and before it is destroyed.
 */
package selnolin.tarotlenormand.tarotmadamlenormand

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import databinding.SinoTarotResultBinding

class SinoTarotResult : Fragment() {
    private var _binding: SinoTarotResultBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = SinoTarotResultBinding.inflate(inflater, container, false)

        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here matches the window documented on the binding property.
        _binding = null
    }

    // The effect view only runs while the fragment is started
    override fun onStart() {
        super.onStart()
        binding.effectView.start()
    }

    override fun onStop() {
        // The effect is stopped before super.onStop, while the binding is still set.
        binding.effectView.stop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The deep-link flag is cleared once this result screen is shown.
        if (MainActivity.isFromDeepLink) {
            MainActivity.isFromDeepLink = false
        }

        val click = AnimationUtils.loadAnimation(context, R.anim.habilidade_folha_click)

        // The three chosen cards are shared under the "sinotarot" deck name.
        binding.itensC.setOnClickListener {
                view ->
            binding.itensC.startAnimation(click)
            val stitle = getString(R.string.share_title)
            val stext = getString(R.string.share_text)
            (activity as MainActivity).shareReadingTitled(CardPicker.chosenCards, "sinotarot", stitle, stext, getStringByName("shareres"))
        }

        // setupCards reads CardPicker.chosenCards and the binding, so it runs only after the view
        // is inflated.
        setupCards()

        // Set after the cards are shown, so other screens reading MenuFragment.selection see
        // "sino".
        MenuFragment.selection = "sino"

        binding.textBack.setOnClickListener(Navigation.createNavigateOnClickListener(R.id.action_to_menu))

        binding.textBack.bringToFront()

    }

    /**
     * If no string has the given name, getIdentifier returns 0 and getString throws
     * Resources.NotFoundException.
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
        // All three image ids are resolved from "carta" plus the card number, which needs at least
        // three chosen cards.
        val drawableResourceId = this.resources.getIdentifier("carta" + CardPicker.chosenCards[0].toString(), "drawable", this.activity?.getPackageName())
        val drawableResourceId1 = this.resources.getIdentifier("carta" + CardPicker.chosenCards[1].toString(), "drawable", this.activity?.getPackageName())
        val drawableResourceId2 = this.resources.getIdentifier("carta" + CardPicker.chosenCards[2].toString(), "drawable", this.activity?.getPackageName())

        binding.preCard1.setImageResource(drawableResourceId)
        binding.texto1.text = getStringByName("card" + CardPicker.chosenCards[0].toString() + "title")

        binding.preCard2.setImageResource(drawableResourceId1)
        binding.texto2.text = getStringByName("card" + CardPicker.chosenCards[1].toString() + "title")

        binding.preCard3.setImageResource(drawableResourceId2)
        binding.texto3.text = getStringByName("card" + CardPicker.chosenCards[2].toString() + "title")

        // Each matching card adds one, so duplicates are counted every time they occur.
        var score = 0

        // Counts the drawn cards that belong to the listed set
        for (value in CardPicker.chosenCards) {
            if (value == 0 || value == 1 || value == 2 || value == 3 || value == 5 || value == 7 || value == 9 || value == 10 || value == 16 || value == 19 || value == 22 || value == 24 || value == 25 || value == 27 || value == 29 || value == 31 || value == 32 || value == 34 || value == 35) {
                score += 1
            }
        }

        // Two or more matches pick the first text; for cards 1, 4 and 7 the score is 2, while for
        // 4, 6 and 8 it is 0 and the second text is shown.
        if (score >= 2) {
            binding.descrip.text = this.getString(R.string.ouch_your)
        } else {
            binding.descrip.text =  this.getString(R.string.whoa_not)
        }

    }

}
