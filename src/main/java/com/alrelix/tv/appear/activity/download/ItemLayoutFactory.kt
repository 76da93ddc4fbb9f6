/*
 * Builds one list row as a TelescopicLayout 72 dp high with 16 dp left padding. The row has a 36
 * dp handle holding the check box from CheckBoxFactory and content from ContentLayoutFactory. The
 * finished row is added to the receiver through AnkoInternals.addView and returned for the adapter
 * to use.
 */
package com.alrelix.tv.appear.activity.download

import androidx.constraintlayout.widget.ConstraintLayout
import android.view.ViewGroup
import com.alrelix.view.component.drawer.TelescopicLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent

// Builds one list item: a check box on the left and the download details on the right.
object ItemLayoutFactory : (AnkoContext<ViewGroup>, Int) -> TelescopicLayout {
    override fun invoke(receiver: AnkoContext<ViewGroup>, position: Int): TelescopicLayout =
        with(receiver) {
            TelescopicLayout(ctx).apply {
                layoutParams = ConstraintLayout.LayoutParams(matchParent, dip(72))

                leftPadding = dip(16)

                handleLength = dip(36)

                handle(CheckBoxFactory)

                content(ContentLayoutFactory)

                AnkoInternals.addView(receiver, this)
            }
        }
}
