/*
 * Passes calls straight through to JokeDao. Callers share one repository instance, so they all use
 * the DAO of the single AllDatabase.
 */
package com.evraria.module_main.room

import kotlinx.coroutines.flow.Flow

class JokeRepository {

    private val thisDao = AllDatabase.getInstance().jokeDao()

    fun allJokes(): Flow<List<Joke>> = thisDao.getAllJokes()

    fun insertJoke(joke: Joke) {
        thisDao.insertJoke(joke)
    }

    fun deleteJoke(jokeId: Int) {
        thisDao.deleteJoke(jokeId)
    }

    companion object {
        @Volatile
        private var instance: JokeRepository? = null

        @JvmStatic
        fun getInstance(): JokeRepository {
            return instance ?: synchronized(this) {
                // The second read inside the lock keeps two threads that both saw null from
                // building two repositories.
                val existing = instance
                if (existing != null) return existing
                val build = JokeRepository()
                instance = build
                return build
            }
        }
    }
}
