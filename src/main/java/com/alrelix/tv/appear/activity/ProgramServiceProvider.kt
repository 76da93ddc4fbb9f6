/*
 * Creates a ProgramApi service through createService each time it is invoked.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import api.ProgramApi

object ProgramServiceProvider : () -> ProgramApi {
    override fun invoke(): ProgramApi {
        return createService(ProgramApi::class)
    }
}
