/*
 * Builds, in code, a 76dp-high row with a 48dp image on the left, a name line over a smaller
 * summary line, and a follow toggle on the right. The views are placed only by ConstraintLayout
 * constraints that point at each other's ids. A color selector and an outlined state drawable are
 * built first and then given to the toggle. Its change handler swaps its label and icon between
 * the followed and follow forms.
 */
package com.alrelix.tv.appear.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.view.drawableOf
import com.alrelix.view.setDrawable
import androidx.core.graphics.drawable.DrawableCompat
import org.jetbrains.anko.topPadding
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import app.res.ids.drawable.addState
import com.alrelix.view.enko.colorSelector
import app.res.ids.drawable.stateListDrawable
import app.res.ids.drawable.gradientDrawable
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.textView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.sdk28.coroutines.onCheckedChange

class SearchUserItem (context: Context): _ConstraintLayout(context){
    init {
        // The 12dp top margin plus the 48dp image uses 60dp, which leaves 16dp below the image.
        layoutParams = ConstraintLayout.LayoutParams(matchParent, dip(76))
        val viewContext = AnkoInternals.getContext(this)
        // drawableOf may return null, so the placeholder is set below only when it exists.
        val placeholder = viewContext.drawableOf(
                R.drawable.ic_default_avatar

        )
        //设置布局
        ankoView({ _ -> SimpleDraweeView(viewContext) }, 0) {
            // New images fade in over 300ms and are center-cropped. The placeholder is scaled
            // center-inside, so it is not cropped.
            hierarchy = GenericDraweeHierarchyBuilder(viewContext.resources).apply {
                setFadeDuration(300)
                setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                if (placeholder != null) {
                    setPlaceholderImage(placeholder)
                    setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                }
            }.build()
            // The other views anchor to this id, so the image needs it even though it is added
            // first.
            id = R.id.avatarId
            isEnabled = true
        }.lparams(dip(48), dip(48)) {
            topMargin = dip(12)
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            leftMargin = dip(16)
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }

        //布局设置
        textView {
            setId(R.id.nicknameId)
            maxLines = 1
            textSize = 16F
            ellipsize = TextUtils.TruncateAt.END
            textColorResource = R.color.bassText

        }.lparams(matchConstraint){
            topToTop= R.id.avatarId
            startToEnd = R.id.avatarId
            endToStart = R.id.checkId
            leftMargin = dip(10)
        }


        //布局设置
        textView {
            setId(R.id.summaryId)
            maxLines = 1
            textSize = 12F
            ellipsize = TextUtils.TruncateAt.END
            textColorResource = R.color.midrangeText
        }.lparams(matchConstraint) {
            // The top and bottom are both constrained, so the summary sits between the name's
            // bottom and the image's bottom.
            bottomToBottom= R.id.avatarId
            topToBottom=R.id.nicknameId

            endToStart = R.id.checkId
            startToStart=R.id.nicknameId
            topMargin = dip(4)
            rightMargin=dip(8)
        }


        //布局设置
        var selectorColorStateList = colorSelector{
            addColor(ContextCompat.getColor(this@SearchUserItem.context, R.color.blackSubtitle),true)
            addColor(ContextCompat.getColor(this@SearchUserItem.context, R.color.tripleText),false)
        }

        var buttonDrawableStateDrawable =stateListDrawable{
            addState( gradientDrawable {
                // The 28dp corner radius is more than half of a typical wrap-content height, so
                // the outline comes out as a pill.
                cornerRadius = dip(28).toFloat()
                setStroke(dip(1), ContextCompat.getColor(this@SearchUserItem.context, R.color.blackSubtitle))
            },true)
            addState( gradientDrawable {
                cornerRadius = dip(28).toFloat()
                setStroke(dip(1), ContextCompat.getColor(this@SearchUserItem.context, R.color.triple))
            },false)
        }

        checkBox {
            setId(R.id.checkId)
            // Removing the standard check graphic leaves the label, the icon, the colors and the
            // outline to show the state.
            buttonDrawable=null
            topPadding = dip(4)
            horizontalPadding=dip(14)
            gravity = Gravity.CENTER


            // This runs only when the checked state changes. Setting the initial state therefore
            // also sets the label and icon.
            onCheckedChange{_, isChecked->
                if(isChecked){
                    // Clearing all four compound drawables leaves only the followed label.
                    setCompoundDrawables(null, null, null, null)
                    text = context.getString(R.string.had_followed)
                }else{
                    // The add icon is given explicit 13x13dp bounds and tinted before it is
                    // attached.
                    setDrawable(R.drawable.ic_icon_add) { setBounds(0, 0, dip(13), dip(13))
                            DrawableCompat.setTint(this, ContextCompat.getColor(this@checkBox.context,R.color.triple)) }
                    text = context.getString(R.string.follow)
                }
            }

            setTextColor(selectorColorStateList)
            backgroundDrawable=buttonDrawableStateDrawable
            textSize = 16F
            gravity = Gravity.CENTER
        }.lparams(wrapContent, wrapContent) {
            // Pinning the top and bottom to the image centers the toggle on the image, and its end
            // sits 16dp inside the parent.
            endToEnd=ConstraintLayout.LayoutParams.PARENT_ID
            topToTop=R.id.avatarId
            bottomToBottom=R.id.avatarId
            rightMargin=dip(16)
        }

    }
}
