/*
 * Renders the upload bottom bar and runs the upload click flow. Each tap checks the balance,
 * estimates the cost of the selected images, and then either sets a recharge message or starts
 * upload and translation. The caller owns the selection, upload flag, recharge message and
 * language states. This class reads them when a tap runs and writes the upload flag and the
 * message. A failed balance fetch or a shortage ends the job before any upload.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.welmelio.home.R
import com.welmelio.home.client.comic.translate.models.ComicTranslateService
import com.welmelio.home.client.comic.translate.models.LanguageCode
import com.welmelio.home.client.recharge.models.PurchaseService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private class UploadBottomBarContent(
    private val onNavigateToRecharge: () -> Unit,
    private val scope: CoroutineScope,
    private val purchaseService: PurchaseService,
    private val userId: Long,
    private val context: Context,
    private val translateService: ComicTranslateService,
    private val onUploadComplete: () -> Unit,
    private val selectedImagesState: MutableState<List<Bitmap>>,
    private val isUploadingState: MutableState<Boolean>,
    private val showRechargeDialogState: MutableState<String?>,
    private val selectedLanguageState: MutableState<LanguageCode>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading the values here subscribes this composable, so a change in selection or upload
        // status recomposes the bar.
        val selectedImages = selectedImagesState.value
        val isUploading = isUploadingState.value
        // Rebuilt only when one of these keys changes; the states are read through .value inside,
        // so each click sees their current contents.
        val onUpload = remember<() -> Unit>(
            scope,
            purchaseService,
            userId,
            context,
            translateService,
            onUploadComplete
        ) {
            // Shared by every click of the current handler and reset to null when the remember
            // keys change.
            var pending: Job? = null
            val onClick: () -> Unit = {
                if (pending?.isActive != true) pending = scope.launch {
                    val balanceResult = withContext(Dispatchers.IO) { fetchBalanceResult(purchaseService, userId) }
                    // Falls back to 0.0 when there is no value; on failure the check below returns
                    // before the comparison.
                    val currentBalance = balanceResult.getOrNull()?.toDouble() ?: 0.0
                    if (balanceResult.isFailure) {
                        // Switches to Main explicitly for the UI call, since the scope's own
                        // dispatcher is not fixed here.
                        withContext(Dispatchers.Main) { context.showBalanceError() }
                        return@launch
                    }

                    // 在 IO 线程下载图片
                    val downloadedImages = withContext(Dispatchers.IO) {
                        selectedImagesState.value.downloadSelectedImages(context)
                    }
                    val estimatedCost = calculateEstimatedCost(downloadedImages)
                    Log.d("UserUploadTranslate", "Estimated cost: ¥$estimatedCost, Current balance: ¥$currentBalance")

                    // Example: an estimate of 12.5 and a balance of 10.0 give "12.50", "10.00" and
                    // a shortage of "2.50"; an equal balance passes.
                    if (currentBalance < estimatedCost) {
                        // String.format uses the default locale, so the decimal separator follows
                        // the device setting.
                        val needed = String.format("%.2f", estimatedCost)
                        val current = String.format("%.2f", currentBalance)
                        val shortage = String.format("%.2f", estimatedCost - currentBalance)
                        // Setting the message is this branch's only effect; nothing is uploaded.
                        showRechargeDialogState.value =
                            context.getString(
                                R.string.translate_insufficient_balance_message,
                                needed,
                                current,
                                shortage
                            )
                        return@launch
                    }

                    // Read again after the suspending steps, so the upload uses the selection as
                    // it is now.
                    val images = selectedImagesState.value
                    val targetLanguage = selectedLanguageState.value.code
                    context.startUploadAndTranslate(
                        translateService = translateService,
                        images = images,
                        userId = userId,
                        targetLanguage = targetLanguage,
                        onStart = { isUploadingState.value = true },
                        onFinish = { success ->
                            isUploadingState.value = false
                            if (success) {
                                onUploadComplete()
                            }
                        }
                    )
                }
            }
            onClick
        }
        // Enabled only when there is at least one image and no upload is in progress, so an empty
        // selection leaves the bar disabled.
        BottomBar(
            enabled = selectedImages.isNotEmpty() && !isUploading,
            isLoading = isUploading,
            onNavigateToRecharge = onNavigateToRecharge,
            onUpload = onUpload
        )
    }
}
