/*
 * Home-page blocks: a navigation section with its programme feed and banner images. The section
 * and each feed item carry mutable HomeItem display fields declared outside their constructors.
 */
package com.alrelix.tv.model.entity

data class Navigation(
    val id: String? = null,
    val name: String? = null,
    val total: Int = 0,
    val isVertical: Boolean = false,
    val programFeeds: List<NavigationProgram>? = null,
    val images: List<Image>? = null
) : HomeItem {
    /**
     * page holds a Page of any type; being outside the constructor, it is left out of equals,
     * hashCode and copy, like the display fields.
     */
    var page: Page<*>? = null
    override var displayType: Int = 0
    override var displayName: String = ""
    override var displayId: String = ""
}

data class NavigationProgram(
    val programmeId: String? = null,
    val name: String? = null,
    val summary: String? = null,
    val horizontalCover: String? = null,
    val verticalCover: String? = null,
    val isSerial: Boolean? = null,
    val updateState: Int = 0,
    val resourceCount: Int = 0,
    val episodesCount: Int = 0
) : HomeItem {
    override var displayType: Int = 0
    override var displayName: String = ""
    override var displayId: String = ""
}

/**
 * When no episode is given, it defaults to -1, not 0.
 */
data class Image(
    val name: String? = null,
    val horizontalCover: String? = null,
    val link: String? = null,
    val programmeId: String? = null,
    val playlistId: String? = null,
    val navilistId: String? = null,
    val episode: Int = -1
)
