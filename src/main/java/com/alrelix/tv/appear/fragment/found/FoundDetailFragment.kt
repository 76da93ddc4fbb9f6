package com.alrelix.tv.appear.fragment.found

import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.res.ids.drawable.addState
import app.res.ids.drawable.gradientDrawable
import api.ServiceApi
import com.alrelix.http.createService
import com.alrelix.rely.launchCoroutine
import com.alrelix.tv.R
import com.alrelix.tv.api.follow
import com.alrelix.tv.api.unfollow
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.tv.model.entity.ShortVideo
import com.alrelix.view.enko.ColorSelector
import com.alrelix.view.drawableOf
import com.alrelix.view.setDrawable
import com.alrelix.view.setTintedIcon
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.anko.dip

class FoundDetailFragment : Fragment() {
    companion object {
        private object ActionServiceProvider : () -> ServiceApi {
            override fun invoke(): ServiceApi {
                return createService(ServiceApi::class)
            }
        }
    }

    private inner class AttentionDrawableProvider : () -> GradientDrawable {
        override fun invoke(): GradientDrawable {
            return gradientDrawable {
                cornerRadius = requireActivity().dip(28).toFloat()
                setStroke(requireActivity().dip(1),
                        context?.let { ContextCompat.getColor(it, R.color.blackSubtitle) } ?: 0)
            }
        }
    }

    /**
     * Created on first use and then kept for this fragment instance.
     */
    private val actionService by lazy(ActionServiceProvider)
    private var currentVideo: ShortVideo? = null
    /**
     * Built once on first access and reused; requireActivity() throws if the fragment is not
     * attached at that moment.
     */
    private val attentionDrawable by lazy(AttentionDrawableProvider())
    private lateinit var collectBox: CheckBox

    private inner class CollectLambda : () -> Unit {
        override fun invoke() {
            val videoId = currentVideo?.id
            // A null video and an empty id are treated alike: only a toast is shown and no request
            // is sent.
            if (videoId.isNullOrEmpty()) {
                shortToastRes(R.string.get_failed)
            } else {
                launchCoroutine {
                    // The box state is read when the coroutine runs, and collectBox must be
                    // assigned by then or this throws.
                    if (collectBox.isChecked) {
                        // Add and remove both use action type 3; removal takes a list, so the
                        // single id is wrapped.
                        actionService.follow(context, 3, videoId)
                    } else {
                        actionService.unfollow(context, 3, arrayListOf(videoId))
                    }
                }
            }
        }
    }

    private class LikeStateSelector(private val checkBox: CheckBox) : (StateListDrawable) -> Unit {
        override fun invoke(stateList: StateListDrawable) {
            addState(stateList, checkBox.drawableOf(R.drawable.ic_like_up), true)
            addState(stateList, checkBox.drawableOf(R.drawable.ic_like_nor)?.apply {
                // SRC_ATOP recolours only the icon's visible pixels with bassText, keeping its
                // shape.
                setColorFilter(ContextCompat.getColor(checkBox.context, R.color.bassText), PorterDuff.Mode.SRC_ATOP)
            }, false)
        }
    }

    private class DislikeStateSelector(private val checkBox: CheckBox) : (StateListDrawable) -> Unit {
        override fun invoke(stateList: StateListDrawable) {
            addState(stateList, checkBox.drawableOf(R.drawable.ic_dislike_up), true)
            // Unlike like and collect, the plain dislike icon keeps its own colours.
            addState(stateList, checkBox.drawableOf(R.drawable.ic_dislike_nor), false)
        }
    }

    private class CollectStateSelector(private val checkBox: CheckBox) : (StateListDrawable) -> Unit {
        override fun invoke(stateList: StateListDrawable) {
            addState(stateList, checkBox.drawableOf(R.drawable.ic_collect_up), true)
            addState(stateList, checkBox.drawableOf(R.drawable.ic_collect_nor)?.apply {
                setColorFilter(ContextCompat.getColor(checkBox.context, R.color.bassText), PorterDuff.Mode.SRC_ATOP)
            }, false)
        }
    }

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
        override suspend fun invoke(scope: CoroutineScope, button: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                checkBox.setDrawable(null)
                checkBox.text = checkBox.context.getString(R.string.followed)
            } else {
                // The add icon is drawn 13dp square and tinted; when followed the icon is removed
                // instead.
                checkBox.setTintedIcon(R.drawable.ic_icon_add, checkBox.context.dip(13),
                        checkBox.context.dip(13), ContextCompat.getColor(checkBox.context, R.color.triple))
                checkBox.text = checkBox.context.getString(R.string.follow)
            }
        }
    }
}
