/*
 * Suspends and returns whatever authorizeIfNeeded yields for the given Authorize.
 */
package com.welmelio.home.client.profile

import com.welmelio.pixivhelper.Authorize

suspend fun ensureAuthorized(authorize: Authorize): Authorize {
    return authorize.authorizeIfNeeded()
}
