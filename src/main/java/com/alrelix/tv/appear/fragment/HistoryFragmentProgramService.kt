package com.alrelix.tv.appear.fragment

import com.alrelix.http.createService
import com.alrelix.tv.api.ProgramService

/**
 * The service is created only when this initializer is invoked, not at load.
 */
val programServiceInitializer: () -> ProgramService = { createService(ProgramService::class) }
