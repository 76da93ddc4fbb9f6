/*
 * Keeps a sensitive-word list, cached in memory and persisted through SettingStore, and checks
 * sentences against it by substring match. update() fetches a comma-separated word string from the
 * service when the list is empty or older than the cycle, then stores the parsed words and the
 * fetch time. Both properties write through to SettingStore on each assignment.
 */
package com.alrelix.tv.model.measure

import com.alrelix.http.createService
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import api.ServiceApi
import app.cage.SettingStore
import app.util.Log2
import app.util.format
import app.util.toDate

object Audit{

    private const val TAG = "Audit"

    /**
     * 审核周期  默认一周
     */
    private var cycle =  7 * 24 * 60 * 60 * 1000

    // Falls back to the stored value (or now) while no time has been set in memory
    private var lastUpdateTime: Long = 0L
        get() = if (field <= 0L) SettingStore.instance.getSettingOrDefault(lastUpdateTimeTag, System.currentTimeMillis()) else field
        set(value) {
            field = value
            SettingStore.instance.putSetting(lastUpdateTimeTag, value)
        }

    /**
     * True when the list is empty or the cycle has passed, e.g. stored time T refetches at
     * T+604,800,001 ms; with no stored time the getter returns now, so only an empty list
     * triggers.
     */
    private val canUpdate: Boolean
        get() = words == null || words?.isEmpty() ?: false || System.currentTimeMillis() - lastUpdateTime > cycle

    private var words: ArrayList<String>? = null
        get() = field ?: SettingStore.instance.getSettingOrDefault(sensitiveWordsTag, arrayListOf<String>())
        set(value) {
            field = value
            SettingStore.instance.putSetting(sensitiveWordsTag, value)
        }

    fun isSensitive(sentence: String): Boolean {

        Log2.debug("words $words",TAG)

        words?.forEach {
            var contains = sentence.contains(it)
            // The empty check matters because contains("") is true for every sentence.
            if (contains and (it.isNotEmpty())) {
                return true
            }
        }
        return false
    }

    fun update() {

        Log2.debug("canUpdate = $canUpdate",TAG)
        Log2.debug("lastUpdateTime  ${lastUpdateTime.toDate().format()}",TAG)


        if (canUpdate) {
            val c = chain { createService(ServiceApi::class).getSensitiveWords() }.end { conclusion ->
                val ints = conclusion?.data?.words
                if (ints!=null){
                    lastUpdateTime = System.currentTimeMillis()
                    val arrayList = arrayListOf<String>()
                    // Splitting "a,,b" keeps only a and b.
                    ints.split(",").forEach {
                        if (it.isNotEmpty()) arrayList.add(it)
                    }
                    words = arrayList
                    Log2.debug("拉取到${words?.size?:0}个敏感词",TAG)
                }else{
                    // A missing word string clears the list without setting lastUpdateTime, so the
                    // next update() fetches again.
                    words = arrayListOf()
                }

            }
            c.onFailure { _, t ->
                Log2.debug("拉取敏感词汇失败 $t",TAG)
            }
            c.onFinally { it.destory() }
            c.call()
        }




    }

    private const val lastUpdateTimeTag = "lastUpdateTime"
    private const val sensitiveWordsTag = "sensitiveWords"

}
