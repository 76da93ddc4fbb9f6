/*
 * Shows the current user's follows in two swipeable tabs, programmes and short videos, and lets
 * the user select rows and unfollow them. Each pager page is a SmartRefreshLayout around a
 * RecyclerView, and its adapter is stored in adapterList under the tab index. Refresh and
 * load-more both go through the one shared page and task, and the follow type they request comes
 * from checkPosition, so checkPosition must be set before the task runs. Selection lives in
 * checkMaps, one position-to-checked map per tab index, and is read back when rows bind and when
 * unfollowing.
 */
package com.alrelix.tv.appear.activity.personal

import com.alrelix.http.createService
import com.alrelix.tv.api.unfollow
import android.app.Activity
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.facebook.drawee.view.SimpleDraweeView
import app.util.format
import app.util.Log2
import com.alrelix.rely.tasks.execute
import com.alrelix.rely.tasks.task
import com.alrelix.tv.R
import api.ServiceApi
import com.alrelix.tv.appear.activity.programDetail
import com.alrelix.tv.appear.activity.shortVideoDetail
import com.alrelix.tv.appear.activity.userDetail
import com.alrelix.tv.appear.adapter.clearFollowedProgrammeRow
import com.alrelix.tv.appear.adapter.collectionProgramAdapter
import com.alrelix.tv.appear.adapter.followShortVideoAdapter
import app.home.formatCount
import android.view.ViewGroup
import app.ui.cover.EmptyCover
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import com.alrelix.tv.app
import com.alrelix.tv.currentUser
import com.alrelix.tv.loadAvatar
import com.alrelix.tv.model.Argument
import com.alrelix.tv.model.Tribute
import com.alrelix.tv.model.entity.Follow
import com.alrelix.tv.model.entity.Page
import com.alrelix.tv.model.hasMore
import com.alrelix.tv.support.MtaActivity
import com.alrelix.tv.support.header
import com.alrelix.tv.support.headerHeight
import com.alrelix.view.enko.colorSelector
import com.alrelix.view.anko._OptimizeRecyclerViewPager
import com.alrelix.view.component.drawer.TelescopicLayout
import com.alrelix.view.component.header.HeaderView
import com.alrelix.view.component.recycler.adapter.FragmentPagerRecyclerAdapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.alrelix.view.color
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._RadioGroup
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import kotlin.properties.Delegates

class FollowActivityUp : MtaActivity() {

    /**
     * Tab titles; their order fixes the page index, so index 0 is programmes and index 1 is short
     * videos, both here and in the page factory.
     */
    private val menus by lazy { arrayListOf("节目", "短视频") }

    /**
     * One selection map per tab index, keyed by adapter position. There are three slots because
     * index can also return 2.
     */
    private val checkMaps by lazy { arrayOf(HashMap<Int, Boolean>(), HashMap(), HashMap()) }

    /** 是否处于编辑状态  */
    private var isEditing by Delegates.observable(false) { _, _, editing ->
        editLayout.visibility = if (editing) View.VISIBLE else View.GONE
        adapterList[index]?.notifyDataSetChanged()
    }

    private val actionService by lazy { createService(ServiceApi::class) }

    private val loading by lazy { LoadingDialog(this) }

    /**
     * Loads pages of 10 follows for the current user, or for an empty id when nobody is signed in.
     * currentPosition is read on each load, so the type requested follows checkPosition at that
     * moment.
     */
    private val page by lazy { Page<Tribute<List<Follow>>?>(10) { actionService.follows(currentUser()?.id ?: "", currentPosition, it) } }

    private val task by lazy {
        // A single lazily created task is shared by refresh and load-more. Each run fetches
        // whatever page comes next.
        task<Tribute<List<Follow>>?> { page.next() }
    }

    private lateinit var group: RadioGroup

    private lateinit var header: HeaderView

    private lateinit var editLayout: View

    private lateinit var chooseButton: TextView

    private lateinit var deleteButton: TextView

    private lateinit var viewPager: RecyclerViewPager

    /**
     * Filled by programsAdapter (key 0) and shortVideoAdapter (key 1) when the pager builds each
     * page. Every lookup is null-safe, so a page that has not been built yet is simply skipped.
     */
    private val adapterList by lazy { HashMap<Int, RecyclerViewAdapter<Follow>>() }

