/*
 * Page keeps the paging state for a loader. next() asks the loader for the page after the current
 * one, updates the total, and moves the index forward only when the result counts as a success.
 * The index starts at ORIGIN_PAGE (-1), so the first call loads FIRST_PAGE (0). The hasNextBlock,
 * updateTotal and onReset hooks replace the default behaviour, and reset() restores the starting
 * state before a reload.
 */
package com.alrelix.tv.model.entity

import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.Conclusion
import kotlin.math.ceil

class Page<R>(
    private var _limit: Int,
    private var _total: Long = 0L,
    private val next: (suspend (page: Int) -> R)? = null,
) {
    constructor(limit: Int, loader: suspend (page: Int) -> R) : this(limit, 0L, loader)

    private var inited = false

    private var _page = ORIGIN_PAGE

    /**
     *总页数
     * Page count based on total items.
     */
    val pageCount
        get() = if (_limit > 0) {
            // With total 45 and limit 10, this gives ceil(4.5) = 5 pages.
            ceil(_total.toDouble() / _limit).toInt()
        } else {
            0
        }

    val total
        get() = _total

    val limit
        get() = _limit


    private var onReset: (Page<R>.() -> Unit)? = null
    private var updateTotal: ((R?) -> Long)? = null
    /**
     * When set, this replaces the default hasNext test, total > (page + 1) * limit. With limit 10
     * and total 25, the test is 25 > 20 (true) after page 1 and 25 > 30 (false) after page 2.
     * Before any load the total is 0, so the default test gives false.
     */
    private var hasNextBlock: (() -> Boolean)? = null

    fun hasNextBlock(block: () -> Boolean) {
        hasNextBlock = block
    }

    fun updateTotal(block: (R?) -> Long) {
        updateTotal = block
    }

    /**
     * Whether there is a next page.
     */
    val hasNext: Boolean
        get() =
            hasNextBlock?.invoke() ?: (_total > (_page + 1) * _limit)

    fun reset(pageSize: Int? = null, total: Long? = null, page: Int? = null) {
        pageSize?.let { _limit = it }
        // An omitted total falls back to 0 and an omitted page to ORIGIN_PAGE. An omitted pageSize
        // keeps the current limit.
        _total = total ?: 0L
        _page = page ?: ORIGIN_PAGE
        onReset?.invoke(this@Page)
    }

    fun onReset(block: Page<R>.() -> Unit) {
        onReset = block
    }

    var page: Int
        get() = _page
        set(value) {
            _page = value
        }

    suspend fun next(nextPage: (R?.() -> Boolean?)? = null): R? {
        val value = next?.invoke(_page + 1)
        val updatedTotal = updateTotal?.invoke(value)
        if (updatedTotal != null) _total = updatedTotal
        // Fall back to the total reported by a successful paged response
        if (updatedTotal == null) {
            when (value) {
                is Conclusion<*> -> {
                    if (value.success && value.data is PageContent<*>) {
                        _total = (value.data as PageContent<*>).total
                    }
                }

                else -> {}
            }
        }
        when {
            // Without a nextPage check, only an Argument result with success set moves the page
            // forward. Any other result leaves the page unchanged.
            nextPage == null && value is Argument -> {
                if (value.success) {
                    _page++
                }
            }

            else -> {
                if (nextPage?.invoke(value) == true) {
                    _page++
                }
            }
        }
        return value
    }

    override fun toString(): String {
        return "Page(limit=${_limit}, page=$_page, total=$_total, hasNext=$hasNext)"
    }

    companion object {
        const val ORIGIN_PAGE = -1
        const val FIRST_PAGE = 0
    }
}

class PageContent<T>(val items: List<T> = listOf(), val total: Long = 0)
