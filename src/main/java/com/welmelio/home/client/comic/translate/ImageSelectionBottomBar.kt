/*
 * Renders the bottom bar of the comic translation image picker, with a live count of selected
 * images, a fixed-width button that hands off to the recharge screen, and an upload button.
 * Selection, upload progress, original-quality choice, recharge dialog and target language are
 * MutableState holders owned by the caller. The upload button reads these holders and passes them
 * on to uploadSelectedImages inside a coroutine on the caller's scope.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welmelio.home.R
import com.welmelio.home.client.recharge.models.PurchaseService
import com.welmelio.pixivhelper.illust.Illust
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ImageSelectionBottomBar(
    colors: ColorScheme,
    onNavigateToRecharge: () -> Unit,
    selectedIndices: MutableState<Set<Int>>,
    context: Context,
    scope: CoroutineScope,
    purchaseService: PurchaseService,
    userId: Long,
    originalUrls: List<String>,
    imageUrls: List<String>,
    viewModel: ComicTranslateViewModel,
    illust: Illust,
    onConfirm: (List<Int>) -> Unit,
    isUploading: MutableState<Boolean>,
    useOriginal: MutableState<Boolean>,
    showRechargeDialog: MutableState<String?>,
    selectedLanguage: MutableState<String>,
) {
    BottomAppBar(
        modifier = Modifier.navigationBarsPadding(),
        containerColor = colors.surface
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                // Reads selectedIndices.value during composition, so the count redraws whenever
                // the set is replaced; selecting indices 0, 2 and 5 formats the string with 3.
                Text(
                    text = stringResource(
                        R.string.comic_translate_selected_count,
                        selectedIndices.value.size
                    ),
                    color = colors.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            OutlinedButton(
                onClick = onNavigateToRecharge,
                modifier = Modifier.width(100.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = colors.primary
                )
            ) {
                ImageSelectionRechargeLabel()
            }

            // Clickable only with at least one image picked and no upload in flight, so either an
            // empty set or a running upload greys the button out.
            val buttonEnabled = selectedIndices.value.isNotEmpty() && !isUploading.value
            // The handler is cached across recompositions and rebuilt only when a listed key
            // changes. isUploading, useOriginal, showRechargeDialog and selectedLanguage are not
            // keys, but the lambda reads their current values when it runs, not when it is
            // created.
            val onClickHandler = remember<() -> Unit>(selectedIndices, context, scope, purchaseService, userId, originalUrls, imageUrls, viewModel, illust, onConfirm) {
                {
                    // Repeats the emptiness check at click time and shows a short toast instead of
                    // uploading, covering a tap that lands while the selection is empty.
                    if (selectedIndices.value.isEmpty()) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.comic_translate_select_at_least_one),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Set synchronously before the coroutine starts, so the next recomposition
                        // disables the button and a second tap cannot launch a parallel upload.
                        isUploading.value = true
                        // The upload runs on the caller's scope, so its lifetime follows that
                        // scope rather than this composable.
                        scope.launch {
                            uploadSelectedImages(
                                originalUrls = originalUrls,
                                imageUrls = imageUrls,
                                context = context,
                                viewModel = viewModel,
                                illust = illust,
                                userId = userId,
                                purchaseService = purchaseService,
                                isUploading = isUploading,
                                selectedIndices = selectedIndices,
                                useOriginal = useOriginal,
                                showRechargeDialog = showRechargeDialog,
                                selectedLanguage = selectedLanguage,
                                onConfirm = onConfirm
                            )
                        }
                    }
                }
            }

            Button(
                onClick = onClickHandler,
                modifier = Modifier.width(100.dp),
                enabled = buttonEnabled,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.primary
                )
            ) {
                // The label gets the upload flag so its content can follow the in-flight state.
                ImageSelectionUploadButtonLabel(colors, isUploading)
            }
        }
    }
}
