/*
 * Renders the comic-translation screen: a top bar with back and upload actions, a two-tab body
 * that splits one task list into in-progress and finished tasks, a zoomable full-screen image
 * viewer, a one-time tip bubble and a download helper. State flows one way. ComicTranslateScreen
 * collects the view model's selected tab, tasks, loading flag and error, then passes plain values
 * and callbacks down to the tab composables. Those composables keep only local UI state, such as
 * the image being viewed. Tasks load when userId changes and reload every two seconds while any
 * task is pending or processing. Tab clicks go back through selectTab, and each error is shown
 * once as a toast and then cleared.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.welmelio.home.client.comic.translate.models.ComicTranslateTaskResponse
import com.welmelio.home.client.comic.translate.models.TaskStatus
import com.welmelio.home.client.recharge.RechargeViewModel
import com.welmelio.home.client.theme.PixivliteTheme

/**
 * Owns every effect on this screen: first-run tip, loading, polling and error reporting. The
 * Scaffold body only reads view-model state and forwards it to the tabs.
 */
@Composable
fun ComicTranslateScreen(
    userId: Long,
    viewModel: ComicTranslateViewModel,
    rechargeViewModel: RechargeViewModel,
    onBack: () -> Unit,
    onNavigateToRecharge: () -> Unit
) {
    val homeColors = PixivliteTheme.colorScheme
    
    // selectedTab serves as both the TabRow index and the key of the when below. Only 0 and 1
    // render a body, so any other value leaves the content area empty.
    val selectedTab by viewModel.selectedTab.collectAsState()
    val tasks by viewModel.tasks.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    
    val context = LocalContext.current
    
    // 创建使用普通 OkHttpClient 的 ImageLoader
    val plainImageLoader = remember {
        // Remembered so that one loader instance, and its memory cache, is shared by the grid
        // thumbnails and the full-screen viewer. The !! means normalClient() must return a
        // non-null client, or this composition throws.
        ImageLoader.Builder(context)
            .okHttpClient(com.welmelio.pixivhelper.PixivHelperService.normalClient()!!)
            .build()
    }
    
    // 功能引导提示状态
    var showFeatureTip by remember { mutableStateOf(false) }
    // The MutableState holder itself is passed to UploadTranslateAction, not its current value, so
    // the callee receives something it can write to.
    val uploadButtonPosition = remember { mutableStateOf(Offset.Zero) }
    
    // 首次加载时显示功能引导
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the check runs once each time the screen enters composition. The flag
        // is written false as soon as the tip is shown, so the tip appears at most once for this
        // app's stored preferences, even if the user leaves without dismissing it.
        val prefs = context.getSharedPreferences("ComicTranslate", android.content.Context.MODE_PRIVATE)
        val isFirstTime = prefs.getBoolean("first_time_tip_1", true)
        if (isFirstTime) {
            showFeatureTip = true
            prefs.edit().putBoolean("first_time_tip_1", false).apply()
        }
    }
    
    // 加载当前用户的任务
    LaunchedEffect(userId) {
        // Runs on first composition and again whenever userId changes. The polling loop below
        // reuses the same call as its refresh.
        viewModel.loadUserTasks(userId)
    }
    
    // 轮询：每2秒检查一次任务状态
    val hasPendingTasks = tasks.any { 
        // Recomputed from the latest tasks on every recomposition. When a reload moves the last
        // task out of PENDING or PROCESSING, this flips to false, which restarts the effect below
        // and so ends polling.
        it.status == TaskStatus.PENDING || it.status == TaskStatus.PROCESSING 
    }
    
    // A key change cancels the previous coroutine, so the endless loop never runs twice at once,
    // and it also stops when the screen leaves composition. Example: the only pending task becomes
    // COMPLETED, hasPendingTasks turns false, the old loop is cancelled, and the new run skips the
    // if.
    LaunchedEffect(userId, hasPendingTasks) {
        if (hasPendingTasks) {
            while (true) {
                // The delay comes before the load, so the first poll happens two seconds after a
                // task becomes pending, not immediately.
                kotlinx.coroutines.delay(2000) // 每2秒轮询一次
                viewModel.loadUserTasks(userId)
            }
        }
    }
    
    // 显示错误Toast
    errorMessage?.let { error ->
        LaunchedEffect(error) {
            // Keyed on the message text, so each error is shown once. clearError afterwards resets
            // it to null, which removes this block; if the same message arrives again, the effect
            // enters composition fresh and shows it again.
            android.widget.Toast.makeText(
                context,
                error,
                android.widget.Toast.LENGTH_LONG
            ).show()
            viewModel.clearError()
        }
    }
    
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    UploadTranslateAction(context, userId, uploadButtonPosition)(this)
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = homeColors.primary,
                    navigationIconContentColor = homeColors.onPrimary,
                    titleContentColor = homeColors.onPrimary,
                    actionIconContentColor = homeColors.onPrimary
                )
            )
        },
        containerColor = homeColors.background
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // 标签页
            TabRow(
                selectedTabIndex = selectedTab,
                containerColor = homeColors.surface,
                contentColor = homeColors.primary
            ) {
                // Indices 0 and 1 here must match the branches of the when that picks the tab
                // body.
                Tab(
                    selected = selectedTab == 0,
                    onClick = { viewModel.selectTab(0) },
                    text = { Text(stringResource(com.welmelio.home.R.string.comic_translate_tab_task_queue)) }
                )
                Tab(
                    selected = selectedTab == 1,
                    onClick = { viewModel.selectTab(1) },
                    text = { Text(stringResource(com.welmelio.home.R.string.comic_translate_tab_completed)) }
                )
            }
            
            // 标签页内容
            when (selectedTab) {
                // Both tabs receive the full, unfiltered task list and filter it themselves. A
                // status change therefore moves a task from one tab to the other on the next
                // reload.
                0 -> TaskQueueTab(tasks, isLoading, context)
                1 -> CompletedTasksTab(tasks, context, onNavigateToRecharge, plainImageLoader)
            }
        }
        
        // 功能引导提示
        if (showFeatureTip) {
            // Composed after the Column, so it draws on top of the tab content. Dismissing it only
            // hides it for this composition; the preference flag is what keeps it from coming
            // back.
            FeatureTipPopup(
                message = stringResource(com.welmelio.home.R.string.comic_translate_upload_tip),
                onDismiss = { showFeatureTip = false }
            )
        }
    }
}

