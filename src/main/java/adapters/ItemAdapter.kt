/*
 * Gives every list and grid the same cell, inflated from layout item, and leaves only the drawing
 * and the tap to subclasses. onBindViewHolder hides the lock mark, attaches the click listener and
 * then calls bind, so a subclass's bind may show the lock again.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import selnolin.tarotlenormand.tarotmadamlenormand.R

/** A list of cells (image, title, lock mark) shared by the app's grids and lists. */
abstract class ItemAdapter<T>(val context: Context, val items: List<T>) : RecyclerView.Adapter<ItemAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.itemImage)
        val title: TextView = view.findViewById(R.id.itemTitle)
        val lock: ImageView = view.findViewById(R.id.itemLock)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // The mark is reset before bind because cells are recycled. Without this, a lock left
        // visible by an earlier item would stay on the new one.
        holder.lock.visibility = View.GONE
        // The position is read at tap time, not bind time, so it follows any moves since binding.
        // It is RecyclerView.NO_POSITION (-1) once the cell is no longer bound. The item, captured
        // at bind time, is passed unchanged.
        holder.itemView.setOnClickListener { onClick(item, holder.bindingAdapterPosition) }
        bind(holder, item)
    }

    abstract fun bind(holder: Holder, item: T)

    abstract fun onClick(item: T, position: Int)
}
