package com.welmelio.home.novel

import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.novel.bookmark.NovelBookmarkViewModel
import com.welmelio.home.client.novel.series.NovelSeriesViewModel
import com.welmelio.home.signIn
import com.welmelio.pixivhelper.Restrict
import com.welmelio.stubs.StubServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Job 36: the series page and its watch-list switch, the watch list, and a user's novel bookmarks. */
@RunWith(StubbedAppRunner::class)
class NovelLibraryTest {

    @Test
    fun seriesPageWatchedThenListedAndAUsersBookmarks() {
        signIn()
        val activity = openNovel()
        val series = activity.model<NovelSeriesViewModel>()
        series.startLoadingSeries("4001")
        val page = series.novelSeriesUiState
        assertTrue(Stubs.waitFor { page.value.novelSeriesResponse.novels.isNotEmpty() })
        assertEquals("The Lantern Road", page.value.novelSeriesResponse.novelSeriesDetail.title)
        assertEquals(listOf(3001L, 3002L), page.value.novelSeriesResponse.novels.map { it.id })
        series.watchListNovelAdd()
        assertTrue(Stubs.waitFor { page.value.novelSeriesResponse.novelSeriesDetail.watchlistAdded })
        // The watch list (Me's watch-list row) now holds the series.
        series.startLoadingWatchListNovelSeries()
        assertTrue(Stubs.waitFor { series.watchListSeriesUiState.value.response?.series?.map { it.title } == listOf("The Lantern Road") })
        // Another user's public novel bookmarks (the bookmark/{user_id} route).
        val bookmarks = activity.model<NovelBookmarkViewModel>()
        bookmarks.startLoading("1002", Restrict.pub)
        assertTrue(Stubs.waitFor { bookmarks.uiState.value.novelListResponse.novels.map { it.id } == listOf(3001L) })
    }

    /** A series' further page is appended and the page leaves its loading state, so paging can go on. */
    @Test
    fun seriesNextPageIsAppended() {
        StubServers.setPageSize(1)
        try {
            signIn()
            val series = openNovel().model<NovelSeriesViewModel>()
            series.startLoadingSeries("4001")
            val page = series.novelSeriesUiState
            assertTrue(Stubs.waitFor { page.value.novelSeriesResponse.novels.isNotEmpty() })
            series.startLoadingNextPage()
            assertTrue(Stubs.waitFor { page.value.novelSeriesResponse.novels.map { it.id } == listOf(3001L, 3002L) })
            assertFalse(page.value.isLoadingNextPage)
        } finally {
            StubServers.setPageSize(8)
        }
    }
}
