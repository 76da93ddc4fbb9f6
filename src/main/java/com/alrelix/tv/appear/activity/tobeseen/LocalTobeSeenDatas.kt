/*
 * Each call to invoke creates and returns a new, empty program list.
 */
package com.alrelix.tv.appear.activity.tobeseen

import com.alrelix.tv.model.entity.Program

/**
 * 存放不登录模式下的待看记录.
 */
object LocalTobeSeenDatas : () -> ArrayList<Program> {
    override fun invoke(): ArrayList<Program> {
        return arrayListOf()
    }
}
