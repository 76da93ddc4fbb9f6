/*
 * Opens the user detail screen for a User from the activity hosting PersonalFragment.
 */
package com.alrelix.tv.appear.fragment

import com.alrelix.tv.appear.activity.userDetail
import com.alrelix.tv.model.entity.User

class PersonalUserDetailShower(private val fragment: PersonalFragment) : suspend (User) -> Unit {

    override suspend fun invoke(user: User) {
        // requireActivity throws if the fragment is not attached at this point.
        fragment.requireActivity().userDetail(user)
    }

}
