/*
 * Finds the views of layout sino_tarot_result in the constructor: an effect image, two containers,
 * three preview cards with three texts, and a description. Only inflate builds it. Each field's
 * class must match the layout's view under that id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import selnolin.tarotlenormand.tarotmadamlenormand.MotionImageView
import selnolin.tarotlenormand.tarotmadamlenormand.R

/** The views of layout/sino_tarot_result.xml that its fragment uses. */
class SinoTarotResultBinding private constructor(val root: View) {
    /**
     * This is the app's own MotionImageView, so the layout must use that class under effectView.
     */
    val effectView: MotionImageView = root.findViewById(R.id.effectView)
    val itensC: View = root.findViewById(R.id.itensC)
    val textBack: View = root.findViewById(R.id.textBack)
    val preCard1: ImageView = root.findViewById(R.id.preCard1)
    val preCard2: ImageView = root.findViewById(R.id.preCard2)
    val preCard3: ImageView = root.findViewById(R.id.preCard3)
    val texto1: TextView = root.findViewById(R.id.texto1)
    val texto2: TextView = root.findViewById(R.id.texto2)
    val texto3: TextView = root.findViewById(R.id.texto3)
    val descrip: TextView = root.findViewById(R.id.descrip)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SinoTarotResultBinding(inflater.inflate(R.layout.sino_tarot_result, parent, attachToParent))
    }
}
