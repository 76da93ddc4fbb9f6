/*
 * Builds two RecyclerView adapters that show Program items waiting to be watched: a compact card
 * with a cover, a one-line title and an episode overlay, and a taller row wrapped in a
 * TelescopicLayout with a tappable selection handle. Each adapter lays out its item view with the
 * Anko DSL and fills it from a Program in onBind. On item click, each adapter first looks the
 * program up by id. Only inside that lookup's success callback does it open the detail screen with
 * origin "preparation", remove the item from the adapter on the main dispatcher, call
 * removeOfTobeSeens and, for a signed-in user, send a delete request. The row adapter keeps
 * selection flags on the Program itself, so a recycled view takes its drawer and handle state back
 * from the data.
 */
package com.alrelix.tv.appear.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.res.ids.drawable.addState
import app.res.ids.drawable.stateListDrawable
import api.ProgramApi
import app.util.castAndApply
import app.util.format
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.http.createService
import com.alrelix.http.jsonBody
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.TobeSeen
import com.alrelix.tv.model.episode
import com.alrelix.tv.model.removeOfTobeSeens
import com.alrelix.tv.support.withMSuffix
import com.alrelix.tv.support.withSSuffix
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.drawer.TelescopicLayout
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.drawableOf
import com.alrelix.view.roundCorners
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.lines
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import com.alrelix.rely.launchCoroutine
import com.alrelix.rely.mainDispatcher
import com.alrelix.rely.runOn

/**
 * The getter builds a new adapter on every read, so a caller should keep the returned instance
 * instead of reading the property again.
 */
val RecyclerView.horizontalTobeSeenAdapter: RecyclerViewAdapter<Program>
    get() = adapter<Program> {
        constraintLayout {
            // The placeholder is resolved once per created item view; if it is null, the hierarchy
            // is built without one.
            val placeholder = drawableOf(R.drawable.default_cover_h)
            // The 0 passed after the factory is Anko's theme argument and means no extra theme is
            // applied.
            ankoView({ ctx ->
                SimpleDraweeView(ctx).apply {
                    val builder = GenericDraweeHierarchyBuilder(ctx.resources)
                    builder.setFadeDuration(300)
                    builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    if (placeholder != null) {
                        builder.setPlaceholderImage(placeholder)
                    }
                    setHierarchy(builder.build())
                }
            }, 0) {
                id = R.id.coverId
                roundCorners(dip(4))
            }.lparams(dip(113), dip(64)) {
                startToStart = ConstraintSet.PARENT_ID
                topToTop = ConstraintSet.PARENT_ID
                leftMargin = dip(13)
            }

            textView {
                id = R.id.titleId
                textColorResource = R.color.bassText
                textSize = 13f
                lines = 1
                ellipsize = TextUtils.TruncateAt.END
            }.lparams(matchConstraint, wrapContent) {
                startToStart = R.id.coverId
                endToEnd = R.id.coverId
                topToBottom = R.id.coverId
                topMargin = dip(6)
            }

            textView {
                id = R.id.summaryId
                textColor = Color.WHITE
                textSize = 11f
            }.lparams {
                endToEnd = R.id.coverId
                bottomToBottom = R.id.coverId
                rightMargin = dip(4)
                bottomMargin = dip(2)
            }
        }
    }.apply {
        onBind { data, _, _ ->
            find<TextView>(R.id.summaryId).run {
                // Only serial programs get a summary. For any other program the when yields null,
                // and setText(null) clears text left over from a recycled view. For example, 24
                // episodes with 24 resources shows all_episode_count with 24, while 10 resources
                // shows program_updating with 10.
                when (val program = if (data.isSerial) data else null) {
                    null -> null
                    else -> if (program.episodesCount == program.resourceCount)
                        context.getString(R.string.all_episode_count, program.episodesCount)
                    else
                        context.getString(R.string.program_updating, program.resourceCount)
                }.let(::setText)
            }
            find<TextView>(R.id.titleId).text = data.title.toString()
            find<SimpleDraweeView>(R.id.coverId).setImageURI(
                data.horizontalCover.withSSuffix()
            )
        }
        onItemClick { v, p, data ->
            val context = this@horizontalTobeSeenAdapter.context
            // If the lookup never calls success, nothing below runs, and the item stays in the
            // list and on the server.
            context.programDetail(data.id, success = { program ->
                context.programDetail(program, origin = "preparation")
                // Once played, the item leaves the local list and, for a signed-in user, the server-side list
                runOn(mainDispatcher()) { this@horizontalTobeSeenAdapter.adapter.castAndApply<RecyclerViewAdapter<Program>> {
                    // The clicked item is looked up when the callback runs; nothing is removed if it is gone.
                    val position = items.indexOf(data)
                    if (position >= 0) removeAt(position)
                } }
                data.removeOfTobeSeens()
                if (isLoggedIn()) {
                    launchCoroutine {
                        val api = createService(ProgramApi::class)
                        // The body holds a single "programmes" list with one TobeSeen entry; a
                        // null id is sent as an empty string because of orEmpty.
                        val body = jsonBody(
                            "programmes" to listOf(
                                TobeSeen(data.id.orEmpty(), data.episode)
                            )
                        )
                        api.deleteWaitToPlay(body)
                    }
                }

            })
        }
    }

/**
 * Each row is 73 dp tall, and every read of this property builds a fresh adapter.
 */
