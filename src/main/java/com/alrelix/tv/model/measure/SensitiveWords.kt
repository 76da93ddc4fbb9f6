/*
 * One nullable string holding the sensitive words.
 */
package com.alrelix.tv.model.measure

class SensitiveWords(val words: String? = null)
