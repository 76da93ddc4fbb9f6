/*
 * Shows a list of strings passed in through the launching intent, each as a row with a cover image
 * and a one-line title. `ui()` builds a header above a vertical `RecyclerView` and stores the row
 * adapter in `resultAdapter`. `uiCreated()` then sets the header title from the "title" extra and
 * loads the adapter from the `DATA_LIST` extra, so `ui()` must already have run. A row click
 * passes the activity and the click lambda's `id` to `arouse`.
 */
package com.alrelix.tv.appear.activity

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.support.MtaActivity
import com.alrelix.tv.support.header
import com.alrelix.tv.support.headerHeight
import com.alrelix.view.drawableOf
import org.jetbrains.anko.padding
import com.alrelix.view.component.header.HeaderView
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.alrelix.view.anko.adapter
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class SearchResultActivity : MtaActivity() {

    /**
     * Assigned only inside `ui()`; reading it before `ui()` runs throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var resultAdapter: RecyclerViewAdapter<String>

    override fun AnkoContext<Activity>.ui(): View {
        return verticalLayout {

            layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

            // The header takes a fixed `headerHeight`, and the recycler below it takes the rest of
            // the vertical layout.
            header().lparams(width = matchParent, height = headerHeight)

            recyclerView {
                layoutManager = LinearLayoutManager(context)
                // The 11dp padding applies to all four sides of the list.
                padding = dip(11)

                resultAdapter = adapter<String> {
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL

                        val ctx = AnkoInternals.getContext(this)
                        // The placeholder is resolved once per row layout and reused by the
                        // hierarchy built below.
                        val drawable = ctx.drawableOf(R.mipmap.default_cover)
                        // The cover view is built on the row's own context, not the wrapped one
                        ankoView({ _ ->
                            SimpleDraweeView(ctx).apply {
                                // A 300 ms fade and `CENTER_CROP` fill the whole 89x50dp box,
                                // cropping any overflow.
                                hierarchy = GenericDraweeHierarchyBuilder(ctx.resources).apply {
                                    setFadeDuration(300)
                                    setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                                    // drawableOf can yield null; the hierarchy is then built
                                    // without a placeholder.
                                    if (drawable != null) {
                                        setPlaceholderImage(drawable)
                                    }
                                }.build()
                            }
                        }, theme = 0) {
                            id = R.id.coverId
                        }.lparams(width = dip(89), height = dip(50)) {
                            leftMargin = dip(18)
                        }

                        textView {
                            id = R.id.titleId
                            textSize = 14F
                            maxLines = 1
                            // Together with `maxLines = 1`, a long title is cut to one line ending
                            // in an ellipsis.
                            ellipsize = TextUtils.TruncateAt.END
                            textColorResource = R.color.bassText
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(4)
                            rightMargin = dip(16)
                        }
                    }
                }.onBind { item, _, _ ->
                    find<TextView>(R.id.titleId).text = item
                }.click { id ->
                    arouse(this@SearchResultActivity, id)
                }
            }
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        find<HeaderView>(R.id.headerId)
                .setTitle(intent.getStringExtra("title"))
        // Senders must put the list as a String `ArrayList` under `DATA_LIST`, or the lookup
        // returns null.
        resultAdapter.setItems(intent.getStringArrayListExtra(DATA_LIST))
    }

    companion object {
        /**
         * The shared extra key through which callers hand this screen its list of strings.
         */
        const val DATA_LIST = "dataList"
    }
}
