/*
 * Keeps the image proxy screen state in one StateFlow and replaces it with an updated copy on each
 * event. Loading the subscription asks the service for the status, turns the proxy off if the
 * subscription is inactive, and then shows the stored setting rather than the subscription flag.
 * Toggling works only after an active status has been loaded; otherwise it raises a
 * subscribe-first flag, which clearMessages resets. A speed test begins with startSpeedTest, then
 * both load times are reported in any order, and the result is computed once both are present.
 */
package com.welmelio.home.client.imageproxy

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welmelio.home.client.imageproxy.models.ImageProxyService
import com.welmelio.home.client.imageproxy.models.ImageProxySubscriptionStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ImageProxyViewModel @Inject constructor(
    private val imageProxyService: ImageProxyService
) : ViewModel() {

    companion object {
        private const val TAG = "ImageProxyViewModel"
    }

    /**
     * Only this class writes the mutable flow; observers get the read-only uiState view of it.
     */
    private val _uiState = MutableStateFlow(ImageProxyUiState())
    val uiState: StateFlow<ImageProxyUiState> = _uiState.asStateFlow()

    /**
     * 加载订阅状态
     */
    fun loadSubscriptionStatus(userId: Long) {
        viewModelScope.launch {
            // isLoading stays true until the fold below sets it false on either branch.
            _uiState.value = _uiState.value.copy(isLoading = true)

            val result = imageProxyService.checkSubscription(userId)

            // On failure only isLoading and error change, so any earlier subscriptionStatus and
            // isProxyEnabled remain shown.
            result.fold(
                onSuccess = { status ->
                    // 检查当前代理状态与订阅状态的一致性
                    val currentProxyEnabled = imageProxyService.isImageProxyEnabled()
                    if (!status.isActive && currentProxyEnabled) {
                        // The proxy is disabled only when it is currently on, which avoids a
                        // needless client rebuild in setImageProxyEnabled when it is already off.
                        Log.d(TAG, "Subscription inactive, disabling proxy")
                        imageProxyService.setImageProxyEnabled(false)
                    }
                    
                    // 重要：checkbox 的值必须直接读取实际设置，确保与 Settings 同步
                    val actualSetting = imageProxyService.isImageProxyEnabled()
                    
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        subscriptionStatus = status,
                        isProxyEnabled = actualSetting, // 使用实际设置，而不是订阅状态
                        error = null
                    )

                    Log.d(TAG, "Subscription loaded: isActive=${status.isActive}, checkbox shows: $actualSetting")
                },
                onFailure = { error ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = error.message
                    )

                    Log.e(TAG, "Failed to load subscription status", error)
                }
            )
        }
    }

    /**
     * 切换代理状态
     */
    fun toggleProxy(enabled: Boolean) {
        // The status comes from UI state, so before a successful load it is null and every toggle
        // is refused.
        val status = _uiState.value.subscriptionStatus

        // 没有有效订阅时显示订阅对话框
        if (status == null || !status.isActive) {
            // The setting is left untouched; the UI only receives the flag to show the subscribe
            // prompt.
            _uiState.value = _uiState.value.copy(
                showSubscribeFirstMessage = true
            )
            return
        }

        // 先更新设置
        imageProxyService.setImageProxyEnabled(enabled)
        
        // 然后立即更新UI状态，确保checkbox立即反映用户选择
        // 这样 checkbox 会立即显示用户选择的状态，而不是等待异步刷新
        _uiState.value = _uiState.value.copy(
            isProxyEnabled = enabled, // 立即更新为用户选择的值
            showProxyToggleMessage = true
        )
        Log.d(TAG, "Proxy toggled to: $enabled")
    }

    /**
     * 开始速度测试
     */
    fun startSpeedTest() {
        // Clearing both times and the old result makes checkSpeedTestComplete wait for two fresh
        // values.
        _uiState.value = _uiState.value.copy(
            isTestingSpeed = true,
            normalLoadTime = null,
            proxyLoadTime = null,
            speedTestResult = null
        )
    }

    /**
     * 更新正常连接速度测试结果
     */
    fun updateNormalLoadTime(time: Double) {
        // Either time may arrive first; the check runs after each and acts only when both are set.
        _uiState.value = _uiState.value.copy(normalLoadTime = time)
        checkSpeedTestComplete()
    }

    /**
     * 更新代理连接速度测试结果
     */
    fun updateProxyLoadTime(time: Double) {
        _uiState.value = _uiState.value.copy(proxyLoadTime = time)
        checkSpeedTestComplete()
    }

    /**
     * 检查速度测试是否完成
     */
    private fun checkSpeedTestComplete() {
        val normalTime = _uiState.value.normalLoadTime
        val proxyTime = _uiState.value.proxyLoadTime

        // While one time is missing nothing changes, so isTestingSpeed stays true.
        if (normalTime != null && proxyTime != null) {
            val result = when {
                // A negative time marks a failed load and yields no result.
                normalTime < 0 || proxyTime < 0 -> null // 测试失败
                normalTime == 0.0 -> null // 正常加载时间为零，无法计算百分比
                proxyTime < normalTime -> {
                    // 代理更快
                    val improvement = ((normalTime - proxyTime) / normalTime * 100).toInt()
                    SpeedTestResult.Faster(improvement)
                }
                else -> {
                    // 代理更慢
                    val slowerPercent = ((proxyTime - normalTime) / normalTime * 100).toInt()
                    SpeedTestResult.Slower(slowerPercent)
                }
            }

            // The test is marked finished even when the result is null, so a failed test shows no
            // result rather than staying in progress.
            _uiState.value = _uiState.value.copy(
                isTestingSpeed = false,
                speedTestResult = result
            )

            // A zero normal time is logged as complete although its result is null.
            if (normalTime < 0 || proxyTime < 0) {
                Log.w(TAG, "Speed test failed: normal=${normalTime}s, proxy=${proxyTime}s")
            } else {
                Log.d(TAG, "Speed test complete: normal=${normalTime}s, proxy=${proxyTime}s")
            }
        }
    }

    /**
     * 清除订阅对话框和切换成功提示
     */
    fun clearMessages() {
        // Both flags are reset together after the UI has shown whichever message was raised.
        _uiState.value = _uiState.value.copy(
            showSubscribeFirstMessage = false,
            showProxyToggleMessage = false
        )
    }
}
