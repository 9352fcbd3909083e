/*
 * Holds the reader state for one illust: the illust itself, its pages, reading settings,
 * brightness, current page and whether viewer navigation is shown, each exposed as a read-only
 * StateFlow over a private mutable flow. init stores the illust once and builds one queued
 * ReaderPage per image. startDownloading then walks those pages, sending cached ones as ready and
 * handing the rest to the Fresco pipeline, and keeps the collecting job so dispose can cancel it.
 * download saves one page to the gallery, reading it from the Fresco disk cache when it can and
 * otherwise fetching it through QuickDownloadHelper. Settings are read from and written to
 * PersistentSettingStore on viewModelScope, and dispose records the current page in a shared
 * reading history that is trimmed back to maxHistorySize entries.
 */
package com.welmelio.home.client.reader

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welmelio.home.client.download.ui.DownloadSettings
import com.welmelio.home.client.reader.models.ReaderPage
import com.welmelio.home.client.reader.utils.PersistentSettingStore
import com.welmelio.home.client.reader.utils.ReadingHistoryHolder
import com.welmelio.home.helper.AlbumHelper
import com.welmelio.home.helper.QuickDownloadHelper
import com.welmelio.home.utils.isImageCached
import com.welmelio.home.utils.isPremiumUser
import com.welmelio.pixivhelper.illust.Illust
import com.facebook.binaryresource.FileBinaryResource
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

@HiltViewModel
class ReaderViewModel @Inject constructor(private val settingStore: PersistentSettingStore) : ViewModel() {
  
  /**
   * Limit on ReadingHistoryHolder entries; once an insert pushes the size past it,
   * saveReadingProgress removes one key.
   */
  private val maxHistorySize = 10
  
  /**
   * Job that collects the flow given to observeDownload; dispose cancels it.
   */
  private var observingDownloadJob : Job? = null
  
  /**
   * Used by download to start the grant flow or show an advertisement; when it is null, those
   * steps are skipped.
   */
  var readerActivityListener : ReaderActivityListener? = null
  
  private val mutableState = MutableStateFlow(State())
  
  private val _readingSetting = MutableStateFlow(ReadingSettings())
  private val _progress = MutableStateFlow(0f)
  /**
   * Pages in image order; the position of each entry is the index that download and
   * provideImageDownloadFlow work with.
   */
  internal val _images = MutableStateFlow<List<ReaderPage>>(emptyList())

  private val _viewerNavigationDisplay = MutableStateFlow<Boolean>(true)
  private val _brightness = MutableStateFlow<Float>(0f)
  /**
   * Index of the page on screen; dispose stores this value in the reading history.
   */
  private val _currentPage = MutableStateFlow<Int>(0) // default is first page
  val brightness : StateFlow<Float> = _brightness

  /**
   * The defaults of -1 for currentPage and totalPages stand for no illust loaded yet.
   */
  data class State(var illust: Illust? = null,
                   var currentPage: Int = -1,
                   var state: ReaderViewState = ReaderViewState.Loading)
  {
    val totalPages: Int get() = illust?.page_count ?: -1
  }

  val state : StateFlow<State> = mutableState.asStateFlow()

  val progress: StateFlow<Float> = _progress.asStateFlow()

  val images: StateFlow<List<ReaderPage>> = _images.asStateFlow()

  val readingSettings: StateFlow<ReadingSettings>
    get() = _readingSetting

  val viewerNavigationDisplay: StateFlow<Boolean>
    get() = _viewerNavigationDisplay

  var currentPage: StateFlow<Int> = _currentPage.asStateFlow()


  val illust: Illust?
    get() = state.value.illust

  /**
   * Page to reopen at: the history entry for this illust's id, or 0 when there is no illust or no
   * entry.
   */
  val initLastPage : Int
    get() {
      return illust?.let {
        ReadingHistoryHolder.instance.readingHistory[it.id] ?: 0
      } ?: 0
    }
  
  /**
   * Both loads run as coroutines, so readingSettings and viewerNavigationDisplay keep their
   * defaults until the store answers.
   */
  init {
    loadViewerNavigationDisplay()
    fetchReadingSettings()
  }
  
