/*
 * Drives the proxy settings screen by holding one ProxySettingUiState in a flow that the UI
 * observes. Status loading runs once at construction and again on demand: it detects the system
 * proxy and reads the in-app proxy on the IO dispatcher. Image testing sends one request with the
 * stored URL through the image-download client and records success or failure with its timing.
 * Every write goes through update on the same flow, so each step copies only the fields it owns.
 */
package com.welmelio.home.client.proxy

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.welmelio.home.utils.ProxyDetector
import com.welmelio.pixivhelper.PixivHelperService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import okhttp3.Request

@HiltViewModel
class ProxySettingViewModel @Inject constructor(
    application: Application
) : AndroidViewModel(application) {
    
    /**
     * Only this class writes state, and the UI gets the read-only view below.
     */
    private val _uiState = MutableStateFlow(ProxySettingUiState())
    val uiState: StateFlow<ProxySettingUiState> = _uiState.asStateFlow()
    
    init {
        loadProxyStatus()
    }
    
    /**
     * 加载代理状态
     */
    fun loadProxyStatus() {
        viewModelScope.launch {
            // Set before switching threads, so the UI shows loading while detection runs.
            _uiState.update { it.copy(isLoading = true) }
            
            withContext(Dispatchers.IO) {
                try {
                    val hasSystemProxy = ProxyDetector.hasSystemProxy(getApplication())
                    val systemProxy = ProxyDetector.getSystemProxy(getApplication())
                    val networkInfo = ProxyDetector.getNetworkInfo(getApplication())
                    
                    // 检查应用内代理配置
                    val appProxy = PixivHelperService.systemProxy
                    
                    _uiState.update { state ->
                        state.copy(
                            isLoading = false,
                            hasSystemProxy = hasSystemProxy,
                            systemProxyAddress = systemProxy?.address()?.toString(),
                            networkInfo = networkInfo,
                            isAppProxyConfigured = appProxy != null,
                            appProxyAddress = appProxy?.address()?.toString()
                        )
                    }
                } catch (e: Exception) {
                    // On failure only isLoading and networkInfo change, so the proxy fields keep
                    // their earlier values and the error message becomes the network text.
                    _uiState.update { state ->
                        state.copy(
                            isLoading = false,
                            networkInfo = "检测失败: ${e.message}"
                        )
                    }
                }
            }
        }
    }
    
    /**
     * 测试图片加载
     */
    fun testImageLoading() {
        viewModelScope.launch {
            // Clearing the old result here means the UI shows no stale outcome while the new
            // request is in flight.
            _uiState.update { it.copy(isTestingImage = true, testResult = null) }
            
            withContext(Dispatchers.IO) {
                try {
                    val client = PixivHelperService.imageDownloadClient()
                    val request = Request.Builder()
                        .url(_uiState.value.testImageUrl)
                        .addHeader("Referer", "https://www.pixiv.net/")
                        .build()
                    
                    val startTime = System.currentTimeMillis()
                    val response = client.newCall(request).execute()
                    // Measures, in milliseconds, the time until execute returns the response,
                    // before any body is read.
                    val duration = System.currentTimeMillis() - startTime
                    
                    _uiState.update { state ->
                        state.copy(
                            isTestingImage = false,
                            testResult = if (response.isSuccessful) {
                                TestResult.Success
                            } else {
                                // A 404 reply, for example, gives "HTTP 404: " followed by the
                                // server's reason phrase, and isSuccessful accepts only codes 200
                                // to 299.
                                TestResult.Failure("HTTP ${response.code}: ${response.message}")
                            },
                            testDuration = duration
                        )
                    }
                    
                    response.close()
                } catch (e: Exception) {
                    // Covers network errors and a malformed URL rejected by the builder, and
                    // testDuration keeps the previous run's value here.
                    _uiState.update { state ->
                        state.copy(
                            isTestingImage = false,
                            testResult = TestResult.Failure(e.message ?: "未知错误")
                        )
                    }
                }
            }
        }
    }
    
    /**
     * 更新测试图片 URL
     */
    fun updateTestImageUrl(url: String) {
        // Changes only the URL, so an existing testResult stays until the next test.
        _uiState.update { it.copy(testImageUrl = url) }
    }
}
