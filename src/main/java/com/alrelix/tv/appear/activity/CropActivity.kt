/*
 * Turns the uCrop crop screen into a toolbar-less view with a black status bar on API 21 and up,
 * plus two text buttons drawn over the crop frame. The cancel button goes back through normal back
 * handling. The confirm button runs the parent's cropAndSaveImage. onCreate calls super first and
 * addMenuView last, because the frame lookup needs the layout the parent sets up.
 */
package com.alrelix.tv.appear.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import com.alrelix.tv.R
import com.alrelix.view.visible
import com.yalantis.ucrop.UCropActivity
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class CropActivity : com.yalantis.ucrop.UCropActivity() {
    private lateinit var cropFrame: FrameLayout
    private fun addMenuView() {
        // The !! throws if the current layout has no ucrop_frame, so this only works after
        // super.onCreate.
        cropFrame = findViewById<FrameLayout>(R.id.ucrop_frame)!!
        // The TextView is taken out through .view and added to cropFrame below with its own
        // FrameLayout params.
        val cancel = AnkoContext.create(this, cropFrame).apply {
            textView {
                id = R.id.cancelId
                textSize = 16f
                textColor = Color.WHITE
                padding = dip(8)
                // Cancel leaves without producing a crop result.
                setOnClickListener { onBackPressed() }
                text = "取消"
            }
        }.view
        val ok = AnkoContext.create(this, cropFrame).apply {
            textView {
                id = R.id.okId
                textSize = 16f
                textColor = Color.WHITE
                padding = dip(8)
                setOnClickListener { cropAndSaveImage() }
                text = "确定"
            }
        }.view
        // The two buttons sit in opposite bottom corners, each 48dp up and 36dp in from its side
        // edge.
        cropFrame.addView(cancel, FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.START or Gravity.BOTTOM
            bottomMargin = dip(48)
            leftMargin = dip(36)
        })
        cropFrame.addView(ok, FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.END or Gravity.BOTTOM
            bottomMargin = dip(48)
            rightMargin = dip(36)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe call skips hiding when the layout has no toolbar.
        findViewById<Toolbar>(R.id.toolbar)?.also { visible(it, false) }
        //状态栏
        if (Build.VERSION.SDK_INT >= 21) {
                            window?.run {
                                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                                statusBarColor = android.graphics.Color.BLACK


            }
        }
        addMenuView()
    }
}
