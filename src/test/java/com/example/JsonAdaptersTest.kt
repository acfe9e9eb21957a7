/*
 * Parses StreamResponse with Moshi's reflective Kotlin adapter to pin down the JSON contract.
 * Unknown keys are skipped, and an explicit null or absent optional field becomes null. A parsed
 * value survives a toJson round trip, and a null or absent required field throws
 * JsonDataException.
 */
package com.example

import com.example.model.Category
import com.example.model.Channel
import com.example.model.StreamResponse
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonAdaptersTest {
    private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        .adapter(StreamResponse::class.java)

    @Test
    fun requiredFieldsFailAndOptionalOnesTakeNull() {
        // Here banner_url is an explicit null, ru is absent, and skip, other and version match
        // nothing in the model.
        val parsed = adapter.fromJson(
            """{"channels": [{"id": 1, "name": "A", "stream_url": "s", "banner_url": null, "skip": [1],
               "category": {"uz": "U", "other": 2}}], "version": 3}"""
        )!!
        assertEquals(StreamResponse(listOf(Channel(1, "A", null, "s", Category("U", null)))), parsed)
        assertEquals(parsed, adapter.fromJson(adapter.toJson(parsed)))

        for (bad in listOf(
            """{"channels": null}""",
            """{}""",
            """{"channels": [{"id": 1, "name": null, "stream_url": "s"}]}""",
            """{"channels": [{"id": 1, "name": "A"}]}""",
            """{"channels": [{"name": "A", "stream_url": "s"}]}"""
        )) {
            // In turn: channels null, channels absent, name null, stream_url absent, id absent.
            assertThrows(bad, JsonDataException::class.java) { adapter.fromJson(bad) }
        }
    }
}
