/*
 * Retrofit endpoint that fetches and parses the stream list inside a coroutine.
 */
package com.example.api

import com.example.model.StreamResponse
import retrofit2.http.GET

interface OqTvApi {
    @GET("api/stream/token/stream.json")
    suspend fun getStreams(): StreamResponse
}
