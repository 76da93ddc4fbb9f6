package com.alrelix.tv.appear.fragment

import com.alrelix.tv.showUserDetail
import com.alrelix.tv.model.entity.User

class PersonalUserDetailShower(private val fragment: PersonalFragment) : suspend (User) -> Unit {

    /**
     * requireActivity throws if the fragment is no longer attached.
     */
    override suspend fun invoke(user: User) {
        user.showUserDetail(fragment.requireActivity())
    }

}
