/*
 * Builds the settings screen in Jetpack Compose. SettingContentScreen holds every piece of mutable
 * UI state, seeding it from Settings. It passes current values down to the group composables,
 * along with lambdas that write back into that state. Three dialog flags decide whether the
 * language, theme or API-transport AlertDialog is composed, and the group rows set those flags
 * through callbacks. Each SettingGroup* function renders one Card of SettingItemView rows, hiding
 * rows based on the profile and ChannelConfig. The private start* helpers perform the navigation
 * that row clicks trigger.
 */
package com.welmelio.home.client.setting.compose

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.PersonOutline
import androidx.compose.material.icons.filled.Router
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material.icons.filled.SyncAlt
import androidx.compose.material.icons.filled.ViewColumn
import androidx.compose.material.icons.filled.ViewWeek
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welmelio.home.R
import com.welmelio.home.client.blacklist.BlacklistManagerActivity
import com.welmelio.home.client.imageproxy.ImageProxyActivity
import com.welmelio.home.client.proxy.ProxySettingActivity
import com.welmelio.home.client.reader.widget.SettingItemView
import com.welmelio.home.client.reader.widget.rememberSettingItemState
import com.welmelio.home.client.setting.AboutActivity
import com.welmelio.home.client.setting.AccountAndSecurityActivity
import com.welmelio.home.client.setting.AuthorizationCodeActivity
import com.welmelio.home.client.setting.DiskManagerActivity
import com.welmelio.home.client.setting.Settings
import com.welmelio.home.client.setting.UpdateInformationActivity
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.home.utils.ChannelConfig
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.user.UserProfile

/**
 * Setting screen Compose
 *
 * Scaffold 外层支持系统窗口内边距适配
 */
