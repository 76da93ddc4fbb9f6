/*
 * Each call returns a ProgramApi client obtained from createService.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.http.createService
import api.ProgramApi

/**
 * 节目查询服务
 */
class FilterActivityProgramService : () -> ProgramApi {
    override fun invoke(): ProgramApi {
        return createService(ProgramApi::class)
    }
}
