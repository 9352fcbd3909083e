/*
 * Speed test comparison with the proxy, as a truncated percentage.
 */
package com.welmelio.home.client.imageproxy

sealed class SpeedTestResult {
    data class Faster(val improvement: Int) : SpeedTestResult()
    data class Slower(val percentage: Int) : SpeedTestResult()
}
