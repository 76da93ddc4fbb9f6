/*
 * Builds, in code, one row of a downloads list for a single program: a cover with a download-state
 * overlay, a title and a progress count, plus an expandable panel of episode rows. init binds a
 * DProgram fully, while update with a payload list reapplies only the parts its codes name. Both
 * paths end in the private update, deleteMode and showEpisodes. Opening the panel reconciles the
 * existing DownloadEpisodeView children against the program's resources by their only key instead
 * of rebuilding them. Leaving delete mode removes the checked episode rows and deletes their
 * resources.
 */
package com.alrelix.tv.appear.fragment.download

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.core.content.ContextCompat

import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.DResource
import com.alrelix.tv.service.delete
import com.alrelix.tv.support.withMSuffix
import com.alrelix.view.alignTo
import com.alrelix.view.cornerRadius
import com.alrelix.view.drawablePadding as innerPadding
import com.alrelix.view.drawableOf
import com.alrelix.view.setDrawableWithTint
import com.alrelix.view.visible

import app.res.ids.drawable.gradientDrawable
import app.util.castAndApply

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.forEachChild
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.sdk28.coroutines.onClick

/**
 * Extends Anko's _LinearLayout so the DSL builders in init add children straight to this view;
 * every child is built once there, and later binds only change contents, visibility and drawables.
 */
@SuppressLint("SetTextI18n")
class DownloadProgramView(ctx: Context) : _LinearLayout(ctx) {
    /**
     * Holds the constraint layout with id item, looked up once the tree is built.
     */
    private val item: ViewGroup
    /**
     * Panel holding the download-more and clean buttons and the episode list; its visibility
     * follows DProgram.showEpisodes.
     */
    private val episodesMag: ViewGroup

    /**
     * All lateinit views are assigned by the builders in init, so they are ready before any bind
     * method runs.
     */
    private lateinit var coverView: SimpleDraweeView
    private lateinit var stateBgView: View
    private lateinit var stateTextView: TextView
    private lateinit var episodesIcon: ImageView
    private lateinit var titleView: TextView
    private lateinit var countText: TextView
    private lateinit var delete: TextView
    private lateinit var deleteModeView: TextView
    /**
     * Vertical container of DownloadEpisodeView rows, which disorderUpdate keeps in ascending sort
     * order.
     */
    private lateinit var episodes: LinearLayout

