/*
 * Maps a list index to that item's key through the given key function.
 */
package com.example.ui

internal class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
