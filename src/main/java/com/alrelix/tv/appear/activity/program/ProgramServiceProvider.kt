package com.alrelix.tv.appear.activity.program

import com.alrelix.http.createService
import com.alrelix.tv.api.ProgramService

/**
 * Every call goes through createService; this object keeps no service instance of its own.
 */
internal object ProgramServiceProvider : () -> ProgramService {
    override fun invoke(): ProgramService {
        return createService(ProgramService::class)
    }
}
