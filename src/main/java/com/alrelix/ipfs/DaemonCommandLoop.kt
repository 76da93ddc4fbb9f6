/*
 * Retries ipfs.diagCmds() with a 200 ms pause, storing its text in the shared holder, until that
 * text is non-empty.
 */
package com.alrelix.ipfs

import app.util.Log2
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref
import java.net.ConnectException

suspend fun daemonCommandLoop(cmds: Ref.ObjectRef<String?>) {
    while (true) {
        if (cmds.element.isNullOrEmpty()) {
            cmds.element = try {
                ipfs.diagCmds().string()
            } catch (e: Throwable) {
                // Refused connections are silent; other errors are logged.
                if (e !is ConnectException) Log2.warn(e, "IPFS-Core")

                null
            }
            delay(200)
        } else {
            Log2.debug("Daemon is Ready ", "IPFS-Core")
            break
        }
    }
}
