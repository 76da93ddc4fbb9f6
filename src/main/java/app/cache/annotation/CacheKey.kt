/*
 * Runtime function annotation carrying a key string, empty by default.
 */
package app.cache.annotation

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class CacheKey(val key: String = "")
