/*
 * Fetches one image's bytes, first through the Fresco disk cache and then over OkHttp. The URL
 * becomes a Fresco request and an encoded cache key. If the pipeline reports the image absent, a
 * disk prefetch is requested and the check is repeated. The key is then looked up in the main file
 * cache, then the small-image cache, and an existing file is read whole. Otherwise, or if the
 * cache steps throw, the body is downloaded to a temporary file under the app cache directory,
 * read back and deleted. Every failure path is logged and yields null.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import android.net.Uri
import android.util.Log
import com.welmelio.pixivhelper.PixivHelperService
import com.facebook.binaryresource.FileBinaryResource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequestBuilder
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

/**
 * Image data fetcher responsible for retrieving image data from the Fresco disk cache,
 * prefetching it there first if needed, and falling back to a direct OkHttp download.
 */
internal class ImageDataFetcher(
    private val downloadUrl: String,
    private val index: Int,
    private val context: Context
) {

    /**
     * Obtain the image bytes by reading from the Fresco disk cache or from the network when
     * necessary.
     */
    suspend operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: CoroutineScope): ByteArray? {
        // This outer try covers only the Fresco steps up to reading the cached file. The direct
        // download below has its own catch, so an HTTP failure there returns null without reaching
        // the outer fallback.
        return try {
            val uri = Uri.parse(downloadUrl)
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build()
            // This is the key factory Fresco uses for encoded images, so the key matches what a
            // prefetch writes. The caller context is passed as null.
            val cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null)
            val diskCache = ImagePipelineFactory.getInstance().diskCachesStoreSupplier.get()
            val imagePipeline = Fresco.getImagePipeline()

            var isInDiskCache = imagePipeline.isInDiskCacheSync(uri)
            if (!isInDiskCache) {
                Log.d(
                    "ImageSelection",
                    "Image $index not in cache, prefetching to disk: $downloadUrl"
                )
                // The data source's result is read and the source closed, then the disk check is
                // repeated. If the image is still not reported on disk, control goes on to the
                // direct download.
                val prefetchDataSource = imagePipeline.prefetchToDiskCache(imageRequest, null)
                prefetchDataSource.result
                prefetchDataSource.close()
                isInDiskCache = imagePipeline.isInDiskCacheSync(uri)
            }

            var cachePath: File? = null
            if (isInDiskCache) {
                if (diskCache.mainFileCache.hasKey(cacheKey)) {
                    cachePath = (diskCache.mainFileCache.getResource(cacheKey) as? FileBinaryResource)?.file
                }
                // Falls through to the small-image cache when the main cache had no key, gave a
                // resource that is not a file, or pointed to a file that no longer exists.
                if (cachePath?.exists() != true &&
                    diskCache.smallImageFileCache.hasKey(cacheKey)
                ) {
                    cachePath = (diskCache.smallImageFileCache.getResource(cacheKey) as? FileBinaryResource)?.file
                }
            }

            if (cachePath?.exists() == true) {
                Log.d("ImageSelection", "Image $index loaded from cache: ${cachePath.absolutePath}")
                return cachePath.readBytes()
            }

            Log.w(
                "ImageSelection",
                "Image $index not found in cache after prefetch, downloading directly: $downloadUrl"
            )

            // Reached whenever the cache gave no existing file, whether the key was missing or the
            // file was gone.
            try {
                val httpClient = PixivHelperService.normalImageDownloadClient()
                val request = Request.Builder().url(downloadUrl).build()
                val response = httpClient.newCall(request).execute()

                if (response.isSuccessful) {
                    // The timestamp plus index keeps names apart between calls: index 3 gives
                    // temp_image_<millis>_3.jpg.
                    val tempFile = File(
                        context.cacheDir,
                        "temp_image_${System.currentTimeMillis()}_${index}.jpg"
                    )
                    response.body.byteStream().use { input ->
                        FileOutputStream(tempFile).use { output ->
                            input.copyTo(output)
                        }
                    }
                    Log.d("ImageSelection", "Image $index downloaded successfully via OkHttp")
                    // The file is deleted only after its bytes are read, so a successful download
                    // leaves no copy in the cache directory.
                    return tempFile.readBytes().also { tempFile.delete() }
                } else {
                    Log.e(
                        "ImageSelection",
                        "OkHttp download failed, HTTP status: ${response.code}, URL: $downloadUrl"
                    )
                    // Only this failure branch closes the response explicitly; on success the body
                    // stream is closed by use.
                    response.close()
                }
            } catch (e: Exception) {
                Log.e(
                    "ImageSelection",
                    "Failed to download image via OkHttp $index: ${e.message}",
                    e
                )
            }

            // Null here means neither the cache nor the direct download produced data.
            null
        } catch (e: Exception) {
            Log.e(
                "ImageSelection",
                "Failed to get image from Fresco cache $index: ${e.message}",
                e
            )
            // Repeats the primary download when the Fresco lookup itself threw, for example while
            // building the request or reading the cached file.
            try {
                Log.d("ImageSelection", "Fresco cache failed, trying OkHttp download: $downloadUrl")
                val httpClient = PixivHelperService.normalImageDownloadClient()
                val request = Request.Builder().url(downloadUrl).build()
                val response = httpClient.newCall(request).execute()

                if (response.isSuccessful) {
                    val tempFile = File(
                        context.cacheDir,
                        "temp_image_${System.currentTimeMillis()}_${index}.jpg"
                    )
                    response.body.byteStream().use { input ->
                        FileOutputStream(tempFile).use { output ->
                            input.copyTo(output)
                        }
                    }
                    Log.d(
                        "ImageSelection",
                        "Image $index downloaded successfully via OkHttp (fallback)"
                    )
                    return tempFile.readBytes().also { tempFile.delete() }
                } else {
                    Log.e(
                        "ImageSelection",
                        "OkHttp download failed, HTTP status: ${response.code}, URL: $downloadUrl"
                    )
                    response.close()
                }
            } catch (ex: Exception) {
                Log.e(
                    "ImageSelection",
                    "Failed to download image via OkHttp (fallback) $index: ${ex.message}",
                    ex
                )
            }
            // Null after both the cache lookup and the fallback download have failed.
            null
        }
    }
}
