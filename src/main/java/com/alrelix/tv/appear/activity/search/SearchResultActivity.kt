/*
 * Displays a list of search result strings handed over by the launching intent, beneath a header
 * with a back action. The Anko ui() builds the header and a RecyclerView and stores the
 * RecyclerView's adapter in resultAdapter. uiCreated() then reads the "title" and "dataList"
 * extras into the header and that adapter, so it depends on ui() having already run. Tapping a row
 * passes its string to arouse as a hashtag tagged with the "search" event type.
 */
package com.alrelix.tv.appear.activity.search

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.arouse
import com.alrelix.tv.support.MtaActivity
import com.alrelix.tv.support.headerHeight
import com.alrelix.view.itemSpacing as applySpacing
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.header.HeaderView
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.drawableOf

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class SearchResultActivity : MtaActivity() {
    /**
     * Assigned only inside ui(), so reading it before the layout is built throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var resultAdapter: RecyclerViewAdapter<String>
    override fun AnkoContext<Activity>.ui(): View = verticalLayout {
        layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
        ankoView({ HeaderView(context) }, 0) {
            id = R.id.headerId
            // Kept equal to the lparams height set below, so the header's own default and its
            // layout slot agree.
            defaultHeight = headerHeight()

            leftColor = ContextCompat.getColor(context, R.color.midrangeText)
            leftIcon = drawableOf(R.drawable.arrow_left_mellow)?.apply {
                setBounds(0, 0, dip(19), dip(19))
            }
            leftSize = 14F
            leftView.styleBy(headerLeftStyle)
            (context as? Activity)?.let { activity ->
                onLeftClick {
                    // This handler exists only when the header's context casts to Activity;
                    // otherwise the left click is never wired and does nothing. A caller that
                    // started this screen for a result receives RESULT_CANCELED.
                    activity.setResult(Activity.RESULT_CANCELED)
                    activity.finish()
                }
            }
            titleColor = ContextCompat.getColor(context, R.color.bassText)
            titleSize = 17F
            titleView.styleBy(headerTitleStyle)
            rightColor = ContextCompat.getColor(context, R.color.midrangeText)
            rightSize = 15F
            rightView.styleBy(headerRightStyle)
        }.lparams {
            width = matchParent
            height = headerHeight()
        }

        recyclerView {
            layoutManager = LinearLayoutManager(context)
            applySpacing(dip(11))
            // The lambda describes one row's view tree; the returned adapter is both kept in the
            // field and configured by the apply block below.
            this@SearchResultActivity.resultAdapter = adapter<String> {
                // Item row: cover image followed by a single-line title
                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    // Looked up once per row built; if it resolves to null, no placeholder is set
                    // and the image area stays empty until an image loads.
                    val cover = drawableOf(R.drawable.default_cover_h)
                    ankoView({ SimpleDraweeView(context) }, 0) {
                        hierarchy = GenericDraweeHierarchyBuilder(context.resources).apply {
                            setFadeDuration(300)
                            setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                            if (cover != null) {
                                setPlaceholderImage(cover)
                            }
                        }.build()
                        id = R.id.coverId
                    }.lparams(dip(89), dip(50)) {
                        leftMargin = dip(18)
                    }
                    textView {
                        id = R.id.titleId
                        textSize = 14F
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        textColorResource = R.color.bassText
                    }.lparams(wrapContent, wrapContent) {
                        leftMargin = dip(4)
                        rightMargin = dip(16)
                    }
                }
            }.apply {
                // Binding writes only the item string into the title; the !! throws if a row ever
                // lacks a view with titleId.
                onBind { item, _, _ ->
                    findViewById<TextView>(R.id.titleId)!!.text = item
                }
                // The tapped row's own string becomes the hashtag passed on, so the text shown and
                // the value sent are identical.
                onItemClick { _, _, item ->
                    this@SearchResultActivity.arouse(hashTag = item, eventType = "search")
                }
            }
        }
    }

    override fun uiCreated() {
        super.uiCreated()

        // getStringExtra yields null when the extra is absent, which leaves the header title null.
        findViewById<HeaderView>(R.id.headerId)!!.title = intent.getStringExtra("title")
        // Must follow ui(), since resultAdapter is assigned there; the list comes straight from
        // the "dataList" extra.
        resultAdapter.setItems(intent.getStringArrayListExtra("dataList"))
    }

    override val pageName = "searchResult"
}
