package com.alrelix.tv.appear.activity

import android.content.Intent
import android.view.View
import com.alrelix.rely.launchOnMain
import com.alrelix.tv.R
import com.alrelix.tv.appear.view.ad.Advertisement
import com.alrelix.tv.model.entity.Advertising

/**
 * 准备进行广告回调
 */
internal class AdDataObserverInit(val activity: StartActivity) : () -> Advertisement.AdCallback {
    /**
     * 创建一个AdCallback，用于广告加载后的展示与广告被点击的处理
     */
    override fun invoke(): Advertisement.AdCallback =
            object : Advertisement.AdCallback {
                override fun getType(): Int = 0
                fun isSkippable(): Boolean = true
                override fun onAds(data: List<Advertising>) {
                    // If selectAd returns null, no image or click handler is set and the timer
                    // runs to its end.
                    // The chain hands the ads over on its background dispatcher: the views are set on the main thread.
                    Advertisement.selectAd(data)?.let { ad -> launchOnMain {
                        activity.adView.setImageURI(ad.adMaterial?.path)
                        activity.adView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Cancel the countdown first, so its onFinish cannot open
                                // MainActivity a second time after the click already has.
                                activity.mTimer.cancel()//关闭timer
                                activity.startActivity(Intent(activity, MainActivity::class.java))
                                // Zero animations make the switch instant; the fade-out applies
                                // only when this activity finishes.
                                activity.overridePendingTransition(0, 0)
                                val link: String = ad.adMaterial?.link ?: ""//设置广告跳转地址
                                activity.web(link)
                                activity.finish()
                                activity.overridePendingTransition(0, R.anim.fade_out)
                            }
                        })
                    } }
                }
            }
}
