package com.example.photoswooper.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.example.photoswooper.R
import com.example.photoswooper.ui.viewmodels.MainViewModel

/**
 * Actions on the current item, shown and hidden with the info row.
 */
@Composable
fun FloatingActionsRow(mainViewModel: MainViewModel, modifier: Modifier = Modifier) {
    var showSnoozeDialog by remember { mutableStateOf(false) }
    if (showSnoozeDialog) {
        SnoozeDialog(
            snooze = { days -> mainViewModel.snoozeCurrentItem(days) },
            onDismissRequest = { showSnoozeDialog = false }
        )
    }

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        FloatingAction(
            iconDrawableId = R.drawable.hourglass_high,
            label = stringResource(R.string.snooze),
            contentDescription = stringResource(R.string.snooze_desc),
            onClick = { showSnoozeDialog = true }
        )
    }
}

@Composable
fun FloatingAction(
    iconDrawableId: Int,
    label: String,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    ExtendedFloatingActionButton(
        onClick = onClick,
        modifier = modifier.padding(end = dimensionResource(R.dimen.padding_small))
    ) {
        Icon(painterResource(iconDrawableId), contentDescription)
        Text(label, modifier = Modifier.padding(start = dimensionResource(R.dimen.padding_small)))
    }
}

// Asks for how many days to snooze the current item
@Composable
private fun SnoozeDialog(snooze: (Int) -> Unit, onDismissRequest: () -> Unit) {
    var days by remember { mutableStateOf("1") }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = `ComposableSingletons$FloatingActionsRowKt`.snoozeTitle,
        text = {
            OutlinedTextField(
                value = days,
                onValueChange = { newValue -> days = newValue.filter { it.isDigit() } },
                suffix = `ComposableSingletons$FloatingActionsRowKt`.daysSuffix,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true
            )
        },
        confirmButton = {
            TextButton(
                onClick = {
                    snooze(days.toInt())
                    onDismissRequest()
                },
                enabled = days.toIntOrNull() != null,
                content = `ComposableSingletons$FloatingActionsRowKt`.confirmLabel
            )
        },
        dismissButton = {
            TextButton(
                onClick = onDismissRequest,
                content = `ComposableSingletons$FloatingActionsRowKt`.cancelLabel
            )
        }
    )
}
