/*
 * A Float callback that does nothing with the value it receives.
 */
package com.alrelix.tv.appear.activity.personal

object NoOpFloatListener : (Float) -> Unit {
    override fun invoke(it: Float) {}
}
