/*
 * Builds the settings screen: it reads stored preferences, binds the rows of activity_setting, and
 * attaches click, switch and spinner listeners that write changes back to Settings or Authorize or
 * open other screens. onCreate loads the cached profile before bindView, because bindView hides
 * the profile-dependent rows when no profile exists; setupView then wires the behaviour. setupView
 * also starts two background tasks: one computes the cache size, and one authorizes and then
 * fetches the server AI setting. Both post their results to the main thread. Download options live
 * in a lazily built dialog whose helper can veto background download for non-premium users.
 * Language and image-proxy changes restart into MainActivity, while network-proxy changes rebuild
 * the download client and image loaders in place.
 */
package com.welmelio.home.client.setting

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.welmelio.home.MainActivity
import com.welmelio.home.PixivHelperApplication
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.blacklist.BlacklistManagerActivity
import com.welmelio.home.client.download.core.DownloadManager
import com.welmelio.home.client.download.ui.DownloadSettingHelper
import com.welmelio.home.client.premium.PremiumIndexView
import com.welmelio.home.helper.LanguageHelper
import com.welmelio.home.utils.ChannelConfig
import com.welmelio.home.utils.isPremiumUser
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.PixivHelperService
import com.welmelio.pixivhelper.user.Oauth
import com.welmelio.pixivhelper.user.UserProfile
import com.facebook.drawee.backends.pipeline.Fresco

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingActivity: BaseActivity() {

    /**
     * Cached profile, or null when none is stored; null hides the account rows and makes the
     * my-information click do nothing.
     */
    private var profile: UserProfile? = null

    private var myInformationLayout: RelativeLayout? = null
    private var accountAndSecurityLayout: RelativeLayout? = null
    private var authorizationCodeLayout: RelativeLayout? = null
    private var gallerySettingLayout: RelativeLayout? = null
    private var downloadSettingLayout: RelativeLayout? = null
    private var autoLoadLargeImageSwitch: SwitchCompat? = null
    private var aboutUsLayout: RelativeLayout? = null
    private var clearCacheLayout: RelativeLayout? = null
    private var backButton: ImageButton? = null
    private var logoutLayout: RelativeLayout? = null
    private var cacheSizeTextView: TextView? = null
    private var waterfallColumnCountSpinner: AppCompatSpinner? = null
    private var waterfallColumnCountHorizontalSpinner: AppCompatSpinner? = null
    private var showAISwitchCompat: SwitchCompat? = null
    private var showAISettingLayout: RelativeLayout? = null
    private var networkProxyLayout: RelativeLayout? = null
    private var networkProxySwitchCompat: SwitchCompat? = null
    private var blacklistManagerLayout: RelativeLayout? = null

    private var sinaLayout: RelativeLayout? = null
    private var languageSettingLayout: RelativeLayout? = null
    private var imageProxyLayout: RelativeLayout? = null
    private var imageProxyTextView: TextView? = null

    /**
     * A single lazy instance shared by the AI switch listener and the initial AI-setting fetch in
     * setupView.
     */
    private val authorize: Authorize by lazy { Authorize(this) }

    /**
     * Opened by the download helper's veto when a non-premium user tries to enable background
     * download.
     */
    internal val premiumIndexView: PremiumIndexView by lazy { PremiumIndexView(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before bindView, which reads profile to decide which rows to hide.
        profile = Authorize.getCachedProfile(this)

        setContentView(R.layout.activity_setting)
        bindView()
        setupView()

        // Reading downloadSettingHelper here forces its lazy creation during onCreate, before the
        // download dialog is ever built.
        downloadSettingHelper.activityResultHelper.onCreate(this)
    }

    private val downloadSettingHelper by lazy { DownloadSettingHelper(this, object: DownloadSettingHelper.OnDownloadPathSelectedListener {
        // Returning true accepts the new value and false rejects it. Example: premium features
        // shown, user not premium, isOn true → the dialog is dismissed, the premium dialog opens
        // and false is returned. Turning the option off is always accepted, and so is any change
        // when premium features are hidden.
        override fun onBackgroundDownloadValueChanged(isOn: Boolean): Boolean {
            val shouldShowPremiumFeatures = ChannelConfig.shouldShowPremiumFeatures()
            if(shouldShowPremiumFeatures && !isPremiumUser(this@SettingActivity) && isOn) {
                downloadSettingDialog.dismiss()
                premiumIndexView.showDialog()
                return false
            }

            return true
        }
    }) }

    /**
     * Built on first use and reused each time the download row is tapped. The helper serves as
     * both the content view and the OK-button listener, so it acts as a
     * DialogInterface.OnClickListener.
     */
    internal val downloadSettingDialog: AlertDialog by lazy {
        val helper = AlertDialog.Builder(this).setTitle(R.string.download_setting)
            .setView(downloadSettingHelper.view)
            .setPositiveButton(android.R.string.ok, downloadSettingHelper)
            .create()

        helper
    }

    private fun bindView() {
        myInformationLayout = findViewById(R.id.my_information)
        accountAndSecurityLayout = findViewById(R.id.account_and_security)
        authorizationCodeLayout = findViewById(R.id.authorization_code_manager)
        gallerySettingLayout = findViewById(R.id.gallery_reading_setting)
        languageSettingLayout = findViewById(R.id.language_setting)
        autoLoadLargeImageSwitch = findViewById(R.id.auto_load_large_image)
        downloadSettingLayout = findViewById(R.id.download_setting)
        imageProxyLayout = findViewById(R.id.image_proxy)
        sinaLayout = findViewById(R.id.contact_us)
        aboutUsLayout = findViewById(R.id.about_us)
        clearCacheLayout = findViewById(R.id.clear_cache)
        logoutLayout = findViewById(R.id.logout)
        backButton = findViewById(R.id.back_button)
        cacheSizeTextView = findViewById<TextView>(R.id.cache_size)
        imageProxyTextView = findViewById(R.id.image_proxy_value)
        // The label reflects the stored image-proxy value at bind time, and the row is forced
        // visible whatever the layout default is.
        imageProxyTextView?.setText(if (Settings.getImageProxy()) R.string.image_proxy_yes else R.string.image_proxy_no)
        imageProxyLayout?.visibility = View.VISIBLE
        waterfallColumnCountSpinner = findViewById(R.id.waterfall_column_count)
        waterfallColumnCountHorizontalSpinner = findViewById(R.id.waterfall_column_count_horizontal)
        showAISettingLayout = findViewById(R.id.ai_switch)
        showAISwitchCompat = findViewById(R.id.ai_switch_value)
        networkProxyLayout = findViewById(R.id.network_proxy)
        networkProxySwitchCompat = findViewById(R.id.network_proxy_value)
        blacklistManagerLayout = findViewById(R.id.blacklist_manager)

        // The authorization-code row exists only where the channel shows premium features.
        if(!ChannelConfig.shouldShowPremiumFeatures()) {
            authorizationCodeLayout?.visibility = View.GONE
        }

        // Without a cached profile there is no account to edit and no AI preference to sync, so
        // those rows are hidden.
        if(profile == null) {
            myInformationLayout?.visibility = View.GONE
            accountAndSecurityLayout?.visibility = View.GONE
            showAISettingLayout?.visibility = View.GONE
        }
    }

    private fun setupView() {
        myInformationLayout?.setOnClickListener {
            // Passes the profile to the editor under profileJsonKey.
            profile?.let {
                val intent = Intent(this, UpdateInformationActivity::class.java)
                intent.putExtra(profileJsonKey, it)
                startActivity(intent)
            }
        }

        accountAndSecurityLayout?.setOnClickListener {
            startActivity(Intent(this, AccountAndSecurityActivity::class.java))
        }

        authorizationCodeLayout?.setOnClickListener {
            startActivity(Intent(this, AuthorizationCodeActivity::class.java))
        }

        blacklistManagerLayout?.setOnClickListener {
            startActivity(Intent(this, BlacklistManagerActivity::class.java))
        }

        backButton?.setOnClickListener {
            finish()
        }

        gallerySettingLayout?.setOnClickListener {

        }

        downloadSettingLayout?.setOnClickListener {
            downloadSettingDialog.show()
        }

        // The stored value is applied before the listener is attached, so this initial assignment
        // does not write back to Settings.
        autoLoadLargeImageSwitch?.isChecked = Settings.getAutoLoadLargeImage()
        autoLoadLargeImageSwitch?.setOnCheckedChangeListener { _, isChecked -> Settings.putAutoLoadLargeImage(isChecked) }

        aboutUsLayout?.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }

        logoutLayout?.setOnClickListener {
            // Logs out, then sends a local broadcast so in-process receivers can react before this
            // screen closes.
            Authorize(this).logout()
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.welmelio.logout"))
            finish()
        }

        // Runs on IO because trimming and measuring the disk cache touch storage; refreshCacheText
        // posts the label update back to Main.
        CoroutineScope(Dispatchers.IO).launch {
            refreshCacheText()
        }

        clearCacheLayout?.setOnClickListener {
            startActivity(Intent(this, DiskManagerActivity::class.java))
        }

        languageSettingLayout?.setOnClickListener {
            val array = resources.getStringArray(R.array.language_setting)
            val builder = AlertDialog.Builder(this).setItems(array) { dialog, which ->
                // Index of the selected language as understood by LanguageHelper
                val index = when(array[which]) {
                    getString(R.string.follow_system) -> 0
                    getString(R.string.english) -> 1
                    getString(R.string.chinese_simple) -> 2
                    getString(R.string.japanese) -> 3
                    getString(R.string.korean) -> 4
                    getString(R.string.french) -> 5
                    getString(R.string.german) -> 6
                    getString(R.string.spanish) -> 7
                    getString(R.string.russian) -> 8
                    else -> 0
                }

                LanguageHelper.helper().updateLanguage(index)

                // 重启应用以确保语言更改完全生效
                val intent = Intent(this, MainActivity::class.java)
                // Clearing the task and starting MainActivity fresh makes every screen rebuild
                // with the new language.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }.create().show()
        }

        imageProxyLayout?.setOnClickListener {
            // Example: stored true → newValue false, so the service flag and the stored setting
            // both become false and the label shows image_proxy_no before the dialog appears.
            val currentValue = Settings.getImageProxy()
            val newValue = !currentValue
            Log.d("SettingActivity", "========== 图片代理切换 ==========")
            Log.d("SettingActivity", "切换为: $newValue")

            // 立即更新 APP 内的静态变量
            PixivHelperService.isUseImageProxy = newValue

            // 保存设置到下一次启动
            Settings.putImageProxy(newValue)

            // 更新显示文本
            imageProxyTextView?.setText(if (newValue) R.string.image_proxy_yes else R.string.image_proxy_no)

            // 显示提示并询问是否重启
            val builder = AlertDialog.Builder(this)
                .setTitle(R.string.setting_saved)
                .setMessage(R.string.image_proxy_restart_hint)
                .setPositiveButton(R.string.restart_now) { _, _ ->
                    // 重启应用
                    val intent = Intent(this, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    // Ending the process after launching MainActivity makes the next start read
                    // the newly stored value. The dialog is not cancelable, so the user must pick
                    // one of the two buttons.
                    android.os.Process.killProcess(android.os.Process.myPid())
                }
                .setNegativeButton(R.string.restart_later) { _, _ ->
                    // 稍后重启
                    Toast.makeText(this, R.string.restart_on_next_launch, Toast.LENGTH_SHORT).show()
                }
                .setCancelable(false)

            builder.show()
        }

        // The local value is shown first, and the server value may replace it once the fetch below
        // completes.
        showAISwitchCompat?.isChecked = Settings.getShowAi()
        showAISwitchCompat?.setOnCheckedChangeListener { _, isChecked ->
            Settings.putShowAi(isChecked)
            authorize.authorizeIfNeeded(object: Authorize.AuthorizeCallback {
                override fun onResponse(authorize: Authorize, oauth: Oauth) {
                    authorize.updateUserAISetting(isChecked)
                }

                override fun onFailure(authorize: Authorize, exception: Exception) {

                }
            })
        }

        // When the screen opens, this authorizes and then reads the user's AI setting from the
        // server. Because the callback thread is not fixed here, the result is applied on Main. If
        // it differs from the switch, setting isChecked fires the listener above, which saves the
        // value again and sends it back to the server.
        authorize.authorizeIfNeeded(object: Authorize.AuthorizeCallback {
            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                authorize.getUserAiSetting(object: Authorize.AISettingCallback {
                    override fun onResponse(authorize: Authorize, setting: Authorize.AISetting) {

                        CoroutineScope(Dispatchers.Main).launch {
                            showAISwitchCompat?.isChecked = setting.show_ai
                            Settings.putShowAi(setting.show_ai)
                        }
                    }

                    override fun onFailure(authorize: Authorize, exception: Exception) {

                    }

                })
            }

            override fun onFailure(authorize: Authorize, exception: Exception) {
            }
        })

        // Spinner position equals column count minus 2. Example: a stored count of 3 selects
        // position 1, and selecting position 0 stores 2 columns.
        waterfallColumnCountSpinner?.setSelection(Settings.getWaterfallColumnCount() - 2)
        waterfallColumnCountHorizontalSpinner?.setSelection(Settings.getWaterfallColumnCountHorizontal() - 2)
        waterfallColumnCountSpinner?.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                Settings.putWaterfallColumnCount(p2 + 2)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }

        waterfallColumnCountHorizontalSpinner?.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                Settings.putWaterfallColumnCountHorizontal(p2 + 2)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }

        }

         // The switch is initialized from the persisted proxy flag before its listener is
         // attached.
         networkProxySwitchCompat?.isChecked = Authorize.isUseNetworkProxy(this)
        networkProxySwitchCompat?.setOnCheckedChangeListener { _, isChecked ->
            Authorize.updateNetworkProxy(this, isChecked)

            PixivHelperService.getInstance().isUseNetworkProxy = isChecked
            if(isChecked) {
                DownloadManager.client = PixivHelperService.imageDownloadClient()
            } else {
                DownloadManager.client = PixivHelperService.normalImageDownloadClient()
            }
            PixivHelperApplication.getInstance().initializeCoilImageLoader()
            PixivHelperApplication.getInstance().initializeFresco()


            val dialog = AlertDialog.Builder(this).setMessage(R.string.network_proxy_change_hint)
                .setCancelable(true)
                .create()
            dialog.show()
        }

    }

    /**
     * The Fresco main disk cache is trimmed before its size is read, then added to
     * DownloadManager's allUgoriaDiskCost to get a byte total. The label uses integer MB. Example:
     * 5,500,000 bytes / 1024 = 5371, and 5371 / 1024 = 5, so it shows 5MB.
     */
    private suspend fun refreshCacheText() {
        Fresco.getImagePipelineFactory().diskCachesStoreSupplier.get().mainFileCache.trimToMinimum()
        val fresco = Fresco.getImagePipelineFactory().diskCachesStoreSupplier.get().mainFileCache.size
        val total = fresco + DownloadManager.shared.allUgoriaDiskCost()
        CoroutineScope(Dispatchers.Main).launch {
            cacheSizeTextView?.setText("${total / 1024 / 1024}MB")
        }
    }

    companion object {
        /**
         * Intent extra key under which the profile is passed to UpdateInformationActivity.
         */
        const val profileJsonKey = "profile"
    }

}
