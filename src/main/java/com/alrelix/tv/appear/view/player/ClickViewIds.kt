/*
 * Each call of this lambda returns a new empty HashSet of Ints.
 */
package com.alrelix.tv.appear.view.player

val ClickViewIds: () -> HashSet<Int> = { HashSet() }
