/*
 * Sends a like or dislike change for one programme id through the fragment's actionService. isLike
 * chooses the like or dislike pair, and isSelected chooses setting or cancelling.
 */
package com.alrelix.tv.appear.fragment.program

import api.ServiceApi
import com.alrelix.tv.api.postPreference
import com.alrelix.tv.model.Argument

internal class PreferenceUpdater(
    val id: String,
    val fragment: DetailFragment,
    val isLike: Boolean,
    val isSelected: Boolean
) {
    // Maps the like/dislike toggle state to the preference sent for this programme.
    suspend fun update(): Argument {
        // For example, isLike true with isSelected false gives CancelLike, and isLike false with
        // isSelected true gives ToUnlike.
        val preference = if (isLike) {
            if (isSelected) {
                ServiceApi.Preference.ToLike
            } else ServiceApi.Preference.CancelLike
        } else {
            if (isSelected) {
                ServiceApi.Preference.ToUnlike
            } else ServiceApi.Preference.CancelUnlike
        }
        // The Argument from postPreference is returned as is.
        return fragment.actionService.postPreference(fragment.context, 0, id, preference)
    }

}
