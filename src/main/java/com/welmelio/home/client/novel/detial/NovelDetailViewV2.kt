/*
 * Renders a novel detail screen that asks the view model to load the novel and shows a loading
 * view, the detail content or a retry view, depending on the loading flag and the parsed result.
 * When content is present, the cover URL drives two things: an average color for a vertical
 * gradient and a blurred copy of the cover drawn over it. A LazyColumn of header, summary,
 * actions, tags, optional translation and optional series navigation sits on top of these. A
 * floating bar is pinned to the bottom, and both its back button and the system back handler stop
 * translation before popping the back stack. The bar mirrors the view model's bookmark flag into a
 * SparkButton state and stores a shown-once hint flag in SharedPreferences.
 */
package com.welmelio.home.client.novel.detial

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AttachMoney
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.welmelio.home.R
import com.welmelio.home.client.novel.AppHomeState
import com.welmelio.home.client.novel.NavigationRoutes
import com.welmelio.home.client.novel.NovelViewModel
import com.welmelio.home.client.novel.widget.spark_button.SparkButton
import com.welmelio.home.client.novel.widget.spark_button.rememberSparkButtonState
import com.welmelio.home.client.reader.widget.LoadingView
import com.welmelio.home.utils.ChannelConfig
import com.welmelio.pixivhelper.Restrict