    /**
     * The tab whose data the next page load is for. bindData and loadMoreData set it just before
     * running the task.
     */
    var checkPosition = 0

    private val checkListener by lazy {
        CompoundButton.OnCheckedChangeListener { button, checked ->
            val key = button?.tag as? Int ?: 0

            setChecked(key, checked)
            setDeleteBtnText()

            // Called after the map update, so the choose button text reflects the checkbox that
            // just changed.
            setChooseBtnText(isAllChecked)
        }
    }

    override fun AnkoContext<Activity>.ui(): View = verticalLayout {

        backgroundColor = Color.WHITE

        header = header {
            backgroundColorResource = R.color.primary

            setTitle(context.getString(R.string.my_follow))
            right = getString(R.string.edit)
            onRightClick {
                // The same click that enters edit mode also leaves it.
                isEditing = !isEditing
            }
        }.lparams(matchParent, headerHeight())

        group = radioGroup {
            orientation = RadioGroup.HORIZONTAL

            radioItem(R.id.progarmBtnId, menus[0])
            radioItem(R.id.playlistBtnId, menus[1])

            onCheckedChange { _, _ ->
                isEditing = false
            }

            check(R.id.progarmBtnId)
        }.lparams(matchParent, dip(48))

        view {
            backgroundColor = 0xFFE3E3E3.color()
        }.lparams(matchParent, dip(1))

        viewPager = ankoView({ _OptimizeRecyclerViewPager(it) }, theme = 0) {
            triggerOffset = 0.25F
            isSinglePageFling = true
            flingFactor = 0.01F
            layoutManager = LinearLayoutManager(this@ui.ctx, LinearLayoutManager.HORIZONTAL, false)
            // Pages are built lazily by position. The adapter has to be registered before
            // setBlankCover runs, because setBlankCover looks it up in adapterList, and the first
            // bindData then loads that page right away.
            adapter = FragmentPagerRecyclerAdapter(supportFragmentManager, menus).setPageFactory { position ->
                SmartRefreshLayout(this@ui.ctx).apply {
                    val recyclerView = RecyclerView(this@ui.ctx).apply { layoutManager = LinearLayoutManager(this@ui.ctx) }
                    addView(recyclerView)
                    if (position == 0) programsAdapter(recyclerView) else shortVideoAdapter(recyclerView)
                    setBlankCover(position)
                    // Passes the page's own position, so pulling to refresh reloads that page's
                    // follow type.
                    setOnRefreshListener { bindData(position) }
                    setOnLoadMoreListener { loadMoreData() }
                    bindData(position)
                }
            }

            // One listener is registered for both page changes and scrolls of the pager, and it is
            // given the radio group.
            val listener = PagerRadioGroupSyncListener(group, this).apply {
                setPageScrolling { }
            }
            addOnPageChangedListener(listener)
            addOnScrollListener(listener)
        }.lparams(matchParent, 0) {
            weight = 1.0F
        }

        editLayout = linearLayout {
            orientation = LinearLayout.HORIZONTAL
            setGravity(Gravity.CENTER)
            visibility = View.GONE

            val chooseAll = getString(R.string.choose_all)
            // The wrapped views are returned and stored, so onClickView can tell the two buttons
            // apart by identity.
            chooseButton = registerClick(textView {
                gravity = Gravity.CENTER
                textColorResource = R.color.bassText
                textSize = 15.0F
                text = chooseAll
            }.lparams(0, matchParent) {
                weight = 1.0F
            })

            view {
                backgroundColor = 0xFFE3E3E3.toInt()
            }.lparams(dip(1), dip(37))

            deleteButton = registerClick(textView {
                gravity = Gravity.CENTER
                textColorResource = R.color.tripleText
                textSize = 15.0F
                text = getString(R.string.delete)
            }.lparams(0, matchParent) {
                weight = 1.0F
            })
        }.lparams(matchParent, dip(53))

        // Checks the programme tab again once the pager and edit bar exist.
        group.check(R.id.progarmBtnId)
    }

    override fun uiCreated() {
        header.setImmersive(true, this)
    }