  /**
   * Only the first call has any effect; while an illust is set, later calls are ignored and the
   * pages are not rebuilt.
   */
  fun init(illust : Illust) {
    if (needsInit()) {
      mutableState.value = state.value.copy(illust = illust)
      startLoading()
    }
  }

  fun needsInit(): Boolean {
    return illust == null
  }
  
  /**
   * The progress is saved before the download collector is cancelled.
   */
  fun dispose() {
    saveReadingProgress()
    observingDownloadJob?.cancel()
  }
  
  fun startLoading() {
    val buildPages = buildPages()
    // tryEmit on a MutableStateFlow always succeeds and replaces the whole list.
    _images.tryEmit(buildPages)
  }
  
  fun startDownloading(context: Context) {
    val flow = provideImageDownloadFlow()
    observeDownload(flow)
  }
  
  private fun saveReadingProgress() {
    illust?.let {
      ReadingHistoryHolder.instance.readingHistory[it.id] = _currentPage.value
      println("save page index: ${ReadingHistoryHolder.instance.readingHistory}")
      // Example: with 10 entries, saving a new id brings the size to 11, so the first key in the
      // map's iteration order is removed and the size drops back to 10.
      if (ReadingHistoryHolder.instance.readingHistory.size > maxHistorySize) {
        val first = ReadingHistoryHolder.instance.readingHistory.keys.first()
        ReadingHistoryHolder.instance.readingHistory.remove(first)
      }
    }
  }
  
  fun updateBrightness(value: Float) {
    _brightness.tryEmit(value)
  }
  
  fun updateCurrentPage(page: Int) {
    _currentPage.tryEmit(page)
  }

  /**
   * A multi-page illust gets one page per meta_pages entry, with its original URL passed as both
   * URL arguments; page_count 3 gives indexes 0, 1 and 2. Otherwise the single page uses
   * originalImageUrl. Every page starts in QUEUE.
   */
  private fun buildPages(): List<ReaderPage> {
    val illustValue = illust ?: return emptyList()
    return if (illustValue.page_count > 1) {
      illustValue.meta_pages.mapIndexed { index, it ->
        ReaderPage(index, it.image_urls.original, it.image_urls.original).apply {
          status = ReaderPage.State.QUEUE
        }
      }
    } else {
      ReaderPage(0, illustValue.originalImageUrl, illustValue.originalImageUrl).apply {
        status = ReaderPage.State.QUEUE
      }.let { arrayListOf(it) }
    }
  }
  
  /**
   * The three writes run in sequence, and the flow emits only after all of them, so observers see
   * settings that are already stored.
   */
  fun updateReadingSettings(settings: ReadingSettings) : Job {
    return viewModelScope.launch {
      settingStore.updateReadingMode(settings.mode)
      settingStore.updateReadingDirection(settings.direction)
      settingStore.updateViewerNavigation(settings.viewerNavigation)
      _readingSetting.emit(settings)
    }
  }

  /**
   * The values are read one after another and emitted together as a single ReadingSettings.
   */
  private fun fetchReadingSettings(): Job {
    return viewModelScope.launch {
      val mode = settingStore.getReadingMode()
      val direction = settingStore.getReadingDirection()
      val viewerNavigation = settingStore.getViewerNavigation()
      _readingSetting.emit(ReadingSettings(mode, direction, viewerNavigation))
    }
  }
  
  // Simulated download of the first page: reports a growing progress every second until cancelled.
  private fun provideDownloadFlow() = channelFlow<Pair<Int, ReaderPage>> {
    // An empty page list ends the flow without sending anything.
    val page = _images.value.firstOrNull() ?: return@channelFlow
    val index = 0
    var progress = Random.nextInt(4, 10)
    delay(1000)
    // The loop has no exit of its own and ends only when the collector is cancelled. With starting
    // values and steps of 4 to 9, progress passes 100 after about 11 to 24 steps; from then on
    // nothing is sent, but the loop keeps running.
    while (true) {
        val downloadingPage = page.copy(status = ReaderPage.State.DOWNLOAD_IMAGE)
        if (progress < 100) {
            downloadingPage.progress = progress
            println("XXX: index: ${index}, progress:${downloadingPage.progress}")
            send(Pair(index, downloadingPage))
        }
        progress += Random.nextInt(4, 10)
        delay(1000)
    }
  }.flowOn(Dispatchers.IO)
  
