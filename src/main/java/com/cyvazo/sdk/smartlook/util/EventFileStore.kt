/*
 * Reads and writes event batches as JSON-array files in the app's files folder. Paths are built as
 * filesDir/smartlook/save or /temp, then sessions or events, then the session id, then the record
 * order if one is given. Every new file gets a unique name. readEvents can therefore read a whole
 * folder in creation order. delete removes a file or a folder.
 */
package com.cyvazo.sdk.smartlook.util

import com.cyvazo.sdk.smartlook.analytics.event.Event
import com.cyvazo.sdk.smartlook.di.ComponentRegistry
import org.json.JSONArray
import java.io.File

/**
 * Event files under the app's files folder: sessions/<session>/<record order>/ holds the events of
 * a recording, events/<session>/<record order>/ the events cached for upload. Each file is a JSON
 * array of events.
 */
object EventFileStore {
    /**
     * isSavePath chooses the "save" root, otherwise the "temp" root.
     */
    private fun root(isSavePath: Boolean) = File(ComponentRegistry.context.filesDir, if (isSavePath) "smartlook/save" else "smartlook/temp")

    /**
     * Without a record order this is the folder of the whole session, holding every record order
     * below it.
     */
    private fun folder(parent: File, sessionId: String, recordOrder: String?, create: Boolean): File {
        val folder = if (recordOrder == null) File(parent, sessionId) else File(File(parent, sessionId), recordOrder)
        // Creates missing parent folders as well and ignores the result of mkdirs.
        if (create) folder.mkdirs()
        return folder
    }

    fun getSessionFolder(isSavePath: Boolean, create: Boolean, sessionId: String, recordOrder: String? = null): File =
        folder(File(root(isSavePath), "sessions"), sessionId, recordOrder, create)

    fun getEventsFolder(isSavePath: Boolean, create: Boolean, sessionId: String, recordOrder: String? = null): File =
        folder(File(root(isSavePath), "events"), sessionId, recordOrder, create)

    /**
     * Always creates the folder and gives a new name, so each write goes to a separate file.
     */
    fun getSessionEventsFile(isSavePath: Boolean, sessionId: String, recordOrder: Int): File =
        File(getSessionFolder(isSavePath, true, sessionId, recordOrder.toString()), newFileName())

    fun getEventsFile(isSavePath: Boolean, sessionId: String, recordOrder: Int): File =
        File(getEventsFolder(isSavePath, true, sessionId, recordOrder.toString()), newFileName())

    /**
     * The name starts with the time in milliseconds, so sorting by name puts files in creation
     * order while the times have the same number of digits.
     */
    private fun newFileName() = "${System.currentTimeMillis()}-${IdGenerator.generateId()}.json"

    /** The events of one file, or of every file in a folder; nothing when it does not exist. */
    fun readEvents(file: File): ArrayList<Event> {
        // A missing file gives an empty list. For a folder, a null from listFiles is also treated
        // as empty.
        val files = if (file.isDirectory) file.listFiles()?.sortedBy { it.name }.orEmpty() else listOfNotNull(file.takeIf { it.exists() })
        // Every file must hold a JSON array. Text that does not parse throws, and no events are
        // returned.
        return ArrayList(files.flatMap { Event.Companion.fromJsonArray(JSONArray(it.readText())) })
    }

    fun writeEvents(file: File, events: List<Event>) {
        // Creates the parent folders first so a new batch can be written anywhere.
        file.parentFile?.mkdirs()
        file.writeText(JSONArray(events.map { it.toJson() }).toString())
    }

    fun delete(file: File) {
        // Deletes recursively, so the same call removes a single file or a whole session folder.
        file.deleteRecursively()
    }
}
