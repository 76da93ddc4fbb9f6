/*
 * Builds a row of check boxes under the detail player and keeps them in step with the current
 * video from the host activity. reload() copies the video's collect, like or dislike, and creator
 * follow flags into the boxes. Each click writes the new state back into that video object and
 * posts it through ServiceApi in a coroutine. Like and dislike exclude each other, and the follow
 * box redraws its label, icon and colours from its checked state. The boxes only exist once ui()
 * has run, so reload() must come after it, as uiCreated() does.
 */
package com.alrelix.tv.appear.fragment.found

import com.alrelix.tv.isLoggedIn
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable
import app.res.ids.drawable.stateListDrawable
import api.ServiceApi
import com.alrelix.http.createService
import com.alrelix.rely.launchCoroutine
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.api.follow
import com.alrelix.tv.api.postPreference
import com.alrelix.tv.appear.activity.found.FoundDetailActivity
import com.alrelix.tv.appear.activity.needLogin
import com.alrelix.tv.api.unfollow
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.view.anko.AnkoFragment
import com.alrelix.view.enko.ColorSelector
import com.alrelix.view.enko.colorSelector
import com.alrelix.view.drawableOf
import com.alrelix.view.setDrawable
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.*
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange

/** The short video's collect, like and dislike boxes and the follow box of its creator, under FoundDetailActivity's player. */
class FoundDetailFragment : AnkoFragment() {
    companion object {
        /**
         * Passed to lazy, so each fragment builds its ServiceApi on first use and reuses it for
         * every request.
         */
        private object ActionServiceProvider : () -> ServiceApi {
            override fun invoke(): ServiceApi {
                return createService(ServiceApi::class)
            }
        }
    }

    /**
     * Pill-shaped outline for the follow box, with a 28dip corner radius and a 1dip stroke; the
     * stroke colour falls back to 0 when the fragment has no context.
     */
    private inner class AttentionDrawableProvider : () -> GradientDrawable {
        override fun invoke(): GradientDrawable {
            return gradientDrawable {
                cornerRadius = requireActivity().dip(28).toFloat()
                setStroke(requireActivity().dip(1),
                        context?.let { ContextCompat.getColor(it, R.color.blackSubtitle) } ?: 0)
            }
        }
    }

    internal val actionService by lazy(ActionServiceProvider)
    /**
     * Read on every access, so it follows the activity's current video; it is null when the host
     * is not a FoundDetailActivity, and every video?. write then does nothing.
     */
    internal val video get() = (activity as? FoundDetailActivity)?.currentVideo()
    private val attentionDrawable by lazy(AttentionDrawableProvider())
    /**
     * Assigned in ui(); touching these boxes before ui() runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var collectBox: CheckBox
    private lateinit var likeBox: CheckBox
    private lateinit var dislikeBox: CheckBox
    internal lateinit var followSwitch: CheckBox

    override fun AnkoContext<Context>.ui(): View = linearLayout {
        gravity = Gravity.CENTER_VERTICAL
        horizontalPadding = dip(13)
        collectBox = checkBox {
            id = R.id.collectionId
            buttonDrawable = stateListDrawable(CollectStateSelector(this))
            // The click has already toggled the box, so when isLoggedIn() is false the toggle is
            // undone and the box shows its old state again.
            setOnClickListener { context.needLogin { video?.isFollow = isChecked; CollectLambda()() }; if (!isLoggedIn()) isChecked = !isChecked }
        }
        likeBox = checkBox {
            id = R.id.likeCheckId
            buttonDrawable = stateListDrawable(LikeStateSelector(this))
            setOnClickListener { prefer(this, dislikeBox, ServiceApi.Preference.ToLike, ServiceApi.Preference.CancelLike) }
        }.lparams { leftMargin = dip(13) }
        dislikeBox = checkBox {
            id = R.id.unLikeCheckId
            buttonDrawable = stateListDrawable(DislikeStateSelector(this))
            setOnClickListener { prefer(this, likeBox, ServiceApi.Preference.ToUnlike, ServiceApi.Preference.CancelUnlike) }
        }.lparams(0, wrapContent, 1f) { leftMargin = dip(13) }
        followSwitch = checkBox {
            id = R.id.attentionId
            textSize = 12f
            buttonDrawable = null
            horizontalPadding = dip(10)
            verticalPadding = dip(3)
            setTextColor(colorSelector(FollowColorSelector(this)))
            background = stateListDrawable(FoundListItemViewStateSetup(attentionDrawable, UnAttentionDrawable(this@FoundDetailFragment)()))
            // Fires on user taps and also when reload() sets isChecked, but only when the value
            // actually changes.
            onCheckedChange { button, checked -> FollowCheckedAction(this@checkBox)(this, button, checked); onFollowChecked(this, button, checked) }
            setOnClickListener { context.needLogin(FollowHandler(this@FoundDetailFragment)) }
        }
    }

    override fun uiCreated() = reload()

    /** Shows the state of the video now playing (its collect, like or dislike and the creator's follow). */
    fun reload() {
        // Setting isChecked in code does not fire the click listeners, so restoring state here
        // sends no requests.
        collectBox.isChecked = video?.isFollow == true
        likeBox.isChecked = video?.preference == 1
        dislikeBox.isChecked = video?.preference == 2
        followSwitch.isChecked = video?.creator?.isFollow == true
        // onCheckedChange is skipped when the value is unchanged, for example false staying false
        // on first load, so the label and icon are applied directly here.
        launchCoroutine(mainDispatcher()) { FollowCheckedAction(followSwitch)(this, followSwitch, followSwitch.isChecked) }
    }

