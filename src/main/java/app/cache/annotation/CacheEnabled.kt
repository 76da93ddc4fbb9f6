/*
 * Runtime marker read by CacheInterceptor; setting able to false skips caching.
 */
package app.cache.annotation

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class CacheEnabled(val able: Boolean = true) {

}
