package com.example.photoswooper.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.example.photoswooper.ui.viewmodels.FilterDialogViewModel
import com.example.photoswooper.ui.viewmodels.MainViewModel

/**
 * The main screen's top row: undo the last swipe, and open the filter dialog.
 */
@Composable
fun ActionBar(
    mainViewModel: MainViewModel,
    filterDialogViewModel: FilterDialogViewModel,
    modifier: Modifier = Modifier
) {
    var showFilterDialog by remember { mutableStateOf(false) }
    if (showFilterDialog) {
        FilterDialog(
            mainViewModel = mainViewModel,
            filterDialogViewModel = filterDialogViewModel,
            onDismissRequest = { showFilterDialog = false }
        )
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        IconButton(
            onClick = { mainViewModel.undo() },
            content = `ComposableSingletons$ActionBarKt`.undoIcon
        )
        IconButton(
            onClick = {
                // The dialog starts from the filter in force
                filterDialogViewModel.updateDirectory(mainViewModel.albumDirectory)
                showFilterDialog = true
            },
            content = `ComposableSingletons$ActionBarKt`.filterIcon
        )
    }
}
