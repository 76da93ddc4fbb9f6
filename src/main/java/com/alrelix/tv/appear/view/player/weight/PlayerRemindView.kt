/*
 * Builds, with Anko's constraint-layout DSL, a full-screen player overlay: a translucent black
 * backdrop, a centred notice string, two rounded pill buttons side by side beneath it, and a back
 * icon in the top-left corner. The caller supplies both button ids because each button's
 * constraints refer to the other's id. After construction the caller reads the views through the
 * getters and registers one shared click listener, which tells clicks apart by view id.
 */
package com.alrelix.tv.appear.view.player.weight

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.res.ids.drawable.gradientDrawable
import com.alrelix.tv.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * cancelId and okId must differ from each other and from R.id.remindNetTextId and R.id.back, since
 * the constraints below look views up by these ids.
 */
class PlayerRemindView(context: Context,private val cancelId:Int, private val okId:Int) : _ConstraintLayout(context) {
    private var contentText: TextView? = null
    private var cancelBtn: TextView? = null
    private var okBtn: TextView? = null
    private var back: ImageView? = null

    init {
        layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)
        // The alpha byte 0x88 gives roughly 53% opacity; toInt() is needed because the literal is
        // a Long above Int's range.
        val themeColor = 0x88000000.toInt()
        backgroundColor = themeColor

        val text = context.getString(R.string.player_net_remind)
        contentText = textView {
            id = R.id.remindNetTextId
            gravity = Gravity.CENTER
            textColor = 0xffEAEAEA.toInt()
            textSize = 16f
            this.text = text
        }.lparams(wrapContent, wrapContent){
            horizontalMargin = dip(48)
            startToStart = 0
            endToEnd = 0
            topToTop = 0
            // With top and bottom both tied to the parent, this 20dp bottom margin lifts the
            // centred text about 10dp above the true centre.
            bottomMargin = dip(20)
            bottomToBottom = 0
        }

        cancelBtn = textView{
            id = cancelId
            textSize = 16F
            gravity = Gravity.CENTER
            minWidth = dip(110)
            horizontalPadding = dip(12)
            verticalPadding = dip(4)
            textColor = 0xffFAAA04.toInt()
            background = gradientDrawable {
                cornerRadius = dip(30).toFloat()
                setStroke(dip(1),0xffFAAA04.toInt())
                setColor(0x00000000)
            }
            setText(R.string.free_go_on)
        }.lparams(wrapContent, wrapContent){
            startToStart = 0
            // This, together with okBtn's startToEnd = cancelId, links the two buttons into a
            // horizontal chain.
            endToStart = okId
            topToBottom = R.id.remindNetTextId
            rightMargin = dip(16)
            bottomToBottom = 0
            // The chain style is read from the head view, cancelBtn, and packs both buttons
            // together in the centre with a 32dp gap (16dp from each side's margin).
            horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
        }

        okBtn = textView{
            id = okId
            textSize = 16F
            gravity = Gravity.CENTER
            minWidth = dip(110)
            horizontalPadding = dip(12)
            verticalPadding = dip(4)
            textColor = Color.WHITE
            background = gradientDrawable {
                cornerRadius = dip(30).toFloat()
                setStroke(dip(1),0xffFAAA04.toInt())
                setColor(ContextCompat.getColor(context,R.color.triple))
            }
            setText(R.string.switch_low_definition)
        }.lparams(wrapContent, wrapContent){
            startToEnd = cancelId
            endToEnd = 0
            leftMargin = dip(16)
            topToBottom = R.id.remindNetTextId
            bottomToBottom = 0
        }

        back = imageView{
            id = R.id.back
            leftPadding = dip(10)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.drawable.player_back)
        }.lparams(dip(45),dip(48)){
            topToTop = 0
            startToStart = 0
        }
    }

    fun getContent() = contentText
    fun getCancel() = cancelBtn
    fun getOk() = okBtn
    /**
     * The listener receives back, cancel or ok clicks; compare the view's id with R.id.back,
     * cancelId or okId to tell them apart.
     */
    fun clickListener(listener: View.OnClickListener) {
        back?.setOnClickListener(listener)
        getCancel()?.setOnClickListener(listener)
        getOk()?.setOnClickListener(listener)
    }
}
