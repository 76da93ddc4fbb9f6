/*
 * Sets up the home screen list adapter on a RecyclerView. It creates a lazily resolved program
 * service and a shared selection index, and passes both to HomeAdapterViewFactory. It then
 * attaches diffing and the item type selector, and fills each row according to its view type. The
 * handled types are a banner carousel, a program row with a horizontal cover, program cards, a
 * title row, a nested guess list and an advert. Rebinding the guess list resets the shared index,
 * so its listeners start with no row marked.
 */
package com.alrelix.tv.appear.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.guess.NavigationProgramItemView
import app.home.GuessHomeItem
import com.alrelix.tv.model.entity.Advertising
import com.alrelix.tv.model.entity.HomeItem
import com.alrelix.tv.model.entity.Image
import com.alrelix.tv.model.entity.Navigation
import com.alrelix.tv.model.entity.NavigationProgram
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.support.withLSuffix
import com.alrelix.view.visible
import com.alrelix.view.anko.adapter
import com.alrelix.view.component.recycler.adapter.RecyclerViewAdapter
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.config.IndicatorConfig
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.dip

/**
 * Returns the configured adapter; blo is only passed on to HomeAdapterViewFactory.
 */
fun RecyclerView.homeAdapter(blo: () -> Unit): RecyclerViewAdapter<HomeItem> {
    // Because this is lazy, the service is created on its first read, not when the adapter is set
    // up.
    val programService = lazy(ProgramServiceProvider)
    // -1 means no row is marked; IntRef lets the factory state and the type 7 bind below share one
    // mutable int.
    val index = Ref.IntRef().apply { element = -1 }
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }
    })
    val adapter = adapter<HomeItem>(HomeAdapterViewFactory(this, programService, blo, index))

    adapter.bindDiff(ItemMenuUpdater)

    adapter.onBind { data, _, type ->
        val view = this
        // type comes from DisplayTypeSelector, registered at the end; most branches check the data
        // class first, so mismatched data leaves the row unchanged.
        when (type) {
            1 -> {
                // The banner is shown only when there are images; null or empty images go to the
                // else branch, which hides it.
                if (data is Navigation && !data.images.isNullOrEmpty()) {
                    view.findViewById<Banner<Image, ImageAdapter>>(
                            R.id.bannerId
                    )?.apply {
                        visible(true)
                        setAdapter(ImageAdapter(data.images))
                        // Pages advance every 5000 ms once start() runs, after the adapter and
                        // indicator are set.
                        setLoopTime(5000)
                        setIndicator(CircleIndicator(context))
                        setIndicatorSelectedColorRes(R.color.triple)
                        setIndicatorNormalColorRes(R.color.blackSubtitle)
                        setIndicatorWidth(view.context.dip(6), view.context.dip(6))
                        setIndicatorSpace(view.context.dip(4))
                        // The indicator gets a 16dp margin and sits at the right.
                        val value = view.context.dip(16)
                        setIndicatorMargins(IndicatorConfig.Margins(value))
                        setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
                        isAutoLoop(true)
                        start()
                        setOnBannerListener(BannerClickListener(view, data))
                    }
                } else view.findViewById<View>(com.alrelix.tv.R.id.bannerId)?.visible(false)
            }

            2 -> if (data is NavigationProgram) {
                view.findViewById<TextView>(com.alrelix.tv.R.id.groundTitleId).apply {
                    text = data.displayName
                }
                view.findViewById<TextView>(com.alrelix.tv.R.id.titleId).apply {
                    text = data.name
                }
                view.findViewById<TextView>(com.alrelix.tv.R.id.summaryId).apply {
                    text = data.summary
                }
                view.findViewById<TextView>(com.alrelix.tv.R.id.stateId).apply {
                    visible(data.isSerial == true)
                    context.getString(R.string.all_episode_count, data.episodesCount)
                    val updateState = data.updateState
                    // 1 shows the updating text with resourceCount, 2 shows the episode total with
                    // episodesCount, and any other value gives empty text; the view itself is
                    // visible only for serial programs.
                    text = when (updateState) {
                        1
                        -> {
                            context.getString(
                                    R.string.program_updating, data.resourceCount
                            )
                        }

                        2
                        -> {
                            context.getString(
                                    R.string.all_episode_count, data.episodesCount
                            )
                        }

                        else -> ""
                    }
                }
                view.findViewById<SimpleDraweeView>(com.alrelix.tv.R.id.coverId).apply {
                    // A null horizontal cover passes null to setImageURI.
                    val lSuffix = data.horizontalCover?.withLSuffix()
                    setImageURI(lSuffix)
                }
            }

            // Types 3 and 4 share the same card binding, with menu and select mode turned off.
            3, 4 -> if (data is NavigationProgram)
                (view as NavigationProgramItemView).run {
                    setShowMenu(false)
                    setSelectMode(false)
                    bindProgram(data)
                }

            6 -> view.findViewById<TextView>(com.alrelix.tv.R.id.titleId)
                    .apply { text = data.displayName }

            7 -> if (data is GuessHomeItem) {
                // Clears the shared selection, so no earlier position counts as marked for the
                // newly set items.
                index.element = -1
                // If the nested adapter is not a RecyclerViewAdapter of Program, both the download
                // click hook and setItems are skipped.
                val list = view.findViewById<RecyclerView>(com.alrelix.tv.R.id.listId)
                (list.adapter as? RecyclerViewAdapter<Program>)
                        ?.apply {
                            onChildClick(
                                    intArrayOf(com.alrelix.tv.R.id.downloadId),
                                    HomeDownloadClick(list)
                            )
                        }
                        ?.setItems(data.data)
            }

            // Views that are not ImageADView, and data that is not Advertising, are left
            // unchanged; a null adMaterial sets a null title and a null image.
            8 -> (view as? ImageADView)?.apply {
                if (data is Advertising) {
                    titleView().text = data.adMaterial?.name
                    cover.setImageURI(data.adMaterial?.path)
                }
            }
        }
    }
    adapter.itemType(DisplayTypeSelector)
    return adapter
}
