/*
 * Supplies a fresh, empty program list each time it is invoked.
 */
package com.alrelix.tv.appear.activity.download

import com.alrelix.tv.model.DProgram

internal object AllProgramsFactory : () -> ArrayList<DProgram> by {
  arrayListOf<DProgram>()
}