/**
 * Shows in-progress tasks as a vertical list of cards. Filtering happens here, so the view model's
 * single list can serve both tabs.
 */
@Composable
fun TaskQueueTab(
    allTasks: List<ComicTranslateTaskResponse>,
    isLoading: Boolean,
    context: android.content.Context
) {
    val homeColors = PixivliteTheme.colorScheme
    
    // 只显示PENDING和PROCESSING状态的任务
    val tasks = allTasks.filter { 
        it.status == TaskStatus.PENDING || it.status == TaskStatus.PROCESSING 
    }
    
    Box(modifier = Modifier.fillMaxSize()) {
        when {
            // The spinner appears only when nothing is listed yet. During polling reloads,
            // existing rows stay visible instead of flashing to a spinner.
            isLoading && tasks.isEmpty() -> {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = homeColors.primary
                )
            }
            // Reached only when not loading and no task is pending or processing, including the
            // case where every task has finished.
            tasks.isEmpty() -> {
                Text(
                    text = stringResource(com.welmelio.home.R.string.comic_translate_no_tasks),
                    modifier = Modifier.align(Alignment.Center),
                    color = homeColors.onSurfaceVariant
                )
            }
            else -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Keying by taskId keeps each row's remembered values tied to its task as
                    // tasks are added or drop out between polls. Duplicate taskId values would
                    // make LazyColumn throw.
                    items(tasks, key = { task -> task.taskId }) { task ->
                        TaskQueueItem(task, context)
                    }
                }
            }
        }
    }
}

