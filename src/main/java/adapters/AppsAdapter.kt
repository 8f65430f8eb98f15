package adapters

import android.content.Context
import com.bumptech.glide.Glide
import models.AppItem
import selnolin.tarotlenormand.tarotmadamlenormand.MainActivity

/** The other apps: the bundled image named by `image`, or `imgLink` when given; a tap opens the app's link. */
class AppsAdapter(context: Context, private val activity: MainActivity, apps: List<AppItem>) : ItemAdapter<AppItem>(context, apps) {
    override fun bind(holder: Holder, item: AppItem) {
        holder.title.text = item.title
        if (item.imgLink.isNullOrEmpty()) {
            holder.image.setImageResource(context.resources.getIdentifier(item.image, "drawable", context.packageName))
        } else {
            Glide.with(context).load(item.imgLink).into(holder.image)
        }
    }

    override fun onClick(item: AppItem, position: Int) = activity.openLink(item.bitlyLink!!)
}
