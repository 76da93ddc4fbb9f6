/*
 * Resource describes one playable episode: its quality variants, length, point cost and theme-song
 * and ending time lists. It can cross Android components as a Parcelable or through Java
 * serialization. getDefaultDownload picks the variant that matches the global default display, or
 * else the one with the largest numeric display. The Parcel constructor must read fields in the
 * same order that writeToParcel writes them.
 */
package com.alrelix.tv.model.entity

import android.os.Parcel
import android.os.Parcelable
import app.support.AppSettings
import java.io.Serializable

data class Resource(
    // 资源id
    val id: String,
    // 清晰度列表
    var data: List<ResourceData>?,

    // 指定集数
    val episode: Int,
    // 时长
    val duration: Long,
    // 消耗积分
    val integral: Int = 0,

    // 片头音乐时间
    val theThemeSongTime: List<Long>? = null,
    // 片尾结尾时间
    val postludeTime: List<Long>? = null
) : Parcelable, Serializable {


    /**
     * Returns null when data is null or empty; otherwise it always returns some element.
     */
    fun getDefaultDownload(): ResourceData? {
        // 优先使用全局默认清晰度
        data?.find { it.display == AppSettings.defaultDisplay.toString() }?.let {
            return it
        }
        // 否则取清晰度数值最大的资源（空值按0，无法解析按100）
        var maxDisplay: ResourceData? = null
        // 当前选中的值
        var current = 0
        // 默认获取第一个
        data?.filterIndexed { index, resourceData ->
            if (index == 0) {
                // The first element seeds the running maximum. An empty display counts as 0 and a
                // non-numeric one as 100. For displays "480", "abc", "720", current starts at 480,
                // "abc" gives 100 and loses, and 720 wins.
                current = runCatching { (resourceData.display.takeIf { it.isNotEmpty() } ?: "0").toInt() }.getOrDefault(100)
                maxDisplay = resourceData
                return@filterIndexed false
            }
            return@filterIndexed true
        }?.forEach { ele ->
            val display = runCatching { (ele.display.takeIf { it.isNotEmpty() } ?: "0").toInt() }.getOrDefault(100)
            // Strict comparison keeps the earlier element on ties.
            if (current < display) {
                current = display
                maxDisplay = ele
            }
        }
        return maxDisplay
    }


    companion object {
        /**
         * Keeping this value unchanged lets previously serialized instances deserialize.
         */
        private const val serialVersionUID = -3888517923130516034L

        @JvmField
        val CREATOR: Parcelable.Creator<Resource> = object : Parcelable.Creator<Resource> {
            override fun createFromParcel(source: Parcel): Resource = Resource(source)
            override fun newArray(size: Int): Array<Resource?> = arrayOfNulls(size)
        }
    }

    constructor(source: Parcel) : this(
            source.readString()!!,
            source.createTypedArrayList(ResourceData.CREATOR),
            source.readInt(),
            source.readLong(),
            source.readInt(),
            ArrayList<Long>().apply { source.readList(this, Long::class.java.classLoader) },
            ArrayList<Long>().apply { source.readList(this, Long::class.java.classLoader) }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeTypedList(data)
        writeInt(episode)
        writeLong(duration)
        writeInt(integral)
        writeList(theThemeSongTime)
        writeList(postludeTime)
    }

    override fun describeContents() = 0
}