  /**
   * The permission check comes first and returns early. The advertisement is shown when the user
   * is not premium or background download is off, but the save goes ahead in both cases. index
   * must be valid in _images and the page's imageUrl must be non-null.
   */
  fun download(context: Context, index: Int) {
    val albumHelper = AlbumHelper(context)
    if (!albumHelper.requestPermission()) {
      readerActivityListener?.openUrlGrantFlow()
      return
    }
    
    if (!isPremiumUser(context) || ! DownloadSettings.backgroundDownload) {
      readerActivityListener?.showAdvertisement()
    }
    
    val page = _images.value[index]
    val imageUrl = page.imageUrl!!
    // On the cached path, a null result from provideImageSource means nothing is saved and no
    // toast is shown.
    if (imageUrl.isImageCached) {
      provideImageSource(page)?.let {
        // The name is the illust id followed directly by the page index; id 123 and index 4 give
        // "1234.jpg".
        val fileName = "${illust?.id}${index}.jpg"
        try {
          albumHelper.saveImageFileToGallery(fileName,  it)
          // Toasts are launched on the main dispatcher.
          CoroutineScope(Dispatchers.Main).launch {
            showDownloadSuccessToast(context)
          }
        } catch (e : IOException) {
          e.printStackTrace()
          CoroutineScope(Dispatchers.Main).launch {
            showDownloadErrorToast(context, e)
          }
        }
      }
      
    } else {
      QuickDownloadHelper(context).downloadImage(imageUrl, object : QuickDownloadHelper.QuickDownloadListener {
        override fun onDownloadFinished(
          helper: QuickDownloadHelper,
          url: String,
          inputStream: InputStream,
          index: Int
        ) {
          // This index is the callback's own parameter, which shadows the outer one.
          val fileName = "${illust?.id}${index}.jpg"
          try {
            albumHelper.saveImageToGallery(fileName,  inputStream)
            CoroutineScope(Dispatchers.Main).launch {
              showDownloadSuccessToast(context)
            }
          } catch (e : IOException) {
            e.printStackTrace()
            CoroutineScope(Dispatchers.Main).launch {
              showDownloadErrorToast(context, e)
            }
          }
  
        }
  
        override fun onDownloadingFailed(
          helper: QuickDownloadHelper,
          url: String,
          reason: String
        ) {
          CoroutineScope(Dispatchers.Main).launch {
            showDownloadingFailedToast(context, reason)
          }
        }
  
        // Progress reports are received but not used.
        override fun onDownloadingProgress(
          helper: QuickDownloadHelper,
          url: String,
          progress: Float,
          index: Int
        ) {
        }
      }, index)
    }
  }
  
  /**
   * Pages are handled in order. A cached page is sent as READY together with its cache file, which
   * may be null. An uncached page goes to downloadPage, which sends nothing on this channel; its
   * updates arrive through the viewModelScope launches in the subscriber.
   */
  private fun provideImageDownloadFlow() = channelFlow {
    _images.value.forEachIndexed { index, page ->
      val imageUrl = page.imageUrl!!
      val uri = Uri.parse(imageUrl)
      if (!imageUrl.isImageCached) {
        println("download $index is not cached")
        downloadPage(page)
      } else {
        println("download $index is cached")
        val imageFile = provideImageSource(page)
        if (imageFile == null) {
          println("download $index file is null")
        }
        val readyPage = page.copy(status = ReaderPage.State.READY, file = imageFile)
        
        send(Pair(index, readyPage))
      }
    }
  }.flowOn(Dispatchers.IO)
  
