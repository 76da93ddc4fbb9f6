/*
 * Watch-history rows and the date headings shown between them.
 */
package com.alrelix.tv.model.entity

import java.io.Serializable

data class History(
    val id: String? = null,
    val type: Int = 0,
    val programme: Program? = null,
    val rId: String? = null,
    val rTitle: String? = null,
    val rCover: String? = null,
    val episode: Int = 0,
    val progress: Int = 0,
    val duration: Long = 0
) : MultipleBean, Serializable {
    /**
     * In the same MultipleBean list, dataType 0 marks a history row and 1 (HistoryDate) a date
     * heading.
     */
    override var dataType: Int = 0
}

data class HistoryDate(val text: String) : MultipleBean {
    override var dataType: Int = 1
}

data class TobeSeen(val id: String, val episode: Int)
