/*
 * Finds the views that the articles screen touches once, at construction, so callers reach them as
 * fields. The only way to build it is inflate, which inflates layout articles and wraps the
 * resulting view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import selnolin.tarotlenormand.tarotmadamlenormand.R

/** The views of layout/articles.xml that its fragment uses. */
class ArticlesBinding private constructor(val root: View) {
    val toolbarTitle: TextView = root.findViewById(R.id.toolbarTitle)
    val appBarLayout: View = root.findViewById(R.id.appBarLayout)
    val backdropImage: ImageView = root.findViewById(R.id.backdropImage)
    val mRecyclerView: RecyclerView = root.findViewById(R.id.mRecyclerView)

    companion object {
        // With attachToParent true, inflate returns the parent rather than the layout's root. The
        // lookups then search the parent instead.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ArticlesBinding(inflater.inflate(R.layout.articles, parent, attachToParent))
    }
}