/**
 * Shows finished and failed tasks as a grid of thumbnail cards, newest first. This tab owns the
 * state of the full-screen viewer.
 */
@Composable
fun CompletedTasksTab(
    allTasks: List<ComicTranslateTaskResponse>,
    context: android.content.Context,
    onNavigateToRecharge: () -> Unit,
    plainImageLoader: ImageLoader
) {
    val homeColors = PixivliteTheme.colorScheme
    
    // 显示COMPLETED和FAILED状态的任务，按更新时间降序排序
    val tasks = allTasks.filter { 
        it.status == TaskStatus.COMPLETED || it.status == TaskStatus.FAILED 
    }.sortedWith { a, b ->
        val aTime = a.updatedAt ?: a.createdAt ?: ""
        val bTime = b.updatedAt ?: b.createdAt ?: ""
        // Comparing b against a gives descending order. This matches time order only if all
        // timestamps share one sortable text format, such as ISO-8601. Tasks with neither
        // timestamp compare as the empty string and sort last.
        bTime.compareTo(aTime)
    }
    
    // 计算网格列数（根据屏幕宽度）
    val columns = calculateGridColumns()
    
    // 图片查看器状态
    var selectedImageUrl by remember { mutableStateOf<String?>(null) }
    
    // 显示图片查看器
    selectedImageUrl?.let { url ->
        ImageViewerDialog(
            imageUrl = url,
            onDismiss = { selectedImageUrl = null },
            imageLoader = plainImageLoader
        )
    }
    
    // The Box gives the empty-state text an alignment scope so it can be centered.
    Box(modifier = Modifier.fillMaxSize()) {
        when {
            tasks.isEmpty() -> {
                Text(
                    text = stringResource(com.welmelio.home.R.string.comic_translate_no_completed_tasks),
                    modifier = Modifier.align(Alignment.Center),
                    color = homeColors.onSurfaceVariant
                )
            }
            else -> {
                // The column count is fixed from the screen width. The same count is used for the
                // footer's span, so the footer always fills exactly one whole row.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columns),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Tapping a thumbnail stores its URL in selectedImageUrl, which opens
                    // ImageViewerDialog on the next recomposition. Dismissing the dialog sets the
                    // URL back to null.
                    items(tasks, key = { task -> task.taskId }) { task ->
                        CompletedTaskItem(task, context, onNavigateToRecharge, plainImageLoader) { url ->
                            selectedImageUrl = url
                        }
                    }
                    // 底部项：占据一整行（跨所有列）
                    item(span = { androidx.compose.foundation.lazy.grid.GridItemSpan(columns) }) {
                        // A zero-height item spanning the full row. Because of spacedBy(8.dp), its
                        // only visible effect is one extra 8.dp gap after the last row of cards.
                        Spacer(Modifier.height(0.dp))
                    }
                }
            }
        }
    }
}

/**
 * A card for one in-progress task: title, status badge, language pair, optional queue position and
 * a progress bar.
 */
