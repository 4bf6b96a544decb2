package org.evvero.fdroid.nearby

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import org.evvero.R

/** Root of each swap wizard screen; carries the toolbar title and color the screen wants. */
class SwapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val toolbarTitle: String?
    val toolbarColor: Int

    init {
        orientation = VERTICAL
        val a = context.obtainStyledAttributes(attrs, R.styleable.SwapView)
        toolbarTitle = a.getString(R.styleable.SwapView_toolbarTitle)
        // 0 means unset, and SwapWorkflowActivity then keeps the current toolbar color.
        toolbarColor = a.getColor(R.styleable.SwapView_toolbarColor, 0)
        // Recycle only after every attribute has been read.
        a.recycle()
    }
}
