package com.alrelix.tv.ui.component.boxing

import com.bilibili.boxing.loader.IBoxingCrop

//图片选择器的裁剪
class BoxingCropper : IBoxingCrop