@Composable
fun NovelDetailViewV2(
    appHomeState: AppHomeState,
    viewModel: NovelViewModel,
    novelId: String
) {
    // 加载小说详情
    LaunchedEffect(Unit) {
        // Keyed on Unit, so loading starts once when the screen enters composition; a different
        // novelId passed during a recomposition does not trigger a reload.
        viewModel.startLoadingNovelDetail(novelId)
    }
    LaunchedEffect(key1 = Unit) {
        // Kept in its own LaunchedEffect because collect suspends until the effect is cancelled,
        // so it runs in its own coroutine alongside the loading effect instead of blocking it.
        viewModel.navigationEvents.collect(NovelDetailRechargeCollector(appHomeState))
    }
    
    // 观察状态
    val isLoading by viewModel.isNovelTextLoading.collectAsState()
    // A null value once loading has finished is treated as a failure and leads to RetryView below.
    val novelJsonResult by viewModel.currentNovelJsonResult.collectAsState()
    val context = LocalContext.current
    
    // 状态
    val defaultColor = Color(0xFF333333)
    // The dark gray is shown until calculateAverageColor reports a color through its callback;
    // remember keeps the latest color across recompositions.
    var averageColor by remember { mutableStateOf(defaultColor) }
    // Stays null until a blurred cover has loaded; while it is null, only the gradient is drawn.
    var blurredBitmap by remember { mutableStateOf<Bitmap?>(null) }
    
    // 翻译相关状态
    val translationState by viewModel.translationState.collectAsState()
    // Only emptiness is checked here: a non-empty value adds the TranslationSection item to the
    // list.
    val translatedContent by viewModel.translatedContent.collectAsState()
    
    // 加载状态
    if (isLoading) {
        // The loading flag is checked before the result, so any earlier result stays hidden while
        // a new load is running.
        LoadingView()
    } else {
        // Copied into a local val because a delegated state property cannot be smart-cast to
        // non-null.
        val result = novelJsonResult
        if (result != null) {
            val novel = result.parsedNovel
            val authorDetails = result.authorDetails
            
            // 计算封面颜色
            val coverUrl = novel.coverUrl
            // Called in the composition body, so it runs again on every recomposition of this
            // branch; its callback writes averageColor, which feeds the gradient brush.
            calculateAverageColor(coverUrl) { averageColor = it }
            
            // 加载模糊背景图
            LaunchedEffect(coverUrl) {
                // Keyed on coverUrl, so a new cover cancels the running load and starts another
                // one; a fresh ImageLoader is built for each load.
                val imageLoader = ImageLoader(context)
                // The blur is applied in Coil's pipeline, so the drawable that comes back is
                // already blurred.
                val request = ImageRequest.Builder(context)
                    .data(coverUrl)
                    .transformations(BlurTransformation(25f))
                    .build()
                    
                // This local result shadows the outer novel result; execute suspends until the
                // request finishes and reports failure as a non-success result.
                val result = imageLoader.execute(request)
                // Any failed or cancelled load leaves blurredBitmap unchanged, so the screen keeps
                // whatever backdrop it had.
                if (result is SuccessResult) {
                    blurredBitmap = result.drawable.toBitmap()
                }
            }
            
            // 页面主体
            Scaffold() { paddingValues ->
                BackHandler(true) {
                    // Translation is stopped before leaving the screen, in the same order the
                    // bottom bar's back button uses; BackHandler(true) always intercepts back
                    // while this content is shown.
                    viewModel.stopTranslate()
                    appHomeState.navController.popBackStack()
                }
                // 渐变背景
                Box(
                    modifier = Modifier
                        .padding(paddingValues = paddingValues)
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    averageColor.copy(alpha = 0.8f),
                                    averageColor
                                ),
                                startY = 0f,
                                endY = 1000f
                            )
                        )
                ) {
                    // 模糊背景图
                    blurredBitmap?.let { bitmap ->
                        Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .graphicsLayer { alpha = 0.6f },
                            contentScale = ContentScale.Crop
                        )
                    }
                    
                    // 垂直滚动内容
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(bottom = 80.dp) // 为底部按钮栏留出空间
                    ) {
                        // 头部信息
                        item {
                            // NovelDetailHeaderItem returns a function that takes the item scope,
                            // and that function is called at once with this item's scope.
                            NovelDetailHeaderItem(
                                novel = novel,
                                author = authorDetails,
                                viewModel = viewModel
                            )(this)
                        }
                        
                        // 内容简介和作者评论
                        item {
                            NovelSummaryItem(
                                novel = novel
                            )
                        }
                        
                        // 操作项
                        item {
                            // The actions item gets appHomeState as well as the view model, so it
                            // can navigate.
                            NovelActionsItem(
                                novel = novel,
                                model = viewModel,
                                state = appHomeState
                            )
                        }

                        // 标签卡片
                        item {
                            NovelTagsItem(novel)
                        }

                        // 翻译结果
                        if (translatedContent.isNotEmpty()) {
                            // The item exists only while translated content is non-empty; when the
                            // flow changes, the list is rebuilt with or without it.
                            item {
                                TranslationSection(viewModel)
                            }
                        }
                        
                        // 系列导航
                        novel.seriesNavigation?.let { navigation ->
                            item {
                                // The navigation item is added only when the novel has
                                // seriesNavigation; otherwise the list ends with tags or the
                                // translation item.
                                NovelNavigationButtons(appHomeState, navigation)
                            }
                        }
                    }
                    
                    // 底部操作栏
                    NovelDetailBottomBar2(
                        state = appHomeState,
                        model = viewModel,
                        modifier = Modifier.align(Alignment.BottomCenter)
                    )
                }
            }
        } else {
            // 加载失败视图
            RetryView(viewModel, novelId)
        }
    }
}
/**
 * Draws the operation's drawable resource with no content description.
 */
@Composable
fun IconForItem(operation: NovelDetailOperation, isSelected: Boolean) {
    Image(
        painter = painterResource(operation.image),
        contentDescription = null
    )
}

@Composable
fun LabelForItem(operation: NovelDetailOperation, isSelected: Boolean) {
    val label = stringResource(operation.name)
    // The label switches from onSurface to the secondary color when the item is selected.
    Text(
        text = label,
        color = if (!isSelected) {
            MaterialTheme.colorScheme.onSurface
        } else {
            MaterialTheme.colorScheme.secondary
        },
        style = MaterialTheme.typography.labelMedium
    )

}

