/*
 * Draws each card from resource names built from its number. Card 7 takes drawable carta7, title
 * string card7title and meaning string card7. A tap opens a dialog with that title and meaning on
 * the given view's context.
 */
package adapters

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import selnolin.tarotlenormand.tarotmadamlenormand.MainActivity

/** The 36 cards; a tap shows the card's title and meaning. */
class CartasAdapter(context: Context, activity: MainActivity, cards: List<Int>, private val view: View) :
    ItemAdapter<Int>(context, cards) {
    /**
     * Looks a string up by resource name. getIdentifier gives 0 for a name with no resource, and
     * getString then throws, so every number in the list needs both of its strings.
     */
    private fun text(name: String) = context.getString(context.resources.getIdentifier(name, "string", context.packageName))

    override fun bind(holder: Holder, item: Int) {
        holder.image.setImageResource(context.resources.getIdentifier("carta$item", "drawable", context.packageName))
        holder.title.text = text("card${item}title")
    }

    override fun onClick(item: Int, position: Int) {
        AlertDialog.Builder(view.context)
            .setTitle(text("card${item}title"))
            .setMessage(text("card$item"))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
