/*
 * Turns an agreement dialog into a suspend call: show() parks the caller and raises a Compose
 * state flag, and onConfirm or onDismiss resumes it with true or false and lowers the flag.
 */
package com.welmelio.home.client.recharge

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class AgreementDialogController {

    private var continuation: CancellableContinuation<Boolean>? = null
    private fun setShowing(value: Boolean) {
        _showingState.value = value
    }

    private val _showingState = mutableStateOf(false)

    val isShowing: Boolean
        get() = _showingState.value

    // 显示协议弹窗（suspend 函数）
    suspend fun show(): Boolean {
        return suspendCancellableCoroutine { cont ->
            continuation = cont
            setShowing(true)
            cont.invokeOnCancellation {
                // The identity check keeps cancellation of an older call from clearing a newer
                // pending one.
                if (continuation === cont) {
                    continuation = null
                    setShowing(false)
                }
            }
        }
    }

    // 用户点击“同意”
    fun onConfirm() {
        continuation?.resume(true)
        // Cleared after resuming, so a repeated tap does nothing.
        continuation = null
        setShowing(false)
    }

    // 用户点击“取消”
    fun onDismiss() {
        continuation?.resume(false)
        continuation = null
        setShowing(false)
    }
}
