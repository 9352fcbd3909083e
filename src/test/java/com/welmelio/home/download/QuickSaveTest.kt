/*
 * Drives a download from a work's detail screen through the system folder picker and checks that
 * the page lands in a real temporary folder. documentFolder creates the folder and registers
 * FolderDocuments under the authority that folderTree names, so the tree Uri handed back to the
 * detail screen resolves to that folder. The test has to click twice: the first click only
 * launches the picker, and the second click can write the file only after the picker's result has
 * been delivered. FolderDocuments maps each document id directly to a file name under root.
 */
package com.welmelio.home.download

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsProvider
import android.view.View
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.detail.openDetail
import com.welmelio.home.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

/** Job 29: a user who is not premium taps the detail's download button; with the default folder the app asks for a folder first. */
@RunWith(StubbedAppRunner::class)
class QuickSaveTest {
    @Test
    fun quickSaveAsksForAFolderThenWritesThePage() {
        val folder = documentFolder()
        signIn()
        val detail = openDetail("2002", "Tin Friend")

        detail.findViewById<View>(R.id.download_button).performClick()
        // Takes the request that the first click started; reading it removes the intent from the
        // shadow's queue.
        val picker = shadowOf(detail).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
        // Delivers the tree Uri as if the user had picked the folder, so the second click has
        // somewhere to save.
        shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().setData(folderTree))

        detail.findViewById<View>(R.id.download_button).performClick()
        val saved = File(folder, "20020.jpg")
        // waitFor polls until the file has content rather than checking only once.
        assertTrue(Stubs.waitFor { saved.length() > 0 })
        // Bytes 1 to 3 of a PNG file's signature spell PNG, so the page saved under the .jpg name
        // must hold PNG data.
        assertTrue(saved.readBytes().copyOfRange(1, 4).contentEquals("PNG".toByteArray()))
    }
}

/** The tree Uri the system folder picker hands out for [documentFolder]. */
internal val folderTree = DocumentsContract.buildTreeDocumentUri("test.documents", "root")

/** A fresh folder served as a document tree (test helper). */
internal fun documentFolder(): File {
    // DocumentsProvider refuses to attach unless the provider is exported, grants Uri permissions
    // and is guarded by MANAGE_DOCUMENTS for both read and write, so all four are set here.
    val info = ProviderInfo().apply {
        authority = "test.documents"; exported = true; grantUriPermissions = true
        readPermission = android.Manifest.permission.MANAGE_DOCUMENTS; writePermission = readPermission
    }
    // root is assigned after create, so the provider has no folder until this returns; each call
    // registers a new provider over a new temp folder.
    return Files.createTempDirectory("picked").toFile().also { Robolectric.buildContentProvider(FolderDocuments::class.java).create(info).get().root = it }
}

/** A document tree over one folder, as the system folder picker hands out (test helper). */
class FolderDocuments : DocumentsProvider() {
    lateinit var root: File
    override fun onCreate() = true
    /**
     * Any id counts as a child of any parent, so the tree grant covers every document created
     * under it.
     */
    override fun isChildDocument(parentDocumentId: String, documentId: String) = true
    override fun queryRoots(projection: Array<String>?) = MatrixCursor(arrayOf(DocumentsContract.Root.COLUMN_ROOT_ID))
    override fun queryChildDocuments(parentDocumentId: String, projection: Array<String>?, sortOrder: String?) =
        MatrixCursor(arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID))
    override fun queryDocument(documentId: String, projection: Array<String>?) =
        MatrixCursor(arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_MIME_TYPE)).apply {
            addRow(arrayOf(documentId, if (documentId == "root") DocumentsContract.Document.MIME_TYPE_DIR else "image/jpeg"))
        }
    /**
     * The display name becomes the new document's id; if the file already exists, createNewFile
     * leaves it alone and the same id is returned.
     */
    override fun createDocument(parentDocumentId: String, mimeType: String, displayName: String) =
        displayName.also { File(root, it).createNewFile() }
    /**
     * Document ids are file names under root, so the id returned by createDocument opens the file
     * it created; parseMode turns a mode string such as w into open flags.
     */
    override fun openDocument(documentId: String, mode: String, signal: CancellationSignal?): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(root, documentId), ParcelFileDescriptor.parseMode(mode))
}
