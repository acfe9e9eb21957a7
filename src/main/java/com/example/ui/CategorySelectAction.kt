/*
 * Click handler that stores a category name in shared selection state, or null when it matches the
 * all-categories label for the current language.
 */
package com.example.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import com.example.util.AppLanguage
import com.example.util.AppStrings

class CategorySelectAction(
    private val categoryName: String,
    private val lang: State<AppLanguage>,
    private val selectedCategory: MutableState<String?>
) : () -> Unit {
    /**
     * Reads lang.value on each click, so a language change after construction is honored.
     */
    override fun invoke() {
        // Picking the "all" entry clears the category filter
        if (categoryName == AppStrings.getAllCategory(lang.value)) {
            selectedCategory.value = null
        } else {
            selectedCategory.value = categoryName
        }
    }
}
