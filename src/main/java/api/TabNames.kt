/*
 * Holds one shared array of four tab name strings, and its elements can still be reassigned.
 */
package api

object TabNames {
    val tabs = arrayOf("home", "search", "refresh", "recommend")
}
