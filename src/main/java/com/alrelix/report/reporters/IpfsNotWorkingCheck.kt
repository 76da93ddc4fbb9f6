/*
 * Function object that returns false on every call.
 */
package com.alrelix.report.reporters

/**
 * 判断 IPFS 是否正常工作
 */
object IpfsNotWorkingCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
