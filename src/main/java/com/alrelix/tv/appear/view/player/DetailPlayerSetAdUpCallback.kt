/*
 * A singleton () -> Unit callback; calling it has no effect.
 */
package com.alrelix.tv.appear.view.player

internal object DetailPlayerSetAdUpCallback : () -> Unit {
    override fun invoke() {}

}
