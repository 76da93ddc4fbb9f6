package com.alrelix.tv.appear.activity.personal.history

import com.alrelix.http.createService
import com.alrelix.tv.api.ProgramService

/**
 * Each call asks createService for a ProgramService; nothing is cached here.
 */
val HistoryProgramService: () -> ProgramService = {
    createService(ProgramService::class)
}