@Composable
fun SettingContentScreen(
    profile: UserProfile?,
    onBack: () -> Unit,
    onDownloadSettingClick: () -> Unit,
    onThemeChanged: () -> Unit
) {
    // Everything is placed inside PixivliteTheme so that PixivliteTheme.colorScheme and
    // typography, read just below, resolve to this theme's values and can be handed to the dialogs
    // and groups as plain parameters.
    PixivliteTheme {
        // This one Context is shared by the dialogs, which use it for resources and string
        // lookups, and by the groups, whose row clicks pass it to the start* helpers for
        // startActivity.
        val context = LocalContext.current
        val colorScheme = PixivliteTheme.colorScheme
        val colorOnSurface = colorScheme.onSurface
        val typography = PixivliteTheme.typography

        // 状态
        var cacheSize by remember { mutableStateOf("0MB") }
        // Each dialog flag gates an AlertDialog below: the dialog exists only while its flag is
        // true. Every dismiss or confirm path sets the flag back to false, and the group rows set
        // it to true.
        var showLanguageDialog by remember { mutableStateOf(false) }
        var showThemeDialog by remember { mutableStateOf(false) }
        // These are seeded from Settings only on first composition because of remember. If
        // Settings changes elsewhere while this screen stays composed, the new value is not read
        // again; the values here change only through the callbacks passed down.
        var autoLoadLargeImage by remember { mutableStateOf(Settings.autoLoadLargeImage) }
        var showAI by remember { mutableStateOf(Settings.showAi) }
        // Column counts are Int values shown as rightText on the waterfall rows and marked as
        // selected in the 2 to 5 option lists.
        var waterfallVertical by remember { mutableStateOf(Settings.waterfallColumnCount) }
        var waterfallHorizontal by remember { mutableStateOf(Settings.waterfallColumnCountHorizontal) }
        // Holds the transport key string; the keys offered are the first elements of the pairs in
        // the transport dialog below, and any other stored value is displayed with the auto label.
        var apiRequestTransport by remember { mutableStateOf(Settings.apiRequestTransport) }
        var showTransportDialog by remember { mutableStateOf(false) }

        // 加载数据
        LaunchedEffect(Unit) {
            // Keyed on Unit, so it runs once when the screen enters composition; the callback
            // replaces the initial "0MB" text with whatever loadCacheSize delivers.
            loadCacheSize { cacheSize = it }
        }
        // Keyed on profile, so it re-runs whenever a different profile instance is passed in,
        // including a change between null and non-null, and writes the result into showAI.
        LaunchedEffect(profile) {
            refreshSettings(profile, context) { showAI = it }
        }

        // 语言弹窗
        if (showLanguageDialog) {
            // Language names come from the language_setting string array and are read each time
            // the dialog composes; LanguageDialogText receives them with the shared context.
            val languages = context.resources.getStringArray(R.array.language_setting)
            AlertDialog(
                onDismissRequest = { showLanguageDialog = false },
                confirmButton = { LanguageDialogConfirmButton { showLanguageDialog = false } },
                title = { LanguageDialogTitle() },
                text = {
                    LanguageDialogText(
                        languages = languages,
                        context = context,
                        typography = typography,
                        colorScheme = colorScheme,
                        onDismiss = { showLanguageDialog = false }
                    )
                }
            )
        }
        // 主题弹窗
        if (showThemeDialog) {
            // The three labels are built in the order light, dark, system. ThemeDialogText
            // receives this list together with onThemeChanged, so the screen's caller is told
            // about a theme change made from the dialog.
            val themeOptions = listOf(
                context.getString(R.string.theme_light),
                context.getString(R.string.theme_dark),
                context.getString(R.string.theme_system)
            )
            AlertDialog(
                onDismissRequest = { showThemeDialog = false },
                confirmButton = { ThemeDialogConfirmButton { showThemeDialog = false } },
                title = { ThemeDialogTitle() },
                text = {
                    ThemeDialogText(
                        themeOptions = themeOptions,
                        context = context,
                        onThemeChanged = onThemeChanged,
                        typography = typography,
                        colorScheme = colorScheme,
                        onDismiss = { showThemeDialog = false }
                    )
                }
            )
        }

        // API 请求传输方式弹窗
        if (showTransportDialog) {
            // Each pair maps a stored key to its label resource. The keys must match the branches
            // in apiRequestTransportSummary, otherwise a chosen key would be summarised as auto on
            // the network row.
            val transports = listOf(
                "auto" to R.string.api_request_transport_auto,
                "ech" to R.string.api_request_transport_ech,
                "domain_fronting" to R.string.api_request_transport_domain_fronting,
                "app_api_proxy" to R.string.api_request_transport_app_api_proxy
            )
            // onTransportChanged writes into apiRequestTransport, so the network group's summary
            // text recomposes with the new choice as soon as the dialog reports it.
            AlertDialog(
                onDismissRequest = { showTransportDialog = false },
                confirmButton = { ApiTransportDialogConfirmButton { showTransportDialog = false } },
                title = { ApiTransportDialogTitle() },
                text = {
                    ApiTransportDialogText(
                        transports = transports,
                        context = context,
                        typography = typography,
                        colorScheme = colorScheme,
                        currentTransport = apiRequestTransport,
                        onTransportChanged = { apiRequestTransport = it },
                        onDismiss = { showTransportDialog = false }
                    )
                }
            )
        }

        // 外层：支持系统窗口内边距，适配 Scaffold容器
        Scaffold(
            modifier = Modifier.systemBarsPadding(),
            topBar = {
                SettingsTopBar(
                    colorScheme = colorScheme,
                    onBack = onBack,
                    colorOnSurface = colorOnSurface
                )
            },
            containerColor = colorScheme.background
        ) { paddingValues ->
            SettingsContent(
                padding = paddingValues,
                colorScheme = colorScheme,
                profile = profile,
                context = context,
                colorOnSurface = colorOnSurface,
                onDownloadSettingClick = onDownloadSettingClick,
                onBack = onBack,
                autoLoadLargeImage = autoLoadLargeImage,
                onAutoLoadLargeImageChange = { autoLoadLargeImage = it },
                waterfallVertical = waterfallVertical,
                waterfallHorizontal = waterfallHorizontal,
                onWaterfallVerticalChange = { waterfallVertical = it },
                onWaterfallHorizontalChange = { waterfallHorizontal = it },
                showLanguageDialog = { showLanguageDialog = true },
                showThemeDialog = { showThemeDialog = true },
                showAI = showAI,
                onShowAIChange = { showAI = it },
                apiRequestTransport = apiRequestTransport,
                showTransportDialog = { showTransportDialog = true },
                cacheSize = cacheSize
            )
        }
    }
}
// ========== 跳转方法 ==========

