/*
 * Process-wide slot for the active Cage, null until initPaperCage assigns one.
 */
package app.cage

object CageHolder {
    var cage: Cage? = null
}
