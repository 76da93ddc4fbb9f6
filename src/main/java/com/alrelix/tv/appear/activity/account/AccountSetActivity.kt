/*
 * Shows an account settings screen with two full-width menu rows stacked under the header. ui()
 * builds each row through menuItem and anchors it below the view whose id it is given. onClickView
 * opens a different activity depending on the id of the clicked row. Both rows are given the ids
 * that onClickView matches.
 */
package com.alrelix.tv.appear.activity.account

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.view.setDrawable
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class AccountSetActivity : CommonActivity() {
    override var pageName = "account"

    override fun _ConstraintLayout.ui() {
        header.setTitle(context.getString(R.string.account_safe, *emptyArray()))
        // The hex literal is a Long, so toInt() turns it into an ARGB colour int; this grey shows
        // through the 1dp gap between the white rows.
        backgroundColor = 0xFFF2F2F2.toInt()

        menuItem(R.id.changePasswordId, context.getString(R.string.modify_password, *emptyArray()), R.id.headerId)

        // This row sits below the password row with a top margin of 1dp.
        menuItem(R.id.changePhoneId, context.getString(R.string.modify_phone, *emptyArray()), R.id.changePasswordId, context.dip(1), true)
    }

    private fun _ConstraintLayout.menuItem(vid: Int, text: String, topId: Int, margin: Int = 0, right: Boolean = true): TextView =
        textView {
            id = vid
            this.text = text
            backgroundColor = Color.WHITE
            gravity = Gravity.CENTER_VERTICAL
            textSize = 14f
            textColorResource = R.color.bassText
            verticalPadding = context.dip(16)
            horizontalPadding = context.dip(17)

            if(right) {
                setDrawable(R.drawable.ic_icon_item_next, 2)
            }

            registerClick()
        }.lparams(matchConstraint, wrapContent) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = topId
            topMargin = margin
        }

    /**
     * Ids other than the two row ids fall through the when and do nothing.
     */
    override fun onClickView(v: View) {
        when (v.id) {
        R.id.changePasswordId -> startActivity<ChangePasswordActivity>()
        R.id.changePhoneId -> startActivity<ChangePhoneActivity>()
        }
    }
}
