/*
 * Outcome of one image test: success, or failure carrying an error message.
 */
package com.welmelio.home.client.proxy

sealed class TestResult {
    object Success : TestResult()
    data class Failure(val error: String) : TestResult()
}
