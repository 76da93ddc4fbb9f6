package com.alrelix.tv.ui.component.player.exo

import android.content.Context
import tv.danmaku.ijk.media.exo2.ExoMediaSourceInterceptListener

//播放器数据源拦截
class ExoMediaSourceInterceptor(val context: Context) : ExoMediaSourceInterceptListener
