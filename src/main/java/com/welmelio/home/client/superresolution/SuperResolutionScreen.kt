/*
 * Shows a Compose screen for upscaling one image: an original-image card, a result card once a run
 * has produced a file, a scale picker, a run button and, after a result exists, save and compare
 * buttons. The caller owns the run, the save and their progress, and passes them in as flags and
 * callbacks. Locally, the screen keeps the chosen scale and the probed compute backend, and it
 * fills in image dimensions and file sizes in background effects. Those effects write into shared
 * state that the cards read. A full-screen dialog opens when either card's thumbnail sets a file
 * path, and closes when that path is cleared.
 */
package com.welmelio.home.client.superresolution

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Collections
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.welmelio.home.R
import com.welmelio.home.client.reader.widget.SegmentedControl
import com.welmelio.home.client.superresolution.batch.BackNavigationIcon
import com.welmelio.home.client.theme.PixivliteTheme
import com.zhenxiang.realesrgan.UpscalingModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** true でログ用エリアを表示。 */
private const val SHOW_LOG_AREA = false

private const val MAX_INPUT_DIMENSION = 512

/**
 * Upper bound in pixels passed to the image loader for thumbnails, so large originals and results
 * are not decoded at full size for the card preview.
 */
private const val THUMB_MAX_SIZE = 400

/**
 * Negative sizes are the "unknown" marker used throughout the screen and print as a dash.
 * Otherwise it picks B, KB or MB by magnitude: 512 gives "512 B", 1536 gives "1.5 KB", and 3145728
 * gives "3.00 MB". format uses the default locale, so the decimal separator can differ by device.
 */
private fun formatFileSize(bytes: Long): String {
    if (bytes < 0) return "—"
    return when {
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> "%.1f KB".format(bytes / 1024.0)
        else -> "%.2f MB".format(bytes / (1024.0 * 1024.0))
    }
}

/**
 * Everything about a run (running, progress, result path, saving) comes from the caller. A tap on
 * run only calls onRunRequest with the selected scale index, and the screen redraws when the
 * caller passes new values. Unknown dimensions are 0 and unknown sizes are -1, matching what
 * ImageInfoText and formatFileSize treat as missing.
 */
