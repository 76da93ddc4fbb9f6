package com.alrelix.tv.appear.activity.download

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import androidx.constraintlayout.widget.ConstraintLayout
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.support.addSpace
import com.alrelix.tv.support.parentId
import com.alrelix.view.color
import com.alrelix.view.setDrawable

import com.alrelix.view.drawableOf
import com.alrelix.view.setAnchorId
import com.alrelix.view.visible
import com.alrelix.view.component.drawer.TelescopicLayout
import com.alrelix.view.component.header.HeaderView
import com.facebook.drawee.drawable.ScalingUtils
import app.res.ids.drawable.stateListDrawable
import app.res.ids.drawable.addState
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class DownloadDetailActivity {
    /**
     * Builds one 72 dp row at full width, with the checkbox as the 36 dp handle and the content
     * layout beside it.
     */
    internal object TelescopicLayoutCreator : Function2<AnkoContext<ViewGroup>,Int, TelescopicLayout> {
        override fun invoke(receiver: AnkoContext<ViewGroup>, p1: Int): TelescopicLayout {
            val parentContext = AnkoInternals.getContext(receiver)
            // A theme of 0 means the view is created with the parent context unchanged.
            return receiver.ankoView({ TelescopicLayout(parentContext) }, 0) {
                val width = matchParent
                val height = context.dip(72)

                layoutParams = ConstraintLayout.LayoutParams(width,height)
                leftPadding = context.dip(16)
                handleLength = context.dip(36)
                handle(CheckBoxCreator)
                content(ContentLayoutCreator)
            }
        }
    }

    internal object CheckBoxCreator : Function1<_ConstraintLayout,CheckBox> {
        override fun invoke(receiver: _ConstraintLayout): CheckBox {

            return receiver.checkBox {
                id = R.id.checkBoxId
                isChecked = false
                this.gravity = Gravity.CENTER
                leftPadding = context.dip(4)
                rightPadding = context.dip(4)
                // Removes the platform check mark so the state drawable bound on the next line is
                // the only indicator drawn; without it both would show.
                setButtonDrawable(null)
                // The 0 is passed through unchanged; the sizer below fixes the drawable's size.
                setDrawable(stateListDrawable(CheckBoxStateDrawable(this)), 0, CheckBoxSizer(this))
            }
        }
    }

    internal object ContentLayoutCreator : Function1<_ConstraintLayout,ConstraintLayout> {
        override fun invoke(receiver: _ConstraintLayout): ConstraintLayout {
            return receiver.constraintLayout {
                layoutParams = ConstraintLayout.LayoutParams(matchConstraint, wrapContent).apply {
                    startToStart = 0
                    endToEnd = 0
                    topToTop = 0
                    validate()
                }

                rightPadding = context.dip(16)

                val coverContext = AnkoInternals.getContext(this)
                val defaultCover = coverContext.drawableOf(R.mipmap.default_cover)
                // The hierarchy is built before the view is attached, so the placeholder is in
                // place before any image loads.
                ankoView({
                    SimpleDraweeView(coverContext).apply {
                        val builder = GenericDraweeHierarchyBuilder(coverContext.resources)
                        builder.setFadeDuration(300)
                        builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        // A placeholder is set only when the default cover resolved. Otherwise the
                        // builder's default is kept.
                        if (defaultCover != null) {
                            builder.setPlaceholderImage(defaultCover)
                        }
                        hierarchy = builder.build()
                    }
                }, 0) {
                    id = R.id.coverId
                }.layoutParams = ConstraintLayout.LayoutParams(context.dip(89), context.dip(50)).apply {
                    startToStart = 0
                    topToTop = 0
                    bottomToBottom = 0
                    validate()
                }

                imageView{
                    id = R.id.iconId
                }.layoutParams = ConstraintLayout.LayoutParams(context.dip(20), context.dip(20)).apply {
                    setAnchorId(R.id.coverId)
                    validate()
                }

                textView {
                    id = R.id.titleId
                    text = "触及真心"
                    textSize = 14f
                    maxLines = 1
                    // A middle ellipsis keeps both the start and the end of a long title visible
                    // on its one line.
                    ellipsize = TextUtils.TruncateAt.MIDDLE
                    textColorResource = R.color.bassText
                }.layoutParams = ConstraintLayout.LayoutParams(matchConstraint, wrapContent).apply {
                    startToEnd = R.id.coverId
                    endToStart = R.id.checkBoxId
                    topToTop = R.id.coverId
                    rightMargin = context.dip(8)
                    topMargin = context.dip(4)
                    leftMargin = context.dip(4)
                    validate()
                }

                // This is a 2 dp spacer placed 4 dp below the title.
                addSpace().layoutParams = ConstraintLayout.LayoutParams(matchConstraint, context.dip(2)).apply {
                    startToStart = R.id.titleId
                    endToEnd = 0
                    topToBottom = R.id.titleId
                    topMargin = context.dip(4)
                    rightMargin = context.dip(16)
                    validate()
                }

                textView {
                    id = R.id.stateId
                    textSize = 10f
                    // The state text is at least 100 dp wide, even when its text is short.
                    minWidth = context.dip(100)
                }.layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                    startToStart = parentId()
                    topToBottom = parentId()
                    validate()
                }

                textView {
                    id = R.id.checkBoxId
                    textSize = 9f
                    textColor = color(0xFF8C8C8C)
                }.layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                    topToTop = R.id.titleId
                    bottomToBottom = R.id.titleId
                    endToEnd = 0
                    rightMargin = context.dip(16)
                    validate()
                }
            }

        }
    }

    class CheckBoxStateDrawable(private val checkBox: CheckBox) : Function1<StateListDrawable,Unit> {
        override fun invoke(receiver: StateListDrawable) {
            receiver.addState(checkBox.drawableOf(R.drawable.ic_choose_nor), false)
            receiver.addState(checkBox.drawableOf(R.drawable.ic_choose_up), true)
        }
    }

    class CheckBoxSizer(private val checkBox: CheckBox) : Function1<Drawable,Unit> {
        override fun invoke(receiver: Drawable) {
            val width = checkBox.context.dip(20)
            // Compound drawables draw within their bounds, so this pins the icon to a 20×20 dp box
            // at the origin, whatever its intrinsic size.
            receiver.setBounds(0,0,width,checkBox.context.dip(20))
        }

    }

    /**
     * Kotlin's ObservableProperty calls afterChange on every assignment, even when the value is
     * unchanged. Each set therefore relabels the header, sets the edit layout's visibility and
     * redraws every row.
     */
    class EditModeObserver(v: Boolean, private val activity: DownloadDetailActivity) : ObservableProperty<Boolean>(v) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // If the header is missing or is not a HeaderView, only the label update is skipped.
            // The visibility change and the redraw still run.
            activity.findViewById<View>(R.id.headerId)?.let {
                if (it is HeaderView) {
                    it.setRight(activity.getString(if(newValue) R.string.cancel else R.string.edit))
                }
            }
            activity.editLayout.visible(newValue)
            activity.downloadAdapter.notifyDataSetChanged()
        }
    }

    /**
     * True shows the start label with the start icon, and false shows the pause pair. The button
     * always shows the action a tap would take.
     */
    class SelectAllButtonObserver(v: Boolean, private val activity: DownloadDetailActivity) : ObservableProperty<Boolean>(v) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            with(activity.stateButton) {
                if (newValue) {
                    text = "全部开始"
                    setDrawable(drawableOf(R.drawable.ic_cache_icon_start))
                } else {
                    text = "全部暂停"
                    setDrawable(drawableOf(R.drawable.ic_cache_icon_pause))
                }
            }
        }
    }

    /**
     * Every item is marked before a single notifyDataSetChanged, so the list redraws once rather
     * than once per item.
     */
    class ChooseAllObserver(v: Boolean, private val activity: DownloadDetailActivity) : ObservableProperty<Boolean>(v) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            activity.chooseButton.text = activity.getString(if(newValue) R.string.all_not_choose else R.string.choose_all)
            for (d in activity.downloadAdapter.items()) {
                activity.setChecked(d, newValue)
            }

            activity.downloadAdapter.notifyDataSetChanged()
            // With 5 items, choosing all sets the count to 5 and clearing sets it to 0. An empty
            // list gives 0 either way.
            activity.setChooseCount(if(newValue) activity.downloadAdapter.items().size else 0)
        }

    }
}
