/*
 * Stacks an image above a 14sp text, both centred in a vertical layout with 20dp between them;
 * setImageResource and setContent change each part in place.
 */
package com.alrelix.tv.appear.view.cover

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alrelix.tv.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/** A centred picture over a line of text: the body of the empty and retry covers. */
class EmptyView(context: Context) : _LinearLayout(context) {
    val imageView: ImageView
    val textView: TextView

    init {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        // The image is empty until setImageResource is called.
        imageView = imageView().lparams(wrapContent, wrapContent)
        textView = textView {
            textSize = 14f
            textColorResource = R.color.midrangeText
            gravity = Gravity.CENTER
        }.lparams(wrapContent, wrapContent) { topMargin = dip(20) }
    }

    fun setImageResource(resId: Int) = imageView.setImageResource(resId)

    fun setContent(text: String) {
        textView.text = text
    }
}
