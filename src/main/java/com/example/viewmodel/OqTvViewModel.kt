/*
 * Holds the channel screen's state as StateFlows and keeps its channel list in step with a JSON
 * cache in SharedPreferences. On construction the cached list is loaded first, a splash flag is
 * then cleared after a delay, and a collector on connectivity calls fetchChannels whenever the
 * connection reports true. A successful non-empty network response replaces the list and is
 * written back to the cache. The loading flag and error message only reach the UI when no list is
 * already shown.
 */
package com.example.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.api.RetrofitClient
import com.example.model.Channel
import com.example.model.StreamResponse
import com.example.util.AppLanguage
import com.example.util.NetworkConnectivityObserver
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class OqTvViewModel(application: Application) : AndroidViewModel(application) {

    private val connectivityObserver = NetworkConnectivityObserver(application)
    /**
     * Starts as false until the observer emits. The collector started in init stays subscribed for
     * the ViewModel's life, so the five-second WhileSubscribed grace only matters after that scope
     * ends.
     */
    val isConnected: StateFlow<Boolean> = connectivityObserver.isConnected
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    private val _language = MutableStateFlow(AppLanguage.UZ)
    val language: StateFlow<AppLanguage> = _language.asStateFlow()

    private val _showSplash = MutableStateFlow(true)
    val showSplash: StateFlow<Boolean> = _showSplash.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _channels = MutableStateFlow<List<Channel>>(emptyList())
    val channels: StateFlow<List<Channel>> = _channels.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    private val _selectedChannel = MutableStateFlow<Channel?>(null)
    val selectedChannel: StateFlow<Channel?> = _selectedChannel.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _selectedCategoryName = MutableStateFlow<String?>(null)
    val selectedCategoryName: StateFlow<String?> = _selectedCategoryName.asStateFlow()

    private val sharedPrefs: SharedPreferences = application.getSharedPreferences("OqTvCache_v2", Context.MODE_PRIVATE)
    private val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    /**
     * The same adapter both writes and reads the cached JSON, so stored text round-trips into
     * StreamResponse.
     */
    private val streamResponseAdapter: JsonAdapter<StreamResponse> = moshi.adapter(StreamResponse::class.java)

    /**
     * loadCachedChannels runs before the splash coroutine reads _channels; without that order the
     * delay would always be 2000ms.
     */
    init {
        // Load the cached channels list right away so it is shown before any request completes
        loadCachedChannels()

        viewModelScope.launch {
            // Delay the splash screen: a short 500ms if cached channels exist, otherwise 2 seconds.
            val splashDelay = if (_channels.value.isNotEmpty()) 500L else 2000L
            delay(splashDelay)
            _showSplash.value = false
        }

        // Auto-sync when connected
        viewModelScope.launch {
            // StateFlow emits only on change, so the initial false is skipped and a fetch happens
            // on each false-to-true change; two reconnects start two fetches.
            isConnected.collect { connected ->
                if (connected) {
                    fetchChannels()
                }
            }
        }
    }

    private fun loadCachedChannels() {
        try {
            // A missing key returns null, and null or an empty string skips parsing. Malformed
            // JSON throws into the catch and leaves the list empty.
            val cachedJson = sharedPrefs.getString("cached_streams_v2", null)
            if (!cachedJson.isNullOrEmpty()) {
                val cachedResponse = streamResponseAdapter.fromJson(cachedJson)
                // An empty cached list is ignored, so the splash keeps its 2000ms delay and
                // fetchChannels still shows loading.
                if (cachedResponse != null && cachedResponse.channels.isNotEmpty()) {
                    _channels.value = cachedResponse.channels
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun saveChannelsToCache(response: StreamResponse) {
        try {
            val jsonStr = streamResponseAdapter.toJson(response)
            // Uses the same key loadCachedChannels reads. apply writes in the background, so a
            // failed write does not reach this catch.
            sharedPrefs.edit().putString("cached_streams_v2", jsonStr).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setLanguage(lang: AppLanguage) {
        _language.value = lang
    }

    fun selectChannel(channel: Channel?) {
        _selectedChannel.value = channel
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
    }

    fun selectCategory(category: String?) {
        _selectedCategoryName.value = category
    }

    /**
     * Each call starts its own coroutine. hasCache is read once at the start, so a list that
     * arrives meanwhile does not change this call's error handling.
     */
    fun fetchChannels() {
        viewModelScope.launch {
            // The loading flag and error reset are only applied when there is no cached list to show
            val hasCache = _channels.value.isNotEmpty()
            if (!hasCache) {
                _isLoading.value = true
                _errorMessage.value = null
            }

            try {
                val response = RetrofitClient.api.getStreams()
                // An empty response leaves the current list and the cache as they were, with no
                // error shown.
                if (response.channels.isNotEmpty()) {
                    _channels.value = response.channels
                    saveChannelsToCache(response)
                }
            } catch (e: Exception) {
                // A failure is only reported when there is no cached list
                if (!hasCache) {
                    _errorMessage.value = e.localizedMessage ?: "Network connection error"
                }
            } finally {
                // Resets the flag on success and on failure, even when a cached list meant it was
                // never set.
                _isLoading.value = false
            }
        }
    }
}
