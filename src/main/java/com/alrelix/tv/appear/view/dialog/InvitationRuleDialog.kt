/*
 * Builds a modal card that shows an invitation-rule title above three rule lines, with a close
 * icon centred below the card. The card is an inner constraint layout centred in the outer one;
 * the close icon finds its position through the card's headerId. Inside the card, the rules box is
 * anchored under the title through titleId. Each rule row comes from addRuleItem, which adds a
 * round bullet and the rule text to the rules box.
 */
package com.alrelix.tv.appear.view.dialog

import android.content.Context
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.res.ids.drawable.gradientDrawable
import com.alrelix.rely.screenHeight
import com.alrelix.rely.screenWidth
import com.alrelix.tv.R
import com.alrelix.view.drawableOf
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.sp
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import kotlin.math.min

class InvitationRuleDialog(context: Context) : AnkoDialog(context) {
    /**
     * The outer layout holds two children: the card and the close icon.
     */
    override fun AnkoContext<Context>.createView() {
        constraintLayout {
            constraintLayout {
                id = R.id.headerId
                val txt = context.getString(R.string.invitation_rule)
                // The title has zero width between start and end, so it stretches across the card
                // and its text stays centred over the header background.
                textView(txt) {
                    id = R.id.titleId
                    textColorResource = R.color.tripleText
                    topPadding = dip(18)
                    bottomPadding = dip(24)
                    textSize = 18f
                    gravity = Gravity.CENTER
                    background = drawableOf(R.mipmap.invitation_header_bg)
                }.lparams(matchConstraint) {
                    startToStart = ConstraintSet.PARENT_ID
                    endToEnd = ConstraintSet.PARENT_ID
                    topToTop = ConstraintSet.PARENT_ID
                }
                // Rules are stacked in the order added. The 32dp bottom padding keeps the last
                // line clear of the outline background's lower edge.
                verticalLayout {
                    background = drawableOf(R.mipmap.outline)
                    bottomPadding = dip(32)
                    addRuleItem(context.getString(R.string.invatation_rule1))
                    addRuleItem(context.getString(R.string.invatation_rule2))
                    addRuleItem(context.getString(R.string.invatation_rule3))
                }.lparams(matchConstraint, wrapContent) {
                    topToBottom = R.id.titleId
                    startToStart = ConstraintSet.PARENT_ID
                    endToEnd = ConstraintSet.PARENT_ID
                }
            // four fifths of the shorter screen side
            }.lparams(min(context.screenWidth, context.screenHeight) / 5 * 4, wrapContent) {
                // Pinning all four edges centres the card on screen. On a 1920 by 1080 screen the
                // width is 1080 / 5 = 216, times 4 = 864 px. Dividing first drops any remainder.
                topToTop = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
            }
            // The close icon sits 40dp below the whole card, not below the title, because headerId
            // belongs to the card. The 8dp padding enlarges the area that can be tapped.
            imageView {
                padding = dip(8)
                imageResource = R.drawable.ic_shut
            }.lparams(wrapContent, wrapContent) {
                topToBottom = R.id.headerId
                startToStart = ConstraintSet.PARENT_ID
                endToEnd = ConstraintSet.PARENT_ID
                topMargin = dip(40)
            }.setOnClickListener { dismiss() }
        }
    }

    /**
     * Adds one row to the receiving linear layout. The 16dp top margin spaces consecutive rules
     * apart.
     */
    fun _LinearLayout.addRuleItem(text: String) {
        linearLayout {
            lparams(matchParent, wrapContent) {
                topMargin = dip(16)
            }
            imageView {
                // The bullet is a 4sp square. Its 6dp corner radius is more than half its side,
                // which turns it into a dot.
                setImageDrawable(gradientDrawable {
                    setSize(sp(4), sp(4))
                    cornerRadius = dip(6).toFloat()
                    setColor(ContextCompat.getColor(context, R.color.triple))
                })
            }.lparams(wrapContent, wrapContent) {
                leftMargin = dip(16)
                rightMargin = dip(4)
                // The 10sp offset lowers the bullet to meet the first line of the 16sp text.
                // Because it is in sp, it scales with font size as the text does.
                topMargin = sp(10)
            }
            textView {
                textSize = 16f
                textColorResource = R.color.bassText
                setText(text)
            }.lparams(matchParent, wrapContent) {
                rightMargin = dip(16)
            }
        }
    }
}
