/*
 * Displays an illustration's pages in a full-screen reader that can page vertically, page
 * horizontally, or scroll them as one long column. At startup the activity hands its Illust extra
 * to a ReaderViewModel, which holds images, settings and the current page, and registers itself as
 * that view model's listener for URI grants and interstitial ads. The UI draws the pages with
 * whichever scroller the reading mode selects and reports the visible page back to the view model.
 * The bottom bar's operations toggle popups, flip orientation, download the current page or close
 * the reader.
 */
package com.welmelio.home.client.reader

import androidx.activity.ComponentActivity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import com.welmelio.home.client.reader.models.ReaderPage
import com.welmelio.home.client.reader.navigation.NavigationGuidePageView
import com.welmelio.home.client.reader.widget.BrightnessPopupView
import com.welmelio.home.client.reader.widget.ReaderBottomOperationBar
import com.welmelio.home.client.reader.widget.ReaderTopAppBar
import com.welmelio.home.client.reader.widget.ReadingOperation
import com.welmelio.home.client.reader.widget.ReadingSettingPopupView
import com.welmelio.home.client.reader.widget.ScrollState
import com.welmelio.home.client.reader.widget.SingleImagePage
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.helper.GrantUriActivityResultHelper
import com.welmelio.home.helper.InterstitialAdHelper
import com.welmelio.pixivhelper.illust.Illust
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class ReaderActivity : Hilt_ReaderActivity(), ReaderActivityListener {

    /**
     * ViewModelProvider keeps this instance across activity recreation, which is why onCreate
     * checks needsInit before initialising it.
     */
    private val viewModel by lazy { ViewModelProvider(this)[ReaderViewModel::class.java] }

    /**
     * This is assigned in onCreate, so openUrlGrantFlow throws if it is called before onCreate has
     * run.
     */
    private lateinit var activityResultHelper: GrantUriActivityResultHelper

    private val interstitialAdHelper: InterstitialAdHelper by lazy { InterstitialAdHelper(this) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityResultHelper = GrantUriActivityResultHelper()
        // This is set up before the view model gets its listener, so any openUrlGrantFlow callback
        // finds the helper ready.
        activityResultHelper.onCreate(this)

        // Loading starts at creation so that a later showAdvertisement call has an ad to show.
        interstitialAdHelper.loadInterstitialAd()

        // This is re-pointed on every onCreate because a recreated activity is a new object while
        // the view model outlives it.
        viewModel.readerActivityListener = this
        if (viewModel.needsInit()) {
            // The intent must carry an Illust under "illust", as newIntent puts it, or the !!
            // throws NullPointerException; API 33 and later use the typed lookup.
            viewModel.init(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getParcelableExtra("illust", Illust::class.java)!!
            else intent.getParcelableExtra<Illust>("illust")!!)
        }

        setContent {
            PixivliteTheme {
                val context = LocalContext.current

                // This runs when this content leaves composition, such as when the activity is
                // destroyed.
                DisposableEffect(Unit) {
                    onDispose {
                        viewModel.dispose()
                    }
                }

                KeepScreenLightOn(activity = this)

                // These flags are plain remember state, so they reset to their defaults whenever
                // the activity is recreated.
                val topAppBarVisible = remember { mutableStateOf(true) }
                val bottomOperationBarVisible = remember { mutableStateOf(true) }
                val brightnessVisible = remember { mutableStateOf(false) }
                val readingSettingVisible = remember { mutableStateOf(false) }
                // The title stays empty until the view model holds an illust.
                val title = viewModel.illust?.title ?: ""
                val images = viewModel.images.collectAsState()

                val pageCount = images.value.size
                // Only an index from 1 up to pageCount - 1 is kept; for example, with 5 pages, 3
                // stays 3 but 5 becomes 0, and with no images loaded yet any value becomes 0.
                val initLastPage = viewModel.initLastPage.takeIf { it in 1..<pageCount } ?: 0
                println("init page: ${initLastPage}")
                // The initial page applies only when this state is first created; later values of
                // initLastPage do not move it.
                val pagerState = rememberPagerState(initLastPage) { pageCount }

                val listState = rememberLazyListState(initLastPage)

                // Both bars start visible and are flipped together, so one tap hides or shows them
                // as a pair.
                val onPageClick = { _: ReaderPage ->
                    topAppBarVisible.value = !topAppBarVisible.value
                    bottomOperationBarVisible.value = !bottomOperationBarVisible.value
                }

                viewModel.state.collectAsState()

                val settings = viewModel.readingSettings.collectAsState()

                // Vertical and Normal share one pagerState, so switching between those two modes
                // keeps the position, while Webtoon uses the list state.
                val scrollState: ScrollState = when (settings.value.mode) {
                    ReadingMode.Vertical, ReadingMode.Normal -> ScrollState.Pager(pagerState)
                    ReadingMode.Webtoon -> ScrollState.LazyList(listState, pageCount)
                }

                // Keyed on Unit, so downloading starts once per composition.
                LaunchedEffect(Unit) {
                    // start downloading
                    viewModel.startDownloading(context = context)
                }

                // This restarts on every mode change and moves the new scroll state to the page
                // last reported to the view model, then reports that scroll state's page. The
                // collect never completes, so nothing can follow it in this block.
                LaunchedEffect(settings.value.mode) {
                    val index = viewModel.currentPage.value
                    // Page 0 needs no scroll, and an index at or beyond pageCount is skipped; for
                    // example, with 4 pages, index 4 leaves the scroller where it is.
                    if (index in 1..<pageCount) {
                        scrollState.scrollToPage(index)
                    }
                    snapshotFlow { scrollState.pageIndex() }
                        .collect { index ->
                            viewModel.updateCurrentPage(index)
                        }
                }

                // The bottom bar routes its buttons through operations, which shares the popup
                // visibility flags that the popups below read.
                Scaffold(topBar = {
                    ReaderTopAppBar(
                        readerViewModel = viewModel,
                        scrollState = scrollState,
                        title = title,
                        topAppBarVisible = topAppBarVisible,
                    )
                }, bottomBar = {
                    ReaderBottomOperationBar(
                        visible = bottomOperationBarVisible,
                        onOperationButtonClick = { operation ->
                            operations(
                                viewModel,
                                operation,
                                pagerState,
                                brightnessVisible,
                                readingSettingVisible
                            )
                        }
                    )
                }
                ) {
                    print(it)
                    // The guide view is declared after the pages, so the Box draws it on top of
                    // them.
                    Box(modifier = Modifier.fillMaxSize()) {
                        when (settings.value.mode) {
                            ReadingMode.Vertical -> {
                                VerticalPager(
                                    state = pagerState,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .wrapContentSize(Alignment.Center),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) { pageIndex ->
                                    SingleImagePage(
                                        images,
                                        pageIndex = pageIndex,
                                        scrollState = scrollState,
                                        viewModel,
                                        onPageClick
                                    )
                                }
                            }

                            ReadingMode.Normal -> {
                                HorizontalPager(
                                    state = pagerState,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .wrapContentSize(Alignment.Center),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) { pageIndex ->
                                    SingleImagePage(
                                        images,
                                        pageIndex = pageIndex,
                                        scrollState = scrollState,
                                        viewModel,
                                        onPageClick
                                    )
                                }
                            }

                            // The column fills only the width, so each page keeps its own height
                            // and pages stack into one continuous strip.
                            ReadingMode.Webtoon -> LazyColumn(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentSize(Alignment.Center),
                                state = listState,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The count comes from the same images list as pageCount, so it
                                // matches the pager modes.
                                items(images.value.size) { pageIndex ->
                                    SingleImagePage(
                                        images = images,
                                        pageIndex = pageIndex,
                                        scrollState = scrollState,
                                        readerViewModel = viewModel,
                                        onTapPage = onPageClick
                                    )
                                }
                            }
                        }
                        NavigationGuidePageView(
                            viewModel = viewModel,
                        )
                    }
                }
                // Both popups sit outside the Scaffold and appear only while their display state
                // is true.
                BrightnessPopupView(
                    display = brightnessVisible,
                    readerViewModel = viewModel,
                )
                ReadingSettingPopupView(
                    display = readingSettingVisible,
                    viewModel = viewModel,
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad helper is released when the activity goes away, after the framework's own
        // teardown.
        interstitialAdHelper.releaseInterstitialAd()
    }

    /**
     * The window flag holds only while this composable stays composed; keyed on Unit, it is added
     * once and cleared on dispose.
     */
    @Composable
    fun KeepScreenLightOn(activity: ReaderActivity) {
        // 使用 DisposableEffect 来管理生命周期
        DisposableEffect(Unit) {
            // 屏幕常亮
            activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            // 在 Composable 销毁时取消屏幕常亮
            onDispose {
                activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    /**
     * Each reading operation maps to one action; Brightness and ReadingMode flip the visibility of
     * their popups, so a second press hides them.
     */
    private fun operations(
        viewModel: ReaderViewModel,
        operation: ReadingOperation,
        pageState: PagerState,
        brightnessVisible: MutableState<Boolean>,
        readingSettingVisible: MutableState<Boolean>
    ) {
        when (operation) {
            ReadingOperation.Brightness -> brightnessVisible.value = !brightnessVisible.value
            ReadingOperation.Orientation -> {
                // Any orientation other than portrait switches to portrait, so the first press
                // from an unset orientation locks portrait, and the next press goes to landscape.
                this.requestedOrientation =
                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            // currentPage is the value the mode LaunchedEffect keeps updated from the active
            // scroller, so the page on screen is the one downloaded.
            ReadingOperation.Download -> viewModel.download(this, viewModel.currentPage.value)
            ReadingOperation.ReadingMode ->
                readingSettingVisible.value = !readingSettingVisible.value

            ReadingOperation.Close -> finish()
        }
    }


    /**
     * The view model calls this through ReaderActivityListener when it needs the URI grant flow
     * started.
     */
    override fun openUrlGrantFlow() {
        activityResultHelper.startActivityForResult()
    }

    /**
     * This shows whatever ad the helper has loaded since onCreate started loading it.
     */
    override fun showAdvertisement() {
        interstitialAdHelper.show()
    }

    companion object {
        /**
         * This builds the only intent shape that onCreate accepts, with the Illust stored under
         * the "illust" key.
         */
        fun newIntent(context: Context, illust: Illust): Intent {
            return Intent(context, ReaderActivity::class.java).apply {
                putExtra("illust", illust)
                // FLAG_ACTIVITY_CLEAR_TOP closes activities stacked above an existing
                // ReaderActivity in the task rather than piling another reader on top.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }
}
