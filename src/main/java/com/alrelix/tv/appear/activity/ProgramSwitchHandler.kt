/*
 * Handles video, episode and program switches on a ProgramDetailActivity by resetting its player
 * and reminder views and pushing the new program into the activity. A program switch runs in a
 * fixed order: reset tasks and dialogs, change the program, pick the episode, then rewrite every
 * fragment's arguments before updateFragments.
 */
package com.alrelix.tv.appear.activity

import android.os.Bundle
import app.util.Log2
import com.alrelix.http.gson
import com.alrelix.tv.appear.fragment.program.DetailCommentFragment
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.Resource

class ProgramSwitchHandler(val owner: ProgramDetailActivity) : ProgramDetailActivity.VideoChangeListener {
    override fun onVideoChanged() {
        owner.localProgram.release()
        // After release, the player is set up again with empty values, and the reminders are
        // cleared.
        owner.localProgram.setUp("", false, "")
        owner.localProgram.hideRemind()
        owner.integralRemindView.reset()
    }

    override fun onResourceChanged(resource: Resource) {
        // Choosing the episode that is already playing does nothing.
        if (resource.episode != owner.currentEpisode) {
            owner.localProgram.hideRemind()
            //切换分集
            owner.changeResource(resource)
        }
    }

    override fun onProgramChanged(program: Program) {
        val station = owner
        station.integralTask.onEpisodeSwitch()
        station.setTabs(null)
        program.id?.let {
            station.shareDialog.report(it, station.reportAction)
        }
        station.setResourceFlag(false)
        owner.localProgram.hideRemind()
        station.commentDialog.clear()
        station.changeProgram(program)
        station.getHasNextPlay()
        // The episode comes from history, else the last resource's episode, else 1; for example,
        // with no history and resources ending at episode 12, it is 12.
        val episode = station.history?.episode
                ?: program.resources?.lastOrNull()?.episode ?: 1//剧集

        station.currentEpisode = episode
        val episodeHistory = gson.toJson(station.history)
        Log2.log(episodeHistory, "episodeHistory")
        Log2.log("episode = ${station.currentEpisode}", "episodeHistory")
        // Every fragment gets a new Bundle with the program and the chosen episode, and a
        // DetailCommentFragment is also updated directly.
        for (index in station.fragments) {
            val bundle = Bundle()
            bundle.putParcelable("program", program)
            bundle.putInt("episode", station.currentEpisode)
            index.arguments = bundle
            if (index is DetailCommentFragment) {
                index.updateProgram(program)
            }
        }
        station.updateFragments()
    }


}
