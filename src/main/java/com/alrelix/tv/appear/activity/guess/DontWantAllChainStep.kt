/*
 * Gathers the ids of selected adapter items, records them in the box, and sends them to
 * deleteGuessYouWatch on the IO dispatcher.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.http.jsonBody
import com.alrelix.rely.chain.Box
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.runOn
import com.alrelix.tv.model.Argument

class DontWantAllChainStep(private val activity: GuessWantActivity) {
    suspend operator fun invoke(box: Box): Argument? {
        val ids = mutableListOf<String>()
        activity.adapter.items
            .forEach {
                if (it.isSelected == true) {
                    // Selected items with a null id are skipped.
                    it.id?.let(ids::add)
                }
            }
        // The list is stored before the empty check, so the box gets it even when it is empty.
        box.put("programIds", ids)
        // An empty selection sends no request and returns null.
        return if (ids.isEmpty()) null
        else runOn(ioDispatcher()) {
            activity.programService.deleteGuessYouWatch(jsonBody("programmeIds" to ids))
        }
    }
}
