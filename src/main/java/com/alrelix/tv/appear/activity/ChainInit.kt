/*
 * Loads the channel list and passes its data to HomeFragment as categories, then fetches and shows
 * the channel data for the first category's id. If any step yields null, the later steps do
 * nothing. The chain is given the countdown duration as its timeout.
 */
package com.alrelix.tv.appear.activity

import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.chain.then
import com.alrelix.tv.appear.fragment.HomeFragment
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Category

internal class ChainInit(val activity: StartActivity) : () -> Chain<Unit> {
    override fun invoke(): Chain<Unit> {
        val spinalCord = chain { activity.programService.getChannels() }//先查询channels
                .then { page: Tribute<List<Category>> ->
                    return@then page.data.value?.apply { //查询到data就显示分类
                        HomeFragment.showCategories(this)
                    }
                }.end { categories ->//当有channels返回就开始查询navigation(查到了才执行）
                    categories?.apply {
                        val parentId = firstOrNull()?.id
                        // An empty category list or a first category without an id stops here, so
                        // no second request is made.
                        if (parentId == null) return@apply//如果id为null就停止
                        activity.programService.channelData(parentId).data.value//查询数据
                                ?.apply {
                                    HomeFragment.showChannels(this)
                                }
                    }
                }
        // Same duration as the skip timer, so the loading and the countdown are bounded alike.
        spinalCord.onTimeout(activity.countDownDuration)

        return spinalCord
    }
}
