/*
 * Shows a loaded Program list in the personal fragment on the main thread, with the hint and the
 * empty view switched against each other.
 */
package com.alrelix.tv.appear.fragment

import com.alrelix.rely.chain.Box
import com.alrelix.rely.launchOnMain
import com.alrelix.tv.model.entity.Program
import com.alrelix.view.visible

class PersonalProgramUpdate(private val fragment: PersonalFragment) : suspend (Box, List<Program>) -> Unit {
    override suspend fun invoke(box: Box, data: List<Program>) {
        launchOnMain {
            fragment.programHint.visible(data.isNotEmpty())
            // Given the opposite flag to the hint, so only one of the two is visible for any list.
            fragment.programEmptyView.visible(data.isNullOrEmpty())
            fragment.programAdapter.apply { setItems(data) }
        }
    }
}
