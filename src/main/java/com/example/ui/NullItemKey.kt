/*
 * Key function that returns null for every item, whatever it receives.
 */
package com.example.ui

internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
