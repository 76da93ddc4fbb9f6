package com.alrelix.tv.appear.activity.program

import com.alrelix.http.createService
import api.ProgramApi

/**
 * 当前 Activity 延迟初始化的节目服务工厂。
 */
internal object ProgramServiceFactory : () -> ProgramApi {
    /**
     * Each call delegates to createService for the ProgramApi interface.
     */
    override fun invoke() = createService(ProgramApi::class)
}
