/*
 * Base activity whose layout is a white ConstraintLayout with a primary-coloured header across the
 * top, to which each subclass adds its own views through the _ConstraintLayout.ui() hook; once the
 * layout exists, uiCreated applies the immersive header style.
 */
package com.alrelix.tv.appear.activity.commons

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import com.alrelix.tv.support.MtaActivity
import com.alrelix.tv.support.header
import com.alrelix.tv.support.headerHeight
import com.alrelix.view.component.header.HeaderView
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint

abstract class CommonActivity: MtaActivity() {

    protected val loading by lazy { LoadingDialog(this) }

    protected lateinit var header: HeaderView

    override fun AnkoContext<Activity>.ui(): View {
        return constraintLayout {
            backgroundColor = Color.WHITE
            header = header {
                backgroundColorResource = R.color.primary
            }.lparams(matchConstraint, headerHeight()) {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            // The receiver here is _ConstraintLayout, so this call goes to the abstract subclass
            // hook rather than recursing into this method.
            ui()
        }
    }

    abstract fun _ConstraintLayout.ui()

    override fun uiCreated() {
        // Relies on header having been assigned while the layout was built; calling this earlier
        // would throw on the uninitialized lateinit.
        header.setImmersive(R.color.primary)
    }

}
