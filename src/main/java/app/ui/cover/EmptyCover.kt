/*
 * A cover showing an EmptyView with an image and a message, set by default to the empty-page
 * drawable and the page-empty string. The imageView and textView getters forward to the view's
 * children, so callers can change either after construction through setContent and
 * setImageResource.
 */
package app.ui.cover

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.cover.EmptyView
import com.alrelix.view.component.cover.CoverView
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.imageResource

class EmptyCover(ctx: Context, ct: String = ctx.getString(R.string.such_page_empty)) :
  CoverView<_LinearLayout>() {
  override val view = EmptyView(ctx)

  val imageView: ImageView
    get() = view.imageView

  val textView: TextView
    get() = view.textView

  /**
   * Runs after view is initialised, because view is declared above this block; the setters read
   * view through the getters.
   */
  init {
    view.apply {
      setImageResource(R.drawable.ic_empty_page)
      setContent(ct)
    }
  }

  fun setContent(value: String) {
    textView.text = value
  }

  fun setImageResource(resId: Int) {
    imageView.imageResource = resId
  }

}
