/*
 * Provides three suspend steps for HomeListFragmentIndexTask, each calling into task.f: one sets
 * the loading flag, one loads the channel's navigations through the Box, and one applies them,
 * returns the refresh layout and then makes sure the content is shown.
 */
package com.alrelix.tv.appear.fragment

import com.alrelix.rely.chain.Box
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Navigation
import com.scwang.smartrefresh.layout.api.RefreshLayout

class HomeListShowLoading(private val task: HomeListFragmentIndexTask) : suspend (Box) -> Unit {
    override suspend fun invoke(box: Box) = task.f.setLoading(true)
}

class HomeListLoadNavigations(private val task: HomeListFragmentIndexTask) : suspend (Box, Unit) -> Tribute<List<Navigation>> {
    override suspend fun invoke(box: Box, unit: Unit) = box.loadChannelNavigations(task.f)
}

class HomeListApplyNavigations(private val task: HomeListFragmentIndexTask) : suspend (Box, Tribute<List<Navigation>>) -> RefreshLayout? {
    override suspend fun invoke(box: Box, conclusion: Tribute<List<Navigation>>) =
            box.applyChannelNavigations(task.f, conclusion).also { box.ensureContentShown(task.f) }
}
