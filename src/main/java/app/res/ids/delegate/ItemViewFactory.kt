package app.res.ids.delegate

import android.view.View
import android.view.ViewGroup
import org.jetbrains.anko.AnkoContext

/** Builds the view of one list row for the given view type. */
interface ItemViewFactory {
    fun createItemView(ui: AnkoContext<ViewGroup>, viewType: Int): View
}
