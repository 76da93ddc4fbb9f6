/*
 * Records peer connection attempts in a ConnectBody stored in the cage and sends it through
 * ReportService. start adds a SwarmConnected entry and returns its uid. end uses that uid to fill
 * in the end time and result. submit sends the current body asynchronously and clears it. start
 * first submits any stored body whose guid differs from this reporter's. All public methods are
 * @Synchronized on the instance.
 */
package com.alrelix.report.reporters

import app.cage.cageValue
import app.cage.currentCage
import com.alrelix.rely.launchCoroutine
import com.alrelix.report.ReportService
import com.alrelix.report.Reporter
import com.alrelix.report.model.ConnectBody
import com.alrelix.report.model.SwarmConnected
import app.util.Log2
import app.util.currentMillis
import app.util.formatMillis
import app.util.md5Hex

class ConnectReporter(
    private val guid: String,
    private val reportService: ReportService
) {
    private val REPORTS_KEY = "connectBody"
    /**
     * The delegate uses the same key string as REPORTS_KEY, which connectBody(blo) updates.
     */
    private var connectBody: ConnectBody? by cageValue<ConnectBody?>("connectBody")


    @Synchronized
    private fun connectBody(blo: ConnectBody.() -> Unit) {
        currentCage().update<ConnectBody>(REPORTS_KEY) { body ->
            blo(body)
            body
        }
    }

    @Synchronized
    fun end(uid: String, success: Boolean) {
        connectBody {
            // An unknown uid, or one whose body was already submitted, leaves the body unchanged.
            val swarmConnected = swarmPeers.find { it.uid == uid }
            if (swarmConnected != null) {
                swarmConnected.endTime = currentMillis()
                swarmConnected.connectResult = success
                Log2.debugOn(
                    "结束连接事件：peer[${swarmConnected.hash}],"
                            + "success[$success],endTime[${swarmConnected.endTime.formatMillis("'T'HH:mm:ss.SSS'Z'")}],uid[$uid]",
                    Reporter.TAG
                )
            }
        }
    }

    @Synchronized
    fun start(userId: String?, hash: String): String {
        if (connectBody == null) {
            connectBody = ConnectBody(guid, userId, mutableListOf())
        } else if (connectBody?.guid != guid) {
            submit()
            connectBody = ConnectBody(guid, userId, mutableListOf())
        }
        SwarmConnected(
            hash,
            false,
            currentMillis(),
            -1,
            (currentMillis().toString() + "_" + hash + "_" + Math.random()).md5Hex()
        ).let { connect ->
            connectBody {
                // Each start overwrites userId, so the latest caller's value is reported.
                this.userId = userId
                swarmPeers.add(connect)
            }
            Log2.debugOn(
                "发生连接事件：peer[$hash],"
                        + "startTime[${connect.startTime.formatMillis("'T'HH:mm:ss.SSS'Z'")}]," + "uid[${connect.uid}]",
                Reporter.TAG
            )

            return connect.uid
        }
    }

    @Synchronized
    fun submit() {
        connectBody?.let {
            // The coroutine captures the body as it, so clearing the field below does not affect
            // what is sent.
            launchCoroutine {
                val result = reportService.reportSwarm(it)
                Log2.debugOn("上报连接事件：success:[${result.success}],connectBody[$it]", Reporter.TAG)
            }
        }

        connectBody = null
    }
}