private fun startMyInformation(context: Context, profile: UserProfile?) {
    // Without a profile there is nothing to edit, so the call returns without navigating; the
    // account group also only shows this row when profile is non-null.
    if (profile == null) {
        return
    }
    // The profile travels as an Intent extra, so UserProfile must be a Parcelable or Serializable
    // type for this putExtra overload to compile.
    context.startActivity(
        Intent(context, UpdateInformationActivity::class.java)
            .putExtra("profile", profile)
    )
}

private fun startAccountAndSecurity(context: Context) {
    context.startActivity(
        Intent(context, AccountAndSecurityActivity::class.java)
    )
}

private fun startAuthorizationCode(context: Context) {
    context.startActivity(
        Intent(context, AuthorizationCodeActivity::class.java)
    )
}

/**
 * 屏蔽设置（黑名单管理）
 */
private fun startBlacklistManager(context: Context) {
    // Opens the blacklist manager with no extras; the row that calls this is shown in every
    // visible state of the account group.
    context.startActivity(
        Intent(context, BlacklistManagerActivity::class.java)
    )
}

private fun startImageProxy(context: Context) {
    // The id is 0L unless the user is logged in and the current OAuth data has a user. For
    // example, a logged-out user gives 0L, and a logged-in session whose oauth or user is null
    // also falls back to 0L.
    val userId = if (Authorize.isLogin(context)) Authorize.getCurrentOauth(context)?.user?.id ?: 0L else 0L
    ImageProxyActivity.start(context, userId)
}

private fun startNetworkProxy(context: Context) {
    // Delegates to the activity's own start helper rather than building an Intent here.
    ProxySettingActivity.start(context)
}

private fun startAbout(context: Context) {
    context.startActivity(
        Intent(context, AboutActivity::class.java)
    )
}

/**
 * Opens DiskManagerActivity instead of deleting anything directly, so the cache size shown on the
 * row is not changed by this call itself.
 */
private fun startClearCache(context: Context) {
    context.startActivity(
        Intent(context, DiskManagerActivity::class.java)
    )
}

// ========== 设置分组 ==========

@Composable
private fun SettingGroupAccount(
    profile: UserProfile?,
    context: Context,
    colorOnSurface: Color,
    onMyInformationClick: () -> Unit = {},
    onSecurityClick: () -> Unit = {},
    onAuthCodeClick: () -> Unit = {},
    onBlacklistClick: () -> Unit = {}
) {
    // Decision table: no profile and no premium hides the whole group. Profile only shows my
    // information, security and blacklist. Premium only shows authorization code and blacklist.
    // Both shows all four rows.
    val shouldShowPremiumFeatures = ChannelConfig.shouldShowPremiumFeatures()
    // 账号分组：仅在有 Profile 信息 或 Pro 构建时显示
    if (profile == null && !shouldShowPremiumFeatures) return

    // All four item states are remembered before any row is conditionally skipped, so the remember
    // calls happen in the same order in every composition that passes the early return.
    val myInfoState = rememberSettingItemState(
        icon = Icons.Default.PersonOutline,
        title = stringResource(id = R.string.setting_my_information)
    )
    // isShowArrow is true only when both the profile rows and the premium authorization row are
    // present, that is, when another row follows this one in the column.
    val securityState = rememberSettingItemState(
        icon = Icons.Default.Security,
        title = stringResource(id = R.string.setting_security_and_account),
        isShowArrow = profile != null && shouldShowPremiumFeatures
    )
    val authCodeState = rememberSettingItemState(
        icon = Icons.Default.VpnKey,
        title = stringResource(id = R.string.setting_authorization_code),
        isShowArrow = true
    )
    // Blacklist is always the last row of this card and always rendered once the group is visible,
    // which is why its isShowArrow is fixed to false.
    val blacklistState = rememberSettingItemState(
        icon = Icons.Default.Block,
        title = stringResource(id = R.string.blacklist_manager),
        isShowArrow = false
    )

    val shape = MaterialTheme.shapes.large
    // Every group uses the same Card recipe: 10 dp outer padding, the theme's large shape and 2 dp
    // elevation, so the cards look like one stacked list.
    Card(
        modifier = Modifier.padding(10.dp),
        shape = shape,
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both account rows depend on profile; startMyInformation also receives this profile
            // instance as the Intent extra.
            if (profile != null) {
                SettingItemView(
                    state = myInfoState,
                    onClick = { startMyInformation(context, profile) },
                    colorOnSurface = colorOnSurface
                )
                SettingItemView(
                    state = securityState,
                    onClick = { startAccountAndSecurity(context) },
                    colorOnSurface = colorOnSurface
                )
            }
            // ChannelConfig.shouldShowPremiumFeatures decides whether the authorization code entry
            // exists at all, independent of login state.
            if (shouldShowPremiumFeatures) {
                SettingItemView(
                    state = authCodeState,
                    onClick = { startAuthorizationCode(context) },
                    colorOnSurface = colorOnSurface
                )
            }
            SettingItemView(
                state = blacklistState,
                onClick = { startBlacklistManager(context) },
                colorOnSurface = colorOnSurface
            )
        }
    }
}