    /** 获取选择个数 */
    private val chooseNumber: Int
        get() {
            // Keys at or past the current item count are ignored, so stale entries from a longer
            // list are not counted. For example, {0: true, 5: true} with 3 items gives 1.
            return checkMaps[index].filter {
                with(it) {
                    // A key is counted only if it is checked and still within the list.
                    value && key < (adapterList[index]?.itemCount ?: 0)
                }
            }.size
        }

    /** 当前加载页对应的关注类型 */
    private val currentPosition: Int
        get() {
            // Maps the tab being loaded to the follow type sent to the server: tab 0 gives 1, tab
            // 1 gives 3, and anything else falls back to 1.
            return when (checkPosition) {
                0 -> 1
                1 -> 3
                else -> 1
            }
        }

    /** 获取当前类型 */
    private val currentType: Int
        get() {
            // Uses the same type mapping as currentPosition, but takes the visible tab, for
            // unfollow requests.
            return when (index) {
                0 -> 1
                else -> 3
            }
        }

    /** 获取当前Index */
    private val index: Int
        get() {
            // R.id.userBtnId is not among the radio items added in ui, so here this yields 0 or 1.
            return when (group.checkedRadioButtonId) {
                R.id.playlistBtnId -> 1
                R.id.userBtnId -> 2
                else -> 0
            }
        }

    private fun setChecked(position: Int, isChecked: Boolean) {
        checkMaps[index][position] = isChecked
    }

    /** 是否全选 */
    private var isAllChecked: Boolean
        get() {
            // Checks every position of the current list. It also fills positions with no entry as
            // false, so reading this getter changes checkMaps.
            val count = adapterList[index]?.itemCount ?: 0
            var allChecked = true
            for (i in 0 until count) {
                // 未记录的项按未选中处理
                if (!checkMaps[index].containsKey(i)) {
                    checkMaps[index][i] = false
                } else if (checkMaps[index][i]!!) {
                    continue
                }
                allChecked = false
            }
            // True only when every position is checked. An empty list also gives true, because the
            // loop never runs.
            return allChecked
        }
        set(value) {
            // Clearing first removes keys left over from a longer list. Then every current
            // position is set to the same value.
            checkMaps[index].clear()

            for (i in 0 until (adapterList[index]?.itemCount ?: 0)) {
                checkMaps[index][i] = value
            }

            setChooseBtnText(value)

            setDeleteBtnText()

            adapterList[index]?.notifyDataSetChanged()
        }

    /** 刷新取消关注的数量 */
    private fun setDeleteBtnText() {
        // The count comes from chooseNumber, so positions beyond the list are not included.
        deleteButton.text = "取消关注（${chooseNumber}）"
    }

    /** 设置选择按钮文字 */
    private fun setChooseBtnText(isAll: Boolean) {
        chooseButton.text = when (isAll) {
            // true means everything is checked, so the button offers to clear the selection.
            // Otherwise it offers select-all.
            true -> getString(R.string.all_not_choose)
            else -> "全选"
        }
    }

    private fun SmartRefreshLayout.loadMoreData() {
        // Uses the visible tab, so the next page is fetched for the follow type the user is
        // looking at.
        checkPosition = index
        task.done { tribute ->
            if (tribute != null && tribute.success) {
                tribute.data.value?.let {
                    adapterList[index]?.addItems(it)
                    // The third argument marks no more data when the returned batch reports it has
                    // none.
                    this@loadMoreData.finishLoadMore(0, true, !it.hasMore())
                }
            } else {
                tribute?.message?.run {
                    Toast.makeText(app, this, Toast.LENGTH_SHORT).show()
                }
                this@loadMoreData.finishLoadMore(false)
            }
        }.`finally` {
            // Runs after the done branch as well, calling finishLoadMore(true) on whatever outcome
            // came before.
            this@loadMoreData.finishLoadMore(true)
        }.execute()
    }

