/*
 * Hands the throwable to daemon.onFailed, doing nothing when that callback is null.
 */
package com.alrelix.ipfs

fun notifyFailed(daemon: Daemon, throwable: Throwable) {
    daemon.onFailed?.invoke(throwable)
}
