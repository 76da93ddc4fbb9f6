/*
 * Returns a new empty program list on every call, so no two callers share one instance.
 */
package com.alrelix.tv.appear.activity.palylist

import com.alrelix.tv.model.entity.Program

/**
 * 已勾选的节目列表
 */
private object CheckedProgramsFactory : () -> ArrayList<Program> {
    override fun invoke(): ArrayList<Program> {
        return arrayListOf()
    }
}
