/*
 * Connects the subscription check API to the image proxy setting. checkSubscription turns the
 * Retrofit response into a Result that succeeds only for an HTTP success whose body has code 0,
 * and any exception becomes a failure. The proxy flag is kept both in Settings and in a runtime
 * field on PixivHelperService; reading treats Settings as authoritative and rewrites the runtime
 * field on mismatch, while writing updates both and then rebuilds the download clients and the
 * Coil loader. checkAndUpdateProxyStatus combines the two, forcing the proxy off when the
 * subscription is inactive.
 */
package com.welmelio.home.client.imageproxy.models

import android.content.Context
import android.util.Log
import com.welmelio.home.PixivHelperApplication
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.setting.Settings
import com.welmelio.pixivhelper.PixivHelperService
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance is shared, but the proxy flag itself lives in Settings and PixivHelperService, not
 * in this class.
 */
@Singleton
class ImageProxyService @Inject constructor(
    private val apiService: ImageProxyApiService,
    @ApplicationContext private val context: Context
) {

    companion object {
        private const val TAG = "ImageProxyService"
    }

    /**
     * 检查用户订阅状态
     * @param userId 用户ID
     */
    suspend fun checkSubscription(userId: Long): Result<ImageProxySubscriptionStatus> {
        // Exceptions from the suspend call, such as network or parsing errors, are returned as a
        // failure instead of propagating.
        return try {
            val response = apiService.checkSubscription(userId)

            if (response.isSuccessful) {
                val body = response.body()
                // A null body and a nonzero code both fail; the message falls back to "Unknown
                // error" when the body or its msg is null.
                if (body != null && body.code == 0) {
                    Log.d(TAG, "Subscription check success: ${body.data}")
                    Result.success(body.data)
                } else {
                    val errorMsg = body?.msg ?: "Unknown error"
                    Log.e(TAG, "Subscription check failed: $errorMsg")
                    Result.failure(Exception(errorMsg))
                }
            } else {
                // A non-2xx response fails with a message such as "HTTP 500: " followed by the
                // status text.
                val errorMsg = "HTTP ${response.code()}: ${response.message()}"
                Log.e(TAG, "Subscription check failed: $errorMsg")
                Result.failure(Exception(errorMsg))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Subscription check error", e)
            Result.failure(e)
        }
    }

    /**
     * 检查并更新代理状态
     * 根据订阅状态决定是否启用代理
     */
    suspend fun checkAndUpdateProxyStatus(userId: Long): Boolean {
        val result = checkSubscription(userId)

        // A failed check never changes the setting and returns the stored value; only an inactive
        // subscription writes false.
        return result.fold(
            onSuccess = { status ->
                if (!status.isActive) {
                    // 订阅过期，禁用代理
                    setImageProxyEnabled(false)
                    Log.d(TAG, "Subscription inactive, proxy disabled")
                    false
                } else {
                    // 订阅有效，保持当前设置
                    val currentSetting = isImageProxyEnabled()
                    Log.d(TAG, "Subscription active, current setting: $currentSetting")
                    // An active subscription does not turn the proxy on; the user's stored choice
                    // is returned as is.
                    currentSetting
                }
            },
            onFailure = { e ->
                // API调用失败，保持当前设置
                Log.e(TAG, "Check subscription failed: ${e.message}")
                isImageProxyEnabled()
            }
        )
    }

    /**
     * 检查图片代理是否启用
     * 从持久化设置和运行时变量读取，确保同步
     */
    fun isImageProxyEnabled(): Boolean {
        val settingValue = Settings.getImageProxy()
        // The runtime flag can diverge from Settings if it was changed without going through
        // setImageProxyEnabled.
        val runtimeValue = PixivHelperService.isUseImageProxy
        
        Log.d(TAG, "isImageProxyEnabled: Settings=$settingValue, Runtime=$runtimeValue")
        
        // 如果两个值不一致，以持久化设置为准并同步运行时变量
        if (settingValue != runtimeValue) {
            Log.w(TAG, "Settings and Runtime values mismatch! Syncing Runtime to Settings value: $settingValue")
            // Only the runtime field is corrected here; Settings is never written, and clients are
            // not rebuilt.
            PixivHelperService.isUseImageProxy = settingValue
        }
        
        return settingValue
    }

    /**
     * 设置图片代理状态
     * 同时更新持久化设置和运行时变量，保证应用重启后也能正确恢复
     */
    fun setImageProxyEnabled(enabled: Boolean) {
        // 先更新持久化设置
        Settings.putImageProxy(enabled)
        
        // 再更新运行时变量
        PixivHelperService.isUseImageProxy = enabled

        // 重置图片下载客户端
        PixivHelperService.resetImageDownloadClient()
        
        // 重新绑定全局图片下载客户端
        DownloadManager.rebindGlobalImageDownloadClient()
        
        // 重新初始化Coil ImageLoader以应用更改
        (context.applicationContext as? PixivHelperApplication)?.let { app ->
            try {
                // The persisted value and the runtime flag are already set before this point, so a
                // failure here is only logged and the other changes stay in effect; this step is
                // skipped when the application context is not a PixivHelperApplication.
                app.initializeCoilImageLoader()
                Log.d(TAG, "Coil ImageLoader reinitialized with new proxy setting: $enabled")
            } catch (e: Exception) {
                Log.e(TAG, "Failed to reinitialize Coil ImageLoader", e)
            }
        }
        
        Log.d(TAG, "Image proxy set to: $enabled")
    }
}
