/*
 * Lists the two display languages that the text lookups switch on.
 */
package com.example.util

enum class AppLanguage {
    UZ, RU
}
