/*
 * Holds the daily result's views, found once in the constructor from layout diario_tarot_result.
 * They are the share and continue controls, the advice text, and a title and an image for each of
 * three cards. Only inflate builds it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import selnolin.tarotlenormand.tarotmadamlenormand.R

/** The views of layout/diario_tarot_result.xml that its fragment uses. */
class DiarioTarotResultBinding private constructor(val root: View) {
    val shareButton: View = root.findViewById(R.id.shareButton)
    val continueButton: View = root.findViewById(R.id.continueButton)
    val adviceText: TextView = root.findViewById(R.id.adviceText)
    /**
     * There is one field per slot rather than an array, so code that walks the three cards has to
     * name each field.
     */
    val cardTitle1: TextView = root.findViewById(R.id.cardTitle1)
    val cardTitle2: TextView = root.findViewById(R.id.cardTitle2)
    val cardTitle3: TextView = root.findViewById(R.id.cardTitle3)
    val cardImage1: ImageView = root.findViewById(R.id.cardImage1)
    val cardImage2: ImageView = root.findViewById(R.id.cardImage2)
    val cardImage3: ImageView = root.findViewById(R.id.cardImage3)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DiarioTarotResultBinding(inflater.inflate(R.layout.diario_tarot_result, parent, attachToParent))
    }
}
