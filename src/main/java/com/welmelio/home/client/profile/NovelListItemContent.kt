/*
 * Renders rows of a profile's novel list that open NovelActivity, passing the novel's id as the
 * string extra "novel_id". One form is a lambda that reads each row from items by index. The other
 * is a composable that is given the row directly.
 */
package com.welmelio.home.client.profile

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.welmelio.home.client.novel.NovelActivity
import com.welmelio.home.client.novel.NovelListRow
import com.welmelio.pixivhelper.novel.Novel

private fun novelListItemContent(items: List<Novel>, context: Context, novels: MutableState<List<Novel>>): @Composable LazyItemScope.(Int) -> Unit =
    { index: Int ->
        val novel = items[index]
        val isLast = index < novels.value.lastIndex
        NovelListRow(
            novel,
            showDivider = isLast,
            onClick = {
                context.startActivity(
                    Intent(context, NovelActivity::class.java)
                        .putExtra("novel_id", novel.id.toString())
                )
            },
        )
    }

/**
 * One row of a profile's novel list; a tap opens the novel in NovelActivity.
 */
@Composable
fun ProfileUserNovelListItem(novels: List<Novel>, context: Context, items: List<Novel>, currentIndex: Int, currentItem: Novel) {
    // The bound is novels.lastIndex, and the clicked id comes from items[currentIndex], not from
    // currentItem.
    NovelListRow(
        currentItem,
        showDivider = currentIndex < novels.lastIndex,
        onClick = {
            context.startActivity(
                Intent(context, NovelActivity::class.java)
                    .putExtra("novel_id", items[currentIndex].id.toString())
            )
        },
    )
}
