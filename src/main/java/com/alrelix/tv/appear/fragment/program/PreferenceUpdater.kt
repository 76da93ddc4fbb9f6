package com.alrelix.tv.appear.fragment.program

import com.alrelix.tv.api.Preference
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
        // isLike picks like or dislike, and isSelected picks set or cancel. For example,
        // isLike=false with isSelected=false sends CancelUnlike.
        val preference = if (isLike) {
            if (isSelected) {
                Preference.ToLike
            } else Preference.CancelLike
        } else {
            if (isSelected) {
                Preference.ToUnlike
            } else Preference.CancelUnlike
        }
        return postPreference(fragment.getActionServiceOf(), fragment.context, 0, id, preference)
    }

}
