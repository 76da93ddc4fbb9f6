/*
 * Renders one downloaded episode as a list row: title, a thin progress bar, a status line and a
 * size label, plus a selection checkbox used in edit mode. bind fills every text from a resource,
 * while update serves partial refreshes: it also switches the progress and status layout through
 * changeViewState and turns consecutive progress samples into a speed figure. Both methods store a
 * click action in clickBlock, and onClick runs it. That action plays, resumes or cancels the
 * episode depending on its state code. Setting outstretch switches the row into edit mode and
 * re-anchors the title.
 */
package com.alrelix.tv.appear.fragment.download

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alrelix.rely.formateSize
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.localProgramDetail as openProgram
import com.alrelix.tv.appear.activity.openProgramById
import com.alrelix.tv.appear.activity.shortVideoDetail as openShortVideo
import com.alrelix.tv.appear.activity.shortVideoDetail as openShortVideoById
import com.alrelix.tv.ipfs.isNetworkAvailable
import com.alrelix.tv.model.DProgram
import com.alrelix.tv.model.DResource
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.tv.service.cancel
import com.alrelix.tv.service.copy
import com.alrelix.tv.service.downloadResource
import com.alrelix.tv.service.toProgram
import com.alrelix.tv.service.toShortVideo
import com.alrelix.tv.support.horizontalProgressBar
import com.alrelix.view.drawableOf
import com.alrelix.view.setDrawable
import com.alrelix.view.visible

import app.res.ids.drawable.addState
import app.res.ids.drawable.stateListDrawable

import org.jetbrains.anko.checkBox
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint

class DownloadEpisodeView(context: Context) : _ConstraintLayout(context), View.OnClickListener {

    /**
     * buttonDrawable is cleared so only the state-list icon shows. The checkbox stays hidden until
     * outstretch turns it on in resetLayout.
     */
    private val checkBox: CheckBox = checkBox {

        id = R.id.checkId
        isChecked = false
        gravity = Gravity.CENTER
        padding = dip(4)
        buttonDrawable = null

        // 选中/未选中两种状态的图标, 固定为 20dp 大小
        setDrawable(stateListDrawable {
            addState(drawableOf(R.drawable.ic_choose_nor), false)
            addState(drawableOf(R.drawable.ic_choose_up), true)
        }, 0) {
            setBounds(0, 0, dip(20), dip(20))
        }
    }.lparams {
        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        // Pinning both top and bottom to the title centres the checkbox vertically on the title
        // text.
        topToTop = R.id.titleId
        bottomToBottom = R.id.titleId
        leftMargin = dip(8)
    }

    private val title: TextView = textView {
        id = R.id.titleId
        textSize = 13f
        textColor = ContextCompat.getColor(this.context, R.color.bassText)
        verticalPadding = dip(10)
    }.lparams(width = matchConstraint, height = wrapContent) {
        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        leftMargin = dip(13)
        // The 64dp right margin leaves room at the end of the row, where the size label sits once
        // an episode is completed.
        rightMargin = dip(64)
    }

    /**
     * Progress is set as a whole percentage. ProgressBar's default maximum of 100 is not changed
     * here.
     */
    private val progressBar: ProgressBar = horizontalProgressBar().apply {
        id = R.id.progress
    }.lparams(width = matchConstraint, height = dip(2)) {
        startToStart = R.id.titleId
        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        topToBottom = R.id.titleId
        rightMargin = dip(13)
    }

    private val state: TextView = textView {
        id = R.id.stateId
        textSize = 10f
        maxLines = 1
        verticalPadding = dip(4)
        textColorResource = R.color.blackSubtitle
    }.lparams(width = matchConstraint, height = wrapContent) {
        topToBottom = R.id.progress
        startToStart = R.id.progress
        // The status text stretches up to the start of the size label, so the two share the line
        // beneath the progress bar.
        endToStart = R.id.sizeId
    }

    private val size: TextView = textView {
        id = R.id.sizeId
        textSize = 10f
        maxLines = 1
        // Truncating at the start keeps the end of the text visible when space runs short, so the
        // total size in "done/total" stays readable.
        ellipsize = TextUtils.TruncateAt.START
        textColorResource = R.color.blackSubtitle
        verticalPadding = dip(4)
    }.lparams(width = wrapContent, height = wrapContent) {
        endToEnd = R.id.progress
        topToTop = R.id.stateId
    }

