/*
 * Declares a Dagger qualifier annotation kept in class files but not visible to reflection.
 */
package com.welmelio.home.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class SettingStore
