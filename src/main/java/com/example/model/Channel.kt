/*
 * One stream entry: id, name and streamUrl are non-null, while bannerUrl and category may be null.
 */
package com.example.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Channel(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "banner_url") val bannerUrl: String?,
    @Json(name = "stream_url") val streamUrl: String,
    @Json(name = "category") val category: Category?
)
