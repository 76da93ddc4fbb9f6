/*
 * A cover built on a NormalLoading view that also serves as a RefreshController. start and stop
 * show and hide the cover itself, while showLoading and hideLoading only call start and stop on
 * the view, so the two pairs are separate.
 */
package app.ui.cover

import android.content.Context
import app.refresh.RefreshController
import com.alrelix.tv.appear.view.loading.NormalLoading
import com.alrelix.view.component.cover.CoverView

class LoadingCover(ctx: Context) : CoverView<NormalLoading>(), RefreshController {
  override val view = NormalLoading(ctx)

  override fun start() {
    show()
  }

  override fun stop() {
    hide()
  }

  override fun showLoading() {
    view.start()
  }

  override fun hideLoading() {
    view.stop()
  }
}
