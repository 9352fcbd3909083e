/*
 * Draws a card with two setting rows, user agreement above privacy statement, and each row opens
 * its page through a navigation callback supplied by the caller. Both callbacks and the icon tint
 * are fixed at construction. The composable invoke creates both row states before emitting either
 * row. It then emits the rows in that same order, so the Column lays them out top to bottom.
 */
package com.welmelio.home.client.setting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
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

/**
 * The two callbacks are the first and third constructor arguments, with the tint between them, so
 * positional callers must keep that order or the rows will open each other's pages.
 */
internal class AboutScreenPolicyItem(
    private val onNavigateToUserAgreement: () -> Unit,
    private val iconTint: Color,
    private val onNavigateToPrivacyPolicy: () -> Unit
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
                // The user agreement row is the only one built with isFirst set to true, while the
                // privacy row below passes false.
                val useAgreem = rememberSettingItemState(
                    icon = Icons.Default.Description,
                    title = stringResource(R.string.user_agreement),
                    isFirst = true
                )
                val privacyAgreement = rememberSettingItemState(
                    icon = Icons.Default.PrivacyTip,
                    title = stringResource(R.string.privacy_statement),
                    isFirst = false
                )

                // Each onClick is remembered with its callback as the key, so the wrapper lambda
                // keeps the same instance while the caller passes the same function and is rebuilt
                // when a different one arrives.
                SettingItemView(
                    state = useAgreem,
                    onClick = remember(onNavigateToUserAgreement) { { onNavigateToUserAgreement() } },
                    tint = iconTint
                )

                // Tapping this row calls onNavigateToPrivacyPolicy, the last constructor argument.
                SettingItemView(
                    state = privacyAgreement,
                    onClick = remember(onNavigateToPrivacyPolicy) { { onNavigateToPrivacyPolicy() } },
                    tint = iconTint
                )
            }
        }
    }
}
