package com.example.photoswooper.ui.view

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.example.photoswooper.R
import com.example.photoswooper.data.BooleanPreference
import com.example.photoswooper.data.StringPreference
import com.example.photoswooper.data.deserializeDirectoryList
import com.example.photoswooper.data.serializeDirectoryList
import com.example.photoswooper.dataStore
import com.example.photoswooper.utils.DataStoreInterface
import kotlinx.coroutines.launch

/**
 * The settings tab. After a change that needs the media fetched again, the user chooses between
 * continuing to swipe and fetching new photos.
 * @param removedMedia whether any item has been swiped, so that fetching again discards it
 * @param loadMediaBasedOnNewSettings fetches the media again
 */
@Composable
fun PreferencesScreen(removedMedia: Boolean, loadMediaBasedOnNewSettings: () -> Unit) {
    val dataStoreInterface = DataStoreInterface(LocalContext.current.dataStore)
    val scope = rememberCoroutineScope()
    var showRefetchDialog by remember { mutableStateOf(false) }
    var showExcludedFoldersDialog by remember { mutableStateOf(false) }

    if (showRefetchDialog) {
        AlertDialog(
            onDismissRequest = { showRefetchDialog = false },
            text = {
                Text(
                    stringResource(R.string.refetch_required_for_preference) +
                            if (removedMedia) " " + stringResource(R.string.this_will_discard_items_marked_as_deleted) else ""
                )
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        showRefetchDialog = false
                        loadMediaBasedOnNewSettings()
                    },
                    content = `ComposableSingletons$PreferencesScreenKt`.fetchNewPhotosLabel
                )
            },
            dismissButton = {
                TextButton(
                    onClick = { showRefetchDialog = false },
                    content = `ComposableSingletons$PreferencesScreenKt`.continueSwipingLabel
                )
            }
        )
    }
    if (showExcludedFoldersDialog) {
        ExcludedFoldersDialog(
            dataStoreInterface = dataStoreInterface,
            applyDirectories = { directories ->
                scope.launch {
                    dataStoreInterface.setStringSettingValue(
                        serializeDirectoryList(directories),
                        StringPreference.EXCLUDED_DIRECTORIES.setting
                    )
                    showRefetchDialog = true
                }
            },
            onDismissRequest = { showExcludedFoldersDialog = false }
        )
    }

    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        BooleanPreferenceItem(dataStoreInterface, BooleanPreference.REDUCE_ANIMATIONS, R.string.reduce_animations, R.string.reduce_animations_desc)
        BooleanPreferenceItem(dataStoreInterface, BooleanPreference.STATISTICS_ENABLED, R.string.enable_statistics, R.string.enable_statistics_desc)
        BooleanPreferenceItem(dataStoreInterface, BooleanPreference.START_WEEK_ON_MONDAY, R.string.start_week_on_monday, R.string.start_week_on_monday_desc)
        BooleanPreferenceItem(dataStoreInterface, BooleanPreference.SKIP_REVIEW, R.string.skip_review, R.string.skip_review_desc)
        ListItem(
            headlineContent = `ComposableSingletons$PreferencesScreenKt`.excludedFoldersTitle,
            supportingContent = `ComposableSingletons$PreferencesScreenKt`.excludedFoldersDescription,
            leadingContent = `ComposableSingletons$PreferencesScreenKt`.excludedFoldersIcon,
            trailingContent = {
                OutlinedButton(
                    onClick = { showExcludedFoldersDialog = true },
                    content = `ComposableSingletons$PreferencesScreenKt`.manageFoldersLabel
                )
            }
        )
    }
}

// A setting turned on and off by a switch
@Composable
private fun BooleanPreferenceItem(
    dataStoreInterface: DataStoreInterface,
    preference: BooleanPreference,
    titleId: Int,
    descriptionId: Int
) {
    val scope = rememberCoroutineScope()
    val checked by dataStoreInterface.getBooleanSettingValue(preference.setting).collectAsState(preference.default)
    ListItem(
        headlineContent = { Text(stringResource(titleId)) },
        supportingContent = { Text(stringResource(descriptionId)) },
        trailingContent = {
            Switch(
                checked = checked,
                onCheckedChange = { newValue ->
                    scope.launch { dataStoreInterface.setBooleanSettingValue(newValue, preference.setting) }
                }
            )
        }
    )
}

/**
 * Lists the excluded folders, where one can be removed or another added through the system folder
 * picker. Only Apply hands the edited list on to applyDirectories.
 */
@Composable
private fun ExcludedFoldersDialog(
    dataStoreInterface: DataStoreInterface,
    applyDirectories: (List<String>) -> Unit,
    onDismissRequest: () -> Unit
) {
    val storedDirectories by dataStoreInterface
        .getStringSettingValue(StringPreference.EXCLUDED_DIRECTORIES.setting)
        .collectAsState(null)
    var directories by remember(storedDirectories) {
        mutableStateOf(storedDirectories?.let { deserializeDirectoryList(it) } ?: listOf())
    }
    val folderPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { result ->
        // The folder is the part of the tree URI after its last colon, e.g. "DCIM/Camera"
        if (result != null) directories = directories + Uri.decode(result.toString()).substringAfterLast(":")
    }

    AlertDialog(
        onDismissRequest = onDismissRequest,
        icon = `ComposableSingletons$PreferencesScreenKt`.excludedFoldersIcon,
        title = `ComposableSingletons$PreferencesScreenKt`.excludedFoldersTitle,
        text = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                directories.forEach { directory ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        `ComposableSingletons$PreferencesScreenKt`.folderIcon()
                        Text(
                            text = directory,
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = dimensionResource(R.dimen.padding_small))
                        )
                        IconButton(
                            onClick = { directories = directories - directory },
                            content = `ComposableSingletons$PreferencesScreenKt`.removeFolderIcon
                        )
                    }
                }
                AssistChip(
                    onClick = { folderPicker.launch(null) },
                    label = `ComposableSingletons$PreferencesScreenKt`.addFolderLabel,
                    leadingIcon = `ComposableSingletons$PreferencesScreenKt`.addFolderIcon
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    applyDirectories(directories)
                    onDismissRequest()
                },
                content = `ComposableSingletons$PreferencesScreenKt`.applyLabel
            )
        },
        dismissButton = {
            TextButton(
                onClick = onDismissRequest,
                content = `ComposableSingletons$PreferencesScreenKt`.excludedFoldersCancelLabel
            )
        }
    )
}