    init {
        orientation = LinearLayout.VERTICAL
        // item
        frameLayout {
            verticalPadding = dip(9)
            // item
            constraintLayout {
                id = R.id.item
                val placeholder = drawableOf(R.drawable.default_cover_h)
                // cover
                coverView = ankoView({ SimpleDraweeView(it) }, theme = 0) {
                    val builder = GenericDraweeHierarchyBuilder(context.resources)
                    builder.setFadeDuration(300)
                    builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    if (placeholder != null) {
                        builder.setPlaceholderImage(placeholder)
                    }
                    setHierarchy(builder.build())
                    id = R.id.coverId
                    cornerRadius = dip(6)
                }.lparams(width = matchConstraint, height = dip(73)) {
                    dimensionRatio = "16:9"
                    startToStart = PARENT_ID
                    topToTop = PARENT_ID
                    bottomToBottom = PARENT_ID
                    leftMargin = dip(13)
                }
                // state bg
                stateBgView = view {
                    id = R.id.stateBg
                    background = gradientDrawable {
                        setColor(0x66000000)
                        setCornerRadius(dip(6).toFloat())
                    }
                }.lparams(width = matchConstraint, height = matchConstraint) {
                    alignTo(R.id.coverId)
                }
                // state text
                stateTextView = textView {
                    id = R.id.stateText
                    textColor = Color.WHITE
                    textSize = 11F
                    innerPadding = dip(2)
                }.lparams(width = wrapContent, height = wrapContent) {
                    alignTo(R.id.coverId)
                }
                // episodes icon
                episodesIcon = imageView {
                    id = R.id.episodesIcon
                    visibility = View.INVISIBLE
                    imageResource = R.drawable.ic_download_list
                }.lparams(width = dip(17), height = dip(17)) {
                    bottomToBottom = R.id.coverId
                    endToEnd = R.id.coverId
                    bottomMargin = dip(4)
                    rightMargin = dip(4)
                }
                // title text
                titleView = textView {
                    id = R.id.titleId
                    textSize = 15F
                    textColor = ContextCompat.getColor(context, R.color.bassText)
                    ellipsize = TextUtils.TruncateAt.END
                    gravity = Gravity.CENTER_VERTICAL
                    innerPadding = dip(11)
                    lines = 1
                }.lparams(width = matchConstraint, height = wrapContent) {
                    startToEnd = R.id.coverId
                    endToEnd = PARENT_ID
                    rightMargin = dip(13)
                    topMargin = dip(6)
                    leftMargin = dip(11)
                }
                // count text
                countText = textView {
                    id = R.id.countId
                    textSize = 13F
                    innerPadding = dip(4)
                    rightPadding = dip(13)
                    setDrawableWithTint(R.drawable.ic_triangle_up_mellow_big, dip(13), dip(13), ContextCompat.getColor(context, R.color.blackSubtitle))
                    textColor = ContextCompat.getColor(context, R.color.blackSubtitle)
                }.lparams(width = wrapContent, height = wrapContent) {
                    startToStart = R.id.titleId
                    bottomToBottom = R.id.coverId
                    bottomMargin = dip(5)
                }
            }.lparams(width = matchParent, height = wrapContent)
            // delete
            delete = textView {
                id = R.id.deleteId
                alpha = 0F
                textSize = 14F
                horizontalPadding = dip(16)
                backgroundColor = Color.RED
                textColor = Color.WHITE
                gravity = Gravity.CENTER
                onClick {
                    Toast.makeText(context, "zzzzzzzzz", Toast.LENGTH_SHORT).show()
                }
                setText(R.string.delete)
            }.lparams(width = wrapContent, height = dip(73)) {
                gravity = Gravity.END
            }
        }

        // episodes mag
        episodesMag = constraintLayout {
            id = R.id.episodesMag
            visible = false
            verticalPadding = dip(9)
            // download more button
            textView {
                id = R.id.downloadMoreButtonId
                gravity = Gravity.CENTER
                textSize = 11F
                textColor = ContextCompat.getColor(context, R.color.bassText)
                innerPadding = dip(4)
                background = gradientDrawable {
                    setColor(0xFFF6F6F6.toInt())
                    setCornerRadius(dip(13).toFloat())
                }
                setDrawable(R.drawable.ic_icon_add, 0) {
                    setBounds(0, 0, dip(13), dip(13))
                    setColorFilter(ContextCompat.getColor(context, R.color.bassText), PorterDuff.Mode.SRC_ATOP)
                }
                horizontalPadding = dip(13)
                setText(R.string.donwload_more)
            }.lparams(width = wrapContent, height = dip(26)) {
                startToStart = PARENT_ID
                topToTop = PARENT_ID
                leftMargin = dip(13)
            }
            // delete mode
            deleteModeView = textView {
                id = R.id.deleteDownload
                gravity = Gravity.CENTER
                textSize = 11F
                textColor = ContextCompat.getColor(context, R.color.bassText)
                background = gradientDrawable {
                    setColor(0xFFF6F6F6.toInt())
                    setCornerRadius(dip(13).toFloat())
                }
                setDrawable(R.drawable.ic_del_mellow, 0) {
                    setBounds(0, 0, dip(13), dip(13))
                    setColorFilter(ContextCompat.getColor(context, R.color.bassText), PorterDuff.Mode.SRC_ATOP)
                }
                horizontalPadding = dip(13)
                setText(R.string.clean)
            }.lparams(width = dip(68), height = dip(26)) {
                startToEnd = R.id.downloadMoreButtonId
                topToTop = R.id.downloadMoreButtonId
                leftMargin = dip(17)
            }
            // episodes
            episodes = verticalLayout {
                // The LayoutTransition animates rows as disorderUpdate adds and removes them.
                layoutTransition = LayoutTransition()
                id = R.id.episodes
            }.lparams(width = matchConstraint, height = wrapContent) {
                topToBottom = R.id.downloadMoreButtonId
                startToStart = PARENT_ID
                endToEnd = PARENT_ID
                topMargin = dip(18)
            }
        }.lparams(width = matchParent, height = wrapContent)
        backgroundColor = Color.WHITE
        item = findViewById(R.id.item)
        // Sets this view's own layout params to full width and wrapped height.
        lparams(width = matchParent, height = wrapContent)
    }

