/*
 * Supplies a ProgramApi by calling createService on every invocation.
 */
package com.alrelix.tv.appear.adapter

import com.alrelix.http.createService
import api.ProgramApi

internal object ProgramServiceProvider : () -> ProgramApi {
    override fun invoke(): ProgramApi {
        return createService(ProgramApi::class)
    }
}
