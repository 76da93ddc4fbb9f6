/*
 * Entry points for the cage layer. initPaperCage must run first, because currentCage throws until
 * a cage is stored and SettingStore needs the application passed in there.
 */
package app.cage

import android.app.Application
import app.cage.delegate.CagePileDelegate
import app.cage.delegate.CageValueDelegate
import com.alrelix.cage.core.ArrayPaperCage
import io.paperdb.Paper

fun <T> cagePile(key: String) = CagePileDelegate<T>(key)
fun <T> cageValue(key: String) = CageValueDelegate<T>(key)
fun Application.initPaperCage() {
    Paper.init(this)
    CageHolder.cage = ArrayPaperCage(1)
    SettingStore.init(this)
}

fun currentCage() = CageHolder.cage ?: throw Throwable("Cage is not initialized!")
