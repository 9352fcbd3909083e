/*
 * Checks that Me's public and private bookmark rows open BookmarkActivity listing the signed-in
 * account's bookmarks. openMeRow signs the given user in and starts the activity the row asks for.
 * works reads titles from the activity's single BookmarkFragment, and novels are read from the
 * activity-scoped NovelBookmarkViewModel.
 */
package com.welmelio.home.library

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.welmelio.home.R
import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.bookmark.BookmarkActivity
import com.welmelio.home.client.novel.bookmark.NovelBookmarkViewModel
import com.welmelio.home.client.bookmark.BookmarkFragment
import com.welmelio.pixivhelper.illust.Illust
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Job 27: Me's bookmark rows open BookmarkActivity with the account's works and novels of that restrict. */
@RunWith(StubbedAppRunner::class)
class BookmarksTest {
    private fun works(activity: android.app.Activity) = (activity as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<BookmarkFragment>().single().galleryAdapter.data.filterIsInstance<Illust>().map { it.title }.toSet()

    @Test
    fun publicRowListsBookmarkedWorksAndNovels() {
        val bookmarks = openMeRow(R.string.my_bookmarks_public, userId = 1002) as FragmentActivity
        assertEquals(BookmarkActivity::class.java, bookmarks.javaClass)
        assertTrue(works(bookmarks).toString(), Stubs.waitFor { works(bookmarks) == setOf("Morning Harbor", "Robot Diary") })
        // ViewModelProvider on the activity returns the instance held in the activity's own
        // ViewModelStore, so its state reflects what the screen loaded.
        val novels = ViewModelProvider(bookmarks)[NovelBookmarkViewModel::class.java].uiState
        assertTrue(Stubs.waitFor { novels.value.novelListResponse.novels.map { it.title } == listOf("The Lantern Road, Part 1") })
    }

    @Test
    fun privateRowListsOnlyPrivateBookmarks() {
        // Uses openMeRow's default user, so the expected private set belongs to that account.
        val bookmarks = openMeRow(R.string.my_bookmarks_private)
        assertTrue(works(bookmarks).toString(), Stubs.waitFor { works(bookmarks) == setOf("Dragon Cloud") })
    }
}
