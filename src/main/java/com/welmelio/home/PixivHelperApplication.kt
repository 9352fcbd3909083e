/*
 * Sets up the application's shared services once at process start and then watches activity pauses
 * and resumes for the rest of the process's life. onCreate reads the network proxy flag first,
 * because the clients handed to DownloadManager, Fresco and Coil are each chosen from it. Remote
 * config, login refresh, emoji definitions and client level are requested in the background, and
 * their results go to PixivHelperService or a local broadcast. The field preMillis is shared by
 * the lifecycle callbacks and relaunches SplashActivity after more than three minutes away.
 */
package com.welmelio.home

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.telephony.TelephonyManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.admobiletop.adsuyi.util.SuyiPackageStrategy

import coil.Coil
import coil.ImageLoader

import com.blankj.utilcode.util.AppUtils
import com.welmelio.home.client.base.SplashActivity
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.download.ui.DownloadSettings
import com.welmelio.home.client.setting.Settings
import com.welmelio.home.helper.LanguageHelper
import com.welmelio.home.helper.ObjectBox
import com.welmelio.home.utils.ChannelConfig
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.comments.CommentManager
import com.welmelio.pixivhelper.comments.EmojiDefinitions
import com.welmelio.pixivhelper.domain.ConfigManager
import com.welmelio.pixivhelper.user.Oauth
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.util.ByteConstants
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.facebook.imagepipeline.core.DefaultExecutorSupplier
import com.facebook.imagepipeline.core.ExecutorSupplier
import com.facebook.imagepipeline.core.MemoryChunkType
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta

import dagger.hilt.android.HiltAndroidApp

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltAndroidApp(Application::class)
class PixivHelperApplication : Hilt_PixivHelperApplication() {

    companion object {

        /**
         * Assigned in onCreate, so calling getInstance before then throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: PixivHelperApplication

        fun getInstance() = instance

        const val adMobGenAppId = "YOUR_ADMOBGEN_APP_ID"

        const val buglyAppId = "YOUR_BUGLY_APP_ID"

        const val admobAppId = "ca-app-pub-0000000000000000~0000000000"

        const val SPLASH_AD_POS_ID = "YOUR_SPLASH_AD_POS_ID"

        const val INTERSTITIAL_AD_POS_ID = "YOUR_INTERSTITIAL_AD_POS_ID"

        /**
         * 3 * 60 * 1000 = 180000 ms, compared with a strict greater-than in
         * checkNeedOpenSplashActivity.
         */
        private const val OPEN_SPLASH_ACTIVITY_INTERVAL_TIME = 3 * 60 * 1000L
    }

    /**
     * Time of the last pause or resume in epoch milliseconds; 0 means none has happened yet, so
     * the first resume never opens the splash screen.
     */
    private var preMillis: Long = 0

    /**
     * Checks the SIM country, the network country and the locale country, each case-insensitively
     * against three codes. Any match sets isInJapan to true, for example a SIM country of "JP".
     * Nothing here sets it back to false, so an earlier true value stays.
     */
    private fun checkCountry() {
        val tm = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        val simCountryIso = tm.simCountryIso
        if ("jp".equals(simCountryIso, ignoreCase = true) ||
            "jpn".equals(simCountryIso, ignoreCase = true) ||
            "jpy".equals(simCountryIso, ignoreCase = true)) {
            PixivHelperService.getInstance().isInJapan = true
        }
        val networkCountryIso = tm.networkCountryIso
        if ("jp".equals(networkCountryIso, ignoreCase = true) ||
            "jpn".equals(networkCountryIso, ignoreCase = true) ||
            "jpy".equals(networkCountryIso, ignoreCase = true)) {
            PixivHelperService.getInstance().isInJapan = true
        }
        // The country comes from the configuration's locale, for example "JP" for ja_JP.
        val locale: Locale = resources.configuration.locale
        val country = locale.country
        if ("jp".equals(country, ignoreCase = true) ||
            "jpn".equals(country, ignoreCase = true) ||
            "jpy".equals(country, ignoreCase = true)) {
            PixivHelperService.getInstance().isInJapan = true
        }
    }

