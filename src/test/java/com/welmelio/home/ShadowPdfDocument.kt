/*
 * Replaces the native side of PdfDocument for tests. startPage gives each page a white bitmap to
 * draw on and keeps the bitmaps in order, and nativeWriteTo turns them into a minimal PDF 1.4
 * file. The shared state is the pages list, which only grows, so the output holds every page
 * started on this document. The handle and chunk arguments are ignored.
 */
package com.welmelio.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.OutputStream

/**
 * Host stand-in (test class path) for the native part of android.graphics.pdf.PdfDocument, which Robolectric's native
 * runtime does not have: each page is drawn on a bitmap canvas (native graphics mode), and writeTo puts the pages into a
 * PDF file as JPEG images, one image per page.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    /**
     * The PdfDocument being shadowed, injected by Robolectric; startPage writes its current page
     * into it.
     */
    @field:RealObject
    private lateinit var document: PdfDocument
    private val pages = ArrayList<Bitmap>()

    @Implementation
    protected fun nativeCreateDocument(): Long = 1

    @Implementation
    protected fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        // The bitmap is ARGB_8888, sized to the page info and filled white so that areas left
        // undrawn are not transparent.
        val bitmap = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        pages += bitmap
        // Page's constructor is not public, so it is made accessible and called with a canvas on
        // this bitmap; drawing on the page draws on the bitmap.
        val page = PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }.newInstance(Canvas(bitmap), info)
        // Sets the real document's mCurrentPage, since the real startPage body does not run.
        ReflectionHelpers.setField(document, "mCurrentPage", page)
        return page
    }

    @Implementation
    protected fun nativeWriteTo(nativeDocument: Long, out: OutputStream, chunk: ByteArray) {
        val pdf = ByteArrayOutputStream()
        val offsets = ArrayList<Int>()
        fun write(text: String) = pdf.write(text.toByteArray(Charsets.ISO_8859_1))
        // Object numbers follow call order from 1. Each offset is the byte position of its obj
        // header, taken before the header is written. ISO-8859-1 keeps one byte per character, so
        // sizes are byte counts.
        fun obj(body: String, stream: ByteArray? = null) {
            offsets += pdf.size()
            write("${offsets.size} 0 obj\n$body\n")
            stream?.let { write("stream\n"); pdf.write(it); write("\nendstream\n") }
            write("endobj\n")
        }
        write("%PDF-1.4\n")
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        // Page i's objects are 3+3i (page), 4+3i (content) and 5+3i (image). With two pages Kids
        // is [3 0 R 6 0 R] and the objects run to 8.
        obj("<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${3 + 3 * it} 0 R" }}] /Count ${pages.size} >>")
        for ((i, bitmap) in pages.withIndex()) {
            val (w, h) = bitmap.width to bitmap.height
            val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
            // Scales the image's unit square to the page, so a 595 by 842 page gives q 595 0 0 842
            // 0 0 cm.
            val content = "q $w 0 0 $h 0 0 cm /Page Do Q".toByteArray()
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /XObject << /Page ${5 + 3 * i} 0 R >> >> /Contents ${4 + 3 * i} 0 R >>")
            obj("<< /Length ${content.size} >>", content)
            obj("<< /Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length ${jpeg.size} >>", jpeg)
        }
        val xref = pdf.size()
        // Entry 0 is the free head, so Size is the object count plus one. Each offset is padded to
        // ten digits to fill the fixed-width xref line.
        write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { write("%010d 00000 n \n".format(it)) }
        write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        pdf.writeTo(out)
    }
}
