package com.alrelix.tv.appear.activity.personal.history

import com.alrelix.http.createService
import api.ProgramApi

/**
 * Each call asks createService for a ProgramApi; nothing is cached here.
 */
val HistoryProgramService: () -> ProgramApi = {
    createService(ProgramApi::class)
}
