/*
 * HashMap shared between chain steps as a key-value store, whose typed reads give null or a
 * supplied default when a key is missing.
 */
package com.alrelix.rely.chain

/**
 * 用于上下文之间的交流与传递
 */
class Box : HashMap<Any, Any?>() {

    /**
     * 类型准确的获取
     */
    fun <B> take(key: Any): B? {
        return get(key) as? B
    }

    /**
     * 获取，找不到就返回默认值
     */
    infix fun <B> Any.take(
        default: B
    ): B = (get(this) as? B ?: default)

    /**
     * 按指定类型获取
     */
    infix fun <B> Any.take(clz: Class<B>): B? {
        return get(this) as? B
    }

    /**
     * 存储数据
     */
    infix fun <B> Any.put(that: B) {
        put(this, that as? Any)
    }
}
