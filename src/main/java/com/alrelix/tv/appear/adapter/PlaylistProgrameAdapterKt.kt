/*
 * Builds the playlist grid adapter in code: a 16:9 cover, the title under it, and a check box over
 * the cover's top-end corner. The box writes its state into the Program's isSelected before
 * telling onCheck, so the selection lives in the items and each rebind restores it from there.
 */
package com.alrelix.tv.appear.adapter

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alrelix.tv.R
import com.alrelix.tv.model.entity.Program
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.visible
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * The programmes of a playlist, two to a row: cover and title, and a check box shown when [editable] or in the item's
 * select mode; [onCheck] hears each change of a box.
 */
fun RecyclerView.playlistProgrameAdapter(
    editable: Boolean = false,
    onCheck: ((View, Program, Boolean) -> Unit)? = null
): RecyclerViewAdapter<Program> = adapter<Program> {
    constraintLayout {
        // The right and bottom margins leave the gaps between neighbouring cells.
        layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent).apply { rightMargin = dip(16); bottomMargin = dip(12) }
        // Both sides match constraints, so the 16:9 ratio sets the height from the width: a
        // 160dp-wide cell gets a 90dp-tall cover.
        ankoView({ SimpleDraweeView(it) }, 0) { id = R.id.coverId }.lparams(matchConstraint, matchConstraint) {
            dimensionRatio = "16:9"
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }
        textView {
            id = R.id.titleId
            textSize = 12f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            textColorResource = R.color.bassText
        }.lparams(matchConstraint, wrapContent) {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = R.id.coverId
            topMargin = dip(6)
        }
        checkBox { id = R.id.itemCheckBoxId }.lparams(wrapContent, wrapContent) {
            endToEnd = R.id.coverId
            topToTop = R.id.coverId
        }
    }
}.onBind { item, _, _ ->
    find<SimpleDraweeView>(R.id.coverId).setImageURI(item.horizontalCover)
    find<TextView>(R.id.titleId).text = item.title
    find<CheckBox>(R.id.itemCheckBoxId).apply {
        visible = editable || item.selecteMode
        // A recycled box still carries the previous item's listener; removing it first stops the
        // isChecked assignment below from writing into that other Program and calling onCheck for
        // a change the user never made.
        setOnCheckedChangeListener(null)
        isChecked = item.isSelected
        // The new listener captures this item, so a tap updates only the Program now bound.
        setOnCheckedChangeListener { box, checked ->
            item.isSelected = checked
            onCheck?.invoke(box, item, checked)
        }
    }
}
