package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import com.alrelix.tv.api.ProgramService

object ProgramServiceProvider : () -> ProgramService {
    override fun invoke(): ProgramService {
        // Calls createService on every invocation; this object keeps no cached instance.
        return createService(ProgramService::class)
    }
}
