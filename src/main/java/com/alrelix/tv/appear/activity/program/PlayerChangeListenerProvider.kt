package com.alrelix.tv.appear.activity.program

import android.os.Bundle
import com.alrelix.tv.R
import com.alrelix.tv.appear.fragment.program.DetailCommentFragment
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.model.entity.Resource
import app.util.Log2

class PlayerChangeListenerProvider(val activity: ProgramDetailActivity) : () -> PlayerChangeListenerProvider.PlayerChangeListener {

    override fun invoke(): PlayerChangeListener =
        PlayerChangeListener(this)


    class PlayerChangeListener(private val provider: PlayerChangeListenerProvider) : ProgramDetailActivity.VideoChangeListener {

        override fun onPlayerPause() {
            provider.activity.player.onVideoPause()
            provider.activity.player.release()
        }

        override fun onResourceSelected(resource: Resource) {
            // Selecting the episode that is already playing returns early, so playback is not
            // reset.
            if (resource.episode == provider.activity.currentEpisode())
                return
            provider.activity.player.release()
            provider.activity.changeResource(resource)
        }

        override fun onProgramLoaded(program: Program) {
            val activity = provider.activity
            // Drop the state of the previous program before loading the new one
            activity.task?.cancel()
            activity.history = null
            activity.loaded = false
            activity.player.release()
            activity.resourceList.clear()
            activity.program = program
            activity.refreshData()

            // History was set to null above, so unless refreshData restores it, the first
            // resource's episode is chosen, then 1.
            activity.episode =
                activity.history?.episode ?: program.resources?.firstOrNull()?.episode ?: 1
            Log2.debug("episode = ${activity.currentEpisode()}", "episodeHistory")
            // Title index 1 is the comment tab; it shows the label followed by the program's
            // comment count.
            activity.titles[1] = activity.getString(R.string.comment) + program.commentCount
            activity.updateTitles()
            // Every fragment gets its own new bundle holding the program and the episode just
            // chosen.
            activity.fragments.values.forEach {
                val bundle = Bundle().apply {
                    putParcelable("program", program)
                    putInt("episode", activity.currentEpisode())
                }
                it.arguments = bundle
                if (it is DetailCommentFragment)
                    it.updateProgram(program, -1)
            }
            activity.finishLoad()
        }
    }
}