val RecyclerView.normalTobeSeenAdapter: RecyclerViewAdapter<Program>
    get() = adapter<Program> {
        ankoView({ TelescopicLayout(it) }, 0) {
            clipToPadding = false
            // The handle width matches its image: 13 dp padding + 19 dp icon + 13 dp padding = 45
            // dp.
            handleLength = dip(45)
            layoutParams = ConstraintLayout.LayoutParams(matchParent, dip(73))
            handle {
                imageView {
                    // The handle starts unselected; onBind and bindDiff then set it from the
                    // item's isSelected flag.
                    setSelected(false)
                    visibility = View.VISIBLE
                    horizontalPadding = dip(13)

                    // The two cover images are registered for the false and true states of
                    // addState. If the helper returns null, ?.also skips setting bounds and
                    // setImageDrawable receives null.
                    stateListDrawable {
                        addState(drawableOf(R.drawable.ic_choose_nor), false)
                        addState(drawableOf(R.drawable.ic_choose_up), true)
                    }?.also {
                        // The drawable bounds are fixed at 19 dp square, independent of the
                        // image's intrinsic size.
                        it.setBounds(0, 0, dip(19), dip(19))
                    }.let(this::setImageDrawable)
                }
            }
            content {
                constraintLayout {

                    layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)

                    val placeholder = drawableOf(R.drawable.default_cover_h)
                    ankoView({ ctx ->
                        SimpleDraweeView(ctx).apply {
                            val builder = GenericDraweeHierarchyBuilder(ctx.resources)
                            builder.setFadeDuration(300)
                            builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                            if (placeholder != null) {
                                builder.setPlaceholderImage(placeholder)
                            }
                            setHierarchy(builder.build())
                        }
                    }, 0) {
                        id = R.id.coverId
                        roundCorners(dip(4))
                    }.lparams(0, matchParent) {
                        dimensionRatio = "16:9"
                        startToStart = ConstraintSet.PARENT_ID
                        topToTop = ConstraintSet.PARENT_ID
                        bottomToBottom = ConstraintSet.PARENT_ID
                        leftMargin = dip(13)
                    }

                    textView {
                        id = R.id.titleId
                        maxLines = 1
                        textSize = 15f
                        ellipsize = TextUtils.TruncateAt.END
                        textColorResource = R.color.bassText
                    }.lparams(matchConstraint, wrapContent) {
                        topToTop = ConstraintSet.PARENT_ID
                        startToEnd = R.id.coverId
                        endToEnd = ConstraintSet.PARENT_ID
                        topMargin = dip(1)
                        leftMargin = dip(11)
                    }

                    textView {
                        id = R.id.dateId
                        maxLines = 1
                        textSize = 13f
                        ellipsize = TextUtils.TruncateAt.END
                        textColorResource = R.color.blackSubtitle
                    }.lparams {
                        topToBottom = R.id.titleId
                        startToStart = R.id.titleId
                        topMargin = dip(9)
                    }

                    textView {
                        id = R.id.episode
                        maxLines = 1
                        textSize = 13f
                        ellipsize = TextUtils.TruncateAt.END
                        textColorResource = R.color.blackSubtitle
                    }.lparams {
                        startToStart = R.id.titleId
                        bottomToBottom = R.id.coverId
                    }
                }
            }
        }
    }.apply {
        onBind { data, _, _ ->
            find<SimpleDraweeView>(R.id.coverId).setImageURI(data.horizontalCover.withMSuffix())
            find<TextView>(R.id.titleId).text = data.title
            // A missing creation time shows an empty string, so the date from a previous binding
            // does not remain on a reused view.
            find<TextView>(R.id.dateId).text = data.createdAt?.format("yyyy-MM-dd") ?: ""
            find<TextView>(R.id.episode).let {
                // A program with no resource shows episode 0.
                it.text = it.context.getString(R.string.resource_index_with, data.resource?.episode ?: 0)
            }
            // Both values come from the Program, so a row keeps its drawer and checkbox state
            // after it scrolls off screen and is rebound.
            castAndApply<TelescopicLayout> {
                outstretch = data.selecteMode
                handle?.isSelected = data.isSelected
            }
        }
        // This repeats only the drawer and handle part of onBind and leaves the image and texts
        // untouched.
        bindDiff { data, _, _, _ ->
            castAndApply<TelescopicLayout> {
                outstretch = data.selecteMode
                handle?.isSelected = data.isSelected
            }
        }

        // The selection flag is flipped on the Program, not on the view, and the row is then
        // notified with a non-null payload, which lets RecyclerView perform a partial update
        // instead of a full rebind.
        onChildClick(intArrayOf(R.id.handleId)) { v, p, data ->
            if (v.id == R.id.handleId) {
                data.isSelected = !data.isSelected
                // If the RecyclerView has no adapter, the flag is still flipped but no row is
                // refreshed.
                this@normalTobeSeenAdapter.adapter?.notifyItemChanged(p, 5)
            }
        }

        // This follows the same lookup, open, remove and delete sequence as the horizontal
        // adapter.
        onItemClick { v, p, data ->
            val context = this@normalTobeSeenAdapter.context
            context.programDetail(data.id, success = { program ->
                context.programDetail(program, origin = "preparation")
                // Once played, the item leaves the local list and, for a signed-in user, the server-side list
                runOn(mainDispatcher()) { this@normalTobeSeenAdapter.adapter.castAndApply<RecyclerViewAdapter<Program>> {
                    val position = items.indexOf(data)
                    if (position >= 0) removeAt(position)
                } }
                data.removeOfTobeSeens()
                if (isLoggedIn()) {
                    launchCoroutine {
                        val api = createService(ProgramApi::class)
                        val body = jsonBody(
                            "programmes" to listOf(
                                TobeSeen(data.id.orEmpty(), data.episode)
                            )
                        )
                        api.deleteWaitToPlay(body)
                    }
                }
            })
        }
    }
