package com.welmelio.home

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Runs a test under Robolectric with the app's own Application, after the app's server settings have been pointed
 * at the stand-in servers on 127.0.0.1 (before Application.onCreate, as a device's saved settings would be).
 */
class StubbedAppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        sandbox.bootstrappedClass<Any>(Stubs::class.java).getMethod("pointAppAtStubs").invoke(null)
        // Each test is a new app process, but the sandbox's classes (and their statics) serve several tests: the unpaid
        // order PremiumManager remembers for the process is forgotten.
        sandbox.bootstrappedClass<Any>(com.welmelio.pixivhelper.premium.PremiumManager::class.java).getDeclaredField("pendingOrderId")
            .apply { isAccessible = true }.setLong(null, 0L)
        // As on a device, the manifest's content providers (library initialisers) are created before Application.onCreate.
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
