/*
 * Builds the selection sheets of the download settings page from one shared helper, each tied to
 * an AppSettings value: the default display, the maximum download count and the minimum free
 * space.
 */
package com.alrelix.tv.appear.activity.setting

import android.widget.TextView
import app.support.AppSettings
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.dialog.SelectionSheet
import org.jetbrains.anko.setTextColorResource

// The three sheets of DownloadSettingActivity; each saves its choice and updates its row's label.
private fun DownloadSettingActivity.sheet(items: List<Int>, labelId: Int, label: (Int) -> String,
                                          current: () -> Int, save: (Int) -> Unit) =
    SelectionSheet<Int>(this).apply {
        // An item renders as selected when it equals the stored value, which is read again at
        // render time.
        renderWithSelect { text, item, _ ->
            text.text = label(item)
            item == current()
        }
        // Saving runs before the label update. Null now or last views are skipped; otherwise the
        // new item turns tripleText and the previous one bassText.
        onSelectedChange { selected, now, last ->
            save(selected)
            this@sheet.findViewById<TextView>(labelId)?.text = label(selected)
            now?.setTextColorResource(R.color.tripleText)
            last?.setTextColorResource(R.color.bassText)
        }
        items(items)
    }

internal fun newDisplaySheet(a: DownloadSettingActivity) =
    a.sheet(listOf(1080, 720, 480), R.id.displayName, { "${it}P" }, { AppSettings.defaultDisplay }) { AppSettings.defaultDisplay = it }

internal fun newMaxDownloadCountItems() = arrayListOf(1, 2, 3, 4, 5)

internal fun newMaxDownloadCount(a: DownloadSettingActivity) =
    a.sheet(a.maxDownloadCountItems, R.id.maxDownloadCountText, { "$it" }, { AppSettings.maxDownloadCount }) { AppSettings.maxDownloadCount = it }

/**
 * Zero is labelled with the not_limit string and the other values as gigabytes, so 5 shows as 5G.
 */
internal fun newMinDurplusSize(a: DownloadSettingActivity) =
    a.sheet(listOf(0, 1, 2, 5, 10), R.id.minDurplusSizeText, { if (it > 0) "${it}G" else a.getString(R.string.not_limit) },
        { AppSettings.minSurplusSize }) { AppSettings.minSurplusSize = it }
