/*
 * Supplies a new empty ArrayList of ShortVideo on each call, so callers never share one list.
 */
package com.alrelix.tv.appear.activity

internal object FoundDetailShortVideoListFactory :
    () -> java.util.ArrayList<com.alrelix.tv.model.entity.ShortVideo> {
    override fun invoke(): java.util.ArrayList<com.alrelix.tv.model.entity.ShortVideo> =
        arrayListOf()

}
