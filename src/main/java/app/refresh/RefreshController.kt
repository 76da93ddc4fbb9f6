/*
 * Starts and stops a refresh; SmartRefreshController implements only stop.
 */
package app.refresh

interface RefreshController {
    fun stop ()
    fun start ()
}
