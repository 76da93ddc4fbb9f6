/*
 * Describes a program and its list of DResource entries, and can be passed as a Parcelable or a
 * Serializable. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them. like compares two programs with the same id by their resources. replaceTo changes this
 * instance's resource list in place to match another program, using each resource's only value as
 * the key.
 */
package com.alrelix.tv.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class DProgram : Parcelable, Serializable {
    val id: String
    val title: String
    val horizontalCover: String
    val verticalCover: String
    val episodesCount: Int
    var isProgram: Boolean


    var resources: ArrayList<DResource>
    /**
     * deleteMode and showEpisodes are not written to the parcel, so after a parcel round trip both
     * go back to false.
     */
    var deleteMode: Boolean = false
    var showEpisodes: Boolean = false

    constructor(
        id: String,
        title: String,
        horizontalCover: String,
        verticalCover: String,
        episodesCount: Int,
        resources: ArrayList<DResource>,
        isProgram: Boolean
    ) {
        this.id = id
        this.title = title
        this.horizontalCover = horizontalCover
        this.verticalCover = verticalCover
        this.episodesCount = episodesCount
        this.resources = resources
        this.isProgram = isProgram
    }

    /**
     * Each !! throws if a string or the list reads back as null, and isProgram is true only for a
     * stored 1.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.createTypedArrayList(DResource.CREATOR)!!,
        1 == source.readInt()
    )

    // Same id, same resource count, and every resource has a matching one in the other program
    fun like(program: DProgram): Boolean {
        return if (id == program.id) {
            if (program.resources.size != resources.size) return false;
            // Each local resource must be like at least one resource in the other program, or the
            // method returns false at once.
            resources.forEach { res ->
                val like = program.resources.any { pRes ->
                    res.like(pRes)
                }
                if (!like) return false;
            }
            return true
        } else false
    }

    // Syncs resources with the given program (update, remove, add); returns true if anything changed
    fun replaceTo(program: DProgram): Boolean {
        return if (id == program.id) {
            var changed = false

            // Removals are collected and applied after the loop, because removing from resources
            // while forEach walks it would throw ConcurrentModificationException.
            val delete = ArrayList<DResource>()
            resources.forEach { res ->
                val withoutCurrent = program.resources.find() { pRes ->
                    res.only == pRes.only
                }
                if (withoutCurrent != null) {
                    // The two resources share an only key but are not like, so res.replaceTo is
                    // called with the incoming one and the change is recorded.
                    if (!withoutCurrent.like(res)) {
                        res.replaceTo(withoutCurrent)
                        changed = true
                    }
                } else {
                    delete.add(res)
                }
            }
            if (delete.isNotEmpty()) {
                resources.removeAll(delete)
                changed = true
            }
            val add = ArrayList<DResource>()
            // This runs after the removals, so it adds only incoming resources whose key is
            // absent. For example, local keys {A,B} and incoming {B,C} remove A, add C, update B
            // if it differs, and return true.
            program.resources.forEach { pRes ->
                val before = resources.find { res
                    -> res.only == pRes.only
                }
                if (before == null) {
                    add.add(pRes)
                }
            }
            if (add.isNotEmpty()) {
                resources.addAll(add)
                changed = true
            }
            return changed
        } else false
    }


    override fun toString(): String {
        // episodesCount, isProgram and the two UI flags are not included in this string.
        return "id:$id,title:$title,horizontalCover:$horizontalCover,verticalCover:$verticalCover,resources:$resources"
    }


    /**
     * The field order must stay in step with the Parcel constructor, and isProgram is stored as 1
     * or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(title)
        writeString(horizontalCover)
        writeString(verticalCover)
        writeInt(episodesCount)
        writeTypedList(resources)
        writeInt((if (isProgram) 1 else 0))
    }

    override fun describeContents() = 0

    companion object {
        const val serialVersionUID = 7352486L

        @JvmField
        val CREATOR: Parcelable.Creator<DProgram> = object : Parcelable.Creator<DProgram> {
            override fun createFromParcel(source: Parcel): DProgram = DProgram(source)
            override fun newArray(size: Int): Array<DProgram?> = arrayOfNulls(size)
        }
    }
}
