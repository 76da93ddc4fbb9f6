/*
 * Collects the selected adapter items as id-and-episode pairs and stores them in the box. On the
 * IO dispatcher, it removes them from local storage and, when the user is logged in, asks the
 * server to delete them. onDeleteAllResult reads the same box key.
 */
package com.alrelix.tv.appear.activity.tobeseen

import com.alrelix.http.jsonBody
import com.alrelix.rely.chain.Box
import com.alrelix.rely.ioDispatcher
import com.alrelix.rely.runOn
import com.alrelix.tv.isLoggedIn
import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.removeOfTobeSeens
import com.alrelix.tv.model.entity.TobeSeen

internal suspend fun Box.deleteAllPrograms(activity: TobeSeenActivity): Argument? {
    val programmes = ArrayList<TobeSeen>()
    activity.programAdapter().items.forEach { program ->
        if (program.isSelected) {
            program.id?.also { id ->
                val episode = program.resource?.episode ?: program.resources?.firstOrNull()?.episode
                if (episode != null) programmes.add(TobeSeen(id, episode))
            }
        }
    }
    // Kept in the box so the result step can drop these entries from the adapter.
    put("programmes", programmes)
    // With nothing selected, it returns null before any storage or network work.
    if (programmes.isEmpty()) return null

    return runOn(ioDispatcher()) {
        programmes.removeOfTobeSeens()
        // Guests get a local-only success, Argument(true). Logged-in users get the server's reply.
        if (!isLoggedIn()) {
            return@runOn Argument(true)
        }
        activity.programApi().deleteWaitToPlay(jsonBody("programmes" to programmes))
    }
}
