/*
 * Wraps layout cartas and finds its one RecyclerView when it is built. The constructor is private,
 * so inflate is the only way to get a binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import selnolin.tarotlenormand.tarotmadamlenormand.R

/** The views of layout/cartas.xml that its fragment uses. */
class CartasBinding private constructor(val root: View) {
    val mRecyclerView: RecyclerView = root.findViewById(R.id.mRecyclerView)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            CartasBinding(inflater.inflate(R.layout.cartas, parent, attachToParent))
    }
}
