package com.alrelix.tv.appear.fragment

import com.alrelix.http.createService
import com.alrelix.tv.api.ProgramService

/**
 * Supplies a ProgramService built through createService on every call.
 */
object PersonalProgramService : () -> ProgramService {
    override fun invoke(): ProgramService {
        return createService(ProgramService::class)
    }

}
