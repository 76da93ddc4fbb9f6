package com.alrelix.tv.appear.activity.program

import com.alrelix.http.createService
import com.alrelix.tv.api.ProgramService

/**
 * 当前 Activity 延迟初始化的节目服务工厂。
 */
internal object ProgramServiceFactory : () -> ProgramService {
    /**
     * Each call delegates to createService for the ProgramService interface.
     */
    override fun invoke() = createService(ProgramService::class)
}
