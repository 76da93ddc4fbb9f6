/*
 * Returns a suspend lambda that, when invoked, runs daemonCommandLoop on a new, initially null
 * holder.
 */
package com.alrelix.ipfs

import com.alrelix.rely.chain.Box
import kotlin.jvm.internal.Ref

suspend fun Box.initCommandsLoop(it: Unit) = run<suspend () -> Unit> {
    val cmds: Ref.ObjectRef<String?> = Ref.ObjectRef()
    cmds.element = null

    return@run suspend { daemonCommandLoop(cmds) }
}
