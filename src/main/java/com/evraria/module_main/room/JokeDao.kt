/*
 * Room queries on the Joke table, where getAllJokes returns a Flow that emits the whole list again
 * after each table change.
 */
package com.evraria.module_main.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface JokeDao {

    @Query("SELECT * FROM Joke")
    fun getAllJokes(): Flow<List<Joke>>

    /**
     * REPLACE means a Joke whose id already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertJoke(joke: Joke)

    @Query("DELETE FROM Joke WHERE id = :jokeId")
    fun deleteJoke(jokeId: Int)

}
