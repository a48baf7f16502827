/*
 * Immutable record pairing src, title and html strings with a DetailGame.
 */
package com.evraria.module_main.data

data class GameEntity(

    val src: String,

    val title: String,

    val html: String,

    val detail: DetailGame
)
