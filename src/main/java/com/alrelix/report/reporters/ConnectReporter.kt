package com.alrelix.report.reporters

import com.alrelix.cage.core.cageValue
import com.alrelix.cage.core.currentCage
import com.alrelix.rely.launch
import com.alrelix.report.ReportService
import com.alrelix.report.Reporter
import com.alrelix.report.model.ConnectBody
import com.alrelix.report.model.SwarmConnected
import app.util.Log2
import com.alrelix.util.currentMillis
import com.alrelix.util.formatMillis
import com.alrelix.util.md5Hex

class ConnectReporter(
    private val guid: String,
    private val reportService: ReportService
) {
    private val REPORTS_KEY = "connectBody"
    /**
     * Uses the same key as REPORTS_KEY, so this property and connectBody(blo) share one stored
     * value.
     */
    private var connectBody: ConnectBody? by cageValue<ConnectBody?>("connectBody")


    @Synchronized
    private fun connectBody(blo: ConnectBody.() -> Unit) {
        currentCage().update(REPORTS_KEY) { body ->
            blo(body)
            body
        }
    }

    @Synchronized
    fun end(uid: String, success: Boolean) {
        connectBody {
            // A uid not found in the current body is ignored.
            val swarmConnected = swarmPeers.find { it.uid == uid }
            if (swarmConnected != null) {
                swarmConnected.endTime = currentMillis()
                swarmConnected.connectResult = success
                Log2.debugOn(
                    "结束连接事件：peer[${swarmConnected.hash}],"
                            + "success[$success],endTime[${formatMillis(swarmConnected.endTime, "'T'HH:mm:ss.SSS'Z'")}],uid[$uid]",
                    Reporter.instance.getTAG()
                )
            }
        }
    }

    @Synchronized
    fun start(userId: String?, hash: String): String {
        // A stored body from another guid is submitted before it is replaced, so its peers still
        // get reported.
        if (connectBody == null) {
            connectBody = ConnectBody(guid, userId, mutableListOf())
        } else if (connectBody?.guid != guid) {
            submit()
            connectBody = ConnectBody(guid, userId, mutableListOf())
        }
        // endTime stays -1 and the result false until end() gets the returned uid; the random part
        // keeps uids apart for the same hash.
        SwarmConnected(
            hash,
            false,
            currentMillis(),
            -1,
            md5Hex(currentMillis().toString() + "_" + hash + "_" + Math.random())
        ).let { connect ->
            connectBody {
                this.userId = userId
                swarmPeers.add(connect)
            }
            Log2.debugOn(
                "发生连接事件：peer[$hash],"
                        + "startTime[${formatMillis(connect.startTime, "'T'HH:mm:ss.SSS'Z'")}]," + "uid[${connect.uid}]",
                Reporter.instance.getTAG()
            )

            return connect.uid
        }
    }

    @Synchronized
    fun submit() {
        // The body is captured before clearing, so the async report still sends it while later
        // starts begin fresh.
        connectBody?.let {
            launch {
                val result = reportService.reportSwarm(it)
                Log2.debugOn("上报连接事件：success:[${result.success}],connectBody[$it]", Reporter.instance.getTAG())
            }
        }

        connectBody = null
    }
}
