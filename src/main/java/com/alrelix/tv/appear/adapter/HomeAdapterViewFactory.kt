/*
 * Builds the item views of a home-screen list, choosing a layout for each integer view type.
 * HomeAdapterViewFactory is a function object: the adapter passes an AnkoContext and a type, and
 * gets back the root view for that type. Child views get fixed ids so that binding code can find
 * them. Program types use programService, which is read lazily only when those views are built.
 * The shared index IntRef records which guess-list item shows its menu; clicks write it and
 * binding reads it, while blo runs after a successful add-to-be-seen result.
 */
package com.alrelix.tv.appear.adapter

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ProgramApi
import app.ui.text.medium
import app.res.ids.drawable.gradientDrawable
import com.alrelix.rely.screenWidth
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.guess.GuessWantItemView
import com.alrelix.tv.appear.activity.guess.NavigationProgramItemView
import com.alrelix.tv.appear.view.NavigationMenuView
import com.alrelix.tv.appear.view.SlidingRecyclerView
import com.alrelix.tv.model.entity.Program
import com.alrelix.view.drawablePadding
import com.alrelix.view.drawableOf
import com.alrelix.view.roundCorners
import com.alrelix.view.setDrawable
import com.alrelix.view.anko.adapter
import com.alrelix.view.anko.simpleDraweeView
import com.youth.banner.Banner
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.constraint.layout.matchConstraint
import org.jetbrains.anko.custom.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * Every type-7 list built by one factory shares the same index, so a single value decides which
 * menu is open. Views that are not built through ui take their context from recyclerView.
 */
class HomeAdapterViewFactory(val recyclerView: RecyclerView, val programService: Lazy<ProgramApi>, val blo: () -> Unit, val index: Ref.IntRef) : (AnkoContext<ViewGroup>, Int) -> View {

