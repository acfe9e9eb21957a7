/*
 * Holds a category's uz and ru strings, either of which may be null.
 */
package com.example.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Category(
    @Json(name = "uz") val uz: String?,
    @Json(name = "ru") val ru: String?
)
