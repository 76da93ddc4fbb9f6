/*
 * Asks the view's programApi to delete one programme from the guess-you-watch list and returns the
 * API's Argument as it is.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.http.jsonBody
import com.alrelix.tv.model.Argument
import kotlinx.coroutines.CoroutineScope

class DontWantChainDeleteRequest(
    private val id: String,
    private val view: NavigationProgramItemView
) : suspend (CoroutineScope) -> Argument? {
    override suspend operator fun invoke(scope: CoroutineScope): Argument? {
        val api = view.programApi
        // The single id is sent as a one-element array under programmeIds.
        val params = jsonBody(
            "programmeIds" to arrayOf(id)
        )
        return api.deleteGuessYouWatch(params)
    }
}
