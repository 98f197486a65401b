// Stand-in for the device's media library, the MediaStore content provider (authority "media"),
// which the Android host provides on a device and Robolectric does not.
package stubs

import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import java.io.File
import org.robolectric.Robolectric

/**
 * Serves the image and video files under a folder, which stands for the device's shared storage
 * (folder/DCIM/Camera/a.jpg is DCIM/Camera/a.jpg), as MediaStore rows; opens them, and deletes the
 * ones the app asks it to delete.
 */
class MediaStoreStandIn : ContentProvider() {
    private lateinit var folder: File
    // A file's id is its place in this list plus one
    private lateinit var files: List<File>
    // The uris of the last delete request, deleted once the user allows it
    private var requestedDeletes = listOf<Uri>()

    companion object {
        /** Registers a stand-in serving the files under folder for the authority "media". */
        fun register(folder: File): MediaStoreStandIn {
            val controller = Robolectric.buildContentProvider(MediaStoreStandIn::class.java)
            controller.get().folder = folder
            return controller.create("media").get()
        }

        private val mimeTypes = mapOf(
            "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "webp" to "image/webp",
            "gif" to "image/gif", "mp4" to "video/mp4", "webm" to "video/webm", "3gp" to "video/3gpp",
        )

        private fun mimeType(file: File): String? = mimeTypes[file.extension.lowercase()]
    }

    override fun onCreate(): Boolean {
        files = folder.walk().filter { it.isFile && mimeType(it) != null }.sortedBy { it.path }.toList()
        return true
    }

    private fun fileOf(uri: Uri): File = files[ContentUris.parseId(uri).toInt() - 1]

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor {
        val type = if ("images" in uri.pathSegments) "image/" else "video/"
        val columns = projection ?: arrayOf(MediaStore.MediaColumns._ID)
        val cursor = MatrixCursor(columns)
        files.forEachIndexed { index, file ->
            if (file.exists() && mimeType(file)!!.startsWith(type)) {
                cursor.addRow(columns.map { column -> value(column, index + 1L, file) })
            }
        }
        return cursor
    }

    private fun value(column: String, id: Long, file: File): Any? {
        val relativePath = file.parentFile!!.relativeTo(folder).path + "/"
        return when (column) {
            MediaStore.MediaColumns._ID -> id
            MediaStore.MediaColumns.DISPLAY_NAME -> file.name
            MediaStore.MediaColumns.SIZE -> file.length()
            MediaStore.MediaColumns.DATE_TAKEN ->
                (if (mimeType(file)!!.startsWith("image/")) ExifInterface(file).dateTimeOriginal else null)
                    ?: file.lastModified()
            MediaStore.MediaColumns.WIDTH -> bounds(file).outWidth
            MediaStore.MediaColumns.HEIGHT -> bounds(file).outHeight
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME -> file.parentFile!!.name
            MediaStore.MediaColumns.RELATIVE_PATH -> relativePath
            MediaStore.MediaColumns.DATA -> "/storage/emulated/0/$relativePath${file.name}"
            MediaStore.MediaColumns.MIME_TYPE -> mimeType(file)
            else -> null
        }
    }

    private fun bounds(file: File) =
        BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(file.path, it) }

    override fun getType(uri: Uri): String? = mimeType(fileOf(uri))

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        if (fileOf(uri).delete()) 1 else 0

    /**
     * MediaStore.createDeleteRequest: remembers the uris and answers with the PendingIntent that
     * would ask the user.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method != "create_delete_request") return null
        val clipData = extras!!.getParcelable("clip_data", ClipData::class.java)!!
        requestedDeletes = (0 until clipData.itemCount).map { clipData.getItemAt(it).uri }
        val intent = Intent("android.provider.action.REQUEST_DELETE")
        return Bundle().apply {
            putParcelable("result", PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
        }
    }

    /** The user's "Allow" on the delete request: the requested files are deleted. */
    fun allowDeleteRequest() {
        requestedDeletes.forEach { delete(it, null, null) }
        requestedDeletes = listOf()
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