    /**
     * Holds the last resource passed to update or bind. update compares the next one against it to
     * tell whether the row now shows a different episode.
     */
    var resource: DResource? = null

    /**
     * Every assignment re-runs resetLayout, even when the value is unchanged.
     */
    var outstretch = false
        set(value) {
            field = value
            resetLayout()
        }

    /**
     * Stores the state code whose layout changeViewState last applied, so the constraint work is
     * redone only when the state changes.
     */
    private var lastState: Int = -1

    init {
        // The whole row is the click target. The checkbox's own taps are separate from this
        // listener.
        setOnClickListener(this)
        layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
    }

    override fun onClick(v: View) {
        // clickBlock stays null until update or bind has run, so clicks before then do nothing.
        clickBlock?.let {
            it.invoke()
        }
    }

    private var clickBlock: (() -> Unit)? = null

    /**
     * 在局部刷新时更新
     * 根据状态做动态的UI控制
     */
    fun update(dProgram: DProgram, resource: DResource) {

        // The check uses equals. A different resource discards the cached layout state and the
        // speed samples, so the old episode's history does not mix into the new one.
        if (this.resource != resource) {
            //不同数据
            lastState = -1
            rates.clear()
        }
        this.resource = resource

        title.text = "${context.getString(R.string.resource_index_with, resource.episode)}"
        // Example: 50 bytes of a 200-byte total gives 0.25 and a bar at 25. A total of 0 or less
        // forces 0 instead of dividing.
        val rate = if (resource.total > 0) {
            resource.progress.toFloat() / resource.total
        } else {
            0f
        }
        val progress = (rate * 100).toInt()
        this.progressBar.progress = progress
        /**
         * 处理进度条与状态的显隐
         */
        changeViewState(resource.state)

        /**
         * 处理文件大小显示与下载速度的显示
         */
        when (resource.state) {
            // State codes as handled here: 0 completed, -1 paused, 1 downloading, any other value
            // waiting.
            0 -> {
                size.text = resource.total.formateSize()
                state.text = context.getString(R.string.download_state_completed)
            }
            -1 -> {
                size.text = resource.progress.formateSize() + "/" + resource.total.formateSize()
                state.text = context.getString(R.string.download_state_paused)
            }
            else -> {
                size.text = resource.progress.formateSize() + "/" + resource.total.formateSize()
                if (resource.state == 1) {
                    // While downloading, the status line shows a computed speed instead of a fixed
                    // label.
                    updateRate(resource.progress)
                } else {
                    //等待中以及其他
                    state.text = context.getString(R.string.download_state_waiting)
                }
            }
        }

        clickBlock = {

            if (outstretch) {
                // In edit mode a tap only toggles selection and never starts playback or changes
                // the download.
                checkBox.isChecked = !checkBox.isChecked
            } else {
                when (resource.state) {
                    0 -> {
                        if (dProgram.isProgram) {
                            if (context.isNetworkAvailable()) {
                                context.openProgramById(
                                    resource.programId,
                                    playerType = "download",
                                    is_episode = resource.episode
                                )
                            } else {
                                // Offline, the program is rebuilt from completed resources only,
                                // so local playback sees just finished episodes. If toProgram
                                // yields null, the tap does nothing.
                                val completedResources =
                                    dProgram.resources.filter { it.state == 0 }
                                val program = toProgram(dProgram, completedResources)
                                program?.also {
                                    context.openProgram(it, resource.episode)
                                }
                            }
                        } else {
                            if (context.isNetworkAvailable()) {
                                context.openShortVideoById(dProgram.id)
                            } else {
                                val shortVideo: ShortVideo? = toShortVideo(dProgram)
                                shortVideo?.let {
                                    context.openShortVideo(it)
                                }
                            }
                        }
                    }
                    -1 -> {
                        // A paused episode is restarted by queueing a copy of the program that
                        // holds this resource.
                        context.downloadResource(dProgram.copy(resource))
                    }
                    else -> {
                        // Any state other than completed or paused cancels the download.
                        context.cancel(resource)
                    }
                }
            }
        }
    }

