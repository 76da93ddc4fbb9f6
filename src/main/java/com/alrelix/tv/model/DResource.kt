/*
 * Models one downloadable episode file with its download progress, and can be passed around
 * through Java serialization or an Android Parcel. The key `only` joins programId, id and hash.
 * `like` and `replaceTo` compare and sync instances by that key. The Parcel write order must stay
 * identical to the read order in the Parcel constructor.
 */
package com.alrelix.tv.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class DResource constructor(
        val id: String,           //资源ID
        val programId: String,    //节目ID
        var progress: Long,       //已下载进度
        var total: Long,          //文件总大小
        val hash: String,
        val display: String,      //第几话
        val episode: Int,         //季数
        val duration: Long,       //视频时长
        var downloading: Boolean = false,    //下载中
        var isWait: Boolean = false,    //等待中
        var size: Long,
        var displayName: String?,       //文件名称
        val integral: Int? = 0
) : Serializable, Parcelable {

    val only: String
        get() = "$programId-$id-$hash"

    /**
     * Fixed at construction from episode and a numeric display: episode 2, display "7" gives
     * 200007. A non-numeric display falls back to its length, so "SP" gives 200002.
     */
    val sort: Int = episode * 100000 + try {
        display.toInt()
    } catch (e: Throwable) {
        display.length
    }

    val state: Int
        get() = if (1 <= total && progress >= total) {
            0  //完成
        } else if (isWait) {
            2  //等待
        } else if (downloading) {
            1  //下载中
        } else {
            -1  //未下载
        }

    /**
     * Ignores size, displayName, duration and the other fields, so two instances can match while
     * differing there.
     */
    fun like(resource: DResource): Boolean {
        return this.only == resource.only &&
                this.progress == resource.progress &&
                this.total == resource.total &&
                this.state == resource.state
    }

    /**
     * Does nothing when the keys differ. It copies only the progress fields and flags, not size or
     * displayName.
     */
    fun replaceTo(resource: DResource) {
        if (this.only == resource.only) {
            this.progress = resource.progress
            this.total = resource.total
            this.downloading = resource.downloading
            this.isWait = resource.isWait
        }
    }

    override fun toString(): String {
        return "id:$id,programId:$programId,progress:$progress,total:$total,hash:$hash," +
                "display:$display,episode:$episode,duration:$duration,downloading:$downloading," +
                "isWait:$isWait,size:$size"
    }

    override fun describeContents(): Int = 0

    /**
     * Booleans go in as 1/0 ints, and a null integral is written as 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(programId)
        dest.writeLong(progress)
        dest.writeLong(total)
        dest.writeString(hash)
        dest.writeString(display)
        dest.writeInt(episode)
        dest.writeLong(duration)
        dest.writeInt((if (downloading) 1 else 0))
        dest.writeInt((if (isWait) 1 else 0))
        dest.writeLong(size)
        dest.writeString(displayName)
        dest.writeInt(integral ?: 0)
    }

    /**
     * Throws if id, programId, hash or display was written as null. integral always comes back
     * non-null.
     */
    constructor(source: Parcel) : this(
            id = source.readString()!!,
            programId = source.readString()!!,
            progress = source.readLong(),
            total = source.readLong(),
            hash = source.readString()!!,
            display = source.readString()!!,
            episode = source.readInt(),
            duration = source.readLong(),
            downloading = 1 == source.readInt(),
            isWait = 1 == source.readInt(),
            size = source.readLong(),
            displayName = source.readString(),
            integral = source.readInt()
    )

    companion object {
        // Changing this value makes objects that were already serialized fail to deserialize.
        const val serialVersionUID = 7352486L

        @JvmField
        val CREATOR = object : Parcelable.Creator<DResource> {
            override fun createFromParcel(source: Parcel): DResource = DResource(source)

            override fun newArray(size: Int): Array<DResource?> = arrayOfNulls(size)
        }
    }
}