@Composable
fun TaskQueueItem(
    task: ComicTranslateTaskResponse,
    context: android.content.Context
) {
    val homeColors = PixivliteTheme.colorScheme
    
    // 缓存格式化的数据
    val translationDirection = remember(task.sourceLang, task.targetLang) {
        // Recomputed only when the source or target language code changes.
        com.welmelio.home.client.comic.translate.models.LanguageCode
            .formatTranslationDirection(context, task.sourceLang, task.targetLang)
    }
    // 使用服务器返回的进度百分比
    val progress = task.progress
    // Scales the server percentage to the 0..1 range the indicator expects; for example, 45
    // becomes 0.45. No clamping is done here.
    val progressFloat = remember(progress) { task.progress / 100f }
    
    Card(
        modifier = Modifier.fillMaxWidth(),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = homeColors.surface
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // 标题栏
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The taskId is inserted as the format argument of the task title string.
                Text(
                    text = stringResource(com.welmelio.home.R.string.comic_translate_task, task.taskId),
                    color = homeColors.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                
                // The badge text and color depend on both status and stage; see StatusBadge.
                StatusBadge(task.status, task.currentStage)
            }
            
            Spacer(modifier = Modifier.height(8.dp))
            
            // 翻译方向
            Text(
                text = translationDirection,
                color = homeColors.onSurfaceVariant,
                fontSize = 14.sp
            )
            
            // 队列位置（如果有）
            task.queuePosition?.let { position ->
                if (position > 0) {
                    // Shown only for a positive position. A null or 0 position hides both the
                    // spacer and the text.
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = stringResource(com.welmelio.home.R.string.comic_translate_queue_position, position),
                        color = homeColors.onSurfaceVariant,
                        fontSize = 12.sp
                    )
                }
            }
            
            Spacer(modifier = Modifier.height(8.dp))
            
            // 进度条
            LinearProgressIndicator(
                progress = { progressFloat },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp),
                color = homeColors.primary
            )
            
            Spacer(modifier = Modifier.height(4.dp))
            
            // Shows the server's value as is, while the bar above uses the scaled copy.
            Text(
                text = "${progress}%",
                color = homeColors.onSurfaceVariant,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * A grid card for a finished or failed task. onImageClick passes the tapped URL up to the grid,
 * which owns the viewer dialog, so this item keeps no dialog state.
 */
@Composable
fun CompletedTaskItem(
    task: ComicTranslateTaskResponse,
    context: android.content.Context,
    onNavigateToRecharge: () -> Unit,
    imageLoader: ImageLoader,
    onImageClick: (String) -> Unit
) {
    val homeColors = PixivliteTheme.colorScheme
    
    // 缓存格式化的数据
    val translationDirection = remember(task.sourceLang, task.targetLang) {
        com.welmelio.home.client.comic.translate.models.LanguageCode
            .formatTranslationDirection(context, task.sourceLang, task.targetLang)
    }
    // Cached per taskId because the text is used twice: as the image's content description and as
    // the caption.
    val taskIdText = remember(task.taskId) {
        context.getString(com.welmelio.home.R.string.comic_translate_task, task.taskId)
    }
    
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = homeColors.surface
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
        ) {
            // 图片区域
            task.translatedImageUrl?.let { imageUrl ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(0.7f)
                        .clip(RoundedCornerShape(8.dp))
                        .border(1.dp, homeColors.outlineVariant, RoundedCornerShape(8.dp))
                        .clickable { 
                            // 点击查看大图
                            onImageClick(imageUrl)
                        }
                ) {
                    // A new request is built on every recomposition and handed, together with the
                    // shared loader, to the painter.
                    val imageRequest = ImageRequest.Builder(context)
                        .data(imageUrl)
                        .build()
                    
                    // Crop fills the 0.7 width-to-height box and trims images with a different
                    // ratio. For example, a 160.dp wide cell is about 229.dp tall.
                    Image(
                        painter = rememberAsyncImagePainter(
                            model = imageRequest,
                            imageLoader = imageLoader
                        ),
                        contentDescription = taskIdText,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    
                    // 状态徽章（右上角）
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(4.dp)
                    ) {
                        // Overlaid on the image's top-end corner; it is the same badge used in the
                        // queue tab.
                        StatusBadge(task.status, task.currentStage)
                    }
                    
                    // 下载按钮（右下角）
                    if (task.status == TaskStatus.COMPLETED) {
                        // The download button appears only for COMPLETED tasks. A FAILED task that
                        // has an image URL still shows its image and badge, but no button. The
                        // file is always named with a .jpg extension from the taskId; for example,
                        // task 17 is saved as comic_translated_17.jpg.
                        IconButton(
                            onClick = {
                                downloadImage(
                                    context = context,
                                    url = imageUrl,
                                    filename = "comic_translated_${task.taskId}.jpg"
                                )
                            },
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(4.dp)
                                .size(32.dp)
                                .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(16.dp))
                        ) {
                            Icon(Icons.Default.Download, contentDescription = null, tint = Color.White)
                        }
                    }
                }
            } ?: run {
                // 如果没有图片URL，显示占位符
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(0.7f)
                        .clip(RoundedCornerShape(8.dp))
                        .background(homeColors.surfaceVariant)
                ) {
                    // Stacks the badge and, for FAILED tasks only, an extra failure line centered
                    // in the same 0.7-ratio box, so placeholder cards line up with image cards.
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        StatusBadge(task.status, task.currentStage)
                        if (task.status == TaskStatus.FAILED) {
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = stringResource(com.welmelio.home.R.string.comic_translate_status_failed),
                                color = homeColors.onSurfaceVariant,
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }
            
            Spacer(modifier = Modifier.height(8.dp))
            
            // 信息区域
            Column(
                modifier = Modifier
            ) {
                // 任务ID
                Text(
                    text = taskIdText,
                    color = homeColors.onSurface,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
                
                Spacer(modifier = Modifier.height(2.dp))
                
                // 翻译方向
                Text(
                    text = translationDirection,
                    color = homeColors.onSurfaceVariant,
                    fontSize = 10.sp,
                    maxLines = 1
                )
                
                // 成本（只在成功时显示）
                if (task.status == TaskStatus.COMPLETED) {
                    // task.cost is the format argument of the cost string. No cost line is shown
                    // for failed tasks.
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = stringResource(com.welmelio.home.R.string.comic_translate_cost, task.cost),
                        color = homeColors.onSurfaceVariant,
                        fontSize = 10.sp,
                        maxLines = 1
                    )
                }
            }
            
            // 失败任务的操作按钮
            if (task.status == TaskStatus.FAILED) {
                // If errorMessage is null, no button appears, even for a FAILED task.
                task.errorMessage?.let { errorMsg ->
                    val insufficientBalanceMsg = context.getString(
                        com.welmelio.home.R.string.comic_translate_balance_insufficient
                    )
                    // Matched case-insensitively against the localized balance text and two fixed
                    // phrases, so detection works whichever of those languages the server used.
                    // The result is cached per error message.
                    val isBalanceInsufficient = remember(errorMsg) {
                        errorMsg.contains(insufficientBalanceMsg, ignoreCase = true) ||
                        errorMsg.contains("余额不足", ignoreCase = true) ||
                        errorMsg.contains("insufficient balance", ignoreCase = true)
                    }
                    
                    if (isBalanceInsufficient) {
                        Spacer(modifier = Modifier.height(4.dp))
                        // Navigation to recharge is left to the caller. The button label reuses
                        // the same string used for detection.
                        Button(
                            onClick = onNavigateToRecharge,
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = homeColors.primary
                            ),
                            contentPadding = PaddingValues(vertical = 4.dp)
                        ) {
                            Text(
                                text = stringResource(
                                    com.welmelio.home.R.string.comic_translate_balance_insufficient
                                ),
                                color = homeColors.onPrimary
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Maps a task's status and stage to a colored pill label.
 */
@Composable
fun StatusBadge(status: TaskStatus, currentStage: String?) {
    // Terminal statuses take precedence over stage: a COMPLETED task whose stage is still
    // RENDERING shows as completed. Stage names are compared as exact, case-sensitive strings. A
    // null or unlisted stage, including PENDING tasks with no stage, falls through to the generic
    // processing label.
    val text = when {
        status == TaskStatus.COMPLETED -> stringResource(com.welmelio.home.R.string.comic_translate_status_completed)
        status == TaskStatus.FAILED -> stringResource(com.welmelio.home.R.string.comic_translate_status_failed)
        currentStage == "CANCELLED" -> stringResource(com.welmelio.home.R.string.comic_translate_status_cancelled)
        currentStage == "QUEUED" -> stringResource(com.welmelio.home.R.string.comic_translate_status_queued)
        currentStage == "UPLOADING" -> stringResource(com.welmelio.home.R.string.comic_translate_status_uploading)
        currentStage == "PRE_PROCESSING" -> stringResource(com.welmelio.home.R.string.comic_translate_status_pre_processing)
        currentStage == "TEXT_DETECTION" -> stringResource(com.welmelio.home.R.string.comic_translate_status_text_detection)
        currentStage == "OCR" -> stringResource(com.welmelio.home.R.string.comic_translate_status_ocr)
        currentStage == "TEXT_PROCESSING" -> stringResource(com.welmelio.home.R.string.comic_translate_status_text_processing)
        currentStage == "TRANSLATING" -> stringResource(com.welmelio.home.R.string.comic_translate_status_translating)
        currentStage == "POST_TRANSLATION" -> stringResource(com.welmelio.home.R.string.comic_translate_status_post_translation)
        currentStage == "MASK_GENERATION" -> stringResource(com.welmelio.home.R.string.comic_translate_status_mask_generation)
        currentStage == "INPAINTING" -> stringResource(com.welmelio.home.R.string.comic_translate_status_inpainting)
        currentStage == "RENDERING" -> stringResource(com.welmelio.home.R.string.comic_translate_status_rendering)
        else -> stringResource(com.welmelio.home.R.string.comic_translate_status_processing)
    }
    
    // Uses the same precedence as the text, so the two always agree on terminal states. Only a few
    // stages get their own color; every other stage, such as OCR or INPAINTING, uses the default
    // branch color.
    val color = when {
        status == TaskStatus.COMPLETED -> Color(0xFF4CAF50)
        status == TaskStatus.FAILED -> Color(0xFFF44336)
        currentStage == "CANCELLED" -> Color(0xFF9E9E9E)
        currentStage == "QUEUED" -> Color(0xFFFF9800)
        currentStage == "TRANSLATING" -> Color(0xFF9C27B0)
        currentStage == "RENDERING" -> Color(0xFF00BCD4)
        else -> Color(0xFF2196F3)
    }
    
    // The pill background is the badge color at 10% alpha, and the text uses the full color.
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = color.copy(alpha = 0.1f)
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
            color = color,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * A full-screen black dialog that shows one image, with pinch zoom and drag.
 */
@Composable
fun ImageViewerDialog(
    imageUrl: String,
    onDismiss: () -> Unit,
    imageLoader: ImageLoader
) {
    val context = LocalContext.current
    // Zoom and pan live only while the dialog is composed. Each reopening starts at scale 1 with
    // no offset.
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    
    // usePlatformDefaultWidth = false lets the black box span the whole window width instead of
    // the platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // Tapping the black background calls onDismiss, as does the back button.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .clickable { onDismiss() }
        ) {
            val imageRequest = ImageRequest.Builder(context)
                .data(imageUrl)
                .build()
            
            // pointerInput(Unit) keeps a single gesture detector for the dialog's lifetime. The
            // detector reads and writes scale and offset through state, so it never works with
            // stale values.
            Image(
                painter = rememberAsyncImagePainter(
                    model = imageRequest,
                    imageLoader = imageLoader
                ),
                contentDescription = "Full screen image",
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(enabled = false) { }
                    .pointerInput(Unit) {
                        // 双指缩放与拖动
                        detectTransformGestures { _, pan, zoom, _ ->
                            scale *= zoom
                            // Zoom multiplies and pan adds, with no limits. Two 2x pinches give
                            // scale 4, and dragging can move the image fully off screen. Pan is in
                            // pixels and is not divided by scale, so at any zoom a 100 px drag
                            // moves the image 100 px.
                            offset += pan
                        }
                    }
                    .graphicsLayer(
                        scaleX = scale,
                        scaleY = scale,
                        translationX = offset.x,
                        translationY = offset.y
                    ),
                contentScale = ContentScale.Fit
            )
            
            // 关闭按钮
            IconButton(
                onClick = onDismiss,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(16.dp)
            ) {
                // Drawn after the Image, so it stays above the picture at any zoom or offset.
                Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
            }
        }
    }
}

/**
 * Reads LocalConfiguration, so callers recompose and get a new count when the width changes, for
 * example on rotation.
 */
@Composable
fun calculateGridColumns(): Int {
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    
    // Thresholds are inclusive lower bounds in dp. For example, 411 gives 2 columns, 600 and 899
    // give 3, and 900 gives 4.
    return when {
        screenWidthDp >= 900 -> 4 // 更大的屏幕显示4列
        screenWidthDp >= 600 -> 3 // 平板显示3列
        else -> 2 // 手机显示2列
    }
}

/**
 * Hands the download to the system DownloadManager, which fetches the file in the background and
 * shows a notification when it completes. This function returns as soon as the request is
 * enqueued.
 */
private fun downloadImage(context: Context, url: String, filename: String) {
    try {
        // The Request constructor throws IllegalArgumentException for URIs that are not http or
        // https. The catch below turns that into a failure toast. The file is saved in a subfolder
        // of the public Pictures directory.
        val request = android.app.DownloadManager.Request(Uri.parse(url))
            .setTitle(context.getString(com.welmelio.home.R.string.comic_translate_title))
            .setDescription(context.getString(com.welmelio.home.R.string.comic_translate_downloading))
            .setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "PixivLite/$filename")
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)
        
        // The cast assumes the system returns a DownloadManager for DOWNLOAD_SERVICE. Any
        // exception from here on is also caught below.
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as android.app.DownloadManager
        downloadManager.enqueue(request)
        
        // This toast reports that the download started, not that it finished; completion is shown
        // only by the system notification.
        android.widget.Toast.makeText(
            context,
            context.getString(com.welmelio.home.R.string.comic_translate_downloading),
            android.widget.Toast.LENGTH_SHORT
        ).show()
    } catch (e: Exception) {
        // e.message can be null, in which case null is passed as the format argument.
        android.widget.Toast.makeText(
            context,
            context.getString(com.welmelio.home.R.string.comic_translate_download_failed, e.message),
            android.widget.Toast.LENGTH_SHORT
        ).show()
    }
}

/**
 * Draws a speech bubble with an upward arrow in the top-end corner over a full-screen layer that
 * catches every tap.
 */
@Composable
fun FeatureTipPopup(
    message: String,
    onDismiss: () -> Unit
) {
    val homeColors = PixivliteTheme.colorScheme
    val density = androidx.compose.ui.platform.LocalDensity.current
    
    // Any tap on the full-screen layer dismisses the tip without a ripple. While the tip is shown,
    // the layer also takes taps that would otherwise reach the content beneath it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                indication = null,
                interactionSource = androidx.compose.runtime.remember { 
                    androidx.compose.foundation.interaction.MutableInteractionSource() 
                },
                onClick = onDismiss
            )
    ) {
        // 气泡指示箭头
        androidx.compose.foundation.Canvas(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 0.dp, end = 16.dp)
                .size(20.dp, 10.dp)
        ) {
            // A triangle 20 dp wide and 10 dp tall, with its tip at the top center and its base
            // along the bottom, so it points upward.
            val arrowPath = androidx.compose.ui.graphics.Path().apply {
                moveTo(size.width / 2, 0f)
                lineTo(0f, size.height)
                lineTo(size.width, size.height)
                close()
            }
            drawPath(
                path = arrowPath,
                color = homeColors.primary
            )
        }
        
        // 气泡内容
        Surface(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 10.dp, end = 8.dp)
                .width(280.dp),
            shape = RoundedCornerShape(12.dp),
            color = homeColors.primary,
            shadowElevation = 8.dp
        ) {
            // The bubble is padded 10.dp from the top, equal to the arrow's height, so the arrow
            // sits directly on its top edge. The bubble has a fixed width of 280.dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) gives the text all the width left after the 20.dp close button, so
                // long messages wrap instead of pushing the button out of the bubble.
                Text(
                    text = message,
                    color = homeColors.onPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 18.sp,
                    modifier = Modifier.weight(1f)
                )
                // Calls the same onDismiss as a tap on the background layer.
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier.size(20.dp)
                ) {
                    Icon(Icons.Default.Close, contentDescription = null, tint = homeColors.onPrimary)
                }
            }
        }
    }
}
