package com.welmelio.home.novel

import com.welmelio.home.StubbedAppRunner
import com.welmelio.home.Stubs
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Job 35: the novel search bar (smartSearch): a keyword, a number taken as an id, and a word nothing matches. */
@RunWith(StubbedAppRunner::class)
class NovelSearchTest {

    @Test
    fun searchByKeywordByIdAndOneWithNoResults() {
        signIn()
        val model = openNovel().model<NovelViewModel>()
        val result = model.searchResultUiState
        fun titles() = result.value.searchResult.novels.map { it.title }
        var opened = 0
        model.smartSearch("Lantern", onShowIdSearchDialog = {}, onNavigateToResult = { opened++ })
        assertTrue(titles().toString(), Stubs.waitFor { titles().toSet() == setOf("The Lantern Road, Part 1", "The Lantern Road, Part 2") })
        // Digits only: the dialog asks whether it is an id; confirming opens that novel alone.
        var asked: String? = null
        model.smartSearch(" 3003 ", onShowIdSearchDialog = { asked = it }, onNavigateToResult = { opened++ })
        model.confirmSearchByNovelId(asked!!) { opened++ }
        assertTrue(titles().toString(), Stubs.waitFor { titles() == listOf("Gears in Spring") })
        model.smartSearch("submarine", onShowIdSearchDialog = {}, onNavigateToResult = { opened++ })
        assertTrue(Stubs.waitFor { !result.value.isLoading && titles().isEmpty() })
        assertEquals(3, opened)
    }
}
