package com.alrelix.tv.appear.activity.palylist

import com.alrelix.http.createService
import com.alrelix.tv.api.PlaylistService

/**
 * Each invocation calls createService again; nothing is cached here.
 */
internal object PlaylistServiceInit : () -> PlaylistService {

    override fun invoke(): PlaylistService {

        return createService(PlaylistService::class)

    }//invoke

}//PlaylistServiceInit
