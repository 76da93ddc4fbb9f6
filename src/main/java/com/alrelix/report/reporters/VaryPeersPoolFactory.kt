/*
 * Function object that returns a new, empty ArrayList of HeartPeer on each call.
 */
package com.alrelix.report.reporters

import com.alrelix.report.model.HeartPeer

/**
 * 创建空的可变节点池
 */
object VaryPeersPoolFactory : () -> java.util.ArrayList<HeartPeer> {
    override fun invoke(): java.util.ArrayList<HeartPeer> {
        return arrayListOf()
    }
}
