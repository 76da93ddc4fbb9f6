package com.alrelix.tv.appear.view.player.net

import android.content.Context
import api.ProgramApi
import com.alrelix.http.createService
import com.alrelix.tv.model.entity.GatewaysResource
import com.alrelix.tv.model.entity.PlayData
import com.alrelix.tv.model.entity.Resource

/**
 * Asks the server for the play gateways of a resource ([load]) and hands on its definitions as play links through the
 * first gateway ([onLoaded]), or why there are none ([onError]).
 */
class ResourceClient(val context: Context, private val type: Int = 1, private val api: ProgramApi = createService(ProgramApi::class)) {
    enum class State { SUCCESS, NO_DATA, LACK_OF_INTEGRAL, FAIL }

    var resource: Resource? = null
        private set
    var onLoaded: ((Resource, List<PlayData>, Boolean) -> Unit)? = null
    var onError: ((String?, Throwable?) -> Unit)? = null
    val items = mutableListOf<PlayData>()
    var state: State? = null
        private set
    var loading = false
        private set
    var empty = true
        private set

    fun load(resource: Resource) {
        this.resource = resource
        setLoading(true)
        ChainFactory(this)().call()
    }

    suspend fun loadGateways() = api.getResourceGateway(type, resource!!.id)

    fun setLoading(loading: Boolean) { this.loading = loading }

    fun setEmpty(empty: Boolean) { this.empty = empty }

    fun setState(state: State) { this.state = state }

    /** The resource's definitions as links through the first gateway that has an address. */
    fun convertGateways(gateways: List<GatewaysResource.Gateway>?): List<PlayData> {
        val base = gateways?.firstNotNullOfOrNull { it.value } ?: return emptyList()
        items.clear()
        resource?.data?.forEach { items += PlayData(it.display, base + it.hash) }
        setEmpty(items.isEmpty())
        return items.toList()
    }
}
