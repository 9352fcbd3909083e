/*
 * Shows the image-proxy subscription state, lets the user switch proxying on or off, and times two
 * uncached image loads, one direct and one through a mirror host, side by side. ImageProxyScreen
 * collects the view model's uiState and loads the status once per userId. It turns one-shot
 * message flags into toasts and then calls clearMessages. It hands slices of that state to
 * SubscriptionCard, SpeedTestCard, SubscribeButton and InfoCard, whose callbacks lead back to the
 * view model or onNavigateToRecharge. During a test each ImagePreviewItem times its own load and
 * reports seconds, or -1.0 on failure, which SpeedTestCard turns into result text.
 */
package com.welmelio.home.client.imageproxy

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.welmelio.home.R
import com.welmelio.home.client.imageproxy.models.ImageProxySubscriptionStatus
import com.welmelio.home.client.theme.PixivliteTheme
import com.welmelio.pixivhelper.PixivHelperService
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Keeps no remembered state of its own. Everything shown comes from the view model's uiState, and
 * every user action is forwarded either to the view model or to the two navigation lambdas.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImageProxyScreen(
    userId: Long,
    viewModel: ImageProxyViewModel,
    onBack: () -> Unit,
    onNavigateToRecharge: () -> Unit
) {
    val colorScheme = PixivliteTheme.colorScheme
    // collectAsState recomposes the screen on each new uiState, so every branch below reads the
    // same snapshot of flags and times.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    
    // Keyed on userId, so the status is fetched on first composition and again only when a
    // different id is passed, not on ordinary recompositions.
    LaunchedEffect(userId) {
        viewModel.loadSubscriptionStatus(userId)
    }

    // The effect restarts whenever the flag's value changes and acts only when it is true.
    // Clearing it afterwards lets a later true count as a change again; a flag left true would
    // never re-trigger the effect.
    LaunchedEffect(uiState.showSubscribeFirstMessage) {
        if (uiState.showSubscribeFirstMessage) {
            Toast.makeText(
                context,
                context.getString(R.string.image_proxy_subscribe_first),
                Toast.LENGTH_SHORT
            ).show()
            // Called right after the toast is shown, so the message appears once per request
            // rather than again on the next recomposition.
            viewModel.clearMessages()
        }
    }

    // The status word comes from isProxyEnabled as read when the effect runs. It is passed as the
    // format argument of the restart-needed string and shown with LENGTH_LONG.
    LaunchedEffect(uiState.showProxyToggleMessage) {
        if (uiState.showProxyToggleMessage) {
            val status = if (uiState.isProxyEnabled) {
                context.getString(R.string.image_proxy_enabled)
            } else {
                context.getString(R.string.image_proxy_disabled)
            }
            Toast.makeText(
                context,
                context.getString(R.string.image_proxy_toggle_need_restart, status),
                Toast.LENGTH_LONG
            ).show()
            viewModel.clearMessages()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.image_proxy_title),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = null
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colorScheme.surface,
                    navigationIconContentColor = colorScheme.onSurface,
                    titleContentColor = colorScheme.onSurface
                )
            )
        },
        containerColor = colorScheme.background
    ) { padding ->
        if (uiState.isLoading) {
            // While loading, only a centred spinner is composed. The cards leave composition, so
            // the remembered state inside ImagePreviewItem is dropped and created fresh when they
            // return.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = PixivliteTheme.colorScheme.primary
                )
            }
        } else {
            // The Scaffold padding keeps the list below the top bar. The four fixed items are
            // spaced 20dp apart, with 16dp around the whole list.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                item {
                    // status may be null before loading finishes or after a failed fetch.
                    // SubscriptionCard treats null the same as an inactive subscription.
                    SubscriptionCard(
                        status = uiState.subscriptionStatus,
                        isProxyEnabled = uiState.isProxyEnabled,
                        onProxyToggle = { viewModel.toggleProxy(it) }
                    )
                }
                
                item {
                    // A null time is mapped to -1.0, the same value used for a failed load, so the
                    // view model always receives a number. Negative values are read as failures
                    // further down.
                    SpeedTestCard(
                        isTestingSpeed = uiState.isTestingSpeed,
                        normalLoadTime = uiState.normalLoadTime,
                        proxyLoadTime = uiState.proxyLoadTime,
                        result = uiState.speedTestResult,
                        onStartTest = { viewModel.startSpeedTest() },
                        onNormalLoadComplete = { time ->
                            viewModel.updateNormalLoadTime(time ?: -1.0)
                        },
                        onProxyLoadComplete = { time ->
                            viewModel.updateProxyLoadTime(time ?: -1.0)
                        }
                    )
                }
                
                item {
                    // Is true only when a status exists and its isActive is true; a null status
                    // shows the subscribe label instead of the renew label.
                    SubscribeButton(
                        isActive = uiState.subscriptionStatus?.isActive == true,
                        onClick = { onNavigateToRecharge() }
                    )
                }
                
                item {
                    InfoCard()
                }
            }
        }
    }
}

