/*
 * Fills one search-result row with the fields of a MultipleBean, choosing the branch by whether it
 * is a Program, a ShortVideo or a User and finding each child view by id. The search keyword comes
 * from the hosting SearchActivity and is highlighted in program titles, video titles and user
 * nicknames with the triple colour. Serial programs also get a SearchSelectionView of episode
 * resources, whose click handlers report a search play to Reporter and open program detail with
 * origin "search". The object holds no state, so one instance can bind every row.
 */
package com.alrelix.tv.appear.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.text.fontWeight
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.report.Reporter
import com.alrelix.report.model.TargetType
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.appear.activity.search.SearchActivity
import com.alrelix.tv.appear.view.SearchSelectionView
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.model.entity.MultipleBean
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.tv.model.entity.User
import com.alrelix.tv.support.formatCompactCount
import com.alrelix.tv.support.withMSuffix
import com.alrelix.view.setDrawable
import androidx.core.graphics.drawable.DrawableCompat
import com.alrelix.view.visible
import org.jetbrains.anko.dip

/**
 * Implementing the four-argument function type lets this object be passed wherever a binder lambda
 * of that shape is expected.
 */
object SearchItemBinder : (View, MultipleBean, Int, Int) -> Unit {

    override fun invoke(view: View, item: MultipleBean, viewType: Int, position: Int) {

        // When the context is not a SearchActivity, the safe cast yields null and the keyword
        // falls back to an empty string.
        val activity = view.context as? SearchActivity
        val keyword: String = activity?.searchKeyword() ?: ""

        when (item) {
            is Program -> {
                view.apply {
                    val coverView = findViewById<SimpleDraweeView>(R.id.coverId)
                    coverView.setImageURI(item.verticalCover.withMSuffix())

                    findViewById<TextView>(R.id.titleId).run {
                        text = item.title?.let {
                            it.highLight(keyword, ContextCompat.getColor(view.context, R.color.triple))
                        }
                        fontWeight(600)
                    }

                    // Example: classifications ["Drama", "", null, "Crime"] skip the empty and
                    // null entries and give "Drama·Crime"; a null list gives an empty text.
                    findViewById<TextView>(R.id.keywordId).apply {
                        // Joins the non-empty classifications with "·" between them
                        text = item.classifications?.let { classifications ->
                            classifications.foldIndexed(
                                    initial = ""
                            ) { index, acc, dest ->
                                if (dest.isNullOrEmpty()) acc
                                else "${acc}${if (acc.isEmpty()) "" else "·"}${dest}"
                            }
                        } ?: ""
                    }

                    findViewById<TextView>(R.id.actorId).apply {
                        // Null actors are dropped and each remaining actor appends role, a
                        // full-width colon, name and a full-width comma, so the result keeps a
                        // trailing comma, e.g. one actor gives "Host：Lee，".
                        text = item.actors?.asSequence()?.filterNotNull()?.fold(
                                initial = ""
                        ) { acc, dest ->
                            "${acc}${dest.role}：${dest.name}，"
                        } ?: ""
                    }
                    
                    // The state line shows only for serial programs with a non-zero updateState: 1
                    // formats resourceCount as updating, 2 formats episodesCount as the full
                    // episode count, and any other value leaves the text empty.
                    findViewById<TextView>(R.id.stateId).run {
                        visible(item.updateState != 0 && item.isSerial)

                        text = when (item.updateState) {
                            1 -> context.getString(R.string.program_updating, item.resourceCount)
                            2 -> context.getString(
                                    R.string.all_episode_count,
                                    item.episodesCount
                            )
                            else -> ""
                        }
                    }

                    val selectLayoutView = findViewById<SearchSelectionView>(R.id.selectLayoutId)

                    // Because apply is inline, this return leaves invoke itself, so a non-serial
                    // program hides the selector and never reaches setItem.
                    if (!item.isSerial) {

                        selectLayoutView.visible(false)
                        return
                    }

                    selectLayoutView.visible(true)

                    setItem(item, selectLayoutView)
                }
            }

            is ShortVideo -> {
                view.apply {

                    // Short videos use cover, whereas programs use verticalCover; both pass
                    // through withMSuffix before loading.
                    findViewById<SimpleDraweeView>(R.id.coverId).setImageURI(item.cover.withMSuffix())

                    findViewById<TextView>(R.id.titleId).text = item.title?.let {
                        it.highLight(keyword, ContextCompat.getColor(view.context, R.color.triple))
                    }

                    findViewById<SimpleDraweeView>(R.id.avatarId).loadAvatar(
                            item.creator?.avatar
                    )

                    findViewById<TextView>(R.id.nicknameId).run {

                        text = item.creator?.nickname
                    }

                    // The play count is shortened with formatCompactCount, while the comment count
                    // is inserted into its string as is.
                    findViewById<TextView>(R.id.playNumberId).run {
                        text = view.context.getString(
                                R.string.play_count_with,
                                item.playCount.formatCompactCount()
                        )
                    }

                    findViewById<TextView>(R.id.commentNumberId).run {
                        text = view.context.getString(
                                R.string.comment_count_with,
                                item.commentCount
                        )
                    }

                    findViewById<TextView>(R.id.durationId).run {
                        // The duration is widened to Long before toTime formats it.
                        text = item.duration.toLong().toTime()
                    }
                }
            }

            is User -> {

                item.apply {
                    view.apply {
                        findViewById<SimpleDraweeView>(R.id.avatarId).loadAvatar(item.avatar)

                        findViewById<TextView>(R.id.nicknameId).text = item.nickname?.let {
                            it.highLight(keyword, ContextCompat.getColor(view.context, R.color.triple))
                        }

                        findViewById<TextView>(R.id.summaryId).run {
                            text = view.context.getString(
                                    R.string.fans_with,
                                    item.followedCount
                            )
                        }
                    }
                }

                item.apply {
                    view.apply {
                        findViewById<TextView>(R.id.nicknameId).text = item.nickname?.let {
                            it.highLight(keyword, ContextCompat.getColor(view.context, R.color.triple))
                        }

                        findViewById<TextView>(R.id.summaryId).run {
                            text = view.context.getString(
                                    R.string.fans_with,
                                    item.followedCount
                            )
                        }
                    }

                }

                // The follow checkbox mirrors isFollow, and its icon and label are chosen from
                // that checked state.
                item.apply {
                    view.apply {
                        findViewById<CheckBox>(R.id.checkId).run {

                            isChecked = item.isFollow

                            if (isChecked) {
                                // A followed user gets no drawable, so only the followed label
                                // shows.
                                setDrawable(null)

                                text = context.getString(R.string.had_followed)
                            } else {
                                // An unfollowed user gets the add icon with 13dp square bounds,
                                // tinted triple, beside the follow label.
                                setDrawable(R.drawable.ic_icon_add) { setBounds(0, 0, context.dip(13), context.dip(13))
                                        DrawableCompat.setTint(this, ContextCompat.getColor(context, R.color.triple)) }

                                text = context.getString(R.string.follow)


                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The selector receives the program's resources, or an empty list when they are null, before
     * both click handlers are set, each capturing this program's id.
     */
    private inline fun View.setItem(item: Program, view: SearchSelectionView) {
        view.setData(item.resources ?: arrayListOf())

        // The omit-item handler reports a play with the clicked index and then opens the program
        // detail without choosing an episode.
        view.omitItemClick { index ->

            Reporter.instance.search.play(
                    TargetType.Program,
                    item.id,
                    index
            )
            view.context.programDetail(
                    item.id,
                    origin = "search"
            )
        }

        // This handler first calls programDetail with a success callback; only inside that
        // callback is the play reported and detail opened again with the callback's value and the
        // clicked resource's episode, so no play is reported unless success is invoked.
        view.itemClick { resource, index ->

            view.context.programDetail(
                    item.id,
                    success = {

                        Reporter.instance.search.play(
                                TargetType.Program,
                                item.id,
                                index
                        )
                        view.context.programDetail(
                                it,
                                resource.episode,
                                origin = "search"
                        )
                    }
            )
        }
    }
}
