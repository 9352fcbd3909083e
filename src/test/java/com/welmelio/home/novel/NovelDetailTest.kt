/*
 * Drives NovelActivity's NovelViewModel directly, opening the activity with a novel id and then
 * polling the model's state with Stubs.waitFor after each call, because every call loads
 * asynchronously. The first test follows the series link to the next novel, bookmarks it, follows
 * its author privately and searches its last tag. The second signs in as the novel's author and
 * checks that each refused follow shows its own failure toast and leaves the author unfollowed.
 */
package com.welmelio.home.novel

import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.signIn
import com.welmelio.pixivhelper.Restrict
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** Job 32: the novel detail (NovelDetailViewV2's calls): series navigation, private bookmark, follow, tag search. */
@RunWith(StubbedAppRunner::class)
class NovelDetailTest {

    @Test
    fun nextInSeriesThenBookmarkPrivatelyFollowTheAuthorAndSearchItsTag() {
        signIn(1007)
        val activity = openNovel("3001")
        val model = activity.model<NovelViewModel>()
        // The detail route loads the novel it was opened with.
        assertTrue(Stubs.waitFor { model.currentNovel.value?.id == 3001L && model.currentNovelJsonResult.value?.parsedNovel?.id == "3001" })
        // The series' next button opens that novel's detail route, which loads it.
        val next = model.currentNovelJsonResult.value!!.parsedNovel.seriesNavigation!!.nextNovel!!
        // The next novel's id is read from the parsed series navigation; each !! fails the test if
        // the novel has no series or no next entry.
        model.startLoadingNovelDetail(next.id)
        // Both the novel and its parsed JSON must switch to 3002, so the bookmark and follow below
        // act on the new novel and not on a leftover 3001.
        assertTrue(Stubs.waitFor { model.currentNovel.value?.id == 3002L && model.currentNovelJsonResult.value?.parsedNovel?.id == "3002" })
        model.addBookmark(Restrict.pri)
        assertTrue(Stubs.waitFor { model.currentNovel.value!!.isBookmarked })
        model.followUser(activity, Restrict.pri, model.currentNovelJsonResult.value!!.authorDetails)
        assertTrue(Stubs.waitFor { model.currentNovelJsonResult.value!!.authorDetails.isFollowed })
        // A tag chip searches that exact tag.
        model.executeSearch(model.currentNovelJsonResult.value!!.parsedNovel.tags.last(), searchTarget = "exact_match_for_tags")
        val found = model.searchResultUiState
        assertTrue(Stubs.waitFor { found.value.searchResult.novels.isNotEmpty() })
        // Compared as sets, so the order of the search results does not matter; both novels must
        // carry the searched tag.
        assertEquals(setOf(3001L, 3002L), found.value.searchResult.novels.map { it.id }.toSet())
    }

    @Test
    fun aRefusedFollowIsToldAndCanBeTriedAgain() {
        signIn(1001) // the author: the server refuses a follow of oneself
        val activity = openNovel("3001")
        val model = activity.model<NovelViewModel>()
        assertTrue(Stubs.waitFor { model.currentNovelJsonResult.value?.parsedNovel?.id == "3001" })
        // Toasts may already have been shown while loading, so counts are taken relative to this
        // baseline.
        val toasts = ShadowToast.shownToastCount()
        repeat(2) { attempt ->
            model.followUser(activity, Restrict.pub, model.currentNovelJsonResult.value!!.authorDetails)
            // Attempt 0 expects baseline+1 and attempt 1 expects baseline+2, so the second follow
            // must still reach the server and show a new toast after the first refusal.
            assertTrue(Stubs.waitFor { ShadowToast.shownToastCount() == toasts + attempt + 1 })
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to follow"))
        }
        assertFalse(model.currentNovelJsonResult.value!!.authorDetails.isFollowed)
    }
}
