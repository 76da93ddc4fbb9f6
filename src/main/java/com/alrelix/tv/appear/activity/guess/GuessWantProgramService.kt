/*
 * Hands out a ProgramApi built by createService on each invocation.
 */
package com.alrelix.tv.appear.activity.guess

import com.alrelix.http.createService
import api.ProgramApi

object GuessWantProgramService : () -> ProgramApi {
    override fun invoke(): ProgramApi = createService(ProgramApi::class)
}