/**
 * Shows a green or red state line, an expiry or server message, and a proxy switch that only works
 * while the subscription is active. It keeps no state beyond the remembered date string.
 */
@Composable
fun SubscriptionCard(
    status: ImageProxySubscriptionStatus?,
    isProxyEnabled: Boolean,
    onProxyToggle: (Boolean) -> Unit
) {
    val colorScheme = PixivliteTheme.colorScheme
    
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            Text(
                text = stringResource(R.string.image_proxy_subscription_status),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = colorScheme.onSurface
            )
            Spacer(modifier = Modifier.height(8.dp))
            
            // 状态显示
            val (statusText, statusColor) = if (status?.isActive == true) {
                "✓ ${stringResource(R.string.image_proxy_status_active)}" to Color(0xFF4CAF50)
            } else {
                "✗ ${stringResource(R.string.image_proxy_status_inactive)}" to Color(0xFFF44336)
            }
            
            // statusText and statusColor come from the pair above: a green check for an active
            // status, and a red cross for an inactive or null one.
            Text(
                text = statusText,
                fontSize = 12.sp,
                color = statusColor
            )
            
            Spacer(modifier = Modifier.height(4.dp))
            
            // 到期日期或消息
            val formattedDate = remember(status?.expiryDate) {
                // Remembered per expiryDate string, so parsing runs only when that string changes.
                // The input must start with year-month-day, a literal T, then
                // hours:minutes:seconds. Any parse exception or null input yields null, which
                // later falls back to the plain active label.
                val expiryDate = status?.expiryDate
                if (expiryDate != null) {
                    try {
                        // Both formats use the device default locale, so the month name in the
                        // output follows the user's language. parse(String) may stop before the
                        // end of the text, so trailing parts such as fractional seconds or a zone
                        // are ignored rather than rejected.
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                        val date = dateFormat.parse(expiryDate)
                        val outputFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
                        if (date != null) outputFormat.format(date) else null
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
            }

            // Three outcomes. An active status with a parsed date shows the date and the days
            // remaining, with a null count shown as 0. An active status without a usable date
            // shows the active label. Anything else shows the server message, or the
            // not-subscribed text when there is none.
            val expiryText = if (status?.isActive == true) {
                if (formattedDate != null) {
                    // status is smart-cast to non-null here, because status?.isActive == true can
                    // only hold when status exists.
                    val daysRemaining = status.daysRemaining ?: 0
                    stringResource(R.string.image_proxy_expiry_date, formattedDate, daysRemaining)
                } else {
                    stringResource(R.string.image_proxy_status_active)
                }
            } else {
                status?.message ?: stringResource(R.string.image_proxy_not_subscribed)
            }

            Text(
                text = expiryText,
                fontSize = 12.sp,
                color = colorScheme.onSurfaceVariant
            )

            Spacer(modifier = Modifier.height(12.dp))

            HorizontalDivider(
                thickness = 0.5.dp,
                color = colorScheme.outlineVariant
            )

            Spacer(modifier = Modifier.height(12.dp))
            
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.image_proxy_enable),
                    fontSize = 12.sp,
                    color = colorScheme.onSurface
                )
                
                // checked mirrors isProxyEnabled, but the switch is locked unless the subscription
                // is active. A proxy left enabled on a lapsed subscription therefore shows as on
                // but cannot be changed here. The new value goes straight to the callback, and the
                // switch only moves once the state comes back.
                Switch(
                    checked = isProxyEnabled,
                    onCheckedChange = onProxyToggle,
                    enabled = status?.isActive == true,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = colorScheme.onPrimary,
                        checkedTrackColor = colorScheme.primary,
                        uncheckedThumbColor = colorScheme.outline,
                        uncheckedTrackColor = colorScheme.surfaceVariant
                    )
                )
            }
            
            Spacer(modifier = Modifier.height(8.dp))
            
            // Shown in every state, since any toggle takes effect only after a restart.
            Text(
                text = stringResource(R.string.image_proxy_restart_required),
                fontSize = 11.sp,
                color = Color(0xFFFF6B00), // Orange warning color
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Holds the start button, two previews side by side, and the text summary. All timing state lives
 * in the caller; this card only renders it and forwards callbacks.
 */
@Composable
fun SpeedTestCard(
    isTestingSpeed: Boolean,
    normalLoadTime: Double?,
    proxyLoadTime: Double?,
    result: com.welmelio.home.client.imageproxy.SpeedTestResult?,
    onStartTest: () -> Unit,
    onNormalLoadComplete: (Double?) -> Unit,
    onProxyLoadComplete: (Double?) -> Unit
) {
    val colorScheme = PixivliteTheme.colorScheme
    
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The start button is disabled while a test runs, so a second start cannot overlap the
        // first. Its label colour switches so it stays readable on the disabled container.
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            // 测试按钮放在最上方
            Button(
                onClick = onStartTest,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(38.dp),
                enabled = !isTestingSpeed,
                shape = RoundedCornerShape(18.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorScheme.primary,
                    disabledContainerColor = colorScheme.surfaceVariant
                )
            ) {
                Text(
                    text = stringResource(R.string.image_proxy_start_test),
                    fontSize = 14.sp,
                    color = if (isTestingSpeed) colorScheme.onSurfaceVariant else colorScheme.onPrimary
                )
            }
            
            // Both previews get the same isTestingSpeed, so their loads begin in the same
            // recomposition. weight(1f) gives each half the row.
            Spacer(modifier = Modifier.height(12.dp))
            
            // 测试图片预览区域
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // 直连图片
                ImagePreviewItem(
                    modifier = Modifier.weight(1f),
                    label = stringResource(R.string.image_proxy_direct_connection),
                    isTesting = isTestingSpeed,
                    loadTime = normalLoadTime,
                    isProxy = false,
                    onLoadComplete = onNormalLoadComplete
                )
                
                // 代理连接图片
                ImagePreviewItem(
                    modifier = Modifier.weight(1f),
                    label = stringResource(R.string.image_proxy_connection),
                    isTesting = isTestingSpeed,
                    loadTime = proxyLoadTime,
                    isProxy = true,
                    onLoadComplete = onProxyLoadComplete
                )
            }
            
            Spacer(modifier = Modifier.height(12.dp))
            
            // 测试结果显示
            val resultText = when {
                // The testing label holds only until the first time arrives. While a test is still
                // running with just one time reported, no specific branch matches, and the hint
                // text shows.
                isTestingSpeed && normalLoadTime == null && proxyLoadTime == null -> {
                    stringResource(R.string.image_proxy_testing)
                }
                // Results appear only after the test flag turns false and both times are present,
                // so the view model must end the test for any result to show.
                !isTestingSpeed && normalLoadTime != null && proxyLoadTime != null -> {
                    when {
                        // A -1.0 from either side marks the whole test as failed, even if the
                        // other load succeeded.
                        normalLoadTime < 0 || proxyLoadTime < 0 -> stringResource(R.string.image_proxy_test_failed)
                        result != null -> {
                            // Times are shown with two decimals, so 1.2345 becomes "1.23". The
                            // improvement and percentage are taken as given from SpeedTestResult
                            // and are not computed here.
                            val baseText = stringResource(R.string.image_proxy_test_result, 
                                String.format("%.2f", normalLoadTime),
                                String.format("%.2f", proxyLoadTime))
                            // This when has no else branch, so it compiles only while these two
                            // branches cover every SpeedTestResult subtype. A new subtype needs
                            // its own branch here.
                            when (result) {
                                is com.welmelio.home.client.imageproxy.SpeedTestResult.Faster -> {
                                    "$baseText\n\n✓ ${stringResource(R.string.image_proxy_faster, result.improvement)}"
                                }
                                is com.welmelio.home.client.imageproxy.SpeedTestResult.Slower -> {
                                    "$baseText\n\n⚠️ ${stringResource(R.string.image_proxy_slower, result.percentage)}"
                                }
                            }
                        }
                        else -> stringResource(R.string.image_proxy_test_hint)
                    }
                }
                else -> stringResource(R.string.image_proxy_test_hint)
            }
            
            Text(
                text = resultText,
                fontSize = 14.sp,
                color = colorScheme.onSurface
            )
        }
    }
}

