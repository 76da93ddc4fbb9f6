/*
 * Adds an unchecked, centred check box with 4 dp side padding to a constraint layout. Its standard
 * button is replaced by a state-list drawable whose images come from CheckBoxSelector and whose
 * size comes from CheckBoxBounds.
 */
package com.alrelix.tv.appear.activity.download

import android.view.Gravity
import android.widget.CheckBox
import com.alrelix.view.setDrawable
import app.res.ids.drawable.stateListDrawable
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding

object CheckBoxFactory : (_ConstraintLayout) -> CheckBox {
    override fun invoke(container: _ConstraintLayout): CheckBox =
        with(container) {
            checkBox {
                isChecked = false
                gravity = Gravity.CENTER

                leftPadding = dip(4)
                rightPadding = dip(4)

                // With the platform button drawable cleared, only the drawable set on the next
                // line is drawn for the check box.
                buttonDrawable = null
                setDrawable(stateListDrawable(CheckBoxSelector(this)), 0, CheckBoxBounds(this))
            }
        }
}
