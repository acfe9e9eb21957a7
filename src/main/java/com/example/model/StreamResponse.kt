/*
 * Top-level payload that wraps the channel list; the channels key is required.
 */
package com.example.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreamResponse(
    @Json(name = "channels") val channels: List<Channel>
)
