/*
 * Holds shared style values: colors as strings, and title and description sizes as integers.
 */
package com.evraria.lib_base.guide

data class GlobalStyle(
    val backgroundColor: String,
    val buttonBgColor: String,
    val buttonTextColor: String,
    val descColor: String,
    val descSize: Int,
    val titleColor: String,
    val titleSize: Int
)
