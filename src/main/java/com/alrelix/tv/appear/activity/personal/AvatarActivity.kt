package com.alrelix.tv.appear.activity.personal

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.rely.Attribute
import com.alrelix.tv.R
import com.alrelix.tv.userAvatars
import com.alrelix.tv.appear.activity.commons.CommonListActivity
import com.alrelix.tv.appear.view.dialog.PhotoSheet
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.view.loadRes
import com.alrelix.view.roundAsCircle
import com.alrelix.view.visible
import com.alrelix.view.drawableOf

import com.alrelix.view.anko.adapter
import com.alrelix.view.anko.simpleDraweeView
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.facebook.drawee.drawable.ScalingUtils
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.wrapContent

class AvatarActivity: CommonListActivity() {

    override val pageName: String
        get() = "avatarSet"

    private lateinit var avatarAdapter: RecyclerViewAdapter<Pair<String, Int>>

    /**
     * Lazy, so the sheet is built only when entry 0 is first tapped; a picked photo ends the
     * screen without touching the grid selection.
     */
    private val bottomSheet by lazy {
        PhotoSheet(this).apply {
            onPhotoPicked {
                setResult(RESULT_OK, Intent().apply {
                    putExtra("avatar", it.toString())
                })
                finish()
            }
        }
    }

    /**
     * Check flag kept per entry through Attribute, false until set.
     */
    private var Pair<String, Int>.isCheck: Boolean by Attribute(false)

    override fun uiCreated() {
        super.uiCreated()
        header.apply {
            setTitle(context.getString(R.string.modify_avatar))
            right = context.getString(R.string.save)
            onRightClick {
                // Stays empty when no entry is checked, which leads to the toast; if several were
                // checked, the last one in list order would win.
                var checkAvatar = ""
                avatarAdapter.items.forEach {
                    if (it.isCheck) {
                        checkAvatar = it.first
                    }
                }
                if (checkAvatar.isEmpty()) {
                    shortToastRes(R.string.selection_input_avatar_empty)
                } else {
                    setResult(RESULT_OK, Intent().apply { putExtra("avatar", "local://$checkAvatar") })
                    finish()
                }
            }
        }
    }

    override fun _RecyclerView.ui() {
        layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)

        avatarAdapter = adapter<Pair<String, Int>> {
            relativeLayout {
                padding = context.dip(10)

                simpleDraweeView(context.drawableOf(R.drawable.ic_default_avatar)) {
                    id = R.id.avatarId
                    roundAsCircle(true)
                    aspectRatio = 1f
                }.lparams(matchParent, wrapContent) {
                }

                // Same size as the avatar and stacked over it in the RelativeLayout, so the
                // success icon covers the checked avatar.
                simpleDraweeView(context.drawableOf(R.drawable.ic_default_avatar)) {
                    id = R.id.checkViewId
                    roundAsCircle(true)
                    loadRes(R.mipmap.icon_succeed)
                    aspectRatio = 1f
                }.lparams(matchParent, wrapContent) {
                }
            }.lparams(matchParent, wrapContent)
        }.apply {
            onBind { data, index, _ ->
                findViewById<SimpleDraweeView>(R.id.avatarId)?.apply {
                    loadRes(data.second)
                    // the first entry is the "add photo" button
                    if (index == 0) {
                        this.background = drawableOf(R.drawable.ic_add_bg)
                        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER)
                        val padding = this.context.dip(16)
                        setPadding(padding, padding, padding, padding)
                    }
                }

                findViewById<SimpleDraweeView>(R.id.checkViewId)?.apply {
                    visible(data.isCheck)
                }
            }

            setItems(defaultAvatars())

            onItemClick {_, index, item ->
                if (index == 0) {
                    bottomSheet.show()
                } else {
                    items.forEach {
                        // Clears every other flag, so at most one avatar stays checked.
                        it.isCheck = it.first == item.first
                    }
                    // Full refresh, because the previously checked cell must hide its overlay too.
                    notifyDataSetChanged()
                }
            }

        }
    }

    fun defaultAvatars(): ArrayList<Pair<String, Int>> {
        return ArrayList<Pair<String, Int>>().apply {
            userAvatars().forEach { item ->
                add(item.copy())
            }
            // Inserted after the copies, shifting every avatar one place down so that index 0 is
            // always the add button.
            add(0, Pair("-1", R.mipmap.avtart_add))
            val currentAvatar = intent.getStringExtra("avatar")
            currentAvatar?.let {
                find { item ->
                    "local://" + item.first == it
                }?.isCheck = true
            }
        }
    }

}