/**
 * Builds an older bottom bar with one BottomNavigationItem per NovelDetailOperation, none marked
 * selected; each click is dispatched by a when over the operation type.
 */
@Composable
fun NovelDetailBottomBar(
    state: AppHomeState,
    model: NovelViewModel,
    string: String
) {
    val context = LocalContext.current
    
    BottomAppBar {
        // Items appear in the order that values() returns. The Read item navigates to the content
        // route with "/" and model.currentNovelId appended, and More does nothing.
        NovelDetailOperation.values().forEach { operation ->
            BottomNavigationItem(
                selected = false,
                onClick = {
                    when (operation) {
                        is NovelDetailOperation.Close -> {
                            model.stopTranslate()
                            state.navController.popBackStack()
                        }
                        is NovelDetailOperation.Translate -> {
                            // The context is passed through to the view model's translation start.
                            model.startTranslate(context)
                        }
                        is NovelDetailOperation.Read -> {
                            // 跳转到阅读器
                            state.navController.navigate(NavigationRoutes.NovelContent.route + "/" + model.currentNovelId)
                        }
                        is NovelDetailOperation.Recharge -> {
                            // 跳转到充值页面
                            state.navController.navigate(NavigationRoutes.Recharge.route)
                        }
                        is NovelDetailOperation.More -> {
                        }
                    }
                },
                icon = {
                    OperationContent(operation, false)
                }
            )
        }
    }
}

/**
 * Builds the floating bottom bar: back, translate and recharge (on non-Google Play channels only),
 * a bookmark SparkButton and read.
 */
