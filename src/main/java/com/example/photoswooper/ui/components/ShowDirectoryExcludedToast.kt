package com.example.photoswooper.ui.components

import android.content.Context
import android.widget.Toast
import com.example.photoswooper.R

/**
 * show a toast to notify user that the directory is excluded in settings
 */
fun showDirectoryExcludedToast(context: Context){
    // Short duration; the message text comes from string resources.
    Toast.makeText(context, R.string.directory_excluded_in_settings, Toast.LENGTH_SHORT).show()
}
