/*
 * Returns the ProgramApi that createService builds, on each invocation.
 */
package com.alrelix.tv.appear.fragment

import api.ProgramApi
import com.alrelix.http.createService

object ProgramServiceProvider : () -> ProgramApi {

    override fun invoke(): ProgramApi {
        return createService(ProgramApi::class)
    }

}
