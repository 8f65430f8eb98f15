/*
 * Binds each article's title into the shared cell and its remote image through
 * MainActivity.loadImageInto, and passes a tapped article's link to MainActivity.openLink.
 */
package adapters

import android.content.Context
import selnolin.tarotlenormand.tarotmadamlenormand.MainActivity

/** The articles, image and title; a tap opens the article's link. */
class ArticlesAdapter(context: Context, private val activity: MainActivity, articles: List<MainActivity.Article>) :
    ItemAdapter<MainActivity.Article>(context, articles) {
    override fun bind(holder: Holder, item: MainActivity.Article) {
        holder.title.text = item.title
        activity.loadImageInto(item.img!!, holder.image)
    }

    override fun onClick(item: MainActivity.Article, position: Int) = activity.openLink(item.link!!)
}
