package com.alrelix.tv.appear.activity.guess

import com.alrelix.http.createService
import com.alrelix.tv.api.ProgramService

object GuessWantProgramService : () -> ProgramService {
    /**
     * Shaped as a zero-argument function, like the page and loader factories beside it.
     */
    override fun invoke(): ProgramService = createService(ProgramService::class)
}
