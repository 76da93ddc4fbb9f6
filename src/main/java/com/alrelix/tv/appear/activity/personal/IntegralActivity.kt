/*
 * Shows the user's point total and a list of point tasks, both filled from one request made at
 * start and on each retry. ui() builds the views and assigns pointsView and taskAdapter, then
 * uiCreated attaches the network error cover to the content frame and calls reload, which writes
 * both from the same answer. Each task row is bound with a done flag, which is true only when its
 * updatedAt falls on today's date. The row's button gets a TaskClick built from the item, that
 * flag and this activity. handleTask maps a task type to the page where it is done.
 */
package com.alrelix.tv.appear.activity.personal

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiService
import app.util.format
import com.alrelix.http.createService
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.commons.CommonActivity
import com.alrelix.tv.appear.activity.login
import com.alrelix.tv.appear.activity.register
import com.alrelix.tv.appear.activity.toHome
import com.alrelix.tv.model.entity.Integral
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import java.util.Date

/**
 * The points tasks (opened when points are short): the user's points (tap: the records) and the tasks
 * with their points; a task not done today leads to where it is done.
 */
class IntegralActivity : CommonActivity() {
    override val pageName = "integral"

    val userService by lazy { createService(ApiService::class) }
    /**
     * ErrorNetCoverProvider(this) is constructed and invoked once, on first access; the cover it
     * returns is attached in uiCreated and shown on any failed load.
     */
    private val errorNetCover by lazy { ErrorNetCoverProvider(this)() }
    /**
     * Both lateinit fields are assigned in ui(), so reload must not run before the layout is built
     * or it throws.
     */
    private lateinit var pointsView: TextView
    private lateinit var taskAdapter: RecyclerViewAdapter<Integral>

    override fun _ConstraintLayout.ui() {
        // Tapping the total opens IntegralDetailActivity with the point records.
        pointsView = textView {
            id = R.id.countId
            textSize = 28f
            gravity = Gravity.CENTER
            textColorResource = R.color.tripleText
            padding = dip(16)
            setOnClickListener { startActivity<IntegralDetailActivity>() }
        }.lparams(matchConstraint, wrapContent) {
            // Sits below the view with R.id.headerId and spans the full width between the parent's
            // edges.
            topToBottom = R.id.headerId
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
        }
        // This frame, with id contentId, holds the task list and is where uiCreated attaches the
        // error cover, so its id must stay as it is.
        frameLayout {
            id = R.id.contentId
            recyclerView {
                layoutManager = LinearLayoutManager(context)
                // Each row holds a task icon, a title, a points badge and an action button.
                taskAdapter = adapter<Integral> {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        horizontalPadding = dip(16)
                        verticalPadding = dip(12)
                        imageView { id = R.id.coverId }.lparams(dip(36), dip(36))
                        textView {
                            id = R.id.titleId
                            textSize = 15f
                            textColorResource = R.color.bassText
                        }.lparams(0, wrapContent, 1f) { leftMargin = dip(12) }
                        textView {
                            id = R.id.summaryId
                            textSize = 12f
                            setTextColor(0xFFFFFFFF.toInt())
                            horizontalPadding = dip(8)
                            background = GradientDrawable().also(CornerRadiusDrawableInit(this))
                        }.lparams(wrapContent, wrapContent) { rightMargin = dip(8) }
                        textView {
                            id = R.id.view1Id
                            textSize = 13f
                            setTextColor(0xFFFFFFFF.toInt())
                            horizontalPadding = dip(12)
                            verticalPadding = dip(4)
                            background = GradientDrawable().also(CornerRadiiDrawableInit(this))
                        }
                    }.lparams(matchParent, wrapContent)
                }.onBind { item, _, _ ->
                    val isDone = item.updatedAt?.format("yyyy-MM-dd") == Date().format("yyyy-MM-dd")
                    // Only task types found in IntegralTaskIcons set an image.
                    IntegralTaskIcons()[item.taskType]?.let { find<ImageView>(R.id.coverId).setImageResource(it) }
                    find<TextView>(R.id.titleId).text = item.title
                    find<TextView>(R.id.summaryId).text = context.getString(R.string.point_with, item.points)
                    find<TextView>(R.id.view1Id).apply {
                        // A done task shows a check mark; any other task shows the go_now text.
                        text = if (isDone) "✓" else context.getString(R.string.go_now)
                        // A new listener is set on every bind, so it carries this item's own done
                        // flag.
                        setOnClickListener(TaskClick(item, isDone, this@IntegralActivity))
                    }
                }
            }.lparams(matchParent, matchParent)
        }.lparams(matchConstraint, matchConstraint) {
            // Fills the space from below the points text down to the bottom of the parent.
            topToBottom = R.id.countId
            bottomToBottom = PARENT_ID
            startToStart = PARENT_ID
            endToEnd = PARENT_ID
        }
    }

    override fun uiCreated() {
        super.uiCreated()
        // The cover is attached before reload so that a failed first load has something to show.
        errorNetCover.attachTo(find<android.widget.FrameLayout>(R.id.contentId))
        reload()
    }

    /** Loads the points and the tasks; a failure shows the retry cover. */
    fun reload() {
        // Hiding first clears a cover left by an earlier failure when a retry runs.
        errorNetCover.hide()
        // call is given the main dispatcher because the end block writes to views.
        chain { loadIntegralTotal(this@IntegralActivity) }.end {
            if (it.success) {
                pointsView.text = "${it.data.points}"
                // A null task list empties the list.
                taskAdapter.setItems(it.data.tasks.orEmpty())
            } else errorNetCover.show()
        }.onFailure { _, _ -> errorNetCover.show() }.call(mainDispatcher())
    }

    /** Leads to where the task [taskType] is done, unless it was done today. */
    fun handleTask(taskType: Int, isDone: Boolean) {
        // A task already done today does nothing when tapped.
        if (isDone) return
        // Type 1 opens registration, 2 opens login and 9 opens InvitationActivity; any other type,
        // for example 5, opens home and closes this page.
        when (taskType) {
            1 -> register()
            2 -> login()
            9 -> startActivity<InvitationActivity>()
            else -> {
                toHome()
                finish()
            }
        }
    }
}
