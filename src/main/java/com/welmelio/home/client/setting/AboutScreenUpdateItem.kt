/*
 * Draws one card in a lazy list holding a home-page row and, when
 * ChannelConfig.shouldShowUpdateCheck() returns true, an update-check row below it. The held
 * Context is passed to openHomePage and to UpdateManager.shared.checkLastVersion from the row
 * click handlers. The held ColorScheme only styles the home row's extra content. The same
 * ChannelConfig check also sets the home row's textColor.
 */
package com.welmelio.home.client.setting

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.welmelio.home.R
import com.welmelio.home.client.reader.widget.SettingItemView
import com.welmelio.home.client.reader.widget.rememberSettingItemState
import com.welmelio.home.client.update.UpdateManager
import com.welmelio.home.utils.ChannelConfig

class AboutScreenUpdateItem(
    private val context: Context,
    private val iconTint: Color,
    private val colors: ColorScheme
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ChannelConfig.shouldShowUpdateCheck()
        Card(
            modifier = Modifier.padding(10.dp),
            shape = MaterialTheme.shapes.large,
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The home row's textColor is true exactly when the update row below is also
                // drawn, because both read ChannelConfig.shouldShowUpdateCheck() in the same
                // composition.
                val homeState = rememberSettingItemState(
                    icon = Icons.Default.Home,
                    title = stringResource(R.string.home_page),
                    textColor = ChannelConfig.shouldShowUpdateCheck(),
                    descriptionText = "www.app-home.example"
                )
                // The home row alone gets a content slot, AboutScreenItemContent built from the
                // held colors; a tap calls openHomePage with the held context.
                SettingItemView(state = homeState, onClick = {
                    openHomePage(context)
                }, content = AboutScreenItemContent(colors), iconTint = iconTint)

                // When the check returns false, the card holds only the home row and no update
                // check can be started from this screen.
                if (ChannelConfig.shouldShowUpdateCheck()) {
                    val updateState = rememberSettingItemState(
                        icon = Icons.Default.SystemUpdate,
                        title = stringResource(R.string.check_update),
                        textColor = false
                    )
                    // Each tap calls checkLastVersion on the shared UpdateManager instance with
                    // the held context and true, so repeated taps start repeated checks.
                    SettingItemView(state = updateState, onClick = {
                        UpdateManager.shared.checkLastVersion(context, true)
                    }, iconTint = iconTint)
                }
            }
        }
    }
}
