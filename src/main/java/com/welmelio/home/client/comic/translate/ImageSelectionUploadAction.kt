/*
 * Runs the start-translation flow for the selected pages. It loads the user's balance, then
 * fetches each selected image in page order, validates it through a temporary cache file and
 * compresses it when required. It then compares an estimated cost with the balance before asking
 * the view model to create translation tasks. Outcomes reach the UI through the passed-in
 * MutableStates and toasts, and every exit path sets isUploading back to false.
 */
package com.welmelio.home.client.comic.translate

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.welmelio.home.R
import com.welmelio.home.client.comic.translate.utils.ImageCompressor
import com.welmelio.home.client.recharge.models.PurchaseService
import com.welmelio.pixivhelper.illust.Illust
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal suspend fun uploadSelectedImages(
    originalUrls: List<String>,
    imageUrls: List<String>,
    context: Context,
    viewModel: ComicTranslateViewModel,
    illust: Illust,
    userId: Long,
    purchaseService: PurchaseService,
    isUploading: MutableState<Boolean>,
    selectedIndices: MutableState<Set<Int>>,
    useOriginal: MutableState<Boolean>,
    showRechargeDialog: MutableState<String?>,
    selectedLanguage: MutableState<String>,
    onConfirm: (List<Int>) -> Unit
) {
    val checkBalanceResult = withContext(Dispatchers.IO) {
        purchaseService.loadBalance(userId.toInt())
    }
    // A failed load yields 0.0 here, but that value is never used because the check below returns
    // first.
    val currentBalance = checkBalanceResult.getOrNull()?.toDouble() ?: 0.0

    if (!checkBalanceResult.isSuccess) {
        isUploading.value = false
        withContext(Dispatchers.Main) {
            showBalanceNotFoundToast(context)
        }
        return
    }

    // Sorting makes pages be fetched and validated in ascending order; for example, a selection of
    // 5, 0 and 2 is processed as 0, 2, 5.
    val selectedList = selectedIndices.value.toList().sorted()
    val validatedImages = mutableListOf<Triple<Int, ByteArray, Int>>()
    var validationFailed = false

    for (index in selectedList) {
        // When originals are requested but that list has no entry at this index, the preview URL
        // at the same index is used instead.
        val imageUrl = if (useOriginal.value && originalUrls.isNotEmpty()) {
            originalUrls.getOrNull(index) ?: imageUrls[index]
        } else {
            imageUrls[index]
        }

        val imageData = withContext(Dispatchers.IO) {
            ImageDataFetcher(imageUrl, index, context)(this)
        }

        if (imageData == null) {
            validationFailed = true
            break
        }

        // The timestamp and index keep temporary file names distinct across pages and across runs.
        val tempFile = File(context.cacheDir, "temp_validate_${System.currentTimeMillis()}_$index.jpg")
        tempFile.outputStream().use { out ->
            out.write(imageData)
        }

        val validationResult = ImageCompressor.validateImage(tempFile)
        if (!validationResult.isValid) {
            tempFile.delete()
            withContext(Dispatchers.Main) {
                ImageSelectionInvalidToast(context, index, validationResult)(this)
            }
            validationFailed = true
            break
        }

        // Either branch leaves exactly one file to read; the uncompressed temp file is only
        // deleted here once compression has produced its replacement.
        val processedFile = if (validationResult.needsCompression) {
            Log.d("ImageSelection", "Image $index needs compression, compressing...")
            val compressedFile = ImageCompressor.compressImageFile(
                context,
                tempFile
            )
            tempFile.delete()
            compressedFile
        } else {
            tempFile
        }

        val finalImageData = processedFile.readBytes()
        processedFile.delete()
        // Each triple holds the page index, the bytes after optional compression, and their
        // length, which is what the cost estimate receives.
        validatedImages.add(Triple(index, finalImageData, finalImageData.size))
    }

    if (validationFailed) {
        isUploading.value = false
        withContext(Dispatchers.Main) {
            ImageSelectionLoadFailedToast(context, selectedList)(this)
        }
        return
    }

    val estimatedCost = calculateEstimatedCost(validatedImages)
    Log.d("ImageSelection", "Estimated cost: ¥$estimatedCost, Current balance: ¥$currentBalance")

    if (currentBalance < estimatedCost) {
        isUploading.value = false
        // Example: an estimated cost of 3.00 against a balance of 1.25 gives a shortfall of 1.75,
        // and each value is formatted to two decimals in the dialog text.
        val shortfall = estimatedCost - currentBalance
        val insufficientBalanceMessage = context.getString(
            R.string.translate_insufficient_balance_message,
            String.format("%.2f", estimatedCost),
            String.format("%.2f", currentBalance),
            String.format("%.2f", shortfall)
        )
        showRechargeDialog.value = insufficientBalanceMessage
        return
    }

    // The source language is fixed to Japanese; the task request receives the URLs and the
    // unsorted selection rather than the validated bytes.
    val result = viewModel.createTranslationTasksForImages(
        context,
        imageUrls,
        selectedIndices.value.toList(),
        illust.id.toLong(),
        "ja",
        selectedLanguage.value,
        userId,
        useOriginal.value,
        originalUrls
    )

    result.onSuccess { balance ->
        Toast.makeText(
            context,
            context.getString(R.string.comic_translate_task_created),
            Toast.LENGTH_SHORT
        ).show()

        // A remaining balance of 0.80 triggers the low-balance toast, 1.50 the warning toast, and
        // 2.00 or more neither.
        if (balance < 1.0) {
            Toast.makeText(
                context,
                context.getString(R.string.translate_balance_low, String.format("%.2f", balance)),
                Toast.LENGTH_LONG
            ).show()
        } else if (balance < 2.0) {
            Toast.makeText(
                context,
                context.getString(R.string.translate_balance_warning, String.format("%.2f", balance)),
                Toast.LENGTH_LONG
            ).show()
        }

        onConfirm(selectedIndices.value.toList())
    }

    isUploading.value = false
}
