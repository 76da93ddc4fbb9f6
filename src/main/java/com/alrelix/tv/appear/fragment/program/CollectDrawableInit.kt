/*
 * Fills a StateListDrawable for a TextView with two entries: the ic_collect_up image under the
 * true flag, and the ic_collect_nor image, tinted, under false.
 */
package com.alrelix.tv.appear.fragment.program

import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ids.drawable.addState
import com.alrelix.tv.R
import com.alrelix.view.drawableOf

internal class CollectDrawableInit(
    private val textView: TextView
) : (StateListDrawable) -> Unit {

    override fun invoke(stateDrawable: StateListDrawable) {
        stateDrawable.addState(textView.drawableOf(R.drawable.ic_collect_up),
                true
        )
        // SRC_ATOP paints bassText over only the icon's opaque pixels, so it keeps its shape in
        // one colour. A null drawable skips the tint and is passed as null.
        stateDrawable.addState(textView.drawableOf(R.drawable.ic_collect_nor)?.apply {
                    setColorFilter(
                            ContextCompat.getColor(textView.context, R.color.bassText),
                            PorterDuff.Mode.SRC_ATOP
                    )
                },
                false
        )
    }
}