  /**
   * Builds the encoded cache key for the URL and looks in the main disk cache first, then in the
   * small-image cache. It returns the file only when the resource is a FileBinaryResource, and
   * null otherwise.
   */
  fun provideImageSource(page : ReaderPage): File? {
    val imageUrl = page.imageUrl!!
    val imageRequest = ImageRequest.fromUri(Uri.parse(imageUrl))
    val cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, this)
    return if (ImagePipelineFactory.getInstance().diskCachesStoreSupplier.get().mainFileCache.hasKey(cacheKey)) {
      val cache = ImagePipelineFactory.getInstance().diskCachesStoreSupplier.get().mainFileCache.getResource(cacheKey)
      (cache as? FileBinaryResource)?.file
    } else if (ImagePipelineFactory.getInstance().diskCachesStoreSupplier.get().smallImageFileCache.hasKey(cacheKey)) {
      val smallCache = ImagePipelineFactory.getInstance().diskCachesStoreSupplier.get().smallImageFileCache.getResource((cacheKey))
      (smallCache as? FileBinaryResource)?.file
    } else {
      null
    }
  }
  
  /**
   * fetchEncodedImage delivers undecoded bytes. CallerThreadExecutor runs the subscriber on the
   * delivering thread, so each page update is moved onto viewModelScope.
   */
  fun downloadPage(page : ReaderPage) {
    val imageUrl = page.imageUrl!!
    val uri = Uri.parse(imageUrl)
    val imagePipeline = Fresco.getImagePipeline()
    val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build()
    val dataSource = imagePipeline.fetchEncodedImage(imageRequest, this)
    dataSource.subscribe(object : BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
      override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
        // Intermediate results are ignored; only the finished result is turned into a stream.
        if (!dataSource.isFinished) {
          return
        }
        dataSource.result?.let { imageReference ->
          // The result is a reference of its own; the bytes are copied out so it is closed here,
          // while the page keeps a stream it reads later on viewModelScope.
          val inputStream = ByteArrayInputStream(imageReference.use { PooledByteBufferInputStream(it.get()).readBytes() })
          viewModelScope.launch {
            updatePageAlreadyDownloaded(this@ReaderViewModel, page, inputStream)
          }
        }
      }

      override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
        val throwable = dataSource.failureCause
        viewModelScope.launch {
          updatePageFailure(this@ReaderViewModel, page)
        }
      }

      override fun onProgressUpdate(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
        super.onProgressUpdate(dataSource)
        // A progress update that arrives after completion is handled like a result and passed on
        // as just finished.
        if (dataSource.isFinished) {
          dataSource.result?.let { imageReference ->
            val inputStream = ByteArrayInputStream(imageReference.use { PooledByteBufferInputStream(it.get()).readBytes() })
            viewModelScope.launch {
              updatePageJustFinished(this@ReaderViewModel, page, inputStream)
            }
          }
        } else {
          viewModelScope.launch {
            updatePageProgress(this@ReaderViewModel, page, dataSource)
          }
        }
      }
    }, CallerThreadExecutor.getInstance())
  }
  
  /**
   * The channel and the view model are handed to sendImageDownloads, and the flow is moved to the
   * IO dispatcher.
   */
  private fun provideImageDownloadInCeilFlow(context: Context) = channelFlow<Pair<Int, ReaderPage>> {
    sendImageDownloads(context, this@ReaderViewModel)
  }.flowOn(Dispatchers.IO)
  
  private fun observeDownload(downloadFlow: Flow<Pair<Int, ReaderPage>>) {
    // Each call replaces the stored job reference.
    observingDownloadJob = viewModelScope.launch {
      observeDownloadFlow(this@ReaderViewModel, downloadFlow)
    }
  }
  
  /**
   * The flow is updated before the store write, so observers see the change without waiting for
   * the write to finish.
   */
  fun updateViewerNavigationDisplay(display: Boolean) : Job {
    return viewModelScope.launch {
      _viewerNavigationDisplay.emit(display)
      settingStore.updateViewerNavigationDisplay(display)
    }
  }

  /**
   * The stored value is assigned directly once the read completes.
   */
  private fun loadViewerNavigationDisplay() : Job {
    return viewModelScope.launch {
      _viewerNavigationDisplay.value = settingStore.getViewerNavigationDisplay()
    }
  }
}