/**
 * 相册与下载分组
 */
@Composable
private fun SettingGroupGallery(
    onDownloadSettingClick: () -> Unit,
    autoLoadLargeImage: Boolean,
    onAutoLoadLargeImageChange: (Boolean) -> Unit,
    waterfallVerticalColumns: Int,
    waterfallHorizontalColumns: Int,
    onWaterfallVerticalColumnsChange: (Int) -> Unit,
    onWaterfallHorizontalColumnsChange: (Int) -> Unit,
    colorOnSurface: Color
) {
    // This row does no navigation of its own and hands the click to the caller through
    // onDownloadSettingClick.
    val downloadSettingState = rememberSettingItemState(
        icon = Icons.Default.Download,
        title = stringResource(id = R.string.download_setting)
    )
    val autoLoadLargeState = rememberSettingItemState(
        icon = Icons.Default.CloudDownload,
        title = stringResource(id = R.string.setting_auto_load_large_illust),
        isShowArrow = true
    )
    val waterfallVerticalState = rememberSettingItemState(
        icon = Icons.Default.ViewColumn,
        title = stringResource(id = R.string.waterfall_column),
        isShowArrow = true,
        rightText = waterfallVerticalColumns
    )
    val waterfallHorizontalState = rememberSettingItemState(
        icon = Icons.Default.ViewWeek,
        title = stringResource(id = R.string.waterfall_column_horizontal),
        isShowArrow = false,
        rightText = waterfallHorizontalColumns
    )

    // Both orientations offer the same four choices; the list is rebuilt on each recomposition of
    // this group.
    val columnOptions = listOf(2, 3, 4, 5)

    val shape = MaterialTheme.shapes.large
    Card(
        modifier = Modifier.padding(10.dp),
        shape = shape,
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SettingItemView(
                state = downloadSettingState,
                onClick = {
                    onDownloadSettingClick()
                },
                colorOnSurface = colorOnSurface
            )
            // With onClick null, the row itself does nothing when tapped. The switch in
            // extraContent reports changes through onAutoLoadLargeImageChange, which updates the
            // hoisted state in SettingContentScreen, and the new value flows back here as
            // autoLoadLargeImage.
            SettingItemView(
                state = autoLoadLargeState,
                onClick = null,
                extraContent = {
                    autoLoadLargeImageSwitch(
                        autoLoadLargeImage = autoLoadLargeImage,
                        onAutoLoadLargeImageChange = onAutoLoadLargeImageChange
                    )
                },
                colorOnSurface = colorOnSurface
            )
            // The selected column count is passed both as rightText and as selected. A tap on an
            // option goes up through onWaterfallVerticalColumnsChange and returns as the next
            // waterfallVerticalColumns.
            SettingItemView(
                state = waterfallVerticalState,
                onClick = null,
                extraContent = {
                    waterfallVerticalOptions(
                        columnOptions = columnOptions,
                        selected = waterfallVerticalColumns,
                        onSelected = onWaterfallVerticalColumnsChange
                    )
                },
                colorOnSurface = colorOnSurface
            )
            // The horizontal count follows the same loop through
            // onWaterfallHorizontalColumnsChange.
            SettingItemView(
                state = waterfallHorizontalState,
                onClick = null,
                extraContent = {
                    waterfallHorizontalOptions(
                        columnOptions = columnOptions,
                        selected = waterfallHorizontalColumns,
                        onSelected = onWaterfallHorizontalColumnsChange
                    )
                },
                colorOnSurface = colorOnSurface
            )
        }
    }
}

