package com.alrelix.tv.appear.activity.program

import com.alrelix.http.create
import com.alrelix.tv.api.ProgramService

/**
 * Calls create on every invocation; no instance is kept here.
 */
val ProgramServiceFactory: () -> ProgramService = {
    ProgramService::class.create()
}
