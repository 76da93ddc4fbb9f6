package com.alrelix.tv.appear.view.loading

/** Something that shows progress while work runs. */
interface Loading {
    fun start()
    fun stop()
}
