package com.alrelix.tv.appear.view.indicator

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

// The tab adapter of a CommonNavigator whose tabs stand for items of type T
abstract class DefaultCommonNavigator<T> : CommonNavigatorAdapter()
