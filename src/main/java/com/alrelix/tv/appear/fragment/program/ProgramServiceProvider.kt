/*
 * Calls createService with the ProgramApi class on each invoke and casts the result to ProgramApi.
 */
package com.alrelix.tv.appear.fragment.program

import api.ProgramApi
import com.alrelix.http.createService

internal object ProgramServiceProvider : () -> ProgramApi {
    override fun invoke(): ProgramApi =
        createService(ProgramApi::class) as ProgramApi
}
