/*
 * A no-argument action that does nothing when invoked and returns Unit.
 */
package com.alrelix.tv.appear.activity.personal

internal object ErrorNetCoverAction : () -> Unit {
    override fun invoke(): Unit = Unit
}