@Composable
fun NovelDetailBottomBar2(
    state: AppHomeState,
    model: NovelViewModel,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // A null novel is treated as not bookmarked, because each check compares against true or false
    // explicitly.
    val novel by model.currentNovel.collectAsState()
    val scope = rememberCoroutineScope()

    // SparkButton状态管理
    val sparkButtonState = rememberSparkButtonState(isLiked = novel?.isBookmarked == true)

    // 首次收藏提示状态管理
    val sharedPrefs = remember { context.getSharedPreferences("novel_bookmark_prefs", Context.MODE_PRIVATE) }
    // Read from preferences once per composition lifetime and defaults to false; later changes are
    // made in memory and in preferences together.
    val hasShownFirstBookmarkHint = remember { mutableStateOf(sharedPrefs.getBoolean("has_shown_first_bookmark_hint", false)) }

    // 监听收藏状态变化，保持UI同步
    LaunchedEffect(novel?.isBookmarked) {
        // Re-runs whenever the view model's bookmark flag changes and moves the button toward it.
        // For example, a flag of true while the button shows unliked calls like with the effect's
        // scope. A null flag matches neither branch.
        if (novel?.isBookmarked == true && !sparkButtonState.isLiked.value) {
            sparkButtonState.like(this)
        } else if (novel?.isBookmarked == false && sparkButtonState.isLiked.value) {
            sparkButtonState.unlike()
        }
    }
    
    // 悬浮底部功能栏
    Row(
        modifier = modifier
            .padding(bottom = 12.dp)
            .fillMaxWidth()
            .height(56.dp)
            .background(
                color = Color.White, // 白色背景
                shape = RoundedCornerShape(16.dp)
            )
            .padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 返回按钮
        IconButton(
            onClick = {
                model.stopTranslate()
                state.navController.popBackStack()
            },
            modifier = Modifier.size(48.dp)
        ) {
            // The Column stacks the icon above its text label; each button in the bar uses this
            // same layout.
            Column() {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = context.getString(R.string.navigation_back),
                    tint = MaterialTheme.colorScheme.primary
                )
                Text(text = stringResource(R.string.navigation_back), style = MaterialTheme.typography.labelMedium)
            }
        }
        
        // 翻译按钮 - Google Play 渠道隐藏
        if (!ChannelConfig.isGooglePlayChannel()) {
            // ChannelConfig decides the channel, so on a Google Play build the bar shows only
            // back, bookmark and read.
            IconButton(
                onClick = {
                    model.startTranslate(context)
                },
                modifier = Modifier.size(48.dp)
            ) {
                Column() {
                    Icon(
                        imageVector = Icons.Default.Translate,
                        contentDescription = context.getString(R.string.translate),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Text(text = stringResource(R.string.translate), style = MaterialTheme.typography.labelMedium)
                }
            }

            // 充值按钮
            IconButton(
                onClick = { state.navController.navigate(NavigationRoutes.Recharge.route) },
                modifier = Modifier.size(48.dp)
            ) {
                Column() {
                    Icon(
                        imageVector = Icons.Default.AttachMoney,
                        contentDescription = context.getString(R.string.recharge),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    Text(text = stringResource(R.string.recharge), style = MaterialTheme.typography.labelMedium)
                }
            }
        }
        
        // 收藏按钮
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A tap adds a public bookmark and a long press adds a private one; if the novel is
            // already bookmarked, either gesture removes the bookmark.
            SparkButton(
                state = sparkButtonState,
                size = 25.dp,
                content = { isLiked ->
                    Icon(
                        imageVector = if (isLiked) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                        contentDescription = context.getString(R.string.like_label),
                        modifier = Modifier.size(25.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                },
                onTap = {
                    // 左键公开收藏
                    if (novel?.isBookmarked == true) {
                        // The button is unliked at once instead of waiting for the flow; the
                        // effect above then finds both sides already matching.
                        model.deleteBookmark()
                        sparkButtonState.unlike()
                    } else {
                        // like needs a coroutine scope, and onTap is not a coroutine, so the
                        // remembered composition scope is passed in.
                        model.addBookmark(Restrict.pub)
                        sparkButtonState.like(scope)

                        // 收藏成功Toast通知
                        Toast.makeText(context, context.getString(R.string.bookmark_added_hint), Toast.LENGTH_SHORT).show()
                        
                        // 如果是第一次收藏，显示额外的提示
                        if (!hasShownFirstBookmarkHint.value) {
                            // The long hint appears only on the first public bookmark; the private
                            // path below neither shows it nor sets the flag.
                            Toast.makeText(context, context.getString(R.string.bookmark_private_hint), Toast.LENGTH_LONG).show()
                            
                            // 标记已显示过提示
                            hasShownFirstBookmarkHint.value = true
                            // The in-memory flag is set first so later taps on this screen skip
                            // the hint; apply then writes the preference asynchronously so it
                            // persists.
                            sharedPrefs.edit().putBoolean("has_shown_first_bookmark_hint", true).apply()
                        }
                    }
                },
                onLongPress = {
                    // 右键私人收藏
                    if (novel?.isBookmarked == true) {
                        model.deleteBookmark()
                        sparkButtonState.unlike()
                    } else {
                        // Uses the private restriction and shows its own short toast, with no
                        // first-time hint.
                        model.addBookmark(Restrict.pri)
                        sparkButtonState.like(scope)

                        // 私人收藏Toast通知
                        Toast.makeText(context, context.getString(R.string.add_bookmark_private), Toast.LENGTH_SHORT).show()
                    }
                }
            )
            Text(text = stringResource(R.string.bookmark), style = MaterialTheme.typography.labelMedium)
        }
        
        // 阅读按钮
        IconButton(
            onClick = { state.navController.navigate(NavigationRoutes.NovelContent.route + "/" + model.currentNovelId) },
            modifier = Modifier.size(48.dp)
        ) {
            // The read button navigates to the novel content route with "/" and the view model's
            // currentNovelId appended, the same route the older bar builds.
            Column() {
                Icon(
                    imageVector = Icons.Default.Book,
                    contentDescription = context.getString(R.string.operation_read),
                    tint = MaterialTheme.colorScheme.primary
                )
                Text(text = stringResource(R.string.operation_read), style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}
