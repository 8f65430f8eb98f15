/*
 * Stand-in for the EasyFlipView library (not served by the registries): a layout with two
 * children, the first shown at the start and the second hidden; flipTheView() turns it to the
 * other side.
 */
package com.wajahatkarim3.easyflipview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class EasyFlipView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var isFlipped = false
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()
        showSide()
    }

    fun flipTheView() {
        isFlipped = !isFlipped
        showSide()
        rotationY = 90f
        animate().rotationY(0f).setDuration(300).start()
    }

    private fun showSide() {
        getChildAt(0).visibility = if (isFlipped) View.GONE else View.VISIBLE
        getChildAt(1).visibility = if (isFlipped) View.VISIBLE else View.GONE
    }
}
