/*
 * Converts Channel to and from a JSON object, using one Moshi adapter per field type. fromJson
 * collects the five keys into nullable locals, skips unknown keys, and builds the Channel only
 * after the object closes. Required fields are therefore checked twice: once when a key holds
 * null, and once when it never appeared. toJson writes all five keys in a fixed order.
 */
package com.example.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
  "DEPRECATION",
  "ArrayInDataClass",
  "EnumEntryName",
  "RedundantVisibilityModifier",
  "UnusedImport",
)
public class ChannelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Channel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "banner_url",
      "stream_url", "category")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "bannerUrl")

  private val nullableCategoryAdapter: JsonAdapter<Category?> =
      moshi.adapter(Category::class.java, emptySet(), "category")

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Channel").append(')') }

  public override fun fromJson(reader: JsonReader): Channel {
    var id: Int? = null
    var name: String? = null
    var bannerUrl: String? = null
    var streamUrl: String? = null
    var category: Category? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for id, name or stream_url fails at once, with an error naming both the
        // Kotlin property and the JSON key. banner_url and category accept null.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("name", "name", reader)
        2 -> bannerUrl = nullableStringAdapter.fromJson(reader)
        3 -> streamUrl = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("streamUrl", "stream_url", reader)
        4 -> category = nullableCategoryAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing required keys are reported in declaration order, so an object lacking both id and
    // stream_url fails on id. For example, {"id":7,"name":"A","stream_url":"u"} gives Channel(7,
    // "A", null, "u", null).
    return Channel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        bannerUrl = bannerUrl,
        streamUrl = streamUrl ?: throw Util.missingProperty("streamUrl", "stream_url", reader),
        category = category,
    )
  }

  /**
   * A null Channel is rejected here, so callers who want null output must wrap the adapter with
   * nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: Channel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("banner_url")
    nullableStringAdapter.toJson(writer, value_.bannerUrl)
    writer.name("stream_url")
    stringAdapter.toJson(writer, value_.streamUrl)
    writer.name("category")
    nullableCategoryAdapter.toJson(writer, value_.category)
    writer.endObject()
  }
}
