package com.example.photoswooper.ui.components

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import com.example.photoswooper.ui.viewmodels.FilterDialogViewModel
import com.example.photoswooper.ui.viewmodels.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Chooses the album folder the main screen keeps to. The folder comes from the system folder
 * picker; confirming fetches the media of that folder again, cancelling keeps the old filter.
 */
@Composable
fun FilterDialog(
    mainViewModel: MainViewModel,
    filterDialogViewModel: FilterDialogViewModel,
    onDismissRequest: () -> Unit
) {
    val context = LocalContext.current
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    val directory by filterDialogViewModel.directory.collectAsState()
    val albumPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { result ->
        // On the main thread, where a refused folder's toast is shown
        if (result != null) scope.launch(Dispatchers.Main) {
            handleAlbumChosen(context, result, view, this, filterDialogViewModel)
        }
    }

    AlertDialog(
        onDismissRequest = onDismissRequest,
        text = {
            Column {
                Text("Album", style = MaterialTheme.typography.labelLarge)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    AssistChip(
                        onClick = { albumPicker.launch(null) },
                        label = { Text(directory ?: "All albums") },
                        leadingIcon = `ComposableSingletons$FilterDialogKt`.albumIcon
                    )
                    IconButton(
                        onClick = { filterDialogViewModel.updateDirectory(null) },
                        content = `ComposableSingletons$FilterDialogKt`.resetAlbumIcon
                    )
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    mainViewModel.albumDirectory = directory
                    CoroutineScope(Dispatchers.IO).launch {
                        mainViewModel.resetAndGetNewMediaItems()
                    }
                    onDismissRequest()
                },
                content = `ComposableSingletons$FilterDialogKt`.confirmLabel
            )
        },
        dismissButton = {
            TextButton(
                onClick = onDismissRequest,
                content = `ComposableSingletons$FilterDialogKt`.cancelLabel
            )
        }
    )
}
