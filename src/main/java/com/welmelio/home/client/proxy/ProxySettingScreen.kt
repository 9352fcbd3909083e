/*
 * Builds the proxy diagnostics screen: a top bar with back and refresh actions over a scrolling
 * list of three cards. The cards show the system proxy and network, the app's own proxy, and an
 * image loading test. The screen collects the view model's uiState flow and passes the resulting
 * State to the item composables. The cards defined here take plain values instead, and all of them
 * share ProxySettingCard for their frame and title. The image test card reports URL edits and test
 * starts back through callbacks.
 */
package com.welmelio.home.client.proxy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welmelio.home.R
import com.welmelio.home.client.theme.PixivliteTheme

/**
 * Proxy diagnostics: system proxy and network, the app's own proxy, and an image loading test.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProxySettingScreen(
    viewModel: ProxySettingViewModel,
    onBack: () -> Unit
) {
    val colorScheme = PixivliteTheme.colorScheme
    // collectAsState keeps the flow's latest value and recomposes when it changes. The State
    // object itself, not its value, is handed to each item.
    val uiState = viewModel.uiState.collectAsState()

    // The Scaffold's padding is applied to the list so the first card is not drawn under the top
    // bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.proxy_setting_title)) },
                navigationIcon = { ProxySettingBackButtonContent(onBack) },
                actions = { ProxySettingRefreshButtonContent(viewModel) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colorScheme.primary,
                    titleContentColor = colorScheme.onPrimary,
                    navigationIconContentColor = colorScheme.onPrimary
                )
            )
        },
        containerColor = colorScheme.background
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Each card is its own lazy item, so it is composed only when scrolled into view.
            // Their order here is their order on screen.
            item { ProxyStatusItemContent(uiState) }
            item { AppConfigItemContent(uiState) }
            item { ImageTestItemContent(viewModel, uiState) }
        }
    }
}

/**
 * Shared frame for every card: a full-width, surface-coloured card with a bold title. The caller's
 * content follows, stacked with 8 dp gaps.
 */
@Composable
private fun ProxySettingCard(title: String, content: @Composable () -> Unit) {
    val colorScheme = PixivliteTheme.colorScheme
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = colorScheme.surface)
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = colorScheme.onSurface)
            content()
        }
    }
}

/**
 * If hasSystemProxy is true but the address is null, an empty line is shown rather than the
 * not-set text.
 */
@Composable
internal fun ProxyStatusCard(
    hasSystemProxy: Boolean,
    systemProxyAddress: String?,
    networkInfo: String
) {
    val colorScheme = PixivliteTheme.colorScheme
    ProxySettingCard(stringResource(R.string.proxy_setting_system_proxy)) {
        Text(
            if (hasSystemProxy) systemProxyAddress.orEmpty() else stringResource(R.string.proxy_setting_not_set),
            color = colorScheme.onSurface
        )
        Text(stringResource(R.string.proxy_setting_network), fontWeight = FontWeight.Bold, color = colorScheme.onSurface)
        // The network info is shown exactly as given, in smaller secondary-coloured text.
        Text(networkInfo, fontSize = 12.sp, color = colorScheme.onSurfaceVariant)
    }
}

/**
 * Follows the same rule as the system proxy: configured with a null address shows an empty line,
 * not the not-set text.
 */
@Composable
internal fun AppConfigCard(
    isAppProxyConfigured: Boolean,
    appProxyAddress: String?
) {
    ProxySettingCard(stringResource(R.string.proxy_setting_app_proxy)) {
        Text(
            if (isAppProxyConfigured) appProxyAddress.orEmpty() else stringResource(R.string.proxy_setting_not_set),
            color = PixivliteTheme.colorScheme.onSurface
        )
    }
}

/**
 * This card is stateless: the URL, progress and result come from the caller. Edits and taps go
 * back through onUrlChange and onStartTest. The text field only changes once the caller feeds back
 * the new value.
 */
@Composable
internal fun ImageTestCard(
    testImageUrl: String,
    isTestingImage: Boolean,
    testResult: TestResult?,
    testDuration: Long,
    onUrlChange: (String) -> Unit,
    onStartTest: () -> Unit
) {
    val colorScheme = PixivliteTheme.colorScheme
    ProxySettingCard(stringResource(R.string.proxy_setting_image_test)) {
        OutlinedTextField(
            value = testImageUrl,
            onValueChange = onUrlChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = androidx.compose.ui.text.TextStyle(fontSize = 12.sp)
        )
        // The button is disabled while isTestingImage is true, so another test cannot be started
        // until that flag turns false.
        Button(
            onClick = onStartTest,
            enabled = !isTestingImage,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = colorScheme.primary)
        ) {
            ImageTestCardButtonContent(isTestingImage)
        }
        // A null testResult shows nothing below the button. Success formats testDuration into its
        // message, and Failure formats its error.
        when (testResult) {
            is TestResult.Success -> Text(
                stringResource(R.string.proxy_setting_test_success, testDuration),
                color = colorScheme.primary
            )
            is TestResult.Failure -> Text(
                stringResource(R.string.proxy_setting_test_failure, testResult.error),
                color = colorScheme.error
            )
            null -> Unit
        }
    }
}