/**
 * Display group: language and theme rows only open their dialogs by flipping the hoisted flags,
 * and the AI switch row appears only for a logged-in profile.
 */
@Composable
private fun SettingGroupDisplay(
    isLanguageEnabled: Boolean,
    showLanguageDialog: () -> Unit,
    isThemeEnabled: Boolean,
    showThemeDialog: () -> Unit,
    showAI: Boolean,
    onShowAIChange: (Boolean) -> Unit,
    profile: UserProfile?,
    context: Context,
    colorOnSurface: Color
) {
    val languageState = rememberSettingItemState(
        icon = Icons.Default.Language,
        title = stringResource(id = R.string.setting_language_setting)
    )
    // The arrow flag follows profile, matching whether the AI row is rendered after this one.
    val themeState = rememberSettingItemState(
        icon = Icons.Default.Palette,
        title = stringResource(id = R.string.theme_setting),
        isShowArrow = profile != null
    )
    val showAIState = rememberSettingItemState(
        icon = Icons.Default.SmartToy,
        title = stringResource(id = R.string.ai_switch_hint),
        isShowArrow = false
    )
    // remember keeps a single Authorize instance across recompositions of this group instead of
    // constructing one on every pass; it is handed to aiSwitch.
    val authorize = remember { Authorize(context) }

    val shape = MaterialTheme.shapes.large
    Card(
        modifier = Modifier.padding(10.dp),
        shape = shape,
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SettingItemView(
                state = languageState,
                onClick = {
                    showLanguageDialog()
                },
                colorOnSurface = colorOnSurface
            )
            SettingItemView(
                state = themeState,
                onClick = {
                    showThemeDialog()
                },
                colorOnSurface = colorOnSurface
            )
            // With a null profile the AI row is not composed, although showAI is still held and
            // refreshed in SettingContentScreen.
            if (profile != null) {
                SettingItemView(
                    state = showAIState,
                    onClick = null,
                    extraContent = {
                        aiSwitch(
                            showAI = showAI,
                            onShowAIChange = onShowAIChange,
                            authorize = authorize
                        )
                    },
                    colorOnSurface = colorOnSurface
                )
            }
        }
    }
}

/**
 * About group: two navigation rows, with the cache row also displaying the size text that
 * SettingContentScreen loads.
 */
@Composable
private fun SettingGroupAbout(
    context: Context,
    cacheSize: String,
    colorOnSurface: Color
) {
    val aboutState = rememberSettingItemState(
        icon = Icons.Default.Info,
        title = stringResource(id = R.string.setting_about)
    )
    // rightText carries the cacheSize string from the screen, initially "0MB" until the loader
    // callback supplies a value.
    val clearCacheState = rememberSettingItemState(
        icon = Icons.Default.DeleteSweep,
        title = stringResource(id = R.string.setting_clear_cache),
        isShowArrow = false,
        rightText = cacheSize
    )

    val shape = MaterialTheme.shapes.large
    Card(
        modifier = Modifier.padding(10.dp),
        shape = shape,
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SettingItemView(
                state = aboutState,
                onClick = { startAbout(context) },
                colorOnSurface = colorOnSurface
            )
            SettingItemView(
                state = clearCacheState,
                onClick = { startClearCache(context) },
                colorOnSurface = colorOnSurface
            )
        }
    }
}

