/*
 * Fetches a program's details and, on success, adds the requested episode to the to-be-seen list.
 */
package com.alrelix.tv.appear.activity.tobeseen

import api.ProgramApi
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.app
import com.alrelix.tv.model.addToTobeSeens

internal suspend fun addTobeSeen(
    programId: String, programService: ProgramApi, episode: Int,
) {
    // The success callback sets the resource to the matching episode, or null if none matches,
    // before adding.
    app.programDetail(
        programId,
        programService,
        null,
        success = {
            it.resource = it.resources?.firstOrNull { it.episode == episode }
            it.addToTobeSeens()
        }
    )
}
