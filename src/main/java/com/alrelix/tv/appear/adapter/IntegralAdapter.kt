/*
 * Builds the RecyclerView adapter for a list of point records that can mix plain text rows with
 * record rows. The factory picks a layout by view type: two bare TextView styles for the codes
 * 54849 and 54745, and a constraint layout with title, time and summary views for every other
 * type. The onBind step fills those views by the item's class, and itemType supplies the view type
 * from each item's dataType. Because the property has only a getter, each read builds a new
 * adapter.
 */
package com.alrelix.tv.appear.adapter

import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.format
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.personal.IntegralDetailActivity
import com.alrelix.tv.model.entity.Integral
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint

val RecyclerView.integralAdapter: RecyclerViewAdapter<MultipleBean>
    get() = adapter<MultipleBean> { type ->
        when (type) {
            // This TextView's text is set here from a string resource.
            54849 -> textView {
                layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
                bottomPadding = dip(12)
                topPadding = dip(24)
                textColor = 0xff999999.toInt()
                textSize = 12f
                text = context.getString(R.string.only_show_record_a_month)
                gravity = Gravity.CENTER
            }

            // No text is set here; it is filled in onBind when the item is a TextItem.
            54745 -> textView {
                layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
                topPadding = dip(12)
                bottomPadding = dip(8)
                leftPadding = dip(16)
                textColor = 0xff999999.toInt()
                textSize = 12f
                gravity = Gravity.CENTER_VERTICAL
            }

            else -> constraintLayout {
                layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
                leftPadding = dip(16)

                textView {
                    id = R.id.titleId
                    textColorResource = R.color.bassText
                    textSize = 14f
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.MIDDLE
                }.lparams(width = matchConstraint, height = wrapContent) {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    // Together with its zero-width constraint, this lets the title take the space
                    // left of the summary and shorten it in the middle once it reaches the
                    // summary.
                    endToStart = R.id.summaryId
                    // padding applies to the enclosing layout
                    topPadding = dip(10)
                }

                textView {
                    id = R.id.timeId
                    textColorResource = R.color.blackSubtitle
                    textSize = 12f
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams(width = matchConstraint, height = wrapContent) {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    // Places the time directly under the title.
                    topToBottom = R.id.titleId
                    // padding applies to the enclosing layout
                    bottomPadding = dip(11)
                }

                textView {
                    id = R.id.summaryId
                    textSize = 14f
                }.lparams {
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    rightMargin = dip(16)
                    topToTop = R.id.titleId
                    // Pinning the summary to the title's top and the time's bottom centres it
                    // vertically against the two-line block.
                    bottomToBottom = R.id.timeId
                }
            }
        }
    }.apply {
        onBind { item, _, type ->
            val v = this
            if (item is Integral) {
                v.findViewById<TextView>(R.id.titleId).text = item.title
                // A null updatedAt sets null text, so the time row shows nothing.
                v.findViewById<TextView>(R.id.timeId).text = item.updatedAt?.format("yyyy-MM-dd HH:mm")
                val summary = v.findViewById<TextView>(R.id.summaryId)
                summary.text = summary.context.getString(R.string.point_with, item.points.toInt())
                summary.textColor =
                        if (item.points > 0)
                            0xfffa6804.toInt()
                        else
                            ContextCompat.getColor(summary.context, R.color.bassText)
            } else if (item is IntegralDetailActivity.TextItem) {
                // The cast holds only when this item's dataType picks one of the two TextView
                // branches. Any other type builds a constraint layout, and this cast would then
                // fail.
                v as TextView
                v.text = item.text
            }
        }

        // The returned dataType is the type that the factory's when receives, so it controls which
        // layout each item gets.
        itemType { _: Int, item: MultipleBean ->
            item.dataType
        }
    }
