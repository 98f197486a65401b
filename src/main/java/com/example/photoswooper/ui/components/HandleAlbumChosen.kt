package com.example.photoswooper.ui.components

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.View
import com.example.photoswooper.dataStore
import com.example.photoswooper.data.StringPreference
import com.example.photoswooper.data.deserializeDirectoryList
import com.example.photoswooper.ui.viewmodels.FilterDialogViewModel
import com.example.photoswooper.utils.DataStoreInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Called when the user chooses a directory to filter by,
 * and adds the directory to be filtered. However, if the directory is excluded
 * in the user settings, will not update the filter, and will instead do a haptic feedback
 * and show a toast to notify user of why
 */
suspend fun handleAlbumChosen(context: Context, result: Uri, view: View, uiCoroutineScope: CoroutineScope, filterDialogViewModel: FilterDialogViewModel) {
    // first() reads the current exclusion setting once and stops collecting, so later changes
    // don't affect this call.
    val dataStoreInterface = DataStoreInterface(context.dataStore)
    val exclusionsString =
        dataStoreInterface.getStringSettingValue(StringPreference.EXCLUDED_DIRECTORIES.setting)
            .first()
    val exclusions = deserializeDirectoryList(exclusionsString)

    //when the user selects the folder, we get a url that is very long and encoded. This line decodes it,
    // then cuts off the part before the last colon in the url, which seems to be the parent folder the user selected
    val updatedDirectory =
        Uri.decode(result.toString()).substringAfterLast(":")
    Log.i(
        "Filters",
        "User has chosen album to filter. directory is $updatedDirectory"
    )

    // Prefix match, so excluding a folder also rejects its subfolders. With no exclusions this is
    // always false and the directory is accepted.
    if (exclusions.any { updatedDirectory.startsWith(it) }) {
        // The REJECT constant needs API 30; older versions skip the haptic but still show the
        // toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            view.performHapticFeedback(HapticFeedbackConstants.REJECT)
        }
        // Posted through the UI scope so the toast is shown from that scope, whichever dispatcher
        // this suspend function runs on.
        uiCoroutineScope.launch {
            showDirectoryExcludedToast(context)
        }
    } else {
        filterDialogViewModel.updateDirectory(updatedDirectory)
    }
}