    // 取消关注选中项
    private fun unFollow() {
        // Stops before any request is sent when nothing within the list is selected.
        if (chooseNumber == 0) {
            Toast.makeText(this, "你还没有选择任何一项", Toast.LENGTH_SHORT).apply { show() }
            return
        }

        val ids = arrayListOf<String>()

        val deleteFollows = arrayListOf<Follow>()
        // Goes through every checked entry of the visible tab. elementAtOrNull skips keys past the
        // end of the list, and a Follow is queued for removal even when its programme or short
        // video id is null.
        checkMaps[index].forEach {
            if (it.value) {
                when (currentType) {
                    1 -> {
                        adapterList[index]?.items?.elementAtOrNull(it.key)?.run {
                            programme?.id?.let { id ->
                                ids.add(id)
                            }

                            deleteFollows.add(this)
                        }
                    }
                    3 -> {
                        adapterList[index]?.items?.elementAtOrNull(it.key)?.run {
                            shortVideo?.id?.let { id ->
                                ids.add(id)
                            }

                            deleteFollows.add(this)
                        }
                    }
                }
            }

        }

        loading.show()

        task<Argument> {
            // The type sent is the same one used to load this tab: 1 for programmes, 3 for short
            // videos.
            actionService.unfollow(this@FollowActivityUp, currentType, ids)
        }.done { argument ->
            when (argument.success) {
                true -> {
                    // Runs while the list still has its old length, so every old position is reset
                    // to false before the deleted rows are removed.
                    isAllChecked = false

                    isEditing = false

                    // Removes the unfollowed rows from the list on the client side instead of
                    // reloading it.
                    adapterList[index]?.run { setItems(items - deleteFollows) }
                    setDeleteBtnText()
                }
                else -> {
                    Toast.makeText(app, argument.message, Toast.LENGTH_SHORT).show()
                }
            }
        }.`finally` {
            loading.dismiss()
        }.execute()
    }

    /**
     * The parameter shadows the index property, so a page loads its own type even when it is not
     * the visible tab.
     */
    private fun SmartRefreshLayout.bindData(index: Int) {
        loading.show()

        checkPosition = index

        // Resetting before the task runs means page.next() returns the first page again.
        page.reset()

        task.done { tribute ->
            if (tribute != null && tribute.success) {
                // A successful reply with no data clears the list instead of leaving the old rows
                // in place.
                adapterList[index]?.setItems(tribute.data.value ?: arrayListOf())
                // Uses the page's own hasNext state after the fetch to decide whether load-more
                // stays enabled.
                this@bindData.setNoMoreData(!page.hasNext)
            } else if (tribute != null) {
                tribute.message?.run {
                    Toast.makeText(app, this, Toast.LENGTH_SHORT).show()
                }
            }
        }.`finally` {
            loading.dismiss()
            this@bindData.finishRefresh()
        }.execute()
    }

    /** 设置短视频适配器 */
    private fun shortVideoAdapter(recyclerView: RecyclerView) {
        val adapter = recyclerView.followShortVideoAdapter
            .onItemClick { _, _, follow ->
                shortVideoDetail(follow.shortVideo?.id)
            }
            .onBind { data, position, _ ->
                data.shortVideo?.let { shortVideo ->
                    find<SimpleDraweeView>(R.id.coverId).setImageURI(shortVideo.cover)
                    find<TextView>(R.id.titleId).text = shortVideo.title
                    find<SimpleDraweeView>(R.id.avatarId).loadAvatar(shortVideo.creator?.avatar)
                    find<TextView>(R.id.nicknameId).text = shortVideo.creator?.nickname
                    find<TextView>(R.id.playNumberId).text = "${shortVideo.playCount}播放"
                    find<TextView>(R.id.commentNumberId).text = "${shortVideo.commentCount}评论"

                    (this as? TelescopicLayout)?.run {
                        // xor is true only when the layout's state differs from isEditing, so it
                        // is assigned only when it actually has to change.
                        if (outstretch.xor(isEditing)) outstretch = isEditing

                        (handle as? CheckBox)?.run {
                            // The tag is set before isChecked. That way, if a listener from an
                            // earlier bind fires, it writes to this row's position with the value
                            // already stored there.
                            tag = position

                            // A position with no entry shows as unchecked.
                            isChecked = checkMaps[index][position] ?: false

                            setOnCheckedChangeListener(checkListener)
                        }
                    }
                }
            }
            .onChildClick(intArrayOf(R.id.avatarId, R.id.nicknameId)) { view, _, follow ->
                when (view.id) {
                    R.id.avatarId, R.id.nicknameId ->
                        userDetail(follow.shortVideo?.creator?.id)
                }
            }
            .onItemClick { _, _, item ->
                shortVideoDetail(item.shortVideo?.id)
            }
        // Tab index 1 is short videos, matching the order in menus.
        adapterList[1] = adapter
    }

