/*
 * Immutable pair of a word and its isCorrect flag.
 */
package com.evraria.module_main.data

data class WordRecord(
    val word: String,
    val isCorrect: Boolean
)
