/*
 * Singleton factory function that calls createService for a PlaylistApi client on every
 * invocation.
 */
package com.alrelix.tv.appear.activity.palylist

import com.alrelix.http.createService
import api.PlaylistApi

internal object PlaylistServiceInit : () -> PlaylistApi {

    override fun invoke(): PlaylistApi {

        return createService(PlaylistApi::class)

    }//invoke

}//PlaylistServiceInit