    /** Sends [on] when [box] is checked (clearing [other]), else [off]: preference 1 like, 2 dislike. */
    private fun prefer(box: CheckBox, other: CheckBox, on: ServiceApi.Preference, off: ServiceApi.Preference) {
        box.context.needLogin {
            // Clearing the other box in code fires no click on it, so only one request is sent.
            // For example, tapping like while dislike is checked clears dislike, sends ToLike and
            // stores its value on the video.
            if (box.isChecked) other.isChecked = false
            val preference = if (box.isChecked) on else off
            video?.preference = preference.value
            val id = video?.id
            launchCoroutine { actionService.postPreference(context, 3, id, preference) }
        }
        // Undoes the tap's toggle when not logged in, as the collect box does.
        if (!isLoggedIn()) box.isChecked = !box.isChecked
    }

    /**
     * Reads collectBox.isChecked when it runs, so it must be invoked after the click has set the
     * box. A null or empty id shows a toast and sends nothing; follow takes the single id, while
     * unfollow takes it wrapped in a list.
     */
    private inner class CollectLambda : () -> Unit {
        override fun invoke() {
            val videoId = video?.id
            if (videoId.isNullOrEmpty()) {
                shortToastRes(R.string.get_failed)
            } else {
                launchCoroutine {
                    if (collectBox.isChecked) {
                        actionService.follow(context, 3, videoId)
                    } else {
                        actionService.unfollow(context, 3, arrayListOf(videoId))
                    }
                }
            }
        }
    }

    /**
     * The checked state uses the raised icon, and the unchecked icon is tinted with bassText
     * through SRC_ATOP so only its visible pixels are recoloured.
     */
    private class LikeStateSelector(private val checkBox: CheckBox) : (StateListDrawable) -> Unit {
        override fun invoke(stateList: StateListDrawable) {
            stateList.addState(checkBox.drawableOf(R.drawable.ic_like_up), true)
            stateList.addState(checkBox.drawableOf(R.drawable.ic_like_nor)?.apply {
                setColorFilter(ContextCompat.getColor(checkBox.context, R.color.bassText), PorterDuff.Mode.SRC_ATOP)
            }, false)
        }
    }

    /**
     * Unlike the like and collect boxes, both icons are used untinted.
     */
    private class DislikeStateSelector(private val checkBox: CheckBox) : (StateListDrawable) -> Unit {
        override fun invoke(stateList: StateListDrawable) {
            stateList.addState(checkBox.drawableOf(R.drawable.ic_dislike_up), true)
            stateList.addState(checkBox.drawableOf(R.drawable.ic_dislike_nor), false)
        }
    }

    private class CollectStateSelector(private val checkBox: CheckBox) : (StateListDrawable) -> Unit {
        override fun invoke(stateList: StateListDrawable) {
            stateList.addState(checkBox.drawableOf(R.drawable.ic_collect_up), true)
            stateList.addState(checkBox.drawableOf(R.drawable.ic_collect_nor)?.apply {
                setColorFilter(ContextCompat.getColor(checkBox.context, R.color.bassText), PorterDuff.Mode.SRC_ATOP)
            }, false)
        }
    }

    /**
     * Text is blackSubtitle when followed and tripleText when not, so it matches the outline's
     * stroke colour in the followed state.
     */
    private class FollowColorSelector(private val checkBox: CheckBox) : (ColorSelector) -> Unit {
        override fun invoke(colorSelector: ColorSelector) {
            colorSelector.addColor(ContextCompat.getColor(checkBox.context, R.color.blackSubtitle), true)
            colorSelector.addColor(ContextCompat.getColor(checkBox.context, R.color.tripleText), false)
        }
    }

    // Switches the follow box between its followed and not-followed label and icon.
    private class FollowCheckedAction(
        private val checkBox: CheckBox
    ) : suspend (CoroutineScope, CompoundButton?, Boolean) -> Unit {
        /**
         * When checked, the icon is removed and the text reads followed. When unchecked, the add
         * icon is set to 13dip by 13dip and tinted with triple before the follow text is set.
         */
        override suspend fun invoke(scope: CoroutineScope, button: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                checkBox.setDrawable(null)
                checkBox.text = checkBox.context.getString(R.string.followed)
            } else {
                checkBox.setDrawable(R.drawable.ic_icon_add) { setBounds(0, 0, checkBox.context.dip(13),
                        checkBox.context.dip(13)); DrawableCompat.setTint(this, ContextCompat.getColor(checkBox.context, R.color.triple)) }
                checkBox.text = checkBox.context.getString(R.string.follow)
            }
        }
    }
}
