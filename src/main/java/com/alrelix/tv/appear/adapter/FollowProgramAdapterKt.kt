/*
 * Builds, as an extension property on RecyclerView, an adapter whose rows show a followed
 * programme next to a selection check box. Each row is a telescopic layout. Its handle holds the
 * check box, and its content is a ConstraintLayout with a cover on the left and, to its right, a
 * title, keyword line, popularity count, release date and summary. The bind callback finds each
 * view by the ids set while building the row, so those ids must match on both sides. Because the
 * property has a getter, every read builds a new adapter.
 */
package com.alrelix.tv.appear.adapter

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.app
import com.alrelix.tv.model.entity.Follow
import com.alrelix.tv.support.withMSuffix
import com.alrelix.tv.support.withSSuffix
import com.alrelix.view.anko.adapter
import com.alrelix.view.anko.simpleDraweeView as simpleDrawee
import com.alrelix.view.anko.telescopicLayout
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.cornerRadius
import com.alrelix.view.drawableHelper
import com.alrelix.view.drawablePadding
import com.alrelix.view.drawableOf
import com.alrelix.view.stateDrawable
import app.res.ids.drawable.addState
import app.res.ids.drawable.stateListDrawable
import app.home.NumberFormatter
import app.util.format
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

val RecyclerView.collectionProgramAdapter: RecyclerViewAdapter<Follow>
    get() = run {
        // These sizes are measured with the application context on each read and shared by every
        // row of this adapter. Covers are 87 by 122 dp, and both the row and its content take the
        // cover height.
        val coverWidth = app.dip(87)
        val coverHeight = app.dip(122)
    adapter<Follow> {
                telescopicLayout {
                    leftPadding = dip(14 - 1)
                    // With clipping turned off, children may draw into the 13 dp left padding
                    // instead of being cut off at it.
                    clipToPadding = false
                    handleLength = wrapContent
                layoutParams = ConstraintLayout.LayoutParams(matchParent, coverHeight)
                    handle {
                        checkBox {
                            id = R.id.checkId
                            isChecked = false
                            rightPadding = dip(8)
                            visibility = View.VISIBLE
                            // The default button image is cleared before the custom state drawable
                            // is set. That drawable pairs ic_choose_nor with false and
                            // ic_choose_up with true.
                            buttonDrawable = null
                            stateDrawable = stateListDrawable {
                                addState(drawableOf(R.drawable.ic_choose_nor), false)
                                addState(drawableOf(R.drawable.ic_choose_up), true)
                            }
                        }
                    }
                    content {
                        constraintLayout {
                            rightPadding = dip(14 - 1)
                            layoutParams = ConstraintLayout.LayoutParams(matchParent, coverHeight)

                            //封面
                            simpleDrawee(drawableOf(R.drawable.default_cover_h)) {
                                id = R.id.coverId
                                cornerRadius = dip(4)
                            }.lparams(coverWidth, matchConstraint) {
                                // The cover is pinned to the parent's top and bottom with height
                                // matchConstraint. It therefore fills the full 122 dp row height
                                // and fixes the left edge that the text column is measured from.
                                startToStart = ConstraintSet.PARENT_ID
                                topToTop = ConstraintSet.PARENT_ID
                                bottomToBottom = ConstraintSet.PARENT_ID
                            }

                            textView {
                                id = R.id.titleId
                                maxLines = 1
                                textSize = 15f
                                ellipsize = TextUtils.TruncateAt.END
                                textColorResource = R.color.bassText
                            }.lparams(matchConstraint, wrapContent) {
                                topToTop = ConstraintSet.PARENT_ID
                                endToEnd = ConstraintSet.PARENT_ID
                                // With width matchConstraint, the title spans from the cover's end
                                // plus the 9 dp margin to the parent's end. The keyword view
                                // copies these horizontal bounds by constraining to the title.
                                startToEnd = R.id.coverId
                                leftMargin = dip(9)
                            }

                            //关键字
                            textView {
                                id = R.id.keywordId
                                maxLines = 1
                                textSize = 13f
                                ellipsize = TextUtils.TruncateAt.END
                                textColorResource = R.color.blackSubtitle
                            }.lparams(matchConstraint, wrapContent) {
                                topToBottom = R.id.titleId
                                startToStart = R.id.titleId
                                endToEnd = R.id.titleId
                                topMargin = dip(16)
                            }

                            textView {
                                id = R.id.attentionNumId
                                maxLines = 1
                                textSize = 13f
                                gravity = Gravity.CENTER
                                drawableHelper(R.drawable.ic_search_hot, dip(17), dip(17), 0xFFFF4343L.toInt())
                                drawablePadding = dip(4)
                                textColorResource = R.color.blackSubtitle
                            }.lparams(wrapContent, wrapContent) {
                                // The popularity and date views are constrained to each other
                                // top-to-bottom and bottom-to-top. This forms a vertical chain
                                // between the keyword line and the summary, so both views spread
                                // over the space left between those two.
                                topToBottom = R.id.keywordId
                                bottomToTop = R.id.timeId
                                startToStart = R.id.keywordId
                            }

                            //发布时间
                            textView {
                                id = R.id.timeId
                                maxLines = 1
                                textSize = 13f
                                gravity = Gravity.CENTER
                                textColorResource = R.color.blackSubtitle
                            }.lparams(wrapContent, wrapContent) {
                                topToBottom = R.id.attentionNumId
                                bottomToTop = R.id.summaryId
                                startToStart = R.id.attentionNumId
                            }

                            //简介
                            textView {
                                id = R.id.summaryId
                                maxLines = 1
                                ellipsize = TextUtils.TruncateAt.END
                                textSize = 13f
                                textColorResource = R.color.blackSubtitle
                            }.lparams(matchConstraint, wrapContent) {
                                // The summary aligns to the cover's bottom, which puts it on the
                                // row's bottom edge and anchors the lower end of the chain.
                                bottomToBottom = R.id.coverId
                                startToStart = R.id.timeId
                                endToEnd = ConstraintSet.PARENT_ID
                            }
                        }
                    }
                }
        }.apply {
        // Text and cover are cleared when programme is null.
        onBindViewHolder { follow, _, _ ->
            follow.programme?.let { program ->
                find<TextView>(R.id.titleId).text = program.title
                find<SimpleDraweeView>(R.id.coverId).setImageURI(program.verticalCover.withSSuffix())//封面
                // The play count goes through NumberFormatter before being inserted into the
                // hot_with string.
                find<TextView>(R.id.attentionNumId).text = context.getString(R.string.hot_with, NumberFormatter.formatCount(program.playCount))
                // A null summary becomes an empty string, so the summary label is still shown.
                find<TextView>(R.id.summaryId).text =  context.getString(R.string.summary_with, program.summary.orEmpty())
                // This runs after the withSSuffix call above, so the withMSuffix URI is the last
                // one passed to the cover view in this bind.
                findViewById<SimpleDraweeView>(R.id.coverId).setImageURI(program.verticalCover.withMSuffix())
                //分类标签后接非空分类，以·分隔
                val keywordView = find<TextView>(R.id.keywordId)
                val classifications = program.classifications
                // The text starts from the category label and appends each entry that is neither
                // null nor empty. Only entries after the first written one get the middle-dot
                // prefix. For example, entries A, null, empty, B give the label followed by A·B,
                // while a null list or one with no usable entries leaves just the label.
                var keywords = context.getString(R.string.category_lab)
                if (classifications != null) {
                    var first = true
                    for (i in classifications.indices) {
                        val s = classifications[i]
                        if (!s.isNullOrEmpty()) {
                            keywords += if (first) "$s" else "\u00b7$s"
                            first = false
                        }
                    }
                }
                keywordView.text = keywords
                try {
                    // A null release time becomes an empty string inside the template. Anything
                    // thrown here is printed, and the view keeps its previous text, which on a
                    // recycled row is an earlier item's date.
                    find<TextView>(R.id.timeId).text = context.getString(R.string.release_time_with, program.releaseTime?.format("yyyy-MM-dd").orEmpty())
                }catch (err: Throwable) {
                    err.printStackTrace()
                }

            } ?: run {
                // Every view filled in the other branch is reset here, so a recycled row shows
                // nothing left over from its previous item.
                find<TextView>(R.id.titleId).text = ""
                // The cast selects the String overload of setImageURI, because a bare null would
                // match more than one overload.
                find<SimpleDraweeView>(R.id.coverId).setImageURI(null as String?)
                find<TextView>(R.id.keywordId).text = ""
                find<TextView>(R.id.attentionNumId).text = ""
                find<TextView>(R.id.timeId).text = ""
                find<TextView>(R.id.summaryId).text = ""
            }
        }
    }
}
