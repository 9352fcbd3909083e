/*
 * Draws a single elevated card holding one contact setting row whose click calls openSinaWeibo
 * with the Context given at construction. The caller fixes the context, icon tint and color scheme
 * when it builds the class, then calls the instance like a composable from inside a lazy list
 * item. During that call the row state is created first and then handed to SettingItemView. The
 * trailing slot draws the row's value as small text in the scheme's onSurfaceVariant color.
 */
package com.welmelio.home.client.setting

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContactPage
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.welmelio.home.R
import com.welmelio.home.client.reader.widget.SettingItemView
import com.welmelio.home.client.reader.widget.rememberSettingItemState

internal class AboutScreenContactItem(
    private val context: Context,
    private val iconTint: Color,
    private val colors: ColorScheme
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Card(
            modifier = Modifier
                .padding(10.dp),
            shape = MaterialTheme.shapes.large,
            elevation = CardDefaults.cardElevation(
                defaultElevation = 2.dp
            )
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The row is built with isFirst set to false, and the value string passed here is
                // what the trailing slot below receives as its text.
                val sina = rememberSettingItemState(
                    icon = Icons.Default.ContactPage,
                    title = stringResource(R.string.contact_sina),
                    isFirst = false,
                    value = "@example_account"
                )
                // The onClick lambda is wrapped in remember keyed on context, so the same instance
                // is reused while the context stays the same and a new one is made when it
                // changes. The trailing slot casts its text to String, so the value given to the
                // state must be a String or the cast throws.
                SettingItemView(
                    state = sina,
                    onClick = remember(context) { { openSinaWeibo(context) } },
                    trailingContent = { text, modifier ->
                        Text(
                            text = text as String,
                            modifier = modifier.padding(end = 8.dp),
                            color = colors.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    },
                    tint = iconTint
                )
            }
        }
    }
}
