/*
 * Gives UI code access to the repository. The joke list arrives as LiveData converted from the
 * Room Flow, and inserts and deletes run as launched coroutines that return their Job.
 */
package com.evraria.module_main.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.evraria.lib_base.model.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class JokeViewModel : BaseViewModel() {

    private val thisRepo = JokeRepository.getInstance()

    /**
     * Each call builds a new LiveData over a new Flow collection.
     */
    fun allJokes(): LiveData<List<Joke>> {
        return thisRepo.allJokes().asLiveData(coroutineContext)
    }

    fun insertJoke(joke: Joke): Job = launch(coroutineContext) { thisRepo.insertJoke(joke) }

    fun deleteJoke(jokeId: Int): Job = launch(coroutineContext) { thisRepo.deleteJoke(jokeId) }

}
