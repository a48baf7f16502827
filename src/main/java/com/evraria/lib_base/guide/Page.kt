/*
 * Carries the title, description and button text of a single Page, all as strings.
 */
package com.evraria.lib_base.guide

data class Page(
    val buttonText: String,
    val description: String,
    val title: String
)
