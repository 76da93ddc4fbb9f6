/*
 * Builds one vertical row of the found feed: a 190dp ListPlayerContainer, a bar with the avatar,
 * nickname, follow box, collect and like boxes and a share icon, then a related-programmes label
 * above a horizontal list. Each avatar, name, action and label view carries its own id, so a click
 * can be told apart by view id. Follow, collect and like are CheckBoxes whose look comes from
 * state-list drawables, so changing isChecked is enough to redraw them.
 */
package com.alrelix.tv.appear.fragment.found

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ids.drawable.gradientDrawable
import app.res.ids.drawable.stateListDrawable
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.player.weight.ListPlayerContainer
import com.alrelix.tv.model.entity.RelateProgramme
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.enko.colorSelector
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.recyclerview.v7.recyclerView

/** A row of the found feed: the inline player, the creator, the actions and the related programmes. */
class FoundListItemView(context: Context) : _LinearLayout(context) {
    val playerContainer: ListPlayerContainer
    /**
     * These are assigned inside the inner bar built in init, so they hold views once construction
     * ends.
     */
    lateinit var avtart: SimpleDraweeView
    lateinit var nickname: TextView
    lateinit var attention: CheckBox
    lateinit var collect: CheckBox
    lateinit var like: CheckBox
    val aboutContainer: LinearLayout
    val aboutList: RecyclerView
    val aboutAdapter: RecyclerViewAdapter<RelateProgramme>
    var isAboutCollapsed = false

    init {
        orientation = VERTICAL
        padding = dip(13)
        // The player area has a fixed height of 190dp, whatever the width.
        playerContainer = ankoView({ ListPlayerContainer(it) }, 0) {}.lparams(matchParent, dip(190))
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            avtart = ankoView({ SimpleDraweeView(it) }, 0) {
                id = R.id.avatarId
                // With circle rounding, the 28dp avatar shows as a disc.
                hierarchy.roundingParams = RoundingParams.asCircle()
            }.lparams(dip(28), dip(28))
            nickname = textView {
                id = R.id.nicknameId
                textSize = 13f
                textColorResource = R.color.bassText
                maxLines = 1
            }.lparams(0, wrapContent, 1f) { horizontalMargin = dip(8) }
            // With no button drawable the follow box is only text with 10dp by 3dp padding; its
            // colour comes from a selector built by FoundListItemViewTextColors.
            attention = checkBox {
                id = R.id.attentionId
                textSize = 12f
                buttonDrawable = null
                horizontalPadding = dip(10)
                verticalPadding = dip(3)
                setTextColor(colorSelector(FoundListItemViewTextColors(this)))
                // Both pills use 28dp corners; the filled grey one and the outlined one with the
                // triple colour are handed to FoundListItemViewStateSetup to pick by state.
                val followed = gradientDrawable { cornerRadius = dip(28).toFloat(); setColor(0xFFF2F2F2.toInt()) }
                val unFollowed = gradientDrawable { cornerRadius = dip(28).toFloat(); setStroke(dip(1), ContextCompat.getColor(context, R.color.triple)) }
                background = stateListDrawable(FoundListItemViewStateSetup(followed, unFollowed))
            }
            collect = checkBox {
                id = R.id.collectionId
                // Collect and like show their state through their button drawables, not their
                // backgrounds, and each sits 13dp after the previous view.
                buttonDrawable = stateListDrawable(FoundListItemViewCollectStates(this))
            }.lparams { leftMargin = dip(13) }
            like = checkBox {
                id = R.id.likeCheckId
                buttonDrawable = stateListDrawable(FoundListItemViewLikeStates(this))
            }.lparams { leftMargin = dip(13) }
            imageView(R.drawable.ic_video_icon_share) { id = R.id.shareId }.lparams { leftMargin = dip(13) }
        }.lparams(matchParent, wrapContent) { topMargin = dip(10) }
        // A rounded box holding the related-list label, set 10dp below the action bar.
        aboutContainer = linearLayout {
            id = R.id.aboutId
            gravity = Gravity.CENTER_VERTICAL
            horizontalPadding = dip(13)
            verticalPadding = dip(5)
            background = GradientDrawable().also(FoundListItemViewCornerBackground(this))
            textView(R.string.about_play_list) {
                textSize = 12f
                textColorResource = R.color.triple
            }
        }.lparams(wrapContent, wrapContent) { topMargin = dip(10) }
        aboutList = recyclerView {
            // The related list scrolls sideways, left to right.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }.lparams(matchParent, wrapContent) { topMargin = dip(8) }
        // The adapter is read from aboutList after the list exists, so aboutAdapter is the one
        // tied to this row's list.
        aboutAdapter = aboutList.aboutProgramAdapter
    }
}
