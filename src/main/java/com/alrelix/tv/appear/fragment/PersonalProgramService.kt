package com.alrelix.tv.appear.fragment

import com.alrelix.http.createService
import api.ProgramApi

/**
 * Supplies a ProgramApi built through createService on every call.
 */
object PersonalProgramService : () -> ProgramApi {
    override fun invoke(): ProgramApi {
        return createService(ProgramApi::class)
    }

}
