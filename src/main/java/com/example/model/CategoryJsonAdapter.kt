/*
 * Reads and writes Category as a JSON object with optional uz and ru strings. fromJson matches
 * each key against the options table and sends matches to one shared nullable String adapter. It
 * skips unknown keys and leaves absent ones null. toJson writes both keys in a fixed order.
 */
package com.example.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress(
  "DEPRECATION",
  "ArrayInDataClass",
  "EnumEntryName",
  "RedundantVisibilityModifier",
  "UnusedImport",
)
public class CategoryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Category>() {
  /**
   * selectName returns a key's index in this list, so 0 must stay uz and 1 must stay ru to match
   * the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uz", "ru")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "uz")

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Category").append(')') }

  public override fun fromJson(reader: JsonReader): Category {
    var uz: String? = null
    var ru: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key is repeated, the later value overwrites the earlier one, so the last occurrence
        // wins.
        0 -> uz = nullableStringAdapter.fromJson(reader)
        1 -> ru = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Category(
        uz = uz,
        ru = ru,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Category?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uz")
    nullableStringAdapter.toJson(writer, value_.uz)
    writer.name("ru")
    nullableStringAdapter.toJson(writer, value_.ru)
    writer.endObject()
  }
}
