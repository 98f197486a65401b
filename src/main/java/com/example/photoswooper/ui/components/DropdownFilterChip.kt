package com.example.photoswooper.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.example.photoswooper.R

/**
 * A chip showing the selected option that opens a menu of all the options, each with its icon.
 */
@Composable
fun DropdownFilterChip(
    selectionIcon: Painter,
    selectedOption: String,
    iconContentDescription: String?,
    options: Array<String>,
    optionIcons: Array<Painter>,
    onSelectionChanged: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    var expanded by remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        FilterChip(
            selected = true,
            onClick = { expanded = true },
            label = { Text(selectedOption) },
            leadingIcon = {
                Icon(
                    painter = selectionIcon,
                    contentDescription = iconContentDescription,
                    modifier = Modifier.size(dimensionResource(R.dimen.small_icon))
                )
            },
            trailingIcon = { Icon(painterResource(R.drawable.caret_down), null) }
        )
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.forEachIndexed { index, option ->
                DropdownMenuItem(
                    text = { Text(option) },
                    leadingIcon = { Icon(optionIcons[index], null) },
                    onClick = {
                        expanded = false
                        onSelectionChanged(option)
                    }
                )
            }
        }
    }
}
