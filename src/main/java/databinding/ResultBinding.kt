/*
 * Finds the views of layout result in its constructor: five card buttons, three preview images,
 * three texts with their titles, the rating prompt and the scroll view holding the result. Only
 * inflate builds it, and its fields point at the views of that one inflation.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import selnolin.tarotlenormand.tarotmadamlenormand.R

/** The views of layout/result.xml that its fragment uses. */
class ResultBinding private constructor(val root: View) {
    val itensC: View = root.findViewById(R.id.itensC)
    val textBack: View = root.findViewById(R.id.textBack)
    val tudoCont: View = root.findViewById(R.id.tudoCont)
    val getRatedLayout: View = root.findViewById(R.id.getRatedLayout)
    val nice: View = root.findViewById(R.id.nice)
    val linear2: View = root.findViewById(R.id.linear2)
    /**
     * There are five card buttons but only three preview images and three texts. Indexes of one
     * group do not carry over to the others.
     */
    val carta1b: ImageButton = root.findViewById(R.id.carta1b)
    val carta2b: ImageButton = root.findViewById(R.id.carta2b)
    val carta3b: ImageButton = root.findViewById(R.id.carta3b)
    val carta4b: ImageButton = root.findViewById(R.id.carta4b)
    val carta5b: ImageButton = root.findViewById(R.id.carta5b)
    val preCard11: ImageView = root.findViewById(R.id.preCard11)
    val preCard12: ImageView = root.findViewById(R.id.preCard12)
    val preCard13: ImageView = root.findViewById(R.id.preCard13)
    val texto1: TextView = root.findViewById(R.id.texto1)
    val texto2: TextView = root.findViewById(R.id.texto2)
    val texto3: TextView = root.findViewById(R.id.texto3)
    val textTitle1: TextView = root.findViewById(R.id.textTitle1)
    val textTitle2: TextView = root.findViewById(R.id.textTitle2)
    val textTitle3: TextView = root.findViewById(R.id.textTitle3)
    val rateTitle: TextView = root.findViewById(R.id.rateTitle)
    /**
     * Held as ScrollView, so callers can move the result directly, for example back to the top
     * with scrollTo(0, 0).
     */
    val scrollResult: ScrollView = root.findViewById(R.id.scrollResult)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ResultBinding(inflater.inflate(R.layout.result, parent, attachToParent))
    }
}
