/*
 * Plays the phone around the app for the start command and the tests: its gallery (a media store
 * holding the files added to it; a video also has a length, and the phone's player reports its frame
 * size once it has loaded it), the camera app answering a capture, and the user on the app's own
 * screens: a screen the top one started comes up on top, taps go to the top screen, and a finished
 * screen's result goes back to the screen below.
 */
package com.example.fitapp

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.File

class Phone(main: ActivityController<out Activity>) {
    private class Screen(val controller: ActivityController<out Activity>, val request: ShadowActivity.IntentForResult?)

    private val screens = mutableListOf(Screen(main, null))
    private val gallery = Robolectric.setupContentProvider(Gallery::class.java, "media")
    private val videoSizes = HashMap<DataSource, Pair<Int, Int>>()
    private val players = mutableListOf<Pair<MediaPlayer, ShadowMediaPlayer>>()

    init {
        ShadowMediaPlayer.setCreateListener { player, shadow -> players.add(player to shadow) }
    }

    val top: Activity get() = screens.last().controller.get()

    /** Puts a file in the gallery; with a frame size and a length in ms it is a video. */
    fun addMedia(name: String, width: Int = 0, height: Int = 0, durationMs: Int = 0): File {
        val file = File(Environment.getExternalStorageDirectory(), "DCIM/$name")
        file.parentFile!!.mkdirs()
        file.writeText(name)
        if (durationMs > 0) {
            ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(durationMs, 0))
            videoSizes[DataSource.toDataSource(file.path)] = width to height
        }
        gallery.rows.add(Gallery.Row(gallery.rows.size + 1L, file.path, durationMs > 0))
        return file
    }

    /** The camera app answers the top screen's capture with a new recording in the gallery. */
    fun record(name: String, width: Int, height: Int, durationMs: Int) {
        addMedia(name, width, height, durationMs)
        answer(Activity.RESULT_OK, Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, gallery.rows.size.toLong())))
    }

    /** The app the top screen last started for a result answers with that code. */
    fun answer(resultCode: Int, data: Intent? = null) {
        val shadow = shadowOf(top)
        shadow.nextStartedActivityForResult?.let { shadow.receiveResult(it.intent, resultCode, data) }
        settle()
    }

    /** The user taps the view with that id on the top screen, or the item at a position of that list. */
    fun tap(id: String, position: Int? = null) {
        val view = top.findViewById<View>(top.resources.getIdentifier(id, "id", top.packageName))!!
        if (position == null) view.performClick()
        else (view as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle()
    }

    /** The phone's players report the frame size of the videos they have loaded, once. */
    private fun reportVideoSizes() = players.removeAll { (player, shadow) ->
        val size = shadow.dataSource?.let { videoSizes[it] }
        val listener = ReflectionHelpers.getField<MediaPlayer.OnVideoSizeChangedListener?>(player, "mOnVideoSizeChangedListener")
        if (size == null || listener == null) return@removeAll false
        ReflectionHelpers.setField(shadow, "videoWidth", size.first)
        ReflectionHelpers.setField(shadow, "videoHeight", size.second)
        listener.onVideoSizeChanged(player, size.first, size.second)
        true
    }

    /** The activity the top screen last started comes up on top of it. */
    fun open() {
        val shadow = shadowOf(top)
        val intent = shadow.nextStartedActivity ?: return
        val forResult = shadow.peekNextStartedActivityForResult()?.takeIf { it.requestCode >= 0 && it.intent.filterEquals(intent) }
        if (forResult != null) shadow.nextStartedActivityForResult
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        screens.add(Screen(Robolectric.buildActivity(type, intent).setup(), forResult))
        settle()
    }

    /** Lets the main looper run, and hands each finished screen's result to the screen below. */
    fun settle() {
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (reportVideoSizes()) continue
            val screen = screens.last()
            if (screens.size == 1 || !screen.controller.get().isFinishing) return
            screens.removeAt(screens.size - 1)
            val shadow = shadowOf(screen.controller.get())
            screen.controller.pause().stop().destroy()
            screen.request?.let { shadowOf(top).receiveResult(it.intent, shadow.resultCode, shadow.resultIntent) }
        }
    }
}

/** The phone's media store: the gallery's pictures and videos, by id, with their files; what the app saves lands in it (printed). */
class Gallery : ContentProvider() {
    /** A picture or video; one the app saved keeps the values it was inserted with. */
    class Row(val id: Long, val path: String, val video: Boolean, val values: ContentValues = ContentValues())

    val rows = mutableListOf<Row>()

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): MatrixCursor {
        val video = "video" in uri.pathSegments
        val id = uri.lastPathSegment?.toLongOrNull()
        val columns = projection ?: arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA)
        return MatrixCursor(columns).apply {
            rows.filter { it.video == video && (id == null || it.id == id) }.forEach { row ->
                addRow(columns.map {
                    when (it) {
                        MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATE_ADDED -> row.id
                        MediaStore.MediaColumns.DATA -> row.path
                        else -> null
                    }
                })
            }
        }
    }

    /** A new picture or video, its file in the folder it names (its relative path) of the phone's storage. */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val name = values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
        rows.add(Row(rows.size + 1L, File(Environment.getExternalStorageDirectory(), name).path, "video" in uri.pathSegments, ContentValues(values)))
        println("  gallery <- $name")
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = File(rows.single { it.id == ContentUris.parseId(uri) }.path)
        .apply { parentFile!!.mkdirs() }.let { ParcelFileDescriptor.open(it, ParcelFileDescriptor.parseMode(mode) or ParcelFileDescriptor.MODE_CREATE) }

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
