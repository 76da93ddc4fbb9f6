/*
 * A white cover that shows a no-network image and message. A tap checks the network type: with no
 * connection it only shows a toast and stays visible; otherwise it hides itself and runs the retry
 * block. The block can be passed to the constructor or set later with onRetry.
 */
package app.ui.cover

import android.content.Context
import android.graphics.Color
import com.alrelix.rely.NetworkType
import com.alrelix.rely.networkType
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.cover.EmptyView
import com.alrelix.tv.appear.view.dialog.shortToastRes
import com.alrelix.view.component.cover.CoverView
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor

class RetryCover(ctx: Context, private var retryBlock: (() -> Unit)? = null) :
  CoverView<_LinearLayout>() {
  override val view = EmptyView(ctx).apply {
    backgroundColor = Color.WHITE
    setImageResource(R.drawable.ic_empty_network)
    setContent(context.getString(R.string.no_network_currently_retry))
    setOnClickListener {
      if (ctx.networkType == NetworkType.NONE) {
        shortToastRes(ctx,R.string.no_network_currently_plz_check)
      } else {
        // The cover is hidden before the block runs; with no block set, a tap only hides it.
        this@RetryCover.hide()
        retryBlock?.invoke()
      }
    }
  }

  /**
   * Replaces any block passed earlier or set by an earlier call.
   */
  fun onRetry(block: () -> Unit) {
    retryBlock = block
  }
}
