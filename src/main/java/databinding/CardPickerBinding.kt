/*
 * Finds the card picker's views by id as soon as it is built: seven backs, seven fronts and seven
 * flip views, plus the texts and the result controls. Every lookup runs in the constructor, so
 * each id must exist in layout card_picker with the declared class. A mismatch fails when the
 * binding is built, not at first use.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.wajahatkarim3.easyflipview.EasyFlipView
import selnolin.tarotlenormand.tarotmadamlenormand.R

/** The views of layout/card_picker.xml that its fragment uses. */
class CardPickerBinding private constructor(val root: View) {
    /**
     * There are seven fields in each group, looked up one by one. Another card slot needs a new id
     * in the layout and a new field in each group.
     */
    val back1: ImageView = root.findViewById(R.id.back1)
    val back2: ImageView = root.findViewById(R.id.back2)
    val back3: ImageView = root.findViewById(R.id.back3)
    val back4: ImageView = root.findViewById(R.id.back4)
    val back5: ImageView = root.findViewById(R.id.back5)
    val back6: ImageView = root.findViewById(R.id.back6)
    val back7: ImageView = root.findViewById(R.id.back7)
    val front1: ImageView = root.findViewById(R.id.front1)
    val front2: ImageView = root.findViewById(R.id.front2)
    val front3: ImageView = root.findViewById(R.id.front3)
    val front4: ImageView = root.findViewById(R.id.front4)
    val front5: ImageView = root.findViewById(R.id.front5)
    val front6: ImageView = root.findViewById(R.id.front6)
    val front7: ImageView = root.findViewById(R.id.front7)
    /**
     * These are typed as EasyFlipView, so a view of another class under any of these ids fails the
     * cast when the binding is built.
     */
    val flipView1: EasyFlipView = root.findViewById(R.id.flipView1)
    val flipView2: EasyFlipView = root.findViewById(R.id.flipView2)
    val flipView3: EasyFlipView = root.findViewById(R.id.flipView3)
    val flipView4: EasyFlipView = root.findViewById(R.id.flipView4)
    val flipView5: EasyFlipView = root.findViewById(R.id.flipView5)
    val flipView6: EasyFlipView = root.findViewById(R.id.flipView6)
    val flipView7: EasyFlipView = root.findViewById(R.id.flipView7)
    val titleText: TextView = root.findViewById(R.id.titleText)
    val descriptionText: TextView = root.findViewById(R.id.descriptionText)
    val remainingText: TextView = root.findViewById(R.id.remainingText)
    /**
     * These are plain View, so only View members such as visibility and click listeners are
     * reachable through them without a cast.
     */
    val resultLayout: View = root.findViewById(R.id.resultLayout)
    val continueButton: View = root.findViewById(R.id.continueButton)

    companion object {
        // The constructor is private, so this is the only way to get a binding.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            CardPickerBinding(inflater.inflate(R.layout.card_picker, parent, attachToParent))
    }
}