    private fun changeViewState(resourceState: Int) {
        // A repeat of the same state returns early, which avoids rebuilding layout params on every
        // progress tick.
        if (lastState == resourceState) {
            return
        }
        val isCompleted = resourceState == 0
        /**
         * 进度条与状态文字的显隐
         */
        if (isCompleted) {
            progressBar.visible = false
            state.visible = false
            // Anko's lparams installs fresh layout params, so each branch must restate every
            // constraint. When completed, the size label moves up beside the title at the row's
            // end.
            size.lparams {
                topToTop = R.id.titleId
                bottomToBottom = R.id.titleId
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                rightMargin = dip(16)
            }
        } else {
            progressBar.visible = true
            state.visible = true
            size.lparams {
                endToEnd = R.id.progress
                topToTop = R.id.stateId
            }
        }
        lastState = resourceState
    }


    /**
     * Does a full bind. Unlike update, it leaves lastState, the speed samples and the layout set
     * by changeViewState untouched, and it shows a plain "downloading" label instead of a speed.
     */
    fun bind(dProgram: DProgram, resource: DResource) {

        this.resource = resource

        title.text = "${context.getString(R.string.resource_index_with, resource.episode)}"
        // A rebound row always starts unselected, so an earlier selection does not carry over to
        // another episode.
        checkBox.isChecked = false
        val rate = if (resource.total > 0) {
            resource.progress.toFloat() / resource.total
        } else {
            0f
        }
        val progress = (rate * 100).toInt()
        this.progressBar.progress = progress

        size.text = if (resource.state == 0) {
            resource.total.formateSize()
        } else {
            resource.progress.formateSize() + "/" + resource.total.formateSize()
        }
        when (resource.state) {
            0 -> {
                state.text = context.getString(R.string.download_state_completed)
            }
            -1 -> {
                state.text = context.getString(R.string.download_state_paused)
            }
            1 -> {
                state.text = context.getString(R.string.download_state_downloading)
            }
            else -> {
                state.text = context.getString(R.string.download_state_waiting)
            }
        }

        // This click action does not check outstretch, so taps act on the download even in edit
        // mode until update replaces it.
        clickBlock = {
            when (resource.state) {
                0 -> {
                    //已下载完毕(播放)
                    if (dProgram.isProgram) {
                        if (context.isNetworkAvailable()) {
                            context.openProgramById(
                                resource.programId,
                                playerType = "download",
                                is_episode = resource.episode
                            )
                        } else {
                            val completedResources =
                                dProgram.resources.filter { it.state == 0 }
                            val program = toProgram(dProgram, completedResources)
                            program?.also {
                                context.openProgram(it, resource.episode)
                            }
                        }
                    } else {
                        if (context.isNetworkAvailable()) {
                            context.openShortVideoById(dProgram.id)
                        } else {
                            val shortVideo: ShortVideo? = toShortVideo(dProgram)
                            shortVideo?.let {
                                context.openShortVideo(it)
                            }
                        }
                    }
                }
                -1 -> {
                    //已暂停,开始下载
                    context.downloadResource(dProgram.copy(resource))
                }
                else -> {
                    //下载中,停止下载
                    context.cancel(resource)
                }
            }
        }
    }

    /**
     * Exposes the checkbox state so callers can read the row's selection in edit mode.
     */
    val isChecked: Boolean
        get() = checkBox.isChecked


    private fun resetLayout() {

        checkBox.visible = outstretch
        // The title's constraints are rebuilt as a whole. In edit mode it starts after the
        // checkbox with an 8dp gap, otherwise at the parent edge with 13dp.
        title.lparams(width = matchConstraint, height = wrapContent) {
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            rightMargin = dip(64)
            if (outstretch) {
                startToEnd = R.id.checkId
                leftMargin = dip(8)
            } else {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                leftMargin = dip(13)
            }
        }
    }

    /**
     * Sliding window of the most recent downloaded-byte counts, filled only by updateRate.
     */
    private val rates by lazy { arrayListOf<Long>() }
    private fun updateRate(newSize: Long) {

        rates.add(newSize)
        // Keeping at most five samples makes the speed an average over the last four intervals.
        if (rates.size > 5) {
            rates.removeAt(0)
        }
        if (rates.size >= 2) {
            var totalRate = 0L
            for (i in 1 until rates.size) {
                val delta = rates[i] - rates[i - 1]
                totalRate += delta
            }
            // The deltas add up to the last sample minus the first. Example: samples 100, 300 and
            // 600 give (200 + 300) / 2 = 250 per interval, shown with a "/s" suffix.
            val avg = totalRate / (rates.size - 1)
            state.text = avg.formateSize() + "/s"
        } else {
            // A single sample has no interval yet, so a "connecting" label is shown instead of a
            // speed.
            state.text = "连接中"
        }
    }

}
