/*
 * Supplies a PlaylistApi instance built by the shared createService HTTP factory.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.createService
import api.PlaylistApi

object PlaylistServiceProvider : () -> PlaylistApi {

    override fun invoke(): PlaylistApi = createService(PlaylistApi::class)

}
