/*
 * Holds one short video's metadata and lets it travel between components either as a Parcel or
 * through Java serialization. writeToParcel writes seventeen values in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in exactly that order. dataType
 * sits outside the constructor, so it is handled separately from the other properties.
 */
package com.alrelix.tv.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.Date

/**
 * 视频
 */
data class ShortVideo(

    val category: Category? = null,
    val classifications: MutableList<Classification>? = null,
    val commentCount: Int = 0,
    val cover: String? = null,
    val createdAt: Date? = null,
    val creator: User? = null,
    val duration: Int = 0,
    val id: String? = null,
    var likeCount: Int = 0,
    val playCount: Int = 0,
    var preference: Int = 0,
    val relateProgrammes: MutableList<RelateProgramme>? = null,
    val resources: MutableList<ResourceData>? = null,
    val summary: String? = null,
    val title: String? = null,
    val unlikeCount: Int = 0,
    var viewType: Int = 0,
    var isFollow: Boolean = false
) : Parcelable, MultipleBean, Serializable {

    // isFollow is not part of the parcel and falls back to its default
    constructor(source: Parcel) : this(
        source.readParcelable<Category>(Category::class.java.classLoader),
        source.createTypedArrayList(Classification.CREATOR),
        source.readInt(),
        source.readString(),
        source.readSerializable() as Date?,
        source.readSerializable() as User?,
        source.readInt(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.createTypedArrayList(RelateProgramme.CREATOR),
        source.createTypedArrayList(ResourceData.CREATOR),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt()
    )

    companion object {
        // Pins the Java serialization identifier, so changing the class does not by itself make
        // previously serialized instances unreadable.
        private const val serialVersionUID: Long = 7352486L

        // JvmField exposes CREATOR as a static field, which is where the Parcelable mechanism
        // looks for it.
        @JvmField
        val CREATOR: Parcelable.Creator<ShortVideo> =
            object : Parcelable.Creator<ShortVideo> {
                override fun createFromParcel(source: Parcel): ShortVideo =
                    ShortVideo(source)

                override fun newArray(size: Int): Array<ShortVideo?> = arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    /**
     * The write order must match the constructor's read order. Adding or reordering a field on
     * only one side shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(category, 0)
        dest.writeTypedList(classifications)
        dest.writeInt(commentCount)
        dest.writeString(cover)
        // createdAt and creator use Java serialization inside the parcel, so User has to be
        // Serializable.
        dest.writeSerializable(createdAt)
        dest.writeSerializable(creator)
        dest.writeInt(duration)
        dest.writeString(id)
        dest.writeInt(likeCount)
        dest.writeInt(playCount)
        dest.writeInt(preference)
        dest.writeTypedList(relateProgrammes)
        dest.writeTypedList(resources)
        dest.writeString(summary)
        dest.writeString(title)
        dest.writeInt(unlikeCount)
        dest.writeInt(viewType)
    }

    /**
     * Being a body property, dataType is left out of equals, hashCode, copy and the parcel, so it
     * is 2 after unparceling.
     */
    override var dataType: Int = 2

}