    /**
     * Both callbacks have empty bodies, so this method neither stores the returned definitions nor
     * reports a failure.
     */
    private fun requestEmoji() {
        val authorize = Authorize(this)
        val commentManager = CommentManager(authorize)
        commentManager.requestEmojiDefinitions(object : CommentManager.EmojiCallback {
            override fun onResponse(
                commentManager: CommentManager,
                emojiDefinitions: EmojiDefinitions
            ) {
            }

            override fun onFailure(commentManager: CommentManager, exception: Exception) {
            }
        })
    }

    /**
     * 更新登录认证状态
     */
    private fun updateLoginInformation() {
        val authorize = Authorize(this)
        // On success, a local broadcast with action "com.welmelio.login" tells in-process
        // receivers the login info changed; a failure is ignored.
        authorize.updateCurrentLoginInfo(object : Authorize.AuthorizeCallback {
            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                LocalBroadcastManager.getInstance(this@PixivHelperApplication).sendBroadcast(
                    Intent("com.welmelio.login")
                )
            }

            override fun onFailure(authorize: Authorize, exception: Exception) {
            }
        })
    }

    /**
     * Runs on the IO dispatcher because both config values are fetched there.
     */
    private fun checkIfNeedToLogin() {
        CoroutineScope(Dispatchers.IO).launch {
            val lastVersion = ConfigManager.getInstance().fetchLastVersion()
            val debugMode = ConfigManager.getInstance().fetchDebugMode()
            val versionName = AppUtils.getAppVersionName()
            val currentVersion = "$versionName.${AppUtils.getAppVersionCode()}"
            // Only the matching version with the debug flag set acts. Huawei builds get the debug
            // flag, Google Play builds refresh login, and other channels do nothing.
            if (currentVersion == lastVersion && debugMode) {
                if (ChannelConfig.isHuaweiChannel()) {
                    PixivHelperService.isDebugMode = true
                } else if (ChannelConfig.isGooglePlayChannel()) {
                    updateLoginInformation()
                }
            }
        }
    }

    /**
     * onCreate discards the returned Job, so clientLevel keeps its previous value until this
     * background fetch finishes.
     */
    private fun fetchClientLevel(): Job = CoroutineScope(Dispatchers.IO).launch {
        val result = ConfigManager.getInstance().fetchClientLevel()
        PixivHelperService.getInstance().clientLevel = result
    }

    /**
     * The order matters. The proxy flag is read before any HTTP client is chosen, Settings is
     * initialized before getImageProxy reads it, and DownloadManager gets its client before
     * setupContext.
     */
    override fun onCreate() {
        super.onCreate()

        PixivHelperService.getInstance().isUseNetworkProxy = Authorize.isUseNetworkProxy(this)

        instance = this

        LanguageHelper.initialize(this)

        ObjectBox.init(this)

        checkCountry()

        ConfigManager.getInstance().update()

        Settings.initialize(this)

        DownloadSettings.initialize(this)

        PixivHelperService.isUseImageProxy = Settings.getImageProxy()

        // 下载文件管理器设置 CLIENT，该 CLIENT 给下载图片使用
        if (PixivHelperService.getInstance().isUseNetworkProxy) {
            DownloadManager.client = PixivHelperService.imageDownloadClient()
        } else {
            DownloadManager.client = PixivHelperService.normalImageDownloadClient()
        }
        // Runs after DownloadManager.client is assigned just above.
        DownloadManager.shared.setupContext(this)
        initializeFresco()

        initializeCoilImageLoader()

        initializeBugly()

        requestEmoji()

        openSplashActivityAgain()

        checkIfNeedToLogin()

        fetchClientLevel()
    }

    fun initializeFresco() {
        // Uses the same proxy-based client choice as DownloadManager and Coil, so all image
        // traffic follows one proxy setting.
        val client = if (PixivHelperService.getInstance().isUseNetworkProxy) {
            PixivHelperService.imageDownloadClient()
        } else {
            PixivHelperService.normalImageDownloadClient()
        }

        // Fresco's default executors, given 30 as the thread count for CPU-bound work.
        val executorSupplier: ExecutorSupplier= DefaultExecutorSupplier(30)
        Fresco.initialize(this, OkHttpImagePipelineConfigFactory.newBuilder(this, client)
            .setExecutorSupplier(executorSupplier)
            // Encoded bytes are kept in Java buffers, which need no native library (Robolectric has none).
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setBitmapMemoryCacheParamsSupplier {
                // The bitmap cache gets a quarter of the maximum heap, and its eviction queue gets
                // half of that. For example, a 512 MB heap gives a 128 MB cache and a 64 MB queue,
                // while entry counts and entry size are left unlimited.
                val maxMemory = Runtime.getRuntime().maxMemory().toInt() / 4
                MemoryCacheParams(
                    maxMemory,
                    Integer.MAX_VALUE,
                    maxMemory / 2,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE
                )
            }
            .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(cacheDir)
                .setBaseDirectoryName("fresco_cache")
                .setMaxCacheSize((600 * ByteConstants.MB).toLong())
                .setMaxCacheSizeOnLowDiskSpace((50 * ByteConstants.MB).toLong())
                .setMaxCacheSizeOnVeryLowDiskSpace((20 * ByteConstants.MB).toLong())
                .build())
            .build())
    }

    /**
     * Registers a global Coil ImageLoader, so Coil requests without their own loader download
     * through the chosen OkHttp client.
     */
    fun initializeCoilImageLoader() {
        val client = if (PixivHelperService.getInstance().isUseNetworkProxy) {
            PixivHelperService.imageDownloadClient()
        } else {
            PixivHelperService.normalImageDownloadClient()
        }

        // Create an image loader.
        val builder = ImageLoader.Builder(this)

        val imageLoader = builder.okHttpClient(client).build()

        Coil.setImageLoader(imageLoader)
    }

    /**
     * 初始化腾讯 bugly
     */
    private fun initializeBugly() {
        // The third argument turns on Bugly's debug mode.
        Bugly.init(applicationContext, buglyAppId, true)
        // Upgrade prompts from Beta may only be shown on MainActivity.
        Beta.canShowUpgradeActs.add(MainActivity::class.java)
    }

    /**
     * Reapplies the app's chosen language after the system configuration changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 系统设置的语言切换会触发回调
        LanguageHelper.helper().setConfiguration()
    }

    // 添加切到后台时间，再切回前台的判断，如果到时间就打开启动页
    private fun openSplashActivityAgain() {
        // Only pause and resume do any work. Navigating between activities pauses and then resumes
        // almost at once, so in-app navigation stays well under the threshold.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
                preMillis = System.currentTimeMillis()
            }

            override fun onActivityResumed(activity: Activity) {
                checkNeedOpenSplashActivity(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }
        })
    }

    /**
     * Every caller that asks the application for its package name gets the value from
     * SuyiPackageStrategy instead of the default.
     */
    override fun getPackageName(): String {
        return SuyiPackageStrategy.getSuyiPackageName(this)
    }

    /**
     * For example, a pause at time T and a resume at T + 200000 ms exceeds 180000, so
     * SplashActivity starts unless the resumed activity is already a SplashActivity.
     */
    private fun checkNeedOpenSplashActivity(activity: Activity) {
        val currentMillis = System.currentTimeMillis()
        if (preMillis > 0 && (currentMillis - preMillis) > OPEN_SPLASH_ACTIVITY_INTERVAL_TIME) {
            if (activity !is SplashActivity) {
                val intent = Intent(activity, SplashActivity::class.java)
                activity.startActivity(intent)
            }
        }
        // Updated on every resume, so a later resume is measured from now and does not trigger
        // again.
        preMillis = currentMillis
    }

}
