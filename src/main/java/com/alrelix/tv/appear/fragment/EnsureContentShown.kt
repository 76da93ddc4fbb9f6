/*
 * Shows the fragment's content view only when it is not already shown.
 */
package com.alrelix.tv.appear.fragment

import com.alrelix.rely.chain.Box

suspend fun Box.ensureContentShown(fragment: HomeListFragment) {
    fragment.run {
        if (!isContentShown()) {
            showContent()
        }
    }
}
