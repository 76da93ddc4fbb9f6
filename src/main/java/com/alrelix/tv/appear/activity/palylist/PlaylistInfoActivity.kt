/*
 * Shows a playlist's details as a full-screen page: a background image under a dark scrim, a 16:9
 * cover, a title, a divider, a summary and a close button. ui() builds the whole view tree in code
 * with Anko inside a ConstraintLayout and gives each view an id. The delegated fields look views
 * up by those ids, and uiCreated fills them from the Playlist passed under the "hotPlaylist"
 * extra. The ids are the only link between the layout code and the data-binding code.
 */
package com.alrelix.tv.appear.activity.palylist

import android.app.Activity
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Playlist
import com.alrelix.tv.support.MtaActivity
import com.alrelix.view.IdView
import com.alrelix.view.component.header.StatusBarView
import com.alrelix.view.cornerRadius
import com.alrelix.view.visible
import com.alrelix.view.drawableOf
import com.alrelix.view.setBackgroundResource
import com.alrelix.view.setImageURI
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * 歌单--详情弹窗
 */
class PlaylistInfoActivity : MtaActivity() {

    override val pageName: String = "playlistInfo"
    /**
     * Each view field is resolved through IdView by an id that ui() assigns below, so renaming an
     * id in one place means changing it in the other.
     */
    private val bgImage by IdView<SimpleDraweeView>(R.id.bgImageId, this)
    private val cover by IdView<SimpleDraweeView>(R.id.coverId, this)
    private val title by IdView<TextView>(R.id.titleId, this)
    private val summary by IdView<TextView>(R.id.summaryId, this)

    override fun uiCreated() {
        super.uiCreated()
        // If the extra is missing, the let block is skipped and the views stay empty; the status
        // bar setup below still runs.
        intent.getParcelableExtra<Playlist>("hotPlaylist")?.let { pl ->
            title.text = pl.title
            cover.setImageURI(pl.horizontalCover)
            summary.text = pl.summary

            // The background prefers the vertical cover; when it is null, the bundled default
            // image is used with the same two extra arguments.
            val url = pl.verticalCover
            if (url != null) {
                bgImage.setImageURI(url, 2, 10)
            } else {
                // 没有竖版封面时使用默认封面
                bgImage.setBackgroundResource(R.mipmap.play_list_cover_default, 2, 10)
            }
        }

        // The status bar view has no delegated field, so it is found directly by id, made
        // translucent for this activity, and shown.
        find<StatusBarView>(R.id.statusBarId).apply {
            StatusBarView.translucent(this@PlaylistInfoActivity)
            visible = true
        }
    }

    /**
     * Children are drawn in declaration order, so the background comes first, then the scrim over
     * it, then the content on top.
     */
    override fun AnkoContext<Activity>.ui(): View = constraintLayout {
        ankoView({
            SimpleDraweeView(context).apply {
                hierarchy = GenericDraweeHierarchyBuilder(context.resources)
                    .setFadeDuration(300)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build()
            }
        }, 0) {
            id = R.id.bgImageId
        }.lparams(width = matchConstraint, height = matchConstraint) {
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
            topToTop = PARENT_ID
            bottomToBottom = PARENT_ID
        }

        // This full-screen scrim is dark grey at 0x66 alpha, which keeps the white text readable
        // over any background image.
        view {
            backgroundColor = 0x661F1F1F
        }.lparams(width = matchConstraint, height = matchConstraint) {
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
            topToTop = PARENT_ID
            bottomToBottom = PARENT_ID
        }

        customView<StatusBarView> {
            id = R.id.statusBarId
        }.lparams(width = matchConstraint, height = matchConstraint) {
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
            topToTop = PARENT_ID
        }

        // The close icon is tinted white with SRC_ATOP. The 13dp padding inside a 45dp box leaves
        // a 19dp icon area, placed at the end edge just below the status bar.
        imageView {
            id = R.id.closeId
            setImageDrawable(drawableOf(R.drawable.ic_close_mellow)?.apply {
                setColorFilter(0xFFFFFFFF.toInt(), PorterDuff.Mode.SRC_ATOP)
            })
            padding = dip(13)
            setOnClickListener { finish() }
        }.lparams(width = dip(45), height = dip(45)) {
            endToEnd = PARENT_ID
            topToBottom = R.id.statusBarId
        }

        ankoView({
            SimpleDraweeView(context).apply {
                hierarchy = GenericDraweeHierarchyBuilder(context.resources)
                    .setFadeDuration(300)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build()
            }
        }, 0) {
            id = R.id.coverId
            cornerRadius = dip(4)
        }.lparams(width = 0, height = 0) {
            dimensionRatio = "16:9"
            matchConstraintPercentWidth = 0.4f
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
            topToBottom = R.id.closeId
            topMargin = dip(83)
        }

        // The title is centred and capped at two lines, 12dp below the cover with 13dp side
        // margins; the divider and summary take their positions from it.
        textView {
            id = R.id.titleId
            textSize = 17f
            textColor = 0xFFFFFFFF.toInt()
            maxLines = 2
            gravity = Gravity.CENTER
        }.lparams(width = matchConstraint, height = wrapContent) {
            topToBottom = R.id.coverId
            topMargin = dip(12)
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
            horizontalMargin = dip(13)
        }

        // This 1dp divider at 0x33 alpha is offset 72dp from the title's top rather than its
        // bottom, so its place does not move with the title's line count.
        view {
            backgroundColor = 0x33EDEDED
        }.lparams(width = matchConstraint, height = dip(1)) {
            topToTop = R.id.titleId
            topMargin = dip(72)
            startToStart = R.id.titleId
            endToEnd = R.id.titleId
        }

        // The summary starts 90dp below the title's top, which is 18dp under the divider, and
        // shares the title's horizontal span; 2dp of extra space is added between lines.
        textView {
            id = R.id.summaryId
            textSize = 13f
            textColor = 0xFFE6E6E6.toInt()
            setLineSpacing(dip(2).toFloat(), 1f)
        }.lparams(width = matchConstraint, height = wrapContent) {
            topToTop = R.id.titleId
            topMargin = dip(90)
            startToStart = R.id.titleId
            rightToRight = R.id.titleId
        }
    }
}
