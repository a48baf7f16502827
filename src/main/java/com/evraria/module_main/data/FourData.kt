/*
 * Immutable card entry; img goes to setImageResource, and title and message become text.
 */
package com.evraria.module_main.data

data class FourData(
    val img: Int,
    val title: String,
    val message: String,
    val bg: Int,

)
