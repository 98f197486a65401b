package com.example.photoswooper.data

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

private const val DIRECTORY_LIST_SEPARATOR = "\n"

fun serializeDirectoryList(directories: List<String>): String {
    // Blank entries are dropped; names containing a newline would split apart on reading.
    return directories.filter { directory ->
        directory.isNotBlank()
    }.joinToString(DIRECTORY_LIST_SEPARATOR)
}

fun deserializeDirectoryList(serializedDirectories: String): List<String> {
    // The default value stands for no directories, so it is not split.
    return if (serializedDirectories == StringPreference.EXCLUDED_DIRECTORIES.default) {
        listOf()
    } else {
        serializedDirectories.split(DIRECTORY_LIST_SEPARATOR)
    }
}

/**
 * Switches stored in the DataStore, each with the value it reads as until the user sets it.
 */
enum class BooleanPreference(val setting: Preferences.Key<Boolean>, val default: Boolean) {
    REDUCE_ANIMATIONS(booleanPreferencesKey("reduce_animations"), false),
    STATISTICS_ENABLED(booleanPreferencesKey("statistics_enabled"), true),
    START_WEEK_ON_MONDAY(booleanPreferencesKey("start_week_on_monday"), true),
    SKIP_REVIEW(booleanPreferencesKey("skip_review"), false),
    INFO_ROW_EXPANDED(booleanPreferencesKey("info_row_expanded"), false),
}

/**
 * Text settings stored in the DataStore. The excluded directories default to what an empty list
 * serializes to, so that no directory is excluded until the user adds one.
 */
enum class StringPreference(val setting: Preferences.Key<String>, val default: String) {
    EXCLUDED_DIRECTORIES(stringPreferencesKey("excluded_directories"), serializeDirectoryList(listOf())),
}