    private fun SmartRefreshLayout.setBlankCover(position: Int) {
        val cover = EmptyCover(this@FollowActivityUp)
        // Does nothing if no adapter is registered for the position yet. This is why the page
        // factory sets up the adapter first.
        adapterList[position]?.let { adapter ->
            cover.attachTo(this)
            adapter.onDataChange { items ->
                if (items.isEmpty()) cover.show() else cover.hide()
            }
        }
    }

    /** 设置节目信息适配器 */
    private fun programsAdapter(recyclerView: RecyclerView) {
        Log2.log("setProgramsAdapter")

        val adapter = recyclerView.collectionProgramAdapter.onBind { follow, position, _ ->
            if (follow.programme == null) clearFollowedProgrammeRow()
            follow.programme?.let { programme ->
                val titleId = find<TextView>(R.id.titleId)
                titleId.text = programme.title

                val attentionNumId = find<TextView>(R.id.attentionNumId)
                attentionNumId.text = "热度${formatCount(programme.viewsCount)}"

                val summaryId = find<TextView>(R.id.summaryId)
                summaryId.text = "简介：${programme.summary ?: ""}"

                val coverId = find<SimpleDraweeView>(R.id.coverId)
                coverId.setImageURI(programme.horizontalCover)

                val keywordId = find<TextView>(R.id.keywordId)
                var keyword = ""
                // Empty entries are skipped and "·" is placed between the others. For example,
                // ["A", "", "B", ""] gives "A·B".
                programme.classifications?.let { classifications ->
                    for (i in classifications.indices) {
                        val item = classifications[i]
                        if (!item.isNullOrEmpty()) {
                            keyword += if (keyword.isEmpty()) "$item" else "·$item"
                        }
                    }
                }
                keywordId.text = keyword

                // Errors from formatting the release time are caught and printed, and do not stop
                // the rest of the bind.
                try {
                    find<TextView>(R.id.timeId).text =
                        "${programme.releaseTime?.format("yyyy-MM-dd").orEmpty()}上映"
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                (this as? TelescopicLayout)?.run {
                    // Same open-or-close rule as the short-video rows: the layout changes only
                    // when it differs from isEditing.
                    if (outstretch.xor(isEditing)) outstretch = isEditing

                    (handle as? CheckBox)?.run {
                        tag = position

                        isChecked = checkMaps[index][position] ?: false

                        setOnCheckedChangeListener(checkListener)
                    }
                }
            }

        }
        // Tab index 0 is programmes. The item click is attached after registration and opens the
        // programme's detail.
        adapterList[0] = adapter
        adapter.onItemClick { _, _, item ->
            programDetail(item.programme?.id)
        }
    }

    private fun _RadioGroup.radioItem(vid: Int, text: String) {
        radioButton {
            id = vid

            // Removes the radio circle, so only the text shows, coloured by checked state.
            setButtonDrawable(null)

            this.text = text

            textSize = 14.0F

            dip(16).apply {
                setPadding(this, this, this, this)
            }

            gravity = Gravity.CENTER

            setTextColor(colorSelector{
                addColor(ContextCompat.getColor(context, R.color.primary), true)
                addColor(ContextCompat.getColor(context, R.color.bassText), false)
            })

            setOnClickListener {
                val button = it as RadioButton
                // Only a button that is checked scrolls the pager to its page: the programme
                // button goes to 0 and the short-video button goes to 1.
                if (button.isChecked) {
                    when (button.id) {
                        R.id.progarmBtnId -> {
                            viewPager.scrollToPosition(0)
                        }
                        R.id.playlistBtnId -> {
                            viewPager.scrollToPosition(1)
                        }
                    }
                }
            }

        }.lparams(0, matchParent) {
            weight = 1.0F
        }
    }

    override fun onClickView(v: View) {
        when (v) {
            deleteButton -> {
                unFollow()
            }
            chooseButton -> {
                // Reads the getter first, so a fully checked list becomes fully unchecked and any
                // other list becomes fully checked.
                isAllChecked = !isAllChecked
            }
        }
    }

}
