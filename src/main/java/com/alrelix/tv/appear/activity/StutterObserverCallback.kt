/*
 * Does nothing when called, so any stutter notification delivered here is dropped.
 */
package com.alrelix.tv.appear.activity

object StutterObserverCallback : () -> Unit {
    override fun invoke() {
    }
}
