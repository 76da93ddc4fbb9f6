/*
 * Builds a chain that asks the client for gateways and turns the response into updates on that
 * client: its loading flag, its state and its onLoaded or onError callback. A success with
 * gateways leads to onLoaded, and a success without gateways leads to NO_DATA. A failed response
 * maps code 401 or 1103 to LACK_OF_INTEGRAL and any other code to NO_DATA. A thrown exception sets
 * FAIL, and a timeout only clears the loading flag.
 */
package com.alrelix.tv.appear.view.player.net

import app.util.Log2
import com.alrelix.http.gson
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.mainDispatcher
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.player.net.ResourceClient.State
import kotlinx.coroutines.withContext
import com.alrelix.rely.launchCoroutine

/**
 * Callable as a no-argument function; each call builds a new chain bound to the same client.
 */
class ChainFactory(
    private val client: ResourceClient
) : () -> Chain<Unit> {
    /**
     * 构建链式调用
     *
     */
    override fun invoke(): Chain<Unit> {
        return chain { client.loadGateways() }
            //接口结束
            .end {
                val jsonData = gson.toJson(it)
                Log2.debug(jsonData, "ResourceClientTest")
                client.setLoading(false)
                // Both conditions must hold for SUCCESS; a successful response whose gateway list
                // is null or empty falls to the next branch.
                if (it.success && !it.data.gateways.isNullOrEmpty()) {
                    //成功
                    it.data.let { data ->
                        client.setState(State.SUCCESS)
                        Log2.debug(
                            data.gateways!!.first().value ?: "null",
                            "ResourceClientTest"
                        )
                        // Callbacks run on the main dispatcher; if client.resource is null, the
                        // state is still SUCCESS but onLoaded is not called.
                        withContext(mainDispatcher()) {
                            client.resource?.let { resource ->
                                client.onLoaded?.invoke(
                                    resource,
                                    client.convertGateways(data.gateways),
                                    data.consumed
                                )
                            }
                        }
                    }
                } else if (it.success && it.data.gateways.isNullOrEmpty()) {
                    //这种情况可能是没有网关
                    client.setEmpty(false)
                    client.setState(State.NO_DATA)
                    client.onError?.invoke(it.message,null)

                } else if (!it.success) {
                    //接口报错
                    Log2.debug("fail", "ResourceClientTest")
                    // Items are cleared on any non-success response before the error callback
                    // runs.
                    client.items.clear()
                    withContext(mainDispatcher()) {
                        // Codes 401 and 1103 report a localized message in place of the server
                        // one; any other code, such as 500, gives NO_DATA with the server message.
                        when (it.code) {
                            401,
                            1103
                                -> {
                                //积分不足
                                client.setState(State.LACK_OF_INTEGRAL)
                                client.onError?.invoke(client.context.getString(R.string.sorce_not_enough),null)
                            }

                            else -> {
                                client.setEmpty(false)
                                client.setState(State.NO_DATA)
                                client.onError?.invoke(it.message,null)
                            }
                        }
                    }
                }
            }
            .apply {
                //错误
                onFailure { _, exception ->
                    client.setState(State.FAIL)
                    client.items.clear()
                    client.setLoading(false)
                    Log2.debug(exception, "ResourceClientTest")
                    // When the exception has no message, the get_failed string is reported
                    // instead.
                    launchCoroutine(mainDispatcher()) {
                        client.onError?.invoke(
                            exception.message ?: client.context.getString(R.string.get_failed, *arrayOf<Any>()),
                            exception
                        )
                    }
                }
                //超时
                onTimeout(15000L) {
                    // After 15000 ms only the loading flag is reset; state and callbacks are left
                    // unchanged.
                    client.setLoading(false)
                }
            }
    }

}
