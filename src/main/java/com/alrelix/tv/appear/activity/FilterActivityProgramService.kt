package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import com.alrelix.tv.api.ProgramService

/**
 * 节目查询服务
 */
class FilterActivityProgramService : () -> ProgramService {
    override fun invoke(): ProgramService {
        // Each invoke goes through createService; no instance is cached here.
        return createService(ProgramService::class)
    }
}
