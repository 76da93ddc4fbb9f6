/*
 * Forwards a daemon start-up failure to notifyFailed asynchronously on the default dispatcher,
 * returning without waiting for it.
 */
package com.alrelix.ipfs

import com.alrelix.rely.asyncOn
import com.alrelix.rely.chain.Box
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.defaultDispatcher

/**
 * 失败的时候通知异常
 */
fun Box.daemonInitFailed(daemon: Daemon, chain: Chain<Unit>, throwable: Throwable) {
    asyncOn(defaultDispatcher()) { notifyFailed(daemon, throwable) }
}
