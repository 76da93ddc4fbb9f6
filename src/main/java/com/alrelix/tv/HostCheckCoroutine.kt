package com.alrelix.tv

import api.MiscApi
import app.util.Log2
import com.alrelix.rely.launchCoroutine
import com.alrelix.tv.api.ApiHost

class HostCheckCoroutine(private val configService: MiscApi) {

    suspend fun run() {
        // The first host that answers the ping becomes the active one; later answers are ignored.
        var done: ((String) -> Unit)?
        done = {
            Log2.debugOn("done:$it", "FAST-HOST").run {
                ApiHost.selectHost(it)
            }
        }
        ApiHost.hosts().forEach {
            it.let { host ->
                if (done != null) {
                    launchCoroutine {
                        // Re-checked inside the task, since another host may have won meanwhile.
                        done?.let {
                            Log2.debugOn("ping:$host", "FAST-HOST")
                            // A host that does not answer is left out
                            kotlin.runCatching { configService.uploadFile(host + "hello") }.getOrNull()?.run {
                                if (success) {
                                    done?.invoke(host)
                                    // Clearing done makes later successes skip selection.
                                    done = null
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
