/*
 * Resolves the app's display locale from an integer choice stored in private shared preferences
 * and applies it to contexts and resources. The choice 0 means follow the system's first locale.
 * initialize must run before helper(), attachBaseContext or createConfigurationResources, because
 * helper() force-unwraps the single instance. updateLanguage saves the new choice, pushes it into
 * the held context's resources, then posts an OnLanguageUpdateEvent on the default EventBus.
 */
package com.welmelio.home.helper

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList

import java.util.Locale

import org.greenrobot.eventbus.EventBus

class LanguageHelper(var context: Context) {
    companion object {
        const val LanguageFollowSystem = 0

        const val LanguageEnglish = 1

        const val LanguageChineseSimplified = 2

        const val LanguageJapanese = 3

        const val LanguageKorean = 4

        const val LanguageFrench = 5

        const val LanguageGerman = 6

        const val LanguageSpanish = 7

        const val LanguageRussian = 8

        const val LanguageSettingFile = "com.welmelio.language_setting"

        const val LanguageSettingKey = "language"

        /**
         * Null until initialize runs; later initialize calls keep the first context.
         */
        private var instance: LanguageHelper? = null

        fun helper(): LanguageHelper {
            // Throws NullPointerException if initialize has not run yet.
            return instance!!
        }

        /**
         * Synchronized so that concurrent first calls create only one instance.
         */
        @Synchronized
        fun initialize(context: Context) {
            if (instance == null) {
                instance = LanguageHelper(context)
            }
        }

        fun attachBaseContext(context: Context): Context {
            return createConfigurationResources(context)
        }

        /**
         * Sets the stored locale on the context's configuration and builds a new context from it.
         * The caller must use the returned context for the locale to take effect.
         */
        fun createConfigurationResources(context: Context): Context {
            val configuration = context.resources.configuration
            val language = helper().getLanguageLocale()
            configuration.setLocale(language)

            return context.createConfigurationContext(configuration)
        }
    }

    fun setConfiguration() {
        val locale: Locale = getLanguageLocale()
        val configuration: Configuration = context.getResources().getConfiguration()
        configuration.setLocale(locale)
        val resources: Resources = context.getResources()
        // Updates the held context's existing resources in place instead of creating a new
        // context.
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    private fun getLanguageLocale(): Locale {
        // Stored values outside 0 to 8, such as 9, fall back to the system locale, as 0 does.
        return when (lastLanguageLocale) {
            LanguageFollowSystem -> systemLanguageLocale
            LanguageEnglish -> Locale.ENGLISH
            LanguageChineseSimplified -> Locale.SIMPLIFIED_CHINESE
            LanguageJapanese -> Locale.JAPANESE
            LanguageKorean -> Locale.KOREAN
            LanguageFrench -> Locale.FRENCH
            LanguageGerman -> Locale.GERMAN
            // Spanish and Russian include a country code, while the other languages use
            // language-only constants.
            LanguageSpanish -> Locale("es", "ES")
            LanguageRussian -> Locale("ru", "RU")
            else -> systemLanguageLocale
        }
    }

    private val lastLanguageLocale: Int
        get() {
            // Preferences are read on every access, so a newly saved choice is seen at once.
            val sp = context.getSharedPreferences(LanguageSettingFile, Context.MODE_PRIVATE)
            return sp.getInt(
                LanguageSettingKey,
                LanguageFollowSystem
            )
        }

    private fun updateLastLanguageLocale(languageType: Int) {
        val editor = context.getSharedPreferences(LanguageSettingFile, Context.MODE_PRIVATE).edit()
        editor.putInt(LanguageSettingKey, languageType)
        // apply writes to disk in the background, but the in-memory value changes immediately, so
        // the setConfiguration call that follows already reads the new choice.
        editor.apply()
    }

    private val systemLanguageLocale: Locale
        get() {
            // Only the first entry of the default locale list is used.
            val locale: Locale = LocaleList.getDefault().get(0)
            return locale
        }

    fun updateLanguage(languageType: Int) {
        updateLastLanguageLocale(languageType)
        setConfiguration()

        // The event is posted after the resources are updated, so subscribers see the new locale.
        EventBus.getDefault().post(OnLanguageUpdateEvent(languageType))
    }
}
