/*
 * Declares a key-addressed storage contract: single values, per-key lists, predicate lookups and
 * transform-based updates, where each generic read takes its element type from the caller.
 */
package app.cage

interface Cage {
    operator fun <T> get(key: String): T?
    fun <T> getAll(key: String): ArrayList<T>?
    fun <T> getList(key: String): ArrayList<T>
    fun <T> put(key: String, jList: Iterable<T>): Boolean
    fun <T> update(key: String, transformFun: (T) -> T): Boolean
    fun <T> replace(key: String, transformFun: (T) -> T): T?
    fun <T> find(key: String, filterFun: (T) -> Boolean): T?
    fun <T> search(key: String, filterFun: (T) -> Boolean): Boolean
    fun <T> exists(key: String, filterFun: (T) -> Boolean): Boolean
    operator fun contains(key: String): Boolean
    fun <T> put(key: String, value: T): Boolean
    fun remove(key: String): Boolean
    fun delete(key: String): Boolean
    fun <T> add(key: String, value: T): Boolean

    object CageTag {
        @JvmStatic
        fun tag(cage: Cage) = "CAGELOG"
    }
}
