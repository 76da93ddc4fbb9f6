/*
 * Category, classification and related-programme entities, each parcelled through SerialParcelable
 * with a SerialCreator as its CREATOR.
 */
package com.alrelix.tv.model.entity

data class Category(val id: String? = null, val name: String = "", val children: List<Category>? = null) : SerialParcelable {
    companion object {
        @JvmField
        val CREATOR = SerialCreator<Category>()
    }
}

data class Classification(val id: String? = null, val name: String? = null) : SerialParcelable {
    companion object {
        @JvmField
        val CREATOR = SerialCreator<Classification>()
    }
}

data class RelateProgramme(
    val id: String? = null,
    val title: String? = null,
    val summary: String? = null,
    val horizontalCover: String? = null,
    val resourceCount: Int = 0,
    val playCount: Int = 0,
    val commentCount: Int = 0
) : SerialParcelable {
    companion object {
        @JvmField
        val CREATOR = SerialCreator<RelateProgramme>()
    }
}
