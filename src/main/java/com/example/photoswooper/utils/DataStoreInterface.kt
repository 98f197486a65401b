/*
 * Wraps the preferences DataStore with typed getters and setters. Each getter finds its default in
 * the matching BooleanPreference or StringPreference entry and maps the store's data flow to the
 * stored value or that default. Each setter writes through edit.
 */
package com.example.photoswooper.utils

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.example.photoswooper.data.BooleanPreference
import com.example.photoswooper.data.StringPreference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Reads and writes the app's settings. A setting that was never written reads as the default of
 * its preference.
 */
class DataStoreInterface(private val dataStore: DataStore<Preferences>) {
    fun getBooleanSettingValue(setting: Preferences.Key<Boolean>): Flow<Boolean> {
        // The key must belong to one of the BooleanPreference entries, or first throws
        // NoSuchElementException. The lookup runs once per call, not once per emission.
        val default = BooleanPreference.entries.first { it.setting == setting }.default
        // The returned flow emits again whenever the store changes, so callers wanting a single
        // value take first().
        return dataStore.data.map { preferences -> preferences[setting] ?: default }
    }

    fun getStringSettingValue(setting: Preferences.Key<String>): Flow<String> {
        val default = StringPreference.entries.first { it.setting == setting }.default
        return dataStore.data.map { preferences -> preferences[setting] ?: default }
    }

    suspend fun setBooleanSettingValue(newValue: Boolean, setting: Preferences.Key<Boolean>) {
        // edit applies the change as one atomic update and suspends until it is written.
        dataStore.edit { preferences -> preferences[setting] = newValue }
    }

    suspend fun setStringSettingValue(newValue: String, setting: Preferences.Key<String>) {
        dataStore.edit { preferences -> preferences[setting] = newValue }
    }
}
