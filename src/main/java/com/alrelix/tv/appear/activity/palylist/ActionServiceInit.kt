package com.alrelix.tv.appear.activity.palylist

import com.alrelix.http.createService
import com.alrelix.tv.api.ActionService

/**
 * Each invocation calls createService again; nothing is cached here.
 */
internal object ActionServiceInit : () -> ActionService {

    override fun invoke(): ActionService {

        return createService(ActionService::class)

    }//invoke

}//ActionServiceInit
