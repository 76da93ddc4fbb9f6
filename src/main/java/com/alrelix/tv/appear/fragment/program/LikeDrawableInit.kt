/*
 * Fills a StateListDrawable for a CheckBox with two entries: the ic_like_up image under the true
 * flag, and the ic_like_nor image under false.
 */
package com.alrelix.tv.appear.fragment.program

import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import app.res.ids.drawable.addState
import com.alrelix.tv.R
import com.alrelix.view.drawableOf

internal class LikeDrawableInit(
    private val checkBox: CheckBox
) : (StateListDrawable) -> Unit {

    override fun invoke(stateDrawable: StateListDrawable) {
        stateDrawable.addState(checkBox.drawableOf(R.drawable.ic_like_up),
                true
        )
        // The false-state icon is recoloured with bassText through SRC_ATOP, which keeps its alpha
        // shape. If drawableOf returns null, the apply block is skipped and null is added.
        stateDrawable.addState(checkBox.drawableOf(R.drawable.ic_like_nor)?.apply {
                    setColorFilter(
                            ContextCompat.getColor(checkBox.context, R.color.bassText),
                            PorterDuff.Mode.SRC_ATOP
                    )
                },
                false
        )
    }
}
