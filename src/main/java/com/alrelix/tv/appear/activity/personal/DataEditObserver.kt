package com.alrelix.tv.appear.activity.personal

/** A page whose rows can be checked and deleted in its host's edit mode. */
interface DataEditObserver {
    val dataSum: Int
    val dataCheckSum: Int
    fun notifyDataDelete()
    fun notifyDataAllCheck(isAllCheck: Boolean)
    fun notifyDataEdit(isEdit: Boolean)
}
