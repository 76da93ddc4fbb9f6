/*
 * Creates a program API service from its interface each time it is invoked.
 */
package com.alrelix.tv.appear.activity.found

import com.alrelix.http.createService
import api.ProgramApi

object ProgramServiceFactory : () -> ProgramApi {
    override fun invoke(): ProgramApi =
        createService(ProgramApi::class)
}