@Composable
fun SuperResolutionScreen(
    imageUrl: String?,
    onBack: () -> Unit,
    onOpenBatch: () -> Unit = {},
    onOpenCompare: (originalUrl: String?, resultPath: String) -> Unit,
    onDownload: () -> Unit = {},
    isSavingResult: Boolean = false,
    isRunning: Boolean = false,
    runProgress: Float? = null,
    resultPath: String? = null,
    runLog: String = "",
    onRunRequest: (scaleIndex: Int) -> Unit = {},
    originalInputFilePath: String? = null,
    originalImageWidth: Int = 0,
    originalImageHeight: Int = 0,
    originalFileSizeBytes: Long = -1,
    remainingUses: Int = 0,
    isPremiumUser: Boolean = true,
) {
    val colorScheme = PixivliteTheme.colorScheme
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // Index into the three scale options below; it starts at the last one and must stay in 0..2 or
    // the scaleOptions lookup throws.
    var selectedScaleIndex by remember { mutableIntStateOf(2) }
    var isProbingComputeBackend by remember { mutableStateOf(true) }
    // -1 stands for "no backend", which is also what the text below shows before the first probe
    // returns.
    var probedBackendCode by remember { mutableIntStateOf(-1) }
    var width by remember { mutableIntStateOf(0) }
    var height by remember { mutableIntStateOf(0) }
    var fileSize by remember { mutableLongStateOf(-1L) }
    var resultFileSizeBytes by remember { mutableLongStateOf(-1L) }
    var resultWidth by remember { mutableIntStateOf(0) }
    var resultHeight by remember { mutableIntStateOf(0) }
    // Non-null means the full-screen dialog is open on this file; both thumbnails set it and the
    // dialog clears it.
    var fullScreenFilePath by remember { mutableStateOf<String?>(null) }

    // Only positive values are copied, so a zero or -1 from the caller never erases dimensions
    // that another effect already found.
    LaunchedEffect(originalImageWidth, originalImageHeight, originalFileSizeBytes) {
        if (originalImageWidth > 0) width = originalImageWidth
        if (originalImageHeight > 0) height = originalImageHeight
        if (originalFileSizeBytes > 0) fileSize = originalFileSizeBytes
    }

    // Reads the local input copy off the main thread whenever its path changes. Its results are
    // assigned without the positive check above, so they replace earlier values.
    LaunchedEffect(originalInputFilePath) {
        originalInputFilePath ?: return@LaunchedEffect
        val (w, h, size) = withContext(Dispatchers.IO) {
            readImageSize(originalInputFilePath)
        }
        width = w
        height = h
        fileSize = size
    }

    // Falls back to measuring the remote image only while a dimension is still unknown. Each value
    // is checked again after the IO call because the file effect may have filled it in the
    // meantime. This path never sets fileSize.
    LaunchedEffect(imageUrl, originalInputFilePath) {
        imageUrl ?: return@LaunchedEffect
        if (width <= 0 || height <= 0) {
            val (w, h) = withContext(Dispatchers.IO) { loadImageSize(context, imageUrl) }
            if (w > 0 && width <= 0) width = w
            if (h > 0 && height <= 0) height = h
        }
    }

    // Re-probes each time the scale changes. LaunchedEffect cancels an unfinished probe when the
    // key changes, so only the latest selection sets probedBackendCode. Index 0 and 1 pick their
    // own models, and any other index falls through to the anime model.
    LaunchedEffect(selectedScaleIndex) {
        isProbingComputeBackend = true
        val model = when (selectedScaleIndex) {
            0 -> UpscalingModel.X2_PLUS
            1 -> UpscalingModel.X4_PLUS
            else -> UpscalingModel.X4_PLUS_ANIME
        }
        probedBackendCode = withContext(Dispatchers.IO) {
            probeComputeBackend(context, model)
        }
        isProbingComputeBackend = false
    }

    // A null result resets the sentinels so the result info reads as a dash. Otherwise the size
    // and dimensions are read from the file off the main thread.
    LaunchedEffect(resultPath) {
        if (resultPath == null) {
            resultFileSizeBytes = -1
            resultWidth = 0
            resultHeight = 0
            return@LaunchedEffect
        }
        val info = withContext(Dispatchers.IO) { readResultFileInfo(resultPath) }
        resultFileSizeBytes = info.length
        resultWidth = info.width
        resultHeight = info.height
    }

    // The back icon and the batch action sit in the top bar, and the body scrolls vertically so
    // the cards and buttons fit on short screens.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = { BackNavigationIcon(onBack)() },
                actions = { OpenBatchAction(onOpenBatch) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colorScheme.surface,
                    navigationIconContentColor = colorScheme.onSurface,
                    titleContentColor = colorScheme.onSurface,
                )
            )
        },
        containerColor = colorScheme.background
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(scrollState)
                .padding(UX.padding)
        ) {
            // The header card has only static title and description text.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(UX.cardCornerRadius),
                colors = CardDefaults.cardColors(containerColor = colorScheme.surface)
            ) {
                SuperResolutionHeaderCard(colorScheme)
            }
            Spacer(Modifier.height(UX.paddingSmall))
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(UX.cardCornerRadius),
                colors = CardDefaults.cardColors(containerColor = colorScheme.surface)
            ) {
                // The same fullScreenFilePath setter is passed to both image cards, so only one
                // dialog state exists.
                OriginalImageCard(
                    colorScheme = colorScheme,
                    originalInputFilePath = originalInputFilePath,
                    width = width,
                    height = height,
                    fileSize = fileSize,
                    onOpenFullScreen = { path -> fullScreenFilePath = path },
                    imageUrl = imageUrl,
                    context = context
                )
            }
            Spacer(Modifier.height(UX.paddingSmall))
            // The result card and its spacer are added only once the caller has provided a result
            // path.
            if (resultPath != null) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(UX.cardCornerRadius),
                    colors = CardDefaults.cardColors(containerColor = colorScheme.surface)
                ) {
                    ResultCard(
                        colorScheme = colorScheme,
                        resultPath = resultPath,
                        resultWidth = resultWidth,
                        resultHeight = resultHeight,
                        resultFileSizeBytes = resultFileSizeBytes,
                        onOpenFullScreen = { path -> fullScreenFilePath = path }
                    )
                }
                Spacer(Modifier.height(UX.paddingSmall))
            }
            val scaleOptions = listOf(
                R.string.super_resolution_scale_2x,
                R.string.super_resolution_scale_3x,
                R.string.super_resolution_scale_4x
            )
            // The control works with resource ids; the selected option is looked up from the
            // index, and a tap stores the index back.
            SegmentedControl(
                options = scaleOptions,
                selectedOption = scaleOptions[selectedScaleIndex],
                onOptionSelected = { _, index -> selectedScaleIndex = index },
                modifier = Modifier.fillMaxWidth()
            ) { option ->
                Text(text = stringResource(option))
            }
            Spacer(Modifier.height(6.dp))
            // Maps the probed code to a label. -1, 0, 3 and 7 have their own strings, and any
            // other code is shown by number through the "other" string.
            val backendText = when {
                isProbingComputeBackend -> stringResource(R.string.super_resolution_backend_detecting)
                probedBackendCode == -1 -> stringResource(R.string.super_resolution_backend_unavailable)
                probedBackendCode == 0 -> stringResource(R.string.super_resolution_backend_cpu)
                probedBackendCode == 3 -> stringResource(R.string.super_resolution_backend_opencl)
                probedBackendCode == 7 -> stringResource(R.string.super_resolution_backend_vulkan)
                else -> stringResource(R.string.super_resolution_backend_other, probedBackendCode)
            }
            Text(
                text = stringResource(R.string.super_resolution_backend_row, backendText),
                color = colorScheme.onSurfaceVariant,
                fontSize = 11.sp
            )
            Text(
                text = stringResource(R.string.super_resolution_backend_hint),
                color = colorScheme.onSurfaceVariant.copy(alpha = 0.85f),
                fontSize = 10.sp
            )
            Spacer(Modifier.height(UX.paddingSmall))
            // onClick repeats the enabled condition, so a tap never requests a run without a
            // remote URL or while one is in progress. A local input path alone does not enable the
            // button.
            Button(
                onClick = { if (!isRunning && imageUrl != null) onRunRequest(selectedScaleIndex) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(UX.runButtonHeight),
                enabled = !isRunning && imageUrl != null,
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.buttonColors(containerColor = colorScheme.primary)
            ) {
                RunButtonLabel(colorScheme = colorScheme, isRunning = isRunning)
            }
            Spacer(Modifier.height(8.dp))
            // The remaining-uses hint is shown only to non-premium users.
            if (!isPremiumUser) {
                Text(
                    text = stringResource(R.string.super_resolution_usage_hint, remainingUses),
                    modifier = Modifier.fillMaxWidth(),
                    color = colorScheme.onSurfaceVariant,
                    fontSize = 12.sp
                )
                Spacer(Modifier.height(4.dp))
            }
            if (isRunning) {
                // Clamped to 0..1 before display. For example, 0.437 shows "43%" because toInt
                // truncates, and 1.2 shows "100%". A null progress falls back to the indeterminate
                // bar.
                val progress = runProgress?.coerceIn(0f, 1f)
                if (progress != null) {
                    LinearProgressIndicator(
                        progress = { progress },
                        modifier = Modifier.fillMaxWidth()
                    )
                    Text(
                        text = "${(progress * 100).toInt()}%",
                        modifier = Modifier.padding(top = 4.dp),
                        color = colorScheme.onSurfaceVariant,
                        fontSize = 12.sp
                    )
                } else {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                }
                Spacer(Modifier.height(UX.paddingSmall))
            }
            if (resultPath != null) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Save is disabled while saving so a second download is not started over the
                    // first.
                    Button(
                        onClick = onDownload,
                        modifier = Modifier
                            .weight(1f)
                            .height(UX.runButtonHeight),
                        enabled = !isSavingResult,
                        shape = RoundedCornerShape(20.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = colorScheme.primary)
                    ) {
                        SaveButtonLabel(colorScheme, isSavingResult)
                    }
                    // Compare receives the remote URL (which may be null), not the local input
                    // copy, together with the result file path.
                    Button(
                        onClick = { onOpenCompare(imageUrl, resultPath) },
                        modifier = Modifier
                            .weight(1f)
                            .height(UX.runButtonHeight),
                        shape = RoundedCornerShape(20.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = colorScheme.primary)
                    ) {
                        CompareButtonLabel(colorScheme = colorScheme)
                    }
                }
            }
        }
        // Back press, an outside tap and the content's own dismiss all clear the path.
        // usePlatformDefaultWidth = false lets the content use more than the default dialog width.
        fullScreenFilePath?.let { path ->
            Dialog(
                onDismissRequest = { fullScreenFilePath = null },
                properties = DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true,
                    usePlatformDefaultWidth = false
                )
            ) {
                FullScreenImageContent(
                    colors = colorScheme,
                    path = path,
                    onDismiss = { fullScreenFilePath = null }
                )
            }
        }
    }
}

