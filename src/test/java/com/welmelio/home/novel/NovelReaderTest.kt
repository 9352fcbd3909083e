/*
 * Loads a novel, paginates its text and runs the reader's three exports, capturing what each
 * writes through MediaStore. Ten Download rows are registered on the shadow content resolver up
 * front, and the written ones are then split into txt, epub and pdf bytes and checked one by one.
 * The epub is read as a zip, and the pdf is checked by its header, page count and trailer, then by
 * decoding the page image embedded in it.
 */
package com.welmelio.home.novel

import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.util.zip.ZipInputStream

/**
 * Job 33: the reader (ReaderScreen) pages the text per language; its bar exports the page as txt, epub and pdf (drawn
 * through android.graphics.pdf.PdfDocument, whose native part is the host stand-in ShadowPdfDocument, registered for every run).
 */
@RunWith(StubbedAppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NovelReaderTest {

    @Test
    fun readerPagesTheTextAndExportsTxtEpubAndPdf() {
        signIn()
        val model = openNovel("3001").model<NovelViewModel>()
        model.startLoadingNovelDetail("3001")
        assertTrue(Stubs.waitFor { model.currentNovelJsonResult.value != null })
        model.updateTypographyAndPaginate()
        // single() throws unless the paginated text holds exactly one language entry.
        val pages = model.translatedContentText.value.values.single().textPages
        assertEquals(2, pages.size)
        // The page text is passed as the assertion message, so a failure shows what page 1
        // actually holds.
        assertTrue(pages[1], pages[1].startsWith("She counted the stones"))
        // Exports go to Download/ through MediaStore: keep what is written to the rows it hands out.
        val app = RuntimeEnvironment.getApplication()
        val rows = (0..9).map { ByteArrayOutputStream().also { os -> shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/$it"), os) } }
        for (export in listOf(model::exportAsTxtFromReader, model::exportAsEpubFromReader, model::exportAsPdfFromReader)) {
            // The toast is cleared before each export, so the wait below sees this export's toast
            // and not the previous one's.
            ShadowToast.reset()
            export(0)
            assertTrue(Stubs.waitFor { ShadowToast.getTextOfLatestToast() != null })
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Download/"))
        }
        // Unwritten rows stay empty and are dropped. Destructuring takes the first three in row
        // order and throws if fewer than three were written, so the checks rely on the rows being
        // written in export order.
        val (txt, epub, pdf) = rows.map { it.toByteArray() }.filter { it.isNotEmpty() }
        assertTrue(String(txt).contains("She counted the stones"))
        // generateSequence stops when nextEntry returns null. readBytes reads only the current
        // entry, and a repeated entry name would overwrite the earlier one in the map.
        val entries = ZipInputStream(epub.inputStream()).let { zip -> generateSequence { zip.nextEntry }.map { it.name to String(zip.readBytes()) }.toMap() }
        assertEquals("application/epub+zip", entries["mimetype"])
        assertTrue(entries["OEBPS/text.xhtml"]!!.contains("She counted the stones"))
        // One A4 page, its text drawn dark on white.
        val text = String(pdf, Charsets.ISO_8859_1)
        assertTrue(text.startsWith("%PDF-") && text.contains("/Count 1 ") && text.endsWith("%%EOF\n"))
        val jpeg = text.indexOf("\u00ff\u00d8")
        // Decoding starts at the first occurrence of those two bytes and runs to the end of the
        // file.
        val page = BitmapFactory.decodeByteArray(pdf, jpeg, pdf.size - jpeg)
        assertEquals(595 to 842, page.width to page.height)
        val pixels = IntArray(page.width * page.height).also { page.getPixels(it, 0, page.width, 0, 0, page.width, page.height) }
        // At least one pixel with a red channel below 100 shows that dark text was drawn on the
        // page.
        assertTrue(pixels.any { Color.red(it) < 100 })
    }
}
