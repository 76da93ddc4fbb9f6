package com.alrelix.tv.ui.component.boxing

import com.bilibili.boxing.loader.IBoxingMediaLoader

//图片选择器的图片加载
class BoxingImageLoader : IBoxingMediaLoader
