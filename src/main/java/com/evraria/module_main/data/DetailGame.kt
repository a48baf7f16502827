/*
 * Immutable value holder of five strings, Remarks through Date, with no logic.
 */
package com.evraria.module_main.data

data class DetailGame(
    val Remarks: String,
    val Ver: String,
    val CatalogName: String,
    val Size: String,
    val Date: String
)
