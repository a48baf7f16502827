/*
 * Each row stores one joke text, and an id of 0 lets Room assign the key on insert.
 */
package com.evraria.module_main.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Joke(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    @ColumnInfo(name = "content")
    val content: String
)
