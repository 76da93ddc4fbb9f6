/*
 * Creates a new java.util.Timer, with its own background thread, per call.
 */
package com.alrelix.tv.appear.activity.download

import java.util.Timer

internal object TimerFactory : () -> Timer by {
  Timer()
}
