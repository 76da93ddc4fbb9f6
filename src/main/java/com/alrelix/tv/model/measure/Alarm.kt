/*
 * Measures how long loading and stutter episodes last and reports each completed episode to the
 * alarm service. Each kind keeps its own start time and hash. A begin call stores them, and the
 * matching end call computes the elapsed milliseconds. It sends a report only if a begin came
 * first and the hashes match. Every end call clears the start time, so each end needs a fresh
 * begin.
 */
package com.alrelix.tv.model.measure

import com.alrelix.http.createService
import com.alrelix.http.direct
import app.util.Log2
import com.alrelix.tv.api.AlarmService
import com.alrelix.http.jsonBody

class Alarm {
    private var loadingDuration: Int = 0
    private var stutterDuration: Int = 0
    private var loadingHash = ""
    private var stutterHash = ""
    /**
     * Created on first use, which happens inside a report block rather than at construction.
     */
    private val alarmService: AlarmService by lazy {
        createService(AlarmService::class)
    }

    //loading
    //记录加载开始时间
    fun trackLoadingBegin(hash: String) {
        loadingHash = hash
        loadingDuration = System.currentTimeMillis().toInt()
        Log2.log("trackLoadingBegin", "alarm")
    }

    //记录加载结束时时长
    fun trackLoadingEnd(hash: String, targetId: String) {
        // A zero start means no begin since the last end, for example a second end call, so
        // nothing is sent.
        if (loadingDuration == 0) {
            Log2.log("加载统计时长错误，可能是统计顺序有误", "alarm")
        } else {
            if (loadingHash!=hash) {
                Log2.log("加载统计前后统计hash不一样", "alarm")
            } else {
                // the start time is kept truncated to Int; the Int cast of the difference still yields the elapsed millis
                val stuck = (System.currentTimeMillis() - loadingDuration).toInt()
                Log2.log("loadingDuration = $loadingDuration", "alarm")
                // The body's "type" is 2 for a loading report and 1 for a stutter report. For an
                // end 1500 ms after the begin, "duration" is 1500.
                direct {
                    alarmService.alarm(
                        jsonBody(
                            "type" to 2,
                            "targetId" to targetId,
                            "hash" to hash,
                            "duration" to stuck
                        )
                    )
                }
            }
        }
        // Cleared on every path, including a hash mismatch, so that episode is dropped instead of
        // being measured later.
        loadingDuration = 0
    }

    //stutter
    //记录缓冲开始时间
    fun trackStutterBegin(hash: String) {
        stutterHash = hash
        stutterDuration = System.currentTimeMillis().toInt()
        Log2.log("trackStutterBegin", "alarm")
    }

    //记录缓冲结束时长
    fun trackStutterEnd(hash: String, targetId: String) {
        // Same checks and reset as loading, using separate fields so a stutter and a load can be
        // tracked at the same time.
        if (stutterDuration == 0) {
            Log2.log("卡顿统计时长错误，可能是统计顺序有误", "alarm")
        } else {
            if (stutterHash!=hash){
                Log2.log("卡顿前后统计hash不一样", "alarm")
            }else{
                val stuck = (System.currentTimeMillis() - stutterDuration).toInt()
                Log2.log("stutterDuration = $stutterDuration", "alarm")
                direct {
                    alarmService.alarm(
                        jsonBody(
                            "type" to 1,
                            "targetId" to targetId,
                            "hash" to hash,
                            "duration" to stuck
                        )
                    )
                }
            }
        }
        stutterDuration = 0
    }
}
