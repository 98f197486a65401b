package com.example.photoswooper.ui.components

import android.os.Build
import android.view.HapticFeedbackConstants
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.example.photoswooper.R
import com.example.photoswooper.ui.view.ConfirmDeletionDialog

/**
 * Button that either navigates to the Review screen or
 * deletes the media marked for deletion (if skipReview)
 * @param navigateToReviewScreen callback to navigate to the review screen
 * @param deleteMedia callback to delete the media items
 * @param numToDelete the number of items to be deleted (shown on the button)
 * @param skipReview whether to delete directly instead of opening the review screen
 */
@Composable
fun ReviewDeletedButton(navigateToReviewScreen: ()->Unit,
                        deleteMedia: ()->Unit,
                        numToDelete: Int,
                        skipReview: Boolean,
                        modifier: Modifier = Modifier) {
    // Captured during composition because the click lambda needs a View for haptic feedback.
    val view = LocalView.current
    //whether currently confirming the deletion of the media with a dialog
    var showConfirmDialog by remember { mutableStateOf(false) }
    
    // The dialog is composed only while the flag is set; onDismissRequest clears it, so it closes
    // whether or not deletion ran.
    if (showConfirmDialog){
        ConfirmDeletionDialog(
            numMediaItemsToDelete = numToDelete,
            confirmDeletion = { deleteMedia() },
            onDismissRequest = { showConfirmDialog = false }
        )
    }

    ElevatedButton(
        onClick = {
            if (numToDelete > 0) {
                if (skipReview) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
                        //on Android 10 and below, confirm with our own dialog first
                        showConfirmDialog = true
                    }
                    else{
                        //otherwise delete directly
                        deleteMedia()
                    }
                } else {
                    navigateToReviewScreen()
                }
                // Runs after every non-empty branch, including when only the confirm dialog
                // opened, so confirm feedback doesn't mean deletion finished.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    view.performHapticFeedback(HapticFeedbackConstants.REJECT)
                }
            }
        },
        modifier = modifier
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon is decorative, hence no content description; the text beside it carries the
            // meaning.
            Icon(painter = painterResource(id = if (skipReview) R.drawable.trash else R.drawable.check),
                contentDescription = null,
                modifier = Modifier
                    .padding(dimensionResource(R.dimen.padding_small))
                    .size(dimensionResource(R.dimen.small_icon))
            )
            // For example, 3 items with skipReview set reads "Delete 3 items", otherwise "Review 3
            // items".
            Text(
                text = "${if (skipReview) "Delete" else "Review"} $numToDelete items",
                modifier = Modifier.padding(dimensionResource(R.dimen.padding_small)),
                style = MaterialTheme.typography.labelLarge
            )
        }
    }
}
