/*
 * Declares the Room database that holds the Joke table in "score_database.db". It hands out one
 * lazily built instance, whose jokeDao backs JokeRepository.
 */
package com.evraria.module_main.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.evraria.lib_base.BaseApplication

@Database(
    entities = [
        Joke::class
    ],
    version = 1,
    autoMigrations = []
)
abstract class AllDatabase : RoomDatabase() {
    abstract fun jokeDao(): JokeDao

    companion object {
        /**
         * Volatile, so a database built under the lock is seen by threads that read instance
         * without locking.
         */
        @Volatile
        private var instance: AllDatabase? = null
        fun getInstance(): AllDatabase {
            return instance ?: synchronized(this) {
                val build = Room.databaseBuilder(
                    BaseApplication.getApplication(),
                    AllDatabase::class.java,
                    "score_database.db"
                ).build()
                instance = build
                return build
            }
        }
    }
}
