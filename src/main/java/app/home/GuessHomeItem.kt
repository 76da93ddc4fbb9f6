/*
 * A home list item carrying guessed programs, with fixed display type 7, id "guess" and a name
 * read from string resources when it is built.
 */
package app.home

import com.alrelix.tv.R
import com.alrelix.tv.app
import com.alrelix.tv.model.entity.HomeItem
import com.alrelix.tv.model.entity.Program

class GuessHomeItem(val data: List<Program>) : HomeItem {
  override var displayType = 7
  override var displayName: String = app.getString(R.string.guess_you_want)
  override var displayId: String = "guess"

  /**
   * Equality and hashCode depend only on data, so two items with equal program lists match even if
   * their display fields were changed.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GuessHomeItem) return false

    if (data != other.data) return false

    return true
  }

  override fun hashCode(): Int {
    return data.hashCode()
  }

  override fun toString(): String {
    return "GuessHomeItem(data=$data)"
  }
}
