/*
 * Builds a fresh chain on each call that fetches advertisements for the chain's "type" value,
 * stores them in Advertisement.mediaMap, starts downloads of video material when the type is 2,
 * and hands the filtered list to Advertisement.callback. Failure and a 16-second timeout clear the
 * callback for a matching type, and cancellation resets Advertisement.
 */
package com.alrelix.tv.appear.view.ad

import app.util.Log2
import com.alrelix.rely.chain.Chain
import com.alrelix.rely.chain.chain
import com.alrelix.rely.chain.end
import com.alrelix.rely.launchCoroutine
import kotlinx.coroutines.coroutineScope
import com.alrelix.tv.model.SingleData
import com.alrelix.tv.model.entity.Advertising

object AdChainFactory : () -> Chain<Unit> {

    override fun invoke(): Chain<Unit> {
        val chain: Chain<Unit> = chain {
           // A missing type is requested as 0, but the end block stores nothing unless a type is
           // present.
           val type = take("type") as Int? ?: 0
            coroutineScope {
                Advertisement.api.advertising(type)
            }
        }.end {
           val data = it.data as SingleData<List<Advertising>>
            val content: List<Advertising>? = data.value
            // Results count only on success with a non-null list, so an empty list is still
            // stored.
            val advertisements = if (it.success && content != null) content else null

          if (null != advertisements){
            val type = take("type") as Int?
              if (null != type){
                  Advertisement.mediaMap.put(type, ArrayList<Advertising>().apply { addAll(advertisements) })
                  if (type == 2){ //视频类型，下载视频资源
                      launchCoroutine {
                          advertisements.forEach { ad->
                              Log2.debug("download video Ad ${ad.adMaterial?.path}","Advertisement")
                              ad.adMaterial?.path?.let { path ->
                                  Advertisement.download(path)
                              }
                          }
                      }
                  }
                // 更新至显示器
            val isCover = take("cover") as Boolean? ?: true
                  // An empty filtered list becomes null so the callback is skipped, and cover
                  // defaults to true.
                  val list = Advertisement.filterAds(advertisements,isCover).takeIf { it.isNotEmpty() }
                  if (null != list) Advertisement.callback?.onAds(list)
        } }
        }
        chain.onFailure { _,_  ->
            val type = take("type") as Int?
            if (null != type) {
                fail(type)
            }
        }
        chain.onTimeout(16000L){ _ ->
            val type = take("type") as Int?
            if (null != type) {
                fail(type)
            }
        }
        chain.onCancel{
            Advertisement.reset()
        }
        return chain
    }

    /**
     * Clears only when the callback's getType() equals the failed key, which leaves other types
     * untouched.
     */
    private val fail: (Int) -> Unit = { key ->
        if (key == Advertisement.callback?.getType()) {
            Advertisement.callback?.clear()
        }
    }

}
