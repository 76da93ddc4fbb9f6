/*
 * Returns the ProgramApi service built by createService each time it is invoked.
 */
package com.alrelix.tv.appear.activity.program

import com.alrelix.http.createService
import api.ProgramApi

val ProgramServiceFactory: () -> ProgramApi = {
    createService(ProgramApi::class)
}
