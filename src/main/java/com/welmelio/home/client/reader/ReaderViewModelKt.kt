/*
 * Finds a local file for each reader page that has an image URL and sends (index, page) pairs down
 * the producer channel in list order. Each such page is marked READY or ERROR. Pages without a URL
 * are skipped and send nothing.
 */
package com.welmelio.home.client.reader

import android.content.Context
import coil.ImageLoader
import coil.request.ImageRequest
import com.welmelio.home.client.reader.models.ReaderPage
import java.io.IOException
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<Pair<Int, ReaderPage>>.sendImageDownloads(
    context: Context,
    model: ReaderViewModel,
) {
    // The same loader's disk cache is checked before and after the download, so both lookups use
    // one cache.
    val loader = ImageLoader(context)
    model._images.value.forEachIndexed { index, image ->
        val url = image.imageUrl ?: return@forEachIndexed

        try {
            val cache = loader.diskCache
            val snapshot = cache?.openSnapshot(url)
            // On a cache hit the page is sent as READY at once and no network request is made.
            if (snapshot != null) {
                val cachedFile = snapshot.use { it.data.toFile() }
                send(index to image.copy(file = cachedFile, status = ReaderPage.State.READY))
                return@forEachIndexed
            }

            val imageRequest = ImageRequest.Builder(context).data(url).allowHardware(false).build()
            val result = loader.execute(imageRequest)

            // A null drawable becomes an exception, so the catch block reports the page as ERROR.
            if (result.drawable == null) throw IOException("Failed to download image")

            // Look the image up in the disk cache again now that it has been downloaded.
            val file = cache?.openSnapshot(url)?.use { it.data.toFile() }

            // If there is no disk cache or no entry, file is null but the page is still sent as
            // READY.
            send(index to image.copy(file = file, status = ReaderPage.State.READY))
        } catch (e: Exception) {
            // Any failure sends that page as ERROR, and the loop moves on to the next index.
            send(index to image.copy(status = ReaderPage.State.ERROR))
        }
    }
}
