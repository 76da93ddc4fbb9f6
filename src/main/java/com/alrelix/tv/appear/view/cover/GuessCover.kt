package com.alrelix.tv.appear.view.cover

import android.content.Context
import com.alrelix.view.component.cover.CoverView

/** The "guess you like" cover of a list of items of type T, laid over it while it has nothing to show. */
class GuessCover<T>(ctx: Context) : CoverView<EmptyView>() {
    override val view = EmptyView(ctx)
}
