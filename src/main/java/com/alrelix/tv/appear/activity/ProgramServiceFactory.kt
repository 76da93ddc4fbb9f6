/*
 * Supplies a ProgramApi built by createService from its class.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import api.ProgramApi

internal class ProgramServiceFactory : () -> ProgramApi {
    override fun invoke(): ProgramApi = createService(ProgramApi::class)
}
