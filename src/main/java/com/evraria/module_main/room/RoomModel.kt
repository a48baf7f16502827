/*
 * Holds one top-level JokeViewModel that every reader of jokeData shares.
 */
package com.evraria.module_main.room

val jokeData: JokeViewModel = JokeViewModel()
