package com.example.photoswooper.ui.viewmodels

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import com.example.photoswooper.data.BooleanPreference
import com.example.photoswooper.data.StringPreference
import com.example.photoswooper.data.SwipeDatabase
import com.example.photoswooper.data.deserializeDirectoryList
import com.example.photoswooper.data.models.Media
import com.example.photoswooper.data.models.MediaStatus
import com.example.photoswooper.data.models.MediaType
import com.example.photoswooper.data.uistates.MainUiState
import com.example.photoswooper.dataStore
import com.example.photoswooper.player
import com.example.photoswooper.utils.DataStoreInterface
import java.io.IOException
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The spring that brings media and rows into view
val defaultEntryAnimationSpec = spring<Float>(
    dampingRatio = Spring.DampingRatioLowBouncy,
    stiffness = Spring.StiffnessMediumLow
)

private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

/**
 * Fetches the photos and videos from MediaStore and keeps which one is shown and what the user
 * decided for each.
 * @param context the activity, which starts the maps and gallery apps
 * @param deleteRequestLauncher launches MediaStore's delete request from Android 11
 */
@OptIn(ExperimentalMaterial3Api::class)
class MainViewModel(
    private val context: Context,
    private val swipeDatabase: SwipeDatabase,
    private val deleteRequestLauncher: ActivityResultLauncher<IntentSenderRequest>,
) : ViewModel() {
    private val _uiState = MutableStateFlow(MainUiState())
    val uiState: StateFlow<MainUiState> = _uiState.asStateFlow()
    private val dataStoreInterface = DataStoreInterface(context.dataStore)

    val animatedMediaScale = Animatable(1f)
    private val density = Density(context)
    val bottomSheetScaffoldState = BottomSheetScaffoldState(
        bottomSheetState = SheetState(
            skipPartiallyExpanded = false,
            // The distance and speed past which a drag moves the sheet, as in BottomSheetDefaults
            positionalThreshold = { with(density) { 56.dp.toPx() } },
            velocityThreshold = { with(density) { 125.dp.toPx() } },
            initialValue = SheetValue.PartiallyExpanded,
            skipHiddenState = true,
        ),
        snackbarHostState = SnackbarHostState(),
    )

    // The album folder chosen in the filter dialog, e.g. "DCIM/Camera"; null keeps to no folder
    var albumDirectory: String? = null

    val currentMedia: Media?
        get() = uiState.value.mediaItems.getOrNull(uiState.value.currentIndex)
    val mediaToDelete: List<Media>
        get() = uiState.value.mediaItems.filter { it.status == MediaStatus.DELETE }

    init {
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY) onMediaLoaded()
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                if (videoSize.height > 0) _uiState.update {
                    it.copy(mediaAspectRatio = videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height)
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                onMediaError(error.localizedMessage)
            }
        })
    }

    /**
     * Drops the current items and fetches the photos, then the videos, in MediaStore's order,
     * leaving out the snoozed ones and those under an excluded folder, and keeping to the album
     * folder when one is chosen.
     */
    suspend fun resetAndGetNewMediaItems() {
        val exclusions = deserializeDirectoryList(
            dataStoreInterface.getStringSettingValue(StringPreference.EXCLUDED_DIRECTORIES.setting).first()
        )
        val mediaItems = withContext(Dispatchers.IO) {
            val snoozedIds = swipeDatabase.getSnoozedMediaIds(System.currentTimeMillis())
            MediaType.entries.flatMap { type -> getMediaItems(type, exclusions, snoozedIds) }
        }
        withContext(Dispatchers.Main) {
            _uiState.update { MainUiState(mediaItems = mediaItems, showInfoAndFloatingActionsRow = it.showInfoAndFloatingActionsRow) }
            showCurrentItem()
        }
    }

    private fun getMediaItems(type: MediaType, exclusions: List<String>, snoozedIds: Set<Long>): List<Media> {
        val collection = when (type) {
            MediaType.PHOTO -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            MediaType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DESCRIPTION,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.RELATIVE_PATH,
            MediaStore.MediaColumns.DATA,
        )
        val mediaItems = mutableListOf<Media>()
        context.contentResolver.query(collection, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                // e.g. "DCIM/Camera/"; folders are matched by prefix, as when choosing an album
                val relativePath = cursor.getString(8) ?: ""
                if (id in snoozedIds || exclusions.any { relativePath.startsWith(it) }) continue
                if (albumDirectory?.let { relativePath.startsWith(it) } == false) continue
                val uri = ContentUris.withAppendedId(collection, id)
                mediaItems += Media(
                    id = id,
                    uri = uri,
                    type = type,
                    title = cursor.getString(1),
                    description = cursor.getString(2),
                    size = cursor.getLong(3),
                    formattedDate = if (cursor.isNull(4)) null
                        else DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(cursor.getLong(4))),
                    formattedLocation = if (type == MediaType.PHOTO) getFormattedLocation(uri) else null,
                    album = cursor.getString(7),
                    filePath = cursor.getString(9),
                    resolution = "${cursor.getInt(5)}\u00d7${cursor.getInt(6)}",
                )
            }
        }
        return mediaItems
    }

    // "latitude, longitude" from the photo's EXIF, or null where it has no location
    private fun getFormattedLocation(uri: Uri): String? = try {
        context.contentResolver.openInputStream(uri)?.use { ExifInterface(it).latLong }
            ?.let { (latitude, longitude) -> String.format(Locale.ROOT, "%.5f, %.5f", latitude, longitude) }
    } catch (e: IOException) {
        null
    }

    // Plays the current item if it is a video, and stops any other
    private fun showCurrentItem() {
        val media = currentMedia
        if (media?.type == MediaType.VIDEO) {
            player.setMediaItem(MediaItem.fromUri(media.uri))
            player.prepare()
            player.play()
        } else {
            player.stop()
        }
    }

    fun onMediaLoaded() {
        _uiState.update { it.copy(mediaReady = true) }
        // The main UI dispatcher brings the frame clock that animations run on
        viewModelScope.launch(AndroidUiDispatcher.Main) { animatedMediaScale.animateTo(1f, defaultEntryAnimationSpec) }
    }

    fun onMediaError(error: String?) {
        _uiState.update { state ->
            state.copy(
                mediaReady = true,
                mediaItems = state.mediaItems.mapIndexed { index, media ->
                    if (index == state.currentIndex) media.copy(decodingError = error ?: "") else media
                }
            )
        }
    }

    /**
     * Gives the item at index the status; a swipe is recorded for the statistics while they are
     * enabled, and unsetting an item ends its snooze.
     */
    fun markItem(status: MediaStatus, index: Int) {
        val media = uiState.value.mediaItems.getOrNull(index) ?: return
        _uiState.update { state ->
            state.copy(mediaItems = state.mediaItems.toMutableList().apply { set(index, media.copy(status = status)) })
        }
        if (status == MediaStatus.UNSET) {
            swipeDatabase.removeSnooze(media.id)
        } else viewModelScope.launch {
            if (dataStoreInterface.getBooleanSettingValue(BooleanPreference.STATISTICS_ENABLED.setting).first()) {
                swipeDatabase.recordSwipe(status, System.currentTimeMillis())
            }
        }
    }

    // Shows the item after the current one
    fun next() {
        _uiState.update { it.copy(currentIndex = it.currentIndex + 1, mediaReady = false) }
        showCurrentItem()
    }

    // Brings back the last swiped item as the current one, unset
    fun undo() {
        val index = uiState.value.currentIndex - 1
        if (index < 0) return
        markItem(MediaStatus.UNSET, index)
        _uiState.update { it.copy(currentIndex = index, mediaReady = false) }
        showCurrentItem()
    }

    // Marks the current item SNOOZE, leaves it out of fetches for the given days and moves on
    fun snoozeCurrentItem(days: Int) {
        val media = currentMedia ?: return
        markItem(MediaStatus.SNOOZE, uiState.value.currentIndex)
        swipeDatabase.snooze(media.id, System.currentTimeMillis() + days * DAY_MILLIS)
        next()
    }

    fun toggleInfoAndFloatingActionsRow() {
        _uiState.update { it.copy(showInfoAndFloatingActionsRow = !it.showInfoAndFloatingActionsRow) }
    }

    fun toggleInfoRowExpanded() {
        viewModelScope.launch {
            val setting = BooleanPreference.INFO_ROW_EXPANDED.setting
            dataStoreInterface.setBooleanSettingValue(!dataStoreInterface.getBooleanSettingValue(setting).first(), setting)
        }
    }

    fun openLocationInMapsApp(media: Media?) {
        val coordinates = media?.formattedLocation?.replace(" ", "") ?: return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$coordinates?q=$coordinates")))
    }

    fun openInGalleryApp(media: Media) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, media.uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }

    /**
     * Deletes every item marked DELETE: from Android 11 through MediaStore's delete request, which
     * asks the user and reports back to onMediaDeleted; before that directly.
     */
    fun deleteMarkedMedia() {
        val uris = mediaToDelete.map { it.uri }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val deleteRequest = MediaStore.createDeleteRequest(context.contentResolver, uris)
            deleteRequestLauncher.launch(IntentSenderRequest.Builder(deleteRequest.intentSender).build())
        } else {
            uris.forEach { context.contentResolver.delete(it, null, null) }
            onMediaDeleted()
        }
    }

    // Removes the deleted items from the list, keeping the current item shown
    fun onMediaDeleted() {
        _uiState.update { state ->
            state.copy(
                mediaItems = state.mediaItems.filter { it.status != MediaStatus.DELETE },
                currentIndex = state.currentIndex -
                        state.mediaItems.take(state.currentIndex).count { it.status == MediaStatus.DELETE }
            )
        }
    }
}
