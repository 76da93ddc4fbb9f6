/*
 * A singleton no-argument callback whose invoke does nothing.
 */
package com.alrelix.tv.appear.view.player

internal object DetailPlayerInitCallback : () -> Unit {
    override fun invoke() {}

}
