/*
 * Draws each card-back option and asks MainActivity whether it is unlocked; the empty-id entry is
 * drawn as the bundled default back. A tap only forwards the option to the onSpreadPicked
 * callback, which does the selecting and redrawing. Nothing happens while that callback is null.
 */
package adapters

import android.content.Context
import android.view.View
import selnolin.tarotlenormand.tarotmadamlenormand.MainActivity
import selnolin.tarotlenormand.tarotmadamlenormand.R

/** The card backs to choose from, with their lock state; the pending choice is marked. */
class CardsAdapter(context: Context, private val activity: MainActivity, options: List<MainActivity.SpreadOption>) :
    ItemAdapter<MainActivity.SpreadOption>(context, options) {
    override fun bind(holder: Holder, item: MainActivity.SpreadOption) {
        // The empty id marks the random-back entry. MainActivity builds it with a null img, so it
        // must never reach loadImageInto.
        if (item.id == "") {
            holder.title.text = context.getString(R.string.random_back)
            holder.image.setImageResource(R.drawable.card_back)
        } else {
            holder.title.text = item.name
            activity.loadImageInto(item.img!!, holder.image)
        }
        holder.lock.visibility = if (activity.isUnlocked(item)) View.GONE else View.VISIBLE
        // Background 0 clears a highlight that a recycled cell may still carry. Only the option
        // whose id equals pendingSpread's id is highlighted, and none is while pendingSpread is
        // null.
        holder.itemView.setBackgroundResource(if (item.id == MainActivity.pendingSpread?.id) R.drawable.option_selected else 0)
    }

    override fun onClick(item: MainActivity.SpreadOption, position: Int) {
        MainActivity.onSpreadPicked?.invoke(item)
    }
}