	/**
	 * Types 1 to 8 each get their own layout; any other type falls through to an empty plain View,
	 * so an unknown type still returns a view.
	 */
	override fun invoke(ui: AnkoContext<ViewGroup>, type: Int) :View =
		when (type) {
			1 -> ui.frameLayout {
				// The banner height follows the screen width at a 13:36 ratio, so a 1080 px wide
				// screen gives a height of 390 px.
				lparams(
						width = matchParent,
						height = (context.screenWidth * 13f / 36f).toInt()
				)
				customView<Banner<*, *>> {
					id = R.id.bannerId
				}.lparams(width = matchParent, height = matchParent)
			}
			2 -> ui.constraintLayout {
				horizontalPadding = context.dip(13)
				layoutParams = ConstraintLayout.LayoutParams(matchParent, wrapContent)
				textView {
					id = R.id.groundTitleId
					textColorResource = R.color.bassText
					textSize = 16f
					maxLines = 1
					ellipsize = TextUtils.TruncateAt.END
					medium()
				}.lparams(width = matchConstraint) {
					topToTop = ConstraintLayout.LayoutParams.PARENT_ID
					startToStart = ConstraintLayout.LayoutParams.PARENT_ID
					endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
					topMargin = context.dip(12)
				}
				simpleDraweeView(drawableOf(R.drawable.default_cover_h)) {
					id = R.id.coverId
					hierarchy.fadeDuration = 300
					roundCorners(20f)
				}.lparams(width = matchParent,  height = 0) {
					topToBottom = R.id.groundTitleId
					startToStart = ConstraintLayout.LayoutParams.PARENT_ID
					topMargin = context.dip(9)
					dimensionRatio = "75:27"
				}
				textView {
					id = R.id.stateId
					textColorResource = R.color.white
					textSize = 11f
					ellipsize = TextUtils.TruncateAt.END
					maxLines = 1
					rightPadding = context.dip(4)
					gravity = Gravity.END
					bottomPadding = context.dip(2)
					// Translucent dark gradient behind the state text at the bottom of the cover
					background = GradientDrawable(
							GradientDrawable.Orientation.BOTTOM_TOP,
							intArrayOf(0xAA2C2C2C.toInt(), 0x2C2C2C)
					).apply {  cornerRadius = 20f }
				}.lparams(width = matchConstraint) {
					// Pinning the bottom, start and end to the cover lays the state text over the
					// cover's bottom edge, at the same width as the cover.
					bottomToBottom = R.id.coverId
					startToStart = R.id.coverId
					endToEnd = R.id.coverId
				}
				textView {
					id = R.id.titleId
					textColorResource = R.color.bassText
					ellipsize = TextUtils.TruncateAt.END
					textSize = 14f
					maxLines = 1
				}.lparams(width = matchConstraint){
					topMargin = context.dip(6)
					topToBottom = R.id.coverId
					endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
					startToStart = ConstraintLayout.LayoutParams.PARENT_ID
				}
				textView {
					id = R.id.summaryId
					textColorResource = R.color.blackSubtitle
					textSize = 12f
					maxLines = 2
					setLineSpacing(context.dip(1).toFloat(), 1f)
					ellipsize = TextUtils.TruncateAt.END
				}.lparams(width = matchConstraint) {
					topMargin = context.dip(2)
					endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
					startToStart = ConstraintLayout.LayoutParams.PARENT_ID
					topToBottom = R.id.titleId
				}
			}
			// Types 3 and 4 differ only in all = true. blo runs only when the result is non-null
			// and its success is true.
			3 -> NavigationProgramItemView(recyclerView.context, programService.value, editable = false).apply { onAddTobeSeen { if (it?.success == true) blo.invoke() } }
			4 -> NavigationProgramItemView(recyclerView.context, programService.value, all = true, editable = false).apply { onAddTobeSeen { if (it?.success == true) blo.invoke() } }
			5 -> ui.linearLayout {
				layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
				topPadding = context.dip(8)
				linearLayout {
					id = R.id.moreId
					gravity = Gravity.CENTER
					verticalPadding = context.dip(6)
					background = gradientDrawable {
						setColor(ContextCompat.getColor(context, R.color.white))
						cornerRadius = context.dip(4).toFloat()
					}

					imageView(R.drawable.ic_home_more)
					textView(text = context.getString(R.string.more_splendid)) {
						textSize = 12f
						textColor = ContextCompat.getColor(context, R.color.midrangeText)
						leftPadding = context.dip(6)
					}
				}.lparams(width = 0, height = wrapContent) {
					weight = 1f
					leftMargin = context.dip(12)
					rightMargin = context.dip(3)
				}
				customView<NavigationMenuView> {
					id = R.id.changeButtonId
				}.lparams(width = 0, height = wrapContent){
					weight = 1f
					rightMargin = context.dip(12)
					leftMargin = context.dip(3)
				}
			}
			6 -> ui.textView {
				id = R.id.titleId
				textColorResource = R.color.bassText
				textSize = 16f
				maxLines = 1
				leftPadding = context.dip(12)
				ellipsize = TextUtils.TruncateAt.END
				medium()
				topPadding = context.dip(12)
			}
			7 -> ui.verticalLayout {
				layoutParams = LinearLayout.LayoutParams(matchParent, LinearLayout.LayoutParams.WRAP_CONTENT)
				frameLayout {
					textView {
						text = context.getString(R.string.guess_you_like)
						id = R.id.titleId
						textColorResource = R.color.bassText
						textSize = 16f
						maxLines = 1
						leftPadding = context.dip(12)
						ellipsize = TextUtils.TruncateAt.END
						medium()
						topPadding = context.dip(12)
						bottomPadding = context.dip(12)
					}.lparams { gravity = Gravity.CENTER_VERTICAL }
					textView {
						id = R.id.moreAboutId
						textColorResource = R.color.midrangeText
						textSize = 12f
						drawablePadding = context.dip(4)
						val drawable = drawableOf(R.drawable.ic_icon_next)?.apply {
							// Integer division truncates before the multiply. At density 3,
							// dip(11) is 33, and 33 / 5 * 2 gives 12. dip(18) is 54, and 54 / 5 *
							// 2 gives 20. So the arrow is drawn at 12 by 20 px.
							setBounds(0, 0, context.dip(11) / 5 * 2, context.dip(18) / 5 * 2)
						}
						setDrawable(drawable, 1)
						setText(R.string.see_more)
					}.lparams { gravity = Gravity.END or Gravity.CENTER_VERTICAL; rightMargin = context.dip(12) }
				}.lparams(matchParent, wrapContent)
				customView<SlidingRecyclerView> {
					id = R.id.listId
					setHasFixedSize(true)
					layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false).apply {
						// The list scrolls sideways inside the vertical home list, so 4 items are
						// prefetched.
						initialPrefetchItemCount = 4
					}
					// Each item view reads programService.value when it is created, not when the
					// factory is built.
					val listAdapter = adapter<Program> { GuessWantItemView(context, programService.value) }
					// Only the position equal to index.element shows its menu, and -1 means no
					// item shows one.
					listAdapter.onBind { item, i, type ->
						item.showMenu = i == index.element
						(this as GuessWantItemView).bind(item)
					}
					// In this scope, adapter is this SlidingRecyclerView's adapter. Tapping an
					// item body closes any open menu, and the full rebind lets every item
					// recompute showMenu.
					listAdapter.onItemClick { view, pos, item ->
						index.element = -1
						adapter?.notifyDataSetChanged()
					}
					// Toggles the menu of the tapped item
					listAdapter.onChildClick(intArrayOf(R.id.menuId)) { view, pos, item ->
						index.element = if (index.element == pos) -1 else pos
						// Example: if index is -1 and the menu at position 2 is tapped, index
						// becomes 2. Tapping 2 again sets it back to -1. Tapping 5 while 2 is open
						// sets it to 5, so at most one menu is open at a time.
						adapter?.notifyDataSetChanged()
					}
				}.lparams(matchParent, wrapContent)
			}
			// The ad view is built with the RecyclerView's context, not through ui.
			8 -> ImageADView(recyclerView.context)
			else -> View(recyclerView.context)
		}
}
