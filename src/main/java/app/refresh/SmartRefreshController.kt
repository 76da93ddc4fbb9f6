/*
 * Holds the layout through weakOf; stop finishes its refresh, while start does nothing.
 */
package app.refresh

import app.util.weakOf
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SmartRefreshController (refreshLayout: SmartRefreshLayout) : RefreshController {
    private val refreshWrapper = weakOf(refreshLayout)

    override fun stop() {
        refreshWrapper.get().finishRefresh()
    }

    override fun start() {
    }
}
