/*
 * Converts StreamResponse, the top-level object holding the channel list, to and from JSON. Only
 * the channels key is read and every other key is skipped. Each array element is handed to the
 * list adapter Moshi supplies for List<Channel>.
 */
package com.example.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress(
  "DEPRECATION",
  "ArrayInDataClass",
  "EnumEntryName",
  "RedundantVisibilityModifier",
  "UnusedImport",
)
public class StreamResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StreamResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("channels")

  /**
   * The parameterized List<Channel> type makes Moshi return a list adapter, which parses each
   * element with the adapter Moshi resolves for Channel.
   */
  private val listOfChannelAdapter: JsonAdapter<List<Channel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Channel::class.java), emptySet(),
      "channels")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("StreamResponse").append(')') }

  public override fun fromJson(reader: JsonReader): StreamResponse {
    var channels: List<Channel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A channels value of null throws at once, while an empty array yields an empty list and
        // is accepted.
        0 -> channels = listOfChannelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("channels", "channels", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the channels key never appeared, the response is rejected rather than defaulting to an
    // empty list.
    return StreamResponse(
        channels = channels ?: throw Util.missingProperty("channels", "channels", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: StreamResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("channels")
    listOfChannelAdapter.toJson(writer, value_.channels)
    writer.endObject()
  }
}