/** Spacing and sizes shared by the cards and buttons of this screen. */
private object UX {
    val padding = 16.dp
    val paddingSmall = 12.dp
    val cardCornerRadius = 12.dp
    val runButtonHeight = 48.dp
}

/**
 * Top-bar action that opens the batch screen; its content description reuses the batch title
 * string.
 */
@Composable
private fun OpenBatchAction(onOpenBatch: () -> Unit) {
    IconButton(onClick = onOpenBatch) {
        Icon(Icons.Default.Collections, contentDescription = stringResource(R.string.super_resolution_batch_title))
    }
}

/**
 * Static title and description at the top of the screen.
 */
@Composable
private fun SuperResolutionHeaderCard(colorScheme: ColorScheme) {
    Column(Modifier.padding(UX.padding)) {
        Text(
            text = stringResource(R.string.super_resolution_title),
            color = colorScheme.onSurface,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.super_resolution_description),
            color = colorScheme.onSurfaceVariant,
            fontSize = 13.sp
        )
    }
}

/**
 * Shows the local input copy once a run has written it, else the remote image. Only the local copy
 * can be opened full screen.
 */
@Composable
private fun OriginalImageCard(
    colorScheme: ColorScheme,
    originalInputFilePath: String?,
    width: Int,
    height: Int,
    fileSize: Long,
    onOpenFullScreen: (String) -> Unit,
    imageUrl: String?,
    context: Context
) {
    Column(Modifier.padding(UX.padding)) {
        CardTitle(colorScheme, stringResource(R.string.super_resolution_original))
        // A File is preferred over the URL so the card shows the local copy once it exists. With
        // neither, no thumbnail is drawn and only the info line remains.
        val model: Any? = originalInputFilePath?.let(::File) ?: imageUrl
        if (model != null) {
            // The click lambda is built only when a local path exists; otherwise null is passed
            // and the thumbnail is not clickable.
            ImageThumbnail(context, model, originalInputFilePath?.let { path -> { onOpenFullScreen(path) } })
        }
        ImageInfoText(colorScheme, width, height, fileSize)
    }
}