/**
 * One side of the speed test. It builds its own uncached ImageLoader, times the load from the
 * moment the test URL appears, and reports once per run through onLoadComplete.
 */
@Composable
fun ImagePreviewItem(
    modifier: Modifier = Modifier,
    label: String,
    isTesting: Boolean,
    loadTime: Double?,
    isProxy: Boolean,
    onLoadComplete: (Double?) -> Unit
) {
    val colorScheme = PixivliteTheme.colorScheme
    val context = LocalContext.current
    // Makes sure each test run reports a single result, even if the request callbacks fire more
    // than once. It is reset when a test starts.
    var hasReportedResult by remember { mutableStateOf(false) }
    // Holds the last URL that loaded successfully, so an image keeps being shown after the test
    // flag turns off.
    var imageUrl by remember { mutableStateOf<String?>(null) }
    
    // 构建测试图片 URL
    val baseUrl = "https://i.pximg.net/c/540x540_70/img-master/img/2025/12/17/00/01/00/138687476_p0_master1200.jpg"
    // Outside a test this is null. During a test the proxy side swaps the host of the base URL for
    // the mirror host, and the direct side uses the base URL as it is.
    val url: String? = remember(isTesting, isProxy) {
        when {
            isProxy && isTesting -> baseUrl.replace("i.pximg.net", "cdn.proxy-mirror.example")
            isTesting -> baseUrl
            else -> null
        }
    }

    // While testing show the test URL, otherwise the last successfully loaded one
    val displayUrl = if (isTesting && url != null) url else imageUrl
    
    // Runs when isTesting changes, including on first composition. It clears the flag only when a
    // test begins, so each new run can report once.
    LaunchedEffect(isTesting) {
        if (isTesting) {
            // 重置状态
            hasReportedResult = false
        }
    }
    
    // ImageLoader backed by a dedicated OkHttp client without any caching
    val imageLoader = remember(isProxy) {
        // Remembered per side. The proxy side builds on normalClient() and the direct side on
        // imageDownloadClient(). Each copy adds 30-second timeouts and has no HTTP cache, and the
        // loader's memory and disk caches are off too, so every test load goes to the network.
        ImageLoader.Builder(context)
            .okHttpClient {
                val baseClient = if (isProxy) {
                    PixivHelperService.normalClient()
                } else {
                    PixivHelperService.imageDownloadClient()
                }
                // newBuilder derives a new client, so the service's base client keeps its own
                // cache and timeouts.
                baseClient
                    .newBuilder()
                    .cache(null) // Disable the HTTP cache
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor { chain ->
                        val request = chain.request()
                        val response = chain.proceed(request)
                        response
                    }
                    .build()
            }
            .memoryCache(null) // Disable memory cache
            .diskCache(null) // Disable disk cache
            .build()
    }
    
    Column(
        modifier = modifier
    ) {
        // 图片占位区域
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(colorScheme.surfaceVariant),
            contentAlignment = Alignment.Center
        ) {
            // After a test, displayUrl falls back to imageUrl. Because every cache is disabled,
            // that image is fetched from the network again instead of being served from a cache.
            if (displayUrl != null) {
                // Keyed on url, so the start time is fixed when the test URL first appears and
                // stays the same across recompositions during the load. It stays 0 outside a test.
                val startTime = remember(url) {
                    if (isTesting) System.currentTimeMillis() else 0L
                }

                // Memory and disk caches are disabled so every test load goes to the network
                val request = ImageRequest.Builder(context)
                    .data(displayUrl)
                    .memoryCachePolicy(coil.request.CachePolicy.DISABLED)
                    .diskCachePolicy(coil.request.CachePolicy.DISABLED)
                    .crossfade(false)
                    .allowHardware(false)
                    .listener(
                        onStart = {
                            if (isTesting) {
                                // Logging happens only during a test; a redisplay of the last
                                // image outside a test stays silent.
                                Log.d("ImageProxyScreen", "${if (isProxy) "Proxy" else "Direct"} load started: $displayUrl")
                            }
                        },
                        onError = { _, _ ->
                            if (isTesting && !hasReportedResult) {
                                // A failure is reported as -1.0, the value SpeedTestCard and the
                                // status text read as failed. Setting the flag first blocks a
                                // second report from a rebuilt request.
                                Log.d("ImageProxyScreen", "${if (isProxy) "Proxy" else "Direct"} load failed: $displayUrl")
                                hasReportedResult = true
                                onLoadComplete(-1.0)
                            }
                        },
                        onSuccess = { _, _ ->
                            imageUrl = displayUrl
                            if (isTesting && !hasReportedResult) {
                                // imageUrl is recorded on any success. The time is measured from
                                // composition rather than from the start of the request, so a
                                // success 2350 ms after startTime reports 2.35 seconds.
                                val elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000.0
                                Log.d("ImageProxyScreen", "${if (isProxy) "Proxy" else "Direct"} load finished in ${elapsedSeconds}s")
                                hasReportedResult = true
                                onLoadComplete(elapsedSeconds)
                            }
                        }
                    )
                    .build()
                
                // Uses the uncached loader built above. onState only logs painter transitions
                // during a test and has no effect on the timing.
                AsyncImage(
                    model = request,
                    imageLoader = imageLoader,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    onState = { painterState ->
                        if (isTesting) {
                            // 记录painter状态
                            Log.d("ImageProxyScreen", "${if (isProxy) "Proxy" else "Direct"} painter state: ${painterState::class.simpleName}")
                        }
                    },
                    contentScale = ContentScale.Crop
                )
            } else {
                // Placeholder text, shown before any successful load when no test is running.
                Text(
                    text = "待测试",
                    fontSize = 12.sp,
                    color = colorScheme.onSurfaceVariant
                )
            }
        }
        
        Spacer(modifier = Modifier.height(4.dp))
        
        // 标签和状态
        val statusText = when {
            // While waiting, the label shows a fixed 0.00s rather than a running timer.
            isTesting && loadTime == null -> {
                val loadingText = stringResource(R.string.image_proxy_loading)
                "$loadingText\n0.00s"
            }
            // A negative time is the failure value, which comes from a load error or from the
            // caller mapping null.
            loadTime != null && loadTime < 0 -> {
                val failedText = stringResource(R.string.image_proxy_load_failed)
                "$label\n$failedText"
            }
            // A time of exactly 0.0 matches neither this branch nor the failure branch, so it
            // falls through and shows only the label.
            loadTime != null && loadTime > 0 -> {
                val successText = stringResource(R.string.image_proxy_load_success)
                val timeText = String.format("%.2f", loadTime)
                "$label\n$successText ${timeText}s"
            }
            else -> label
        }
        
        // The colour follows the same order of cases as statusText: green for success, red for
        // failure, the primary colour while loading, and muted otherwise.
        val statusColor = when {
            loadTime != null && loadTime > 0 -> Color(0xFF4CAF50) // Green for success
            loadTime != null && loadTime < 0 -> Color(0xFFF44336) // Red for failure
            isTesting -> colorScheme.primary
            else -> colorScheme.onSurfaceVariant
        }
        
        Text(
            text = statusText,
            fontSize = 11.sp,
            color = statusColor,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Always enabled. Only the label changes, reading renew for an active subscription and subscribe
 * otherwise, and every click opens the recharge screen.
 */
@Composable
fun SubscribeButton(
    isActive: Boolean,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(38.dp),
        shape = RoundedCornerShape(18.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFF4CAF50)
        )
    ) {
        Text(
            text = if (isActive) {
                stringResource(R.string.image_proxy_renew)
            } else {
                stringResource(R.string.image_proxy_subscribe)
            },
            fontSize = 14.sp,
            color = Color.White,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * A static card of title, description and an orange warning, all taken from string resources, with
 * no inputs or state.
 */
@Composable
fun InfoCard() {
    val colorScheme = PixivliteTheme.colorScheme
    
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            Text(
                text = stringResource(R.string.image_proxy_info_title),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                color = colorScheme.onSurface
            )
            
            Spacer(modifier = Modifier.height(12.dp))
            
            Text(
                text = stringResource(R.string.image_proxy_description),
                fontSize = 12.sp,
                color = colorScheme.onSurface
            )
            
            Spacer(modifier = Modifier.height(8.dp))
            
            Text(
                text = stringResource(R.string.image_proxy_warning),
                fontSize = 12.sp,
                color = Color(0xFFFF9800)
            )
        }
    }
}