/**
 * 网络设置分组 - 支持 ECH/代理多种方式
 */
@Composable
private fun SettingGroupNetwork(
    context: Context,
    colorOnSurface: Color,
    apiRequestTransport: String,
    showTransportDialog: () -> Unit
) {
    // API 请求传输
    val transportText = apiRequestTransportSummary(apiRequestTransport)
    // The summary text above is recomputed on every recomposition from apiRequestTransport, so a
    // change made in the dialog is reflected here without extra state.
    val titleApiTransport = stringResource(R.string.api_request_transport_title)
    val apiTransportState = rememberSettingItemState(
        icon = Icons.Filled.Router,
        title = titleApiTransport,
        isShowArrow = true,
        rightText = transportText
    )

    // 图片反代
    val imageProxyState = rememberSettingItemState(
        icon = Icons.Default.Sync,
        title = stringResource(id = R.string.image_proxy_hint)
    )

    // 网络代理
    val networkProxyState = rememberSettingItemState(
        icon = Icons.Default.SyncAlt,
        title = stringResource(id = R.string.network_proxy_hint),
        isShowArrow = false
    )

    val shape = MaterialTheme.shapes.large
    Card(
        modifier = Modifier.padding(10.dp),
        shape = shape,
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Tapping sets the transport dialog flag in SettingContentScreen; the dialog then owns
            // the choice and reports it back through onTransportChanged.
            SettingItemView(
                state = apiTransportState,
                onClick = { showTransportDialog() },
                colorOnSurface = colorOnSurface
            )
            // Image proxy needs the current user id, which startImageProxy derives from the login
            // state, falling back to 0L.
            SettingItemView(
                state = imageProxyState,
                onClick = { startImageProxy(context) },
                colorOnSurface = colorOnSurface
            )
            SettingItemView(
                state = networkProxyState,
                onClick = { startNetworkProxy(context) },
                colorOnSurface = colorOnSurface
            )
        }
    }
}

/**
 * 传输方式的显示文本，未知取值按 auto 显示
 */
@Composable
private fun apiRequestTransportSummary(apiRequestTransport: String): String =
    when (apiRequestTransport) {
        "ech" -> stringResource(R.string.api_request_transport_ech)
        "domain_fronting" -> stringResource(R.string.api_request_transport_domain_fronting)
        "app_api_proxy" -> stringResource(R.string.api_request_transport_app_api_proxy)
        else -> stringResource(R.string.api_request_transport_auto)
    }

/**
 * Logout group: renders a single row for a logged-in profile and nothing otherwise.
 */
@Composable
private fun SettingGroupLogout(
    profile: UserProfile?,
    onLogout: () -> Unit,
    colorOnSurface: Color
) {
    // Returning before any remember call means a null profile composes nothing at all for this
    // group.
    if (profile == null) return

    // This group reads Context from LocalContext instead of taking it as a parameter like the
    // other groups.
    val context = LocalContext.current
    val logoutState = rememberSettingItemState(
        icon = Icons.Default.Logout,
        title = stringResource(id = R.string.setting_logout),
        isShowArrow = false
    )

    val shape = MaterialTheme.shapes.large
    Card(
        modifier = Modifier.padding(10.dp),
        shape = shape,
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Order matters: Authorize.logout runs first, then the local broadcast is sent, then
            // onLogout. LocalBroadcastManager.sendBroadcast queues delivery on the main looper, so
            // in-process receivers registered for com.welmelio.logout run after this handler
            // returns, when the logout call has already finished. Receivers in other processes
            // never see this broadcast.
            SettingItemView(
                state = logoutState,
                onClick = {
                    Authorize(context).logout()
                    LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(Intent("com.welmelio.logout"))
                    onLogout()
                },
                colorOnSurface = colorOnSurface
            )
        }
    }
}
