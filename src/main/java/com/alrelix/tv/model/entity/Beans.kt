package com.alrelix.tv.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A row of a list with several view types.
 */
interface MultipleBean {
    var dataType: Int
}

/**
 * A block of the home page.
 */
interface HomeItem {
    var displayType: Int
    var displayName: String
    var displayId: String
}

/**
 * Parcels an entity through its Java serialization.
 */
interface SerialParcelable : Parcelable, Serializable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)
}

@Suppress("UNCHECKED_CAST")
class SerialCreator<T> : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel) = source.readSerializable() as T
    override fun newArray(size: Int) = arrayOfNulls<Any>(size) as Array<T>
}
