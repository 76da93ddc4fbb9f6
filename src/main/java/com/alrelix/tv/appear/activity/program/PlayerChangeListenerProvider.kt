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
            getPlayer(provider.activity).onVideoPause()
            getPlayer(provider.activity).reset()
        }

        override fun onResourceSelected(resource: Resource) {
            // Selecting the episode that is already playing returns early, so playback is not
            // reset.
            if (resource.episode == currentEpisode(provider.activity))
                return
            getPlayer(provider.activity).reset()
            changeResource(provider.activity, resource)
        }

        override fun onProgramLoaded(program: Program) {
            val activity = provider.activity
            // Drop the state of the previous program before loading the new one
            getTask(activity).cancelWithDefaults()
            setHistory(activity, null)
            setLoaded(activity, false)
            getPlayer(activity).reset()
            getResourceList(activity).clear()
            setProgram(activity, program)
            refreshData(activity)

            // History was set to null above, so unless refreshData restores it, the first
            // resource's episode is chosen, then 1.
            setEpisode(
                activity,
                getHistory(activity)?.episode ?: program.resources?.firstOrNull()?.episode ?: 1
            )
            Log2.debug("episode = ${currentEpisode(activity)}", "episodeHistory")
            // Title index 1 is the comment tab; it shows the label followed by the program's
            // comment count.
            activity.getTitles()[1] = activity.getString(R.string.comment) + program.commentCount
            activity.getCommonNavigator()?.setTitles(activity.getTitles())
            activity.getIndicator().navigator.notifyDataSetChanged()
            // Every fragment gets its own new bundle holding the program and the episode just
            // chosen.
            activity.getFragments().values.forEach {
                val bundle = Bundle().apply {
                    putParcelable("program", program)
                    putInt("episode", currentEpisode(activity))
                }
                it.arguments = bundle
                if (it is DetailCommentFragment)
                    it.updateProgram(program, -1)
            }
            finishLoad(activity)
        }
    }
}