    /**
     * Full bind: loads the cover through withMSuffix, sets the title, clears the rows, then
     * applies state, delete mode and the episode panel in that order. Because the rows are cleared
     * first, the deleteEpisode call reached through deleteMode finds no checked rows on a full
     * bind.
     */
    fun init(item: DProgram) {
        coverView.setImageURI(item.horizontalCover?.withMSuffix())
        titleView.text = item.title
        // Rows left from an earlier bind are dropped, so no checked row carries over.
        episodes.removeAllViews()
        update(item)
        deleteMode(item)
        showEpisodes(item)
    }

    /**
     * Collapsing empties the list, so reopening rebuilds every row from the current resources
     * through disorderUpdate.
     */
    private fun showEpisodes(program: DProgram) {
        episodesMag.visible = program.showEpisodes
        if (episodesMag.visible) {
            countText.setDrawableWithTint(R.drawable.ic_triangle_up_mellow_big, dip(13), dip(13), ContextCompat.getColor(context, R.color.blackSubtitle))
            disorderUpdate(program)
        } else {
            countText.setDrawableWithTint(R.drawable.ic_triangle_down_mellow_big, dip(13), dip(13), ContextCompat.getColor(context, R.color.blackSubtitle))
            episodes.removeAllViews()
        }
    }

    /**
     * Partial bind: each payload entry is a code, 3 for state, 1 for delete mode and 2 for the
     * episode panel. Codes run in list order, repeated codes run again, and any other value is
     * ignored.
     */
    fun update(item: DProgram, pay: List<Any>) {
        pay.forEach { payItem0 ->
            when (payItem0) {
                3 -> update(item)
                1 -> deleteMode(item)
                2 -> showEpisodes(item)
            }
        }
    }

    /**
     * Derives the overall state shown on the cover and in countText from the per-resource states.
     */
    private fun update(program: DProgram) {
        // counts per state: [state 2, state 0 (completed), state 1, any other state]
        val arr = intArrayOf(0, 0, 0, 0)
        program.resources.forEach { item ->
            when (item.state) {
                2 -> arr[0]++
                0 -> arr[1]++
                1 -> arr[2]++
                else -> arr[3]++
            }
        }
        val text: String
        @DrawableRes
        val drawableRes: Int
        // Overlay and title icon are reset first, so a program that was complete at an earlier
        // bind shows the overlay again once it no longer is.
        stateTextView.visible = true
        stateBgView.visible = true
        titleView.setDrawable(null, 1)
        // Only non-completed resources decide the state. With 5 resources, 2 completed and 3 in
        // state 2, the remaining 3 equal arr[0], so the row shows waiting. With 1 in state 2 and 2
        // in state 1, neither count matches and it falls through to downloading. An empty list
        // leaves 0 remaining and counts as completed.
        if (program.resources.size - arr[1] == 0) {
            drawableRes = 0
            titleView.setDrawable(R.drawable.ic_download_complated, 1) {
                setBounds(0, 0, dip(17), dip(17))
            }
            text = context.getString(R.string.download_state_completed)
            stateTextView.visible = false
            stateBgView.visible = false
        } else if (program.resources.size - arr[1] == arr[0]) {
            drawableRes = R.drawable.ic_download_await
            text = context.getString(R.string.download_state_waiting)
        } else if (program.resources.size - arr[1] == arr[3]) {
            drawableRes = R.drawable.ic_download_pause
            text = context.getString(R.string.download_state_paused)
        } else {
            drawableRes = R.drawable.ic_downloading
            text = context.getString(R.string.download_state_downloading)
        }
        stateTextView.text = text
        stateTextView.setDrawable(drawableRes, 2) {
            setBounds(0, 0, dip(23), dip(23))
        }
        // The state text is followed by completed/total, for example the waiting text and then
        // 2/5.
        countText.text = "$text${arr[1]}/${program.resources.size}"
        // show
        if (program.showEpisodes) showEpisodes(program)
    }

