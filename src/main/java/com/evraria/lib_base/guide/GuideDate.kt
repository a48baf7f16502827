/*
 * Bundles one GlobalStyle with a list of image strings and a list of Page entries.
 */
package com.evraria.lib_base.guide

data class GuideDate(
    val globalStyle: GlobalStyle,
    val guideImages: List<String>,
    val pages: List<Page>
)
