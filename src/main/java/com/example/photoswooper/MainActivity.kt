package com.example.photoswooper

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.MaterialTheme
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.example.photoswooper.data.SwipeDatabase
import com.example.photoswooper.ui.view.MainScreen
import com.example.photoswooper.ui.viewmodels.FilterDialogViewModel
import com.example.photoswooper.ui.viewmodels.MainViewModel
import com.example.photoswooper.ui.viewmodels.StatsViewModel

// The app's settings
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

// Plays the current item when it is a video; created with the activity
lateinit var player: Player

class MainActivity : ComponentActivity() {
    lateinit var mainViewModel: MainViewModel
        private set
    lateinit var statsViewModel: StatsViewModel
        private set

    // MediaStore's delete request answers here once the user has allowed or refused it
    private val deleteRequestLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == RESULT_OK) mainViewModel.onMediaDeleted()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        player = ExoPlayer.Builder(this).build()
        val swipeDatabase = SwipeDatabase(this)
        mainViewModel = MainViewModel(this, swipeDatabase, deleteRequestLauncher)
        statsViewModel = StatsViewModel(swipeDatabase)
        val filterDialogViewModel = FilterDialogViewModel()
        setContent {
            MaterialTheme {
                MainScreen(mainViewModel, statsViewModel, filterDialogViewModel)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }
}
