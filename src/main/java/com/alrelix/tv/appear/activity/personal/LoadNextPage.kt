/*
 * Suspends until the activity's pager fetches its next page, then returns that result.
 */
package com.alrelix.tv.appear.activity.personal

class LoadNextPage {

    suspend fun MyPlaylistActivity.invoke() = pager.next()

}