    /**
     * Restyles the clean button for the mode. With deleteMode false it also commits deletion of
     * the checked rows, so this call does more than restyle.
     */
    private fun deleteMode(program: DProgram) {
        with(deleteModeView) {
            if (program.deleteMode) {
                text = context.getString(R.string.complete)
                textColor = ContextCompat.getColor(context, R.color.triple)
            } else {
                text = context.getString(R.string.clean)
                textColor = ContextCompat.getColor(context, R.color.bass)
                deleteEpisode()
            }
            setDrawable(R.drawable.ic_del_mellow, 0) {
                setBounds(0, 0, dip(13), dip(13))
                setColorFilter(ContextCompat.getColor(context, if (program.deleteMode) R.color.triple else R.color.bass), PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    private fun deleteEpisode() {
        (episodes.childCount - 1 downTo 0).forEach { index ->
            val child = episodes.getChildAt(index)
            if (child is DownloadEpisodeView && child.isChecked) {
                episodes.removeViewAt(index)
                // The row is removed even when it has no resource; only the delete call is skipped
                // then.
                context.delete(child.resource ?: return@forEach)
            }
        }
    }

    /**
     * Orders resources by ascending sort value through compareValues.
     */
    private class DownloadResourceComparator: Comparator<DResource> {
        override fun compare(o1: DResource, o2: DResource): Int {
            return compareValues(o1.sort, o2.sort)
        }
    }

    /**
     * Reconciles rows with program.resources by matching the only key. Matched rows are updated in
     * place, rows with no match are removed, and resources without a row get new rows.
     */
    private fun disorderUpdate(program: DProgram) {
        val removeTask = mutableListOf<View>()
        val updateList = mutableListOf<DResource>()
        // Sorts the program's own resources list in place, so the caller's model keeps the new
        // order.
        if (program.resources.size > 1) program.resources.sortWith(DownloadResourceComparator())
        // Removals are collected during the walk and done afterwards, so the child list does not
        // change while forEachChild iterates it.
        episodes.forEachChild {
            it.castAndApply<DownloadEpisodeView> {
                val resource = program.resources.firstOrNull { resource ->
                    resource.only == this.resource?.only
                }
                if (resource != null) {
                    this.update(program, resource)
                    // Matched rows take the current delete mode; new rows only get bind(program,
                    // item).
                    outstretch = program.deleteMode
                    updateList.add(resource)
                } else removeTask.add(this)
            }
        }
        for (item in removeTask) {
            episodes.removeView(item)
        }

        // Resources that no existing row updated become new rows.
        val addTask = mutableListOf<DResource>()
        program.resources.forEach { item ->
            val it1 = updateList.firstOrNull {
                it.only == item.only
            }
            if (it1 == null) addTask.add(item)
        }
        for (item in addTask) {
            val dpItem = DownloadEpisodeView(context).also {
                it.bind(program, item)
            }
            var inserted = false
            val count = episodes.childCount
            // Inserts before the first row whose sort is at least the new one. With rows sorted 1,
            // 3, 5 and a new sort of 4, the insert index is 2. An equal sort goes ahead of the
            // existing row, a row with no resource counts as sort 0, and the new row is appended
            // when no row qualifies.
            for (i in 0 until count) {
                val it = episodes.getChildAt(i)
                if (it is DownloadEpisodeView && item.sort <= (it.resource?.sort ?: 0)) {
                    episodes.addView(dpItem, i)
                    inserted = true
                    break
                }
            }
            if (!inserted) {
                episodes.addView(dpItem)
            }
        }
    }


}
