package com.alrelix.tv.appear.activity.download

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.alrelix.rely.formateSize
import com.alrelix.tv.R
import com.alrelix.tv.appear.activity.arouse
import com.alrelix.tv.appear.activity.arouseChain
import com.alrelix.tv.appear.activity.awaitArouse
import com.alrelix.tv.model.DResource
import com.alrelix.tv.model.entity.Program
import com.alrelix.tv.support.toUri
import com.alrelix.view.component.drawer.TelescopicLayout
import app.util.castAndApply
import com.alrelix.tv.appear.view.dialog.LoadingDialog
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk25.coroutines.onCheckedChange

class DownloadComplatedActivity {


    private suspend fun jumpToLocal(program: Program, loadingDialog: LoadingDialog, resource: DResource) {
        arouseChain()
        arouse(program, resource.episode, resource.display)
        // The dialog stays open if either arouse call throws.
        loadingDialog.dismiss()
    }


    private suspend fun arouseOf(program: Program) {

        awaitArouse(program)
    }

    private suspend fun setProgramAndArouse(program: Program) {

        // The program is stored before the wait starts.
        this@DownloadComplatedActivity.setProgram(program)
        awaitArouse(program)
    }

    class HeaderClick(private val ctx: Context) : (View) -> Unit {
        override fun invoke(it: View) {
            (ctx as Activity).setResult(Activity.RESULT_CANCELED)
            ctx.finish()
        }
    }

    class ItemBinder(private val activity: DownloadComplatedActivity) : (View, DResource, Int, Int) -> Unit {
        override fun invoke(view: View, item: DResource, index: Int, size: Int) {
            view.find<SimpleDraweeView>(R.id.coverId).setImageURI(activity.dProgram?.horizontalCover.toUri())
            view.find<TextView>(R.id.titleId).text = activity.dProgram?.title.toString()
            view.find<TextView>(R.id.sizeId).text = item.total.formateSize().toString()
            // The episode prefix needs a known program with at least one episode that is a
            // program.
            val prefix = if (activity.dProgram != null && activity.dProgram!!.episodesCount >= 1 && activity.dProgram!!.isProgram()) "第${item.episode}集   " else ""
            view.find<TextView>(R.id.aboutId).text = "$prefix ${item.display}"

            view.castAndApply<TelescopicLayout> {
                // Assigned only when it differs from editMode.
                if (outstretch != activity.editMode) outstretch = activity.editMode
                handle.castAndApply<CheckBox> {
                    isChecked = activity.isCheckedOf(item)
                    onCheckedChange check@{ _, check ->
                        val th = activity.isCheckedOf(item)
                        // Only a change that differs from the stored state touches the count, so
                        // reapplying the stored value through isChecked never shifts
                        // chooseCountOf.
                        if (th != check) {
                            activity.setCheckedOf(item, check)
                            activity.setChooseCountOf(activity.chooseCountOf + if (check) 1 else -1)
                            val count = activity.chooseCountOf
                            // Select-all is cleared at zero and set once every item is chosen; any
                            // count in between leaves it as it was.
                            when {
                                count == 0 -> activity.setAllCheckOf(false)
                                count == activity.adapterOf.items.size -> activity.setAllCheckOf(true)
                            }
                        }
                    }
                }
            }
        }
    }
}
