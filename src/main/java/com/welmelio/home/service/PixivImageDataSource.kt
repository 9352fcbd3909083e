/*
 * Supplies wallpaper bitmaps taken from a Pixiv ranking as a Flow. Each collection of nextImage
 * loads the ranking when the stored list is empty, authorizing first. It then advances a cursor
 * through the list with findNextIllust, which skips multi-page entries and follows next_url at the
 * end of a page. The chosen original image is decoded either from a file in Fresco's disk cache or
 * from encoded bytes fetched through the image pipeline, and the bitmap is sent into the flow's
 * channel. The illusts and currentIndex fields carry the cursor from one collection to the next.
 */
package com.welmelio.home.service

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.welmelio.home.utils.isImageCached
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.illust.IllustManager
import com.welmelio.pixivhelper.illust.Illusts
import com.welmelio.pixivhelper.illust.RankingMode
import com.facebook.binaryresource.FileBinaryResource
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.core.ImagePipeline
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * With the default empty list the first collection triggers a fetch. Because findNextIllust
 * increments before it reads, a fresh list is first read at index 1, not 0.
 */
class PixivImageDataSource(
        private val context: Context,
        private val rankingMode: RankingMode = RankingMode.day,
        private var illusts: Illusts = Illusts(),
        private var currentIndex: Int = 0,
        private val authorize: Authorize = Authorize(context),
        private val imagePipeline: ImagePipeline = Fresco.getImagePipeline()

) : WallpaperImageDataSource {
    /**
     * A new channelFlow is built on every get, so each collector advances the shared cursor once.
     */
    override val nextImage: Flow<Bitmap?> get() {
        return channelFlow {
            // A non-empty stored list is reused; otherwise the ranking is fetched before
            // advancing.
            if (illusts.illusts.isNotEmpty()) {
                startLoadingNextImage(illusts = illusts, producerScope = this)
                return@channelFlow
            }

            val au = authorize.authorizeIfNeeded()

            val illustManager = IllustManager(au)

            val illustsR = illustManager.ranking(rankingMode, null)
            // Stores the fetched page so later collections step through it instead of fetching
            // again.
            illusts = illustsR
            startLoadingNextImage(illusts = illusts, producerScope = this)
        }
    }

    override var listener: WallpaperImageDataSourceListener? = null

    /**
     * Steps currentIndex forward. Past the end, it loads the next_url page or wraps to index 0. It
     * recurses while page_count > 1: for example, if index 3 has page_count 2, the call moves on
     * to index 4.
     */
    private suspend fun findNextIllust(): Illust {
        var i: Illust = Illust()
        currentIndex += 1
        if (currentIndex < illusts.illusts.size) {
            i = illusts.illusts[currentIndex]
        } else {
            // auth
            val au = authorize.authorizeIfNeeded()
            val illustManager = IllustManager(au)
            // With no next_url the current list restarts from index 0; an empty list leaves i a new Illust().
            if (illusts.next_url != null) {

                // The page's result replaces the list only when it has entries, and currentIndex
                // is reset to 0 in either case.
                val ills = illustManager.nextpage(illusts.next_url!!)
                currentIndex = 0
                if (ills.illusts.isNotEmpty()) {
                    illusts = ills
                    // Reads index 0 and leaves currentIndex at 0.
                    i = illusts.illusts[currentIndex]
                } else {
                    i = illusts.illusts[currentIndex]
                }
            } else if (illusts.illusts.isNotEmpty()) {
                currentIndex = 0
                i = illusts.illusts[currentIndex]
            }
        }
        if (i.page_count > 1) {
            return findNextIllust()
        } else {
            return i
        }
    }

    /**
     * Resolves the next illust's original URL, then decodes it from Fresco's disk cache when
     * isImageCached reports a hit, or otherwise fetches it over the network.
     */
    private suspend fun startLoadingNextImage(
            illusts: Illusts,
            producerScope: ProducerScope<Bitmap?>
    ) {
        val url = findNextIllust().originalImageUrl
        val uri = Uri.parse(url)
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build()
        if (!isImageCached(url)) {
            // fetchEncodedImage returns undecoded bytes, and the subscriber decodes them on its
            // own single-thread executor.
            val dataSource = imagePipeline.fetchEncodedImage(imageRequest, this)
            dataSource.subscribe(object : BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                    // Partial results are ignored, and only the finished buffer is decoded.
                    if (!dataSource.isFinished) {
                        return
                    }
                    val bb = dataSource.result
                    bb?.let {
                        // The clone keeps the buffer alive while the stream reads it; the clone
                        // and the original reference are both closed after decoding.
                        val clone = it.clone()
                        val pooledByteBuffer = clone.get()
                        PooledByteBufferInputStream(pooledByteBuffer).use { inputStream ->
                            val bm = BitmapFactory.decodeStream(inputStream)
                            CloseableReference.closeSafely(clone)
                            CloseableReference.closeSafely(it)
                            // After a successful send the channel is closed, which ends the flow
                            // and lets awaitClose return.
                            val result = producerScope.trySend(bm)
                            if (result.isSuccess)
                                run {
                                    producerScope.close()
                                    return
                                }
                        }
                    }
                }

                // A failure closes the channel without sending a value, so the collector completes
                // with nothing.
                override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                    dataSource.failureCause?.printStackTrace()
                    producerScope.close()
                }

                // Once the source reports it is finished, progress callbacks decode and send the
                // same way, but they do not close the channel.
                override fun onProgressUpdate(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                    super.onProgressUpdate(dataSource)
                    if (!dataSource.isFinished) {
                        return
                    }
                    val bb = dataSource.result
                    bb?.let {
                        val clone = it.clone()
                        val pooledByteBuffer = clone.get()
                        PooledByteBufferInputStream(pooledByteBuffer).use { inputStream ->
                            val bm = BitmapFactory.decodeStream(inputStream)
                            CloseableReference.closeSafely(clone)
                            CloseableReference.closeSafely(it)
                            val res = producerScope.trySend(bm)
                            if (res.isSuccess) {
                                run {

                                }
                            }
                        }
                    }
                }

            }, Executors.newSingleThreadExecutor())
            // Suspends the producer until a callback closes the channel, so the flow stays open
            // while the fetch runs on the executor.
            producerScope.awaitClose()

        } else {
            // Builds the encoded cache key that Fresco uses, so the stored file can be found.
            val imageRequest = ImageRequest.fromUri(uri)
            val cacheKey = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(imageRequest, this)

            var file: File? = null
            // The main disk cache is checked first, then the small-image cache; only file-backed
            // resources provide a path.
            if (ImagePipelineFactory.getInstance().diskCachesStoreSupplier.get().mainFileCache.hasKey(cacheKey)) {
                val resource = ImagePipelineFactory.getInstance().diskCachesStoreSupplier.get().mainFileCache.getResource(cacheKey)
                if (resource is FileBinaryResource) {
                    val cacheFile = resource
                    file = cacheFile.file
                }
            } else {
                if (ImagePipelineFactory.getInstance().diskCachesStoreSupplier.get().smallImageFileCache.hasKey(cacheKey)) {
                    val resource = ImagePipelineFactory.getInstance().diskCachesStoreSupplier.get().smallImageFileCache.getResource(cacheKey)
                    if (resource is FileBinaryResource) {
                        val cacheFile = resource
                        file = cacheFile.file
                    }
                }
            }
            // When neither cache yields a file, nothing is sent and the flow completes empty.
            // decodeFile may send null.
            file?.let {
                val result = producerScope.trySend(BitmapFactory.decodeFile(it.absolutePath))
                if (result.isSuccess) {
                    return
                }
            }
        }
    }
}