/**
 * Always has a path, so the result thumbnail is always clickable to open full screen.
 */
@Composable
private fun ResultCard(
    colorScheme: ColorScheme,
    resultPath: String,
    resultWidth: Int,
    resultHeight: Int,
    resultFileSizeBytes: Long,
    onOpenFullScreen: (String) -> Unit
) {
    Column(Modifier.padding(UX.padding)) {
        CardTitle(colorScheme, stringResource(R.string.super_resolution_result))
        // The result file is loaded through the same thumbnail path, so it is also decoded at the
        // reduced size.
        ImageThumbnail(LocalContext.current, File(resultPath)) { onOpenFullScreen(resultPath) }
        ImageInfoText(colorScheme, resultWidth, resultHeight, resultFileSizeBytes)
    }
}

/**
 * Bold card heading followed by a fixed gap before the card body.
 */
@Composable
private fun CardTitle(colorScheme: ColorScheme, text: String) {
    Text(text = text, color = colorScheme.onSurface, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(8.dp))
}

/** Decoded at most THUMB_MAX_SIZE px; clickable only when onClick is given. */
@Composable
private fun ImageThumbnail(context: Context, model: Any, onClick: (() -> Unit)?) {
    // size(THUMB_MAX_SIZE) limits decoding, and heightIn caps the displayed height at 240 dp.
    // ContentScale.Fit keeps the whole image visible inside those bounds.
    AsyncImage(
        model = ImageRequest.Builder(context).data(model).size(THUMB_MAX_SIZE).build(),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 240.dp)
            .clip(RoundedCornerShape(8.dp))
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        contentScale = ContentScale.Fit
    )
    Spacer(Modifier.height(8.dp))
}

/** Unknown dimensions (0) and sizes (-1) show as a dash. */
@Composable
private fun ImageInfoText(colorScheme: ColorScheme, width: Int, height: Int, fileSize: Long) {
    // Both dimensions must be positive to print, e.g. 1024 and 768 give "1024 × 768"; a single
    // zero turns the whole pair into a dash.
    val dimensions = if (width > 0 && height > 0) "$width × $height" else "—"
    Text(
        text = stringResource(R.string.super_resolution_image_info, dimensions, formatFileSize(fileSize)),
        color = colorScheme.onSurfaceVariant,
        fontSize = 12.sp
    )
}

/**
 * Emitted inside the Button's row, so the spinner and the label sit side by side while a run is in
 * progress.
 */
@Composable
private fun RunButtonLabel(colorScheme: ColorScheme, isRunning: Boolean) {
    if (isRunning) {
        CircularProgressIndicator(Modifier.size(18.dp), color = colorScheme.onPrimary, strokeWidth = 2.dp)
        Spacer(Modifier.width(8.dp))
    }
    Text(
        text = stringResource(if (isRunning) R.string.super_resolution_running else R.string.super_resolution_run),
        fontSize = 16.sp
    )
}

/**
 * Same layout as the run label: a spinner and the saving text while isSaving is true, otherwise
 * the download text.
 */
@Composable
private fun SaveButtonLabel(colorScheme: ColorScheme, isSaving: Boolean) {
    if (isSaving) {
        CircularProgressIndicator(Modifier.size(18.dp), color = colorScheme.onPrimary, strokeWidth = 2.dp)
        Spacer(Modifier.width(8.dp))
    }
    Text(stringResource(if (isSaving) R.string.super_resolution_saving else R.string.super_resolution_download))
}

/**
 * Label text is tinted onPrimary to match the primary-colored button it sits in.
 */
@Composable
private fun CompareButtonLabel(colorScheme: ColorScheme) {
    Text(stringResource(R.string.super_resolution_compare_title), color = colorScheme.onPrimary)
}
