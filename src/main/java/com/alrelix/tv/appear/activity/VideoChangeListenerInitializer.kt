/*
 * Function object that creates a new ProgramSwitchHandler for the activity on each call.
 */
package com.alrelix.tv.appear.activity

class VideoChangeListenerInitializer(private val activity: ProgramDetailActivity) :
    () -> ProgramSwitchHandler {
    override fun invoke() = ProgramSwitchHandler(activity)
}
