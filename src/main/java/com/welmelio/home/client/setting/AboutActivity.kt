/*
 * Shows the about screen: version name and code, a back button, and rows for the update check, the
 * user agreement screen, the privacy policy page and an account deletion dialog. The update row
 * appears only when ChannelConfig.shouldShowUpdateCheck() is true; otherwise it is GONE and takes
 * no layout space. Confirming deletion logs out through Authorize, sends a local
 * "com.welmelio.logout" broadcast and closes the screen. The private helpers below each start a
 * view or share intent and show a toast if starting it throws.
 */
package com.welmelio.home.client.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.blankj.utilcode.util.AppUtils
import com.welmelio.home.R
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.update.UpdateManager
import com.welmelio.home.utils.ChannelConfig
import com.welmelio.pixivhelper.Authorize

class AboutActivity : BaseActivity() {
    /**
     * These lateinit views are assigned in onCreate right after setContentView, before any other
     * use.
     */
    private lateinit var versionTextView: TextView
    private lateinit var backButton: ImageButton
    private lateinit var checkUpdateButton: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        
        versionTextView = findViewById(R.id.version)
        backButton = findViewById(R.id.back_button)
        checkUpdateButton = findViewById(R.id.check_update)
        
        // 根据渠道配置决定是否显示检查更新按钮
        val showUpdateCheck = ChannelConfig.shouldShowUpdateCheck()
        if (showUpdateCheck) {
            checkUpdateButton.visibility = View.VISIBLE
            checkUpdateButton.setOnClickListener {
                // The update check runs only when the row is tapped, with this activity passed as
                // the context.
                UpdateManager.shared.checkLastVersion(this, true)
            }
        } else {
            checkUpdateButton.visibility = View.GONE
        }
        
        // For example, version name 1.2.0 and version code 12 give "1.2.0(12)", which is then
        // inserted into the R.string.version template.
        val versionString = AppUtils.getAppVersionName() + "(" + AppUtils.getAppVersionCode() + ")"
        versionTextView.text = getString(R.string.version, versionString)
        
        backButton.setOnClickListener { finish() }
        
        // 用户协议
        findViewById<RelativeLayout>(R.id.user_agreement)?.setOnClickListener {
            val intent = Intent(this, UserAgreementActivity::class.java)
            startActivity(intent)
        }
        
        // 隐私政策
        findViewById<RelativeLayout>(R.id.privacy_policy)?.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appsite.example/policy"))
            startActivity(intent)
        }
        
        // 账号注销
        findViewById<RelativeLayout>(R.id.account_deletion)?.setOnClickListener {
            showAccountDeletionDialog()
        }
    }
    
    /**
     * The negative button has no listener, so it only dismisses the dialog. Logout, broadcast and
     * finish run only on the positive button.
     */
    private fun showAccountDeletionDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.account_deletion_title)
            .setMessage(R.string.account_deletion_message)
            .setPositiveButton(R.string.account_deletion_confirm) { _, _ ->
                // 执行账号注销（登出）
                Authorize(this).logout()
                // 发送登出广播
                val intent = Intent("com.welmelio.logout")
                // A LocalBroadcastManager broadcast reaches only receivers in this process that
                // are registered for this action through LocalBroadcastManager.
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                // 关闭当前页面
                finish()
            }
            .setNegativeButton(R.string.account_deletion_cancel, null)
            .show()
    }
    
    /**
     * Builds a plain-text share with the app name as subject and a recommendation with a download
     * address as body. The chooser lets the user pick the target app, and any exception ends in a
     * short toast.
     */
    private fun shareApp() {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                putExtra(Intent.EXTRA_TEXT, 
                    "推荐一个很棒的应用：${getString(R.string.app_name)}\n\n" +
                    "下载地址：https://www.appsite.example/")
            }
            startActivity(Intent.createChooser(shareIntent, "分享给好友"))
        } catch (e: Exception) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show()
        }
    }
    
    private fun showFunctionIntroduction() {
        try {
            // 打开功能介绍页面
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appsite.example/features"))
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "无法打开功能介绍页面", Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * Opens the official microblog page in whatever app handles the https URL, or shows a toast if
     * none can.
     */
    private fun openSinaWeibo() {
        try {
            // 打开官方微博
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://weibo.com/appaccount"))
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "无法打开微博页面", Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * Tries a custom-scheme deep link to a group card in a messaging app. If no app handles the
     * scheme, startActivity throws, and the long toast shows the group number so the user can join
     * by hand.
     */
    private fun openQQGroup() {
        try {
            // 打开 QQ 群聊
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(
                "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=123456789&card_type=group&source=qrcode"
            ))
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "QQ群号：123456789", Toast.LENGTH_LONG).show()
        }
    }
    
    
    
    /**
     * Opens the home page in a browser, with a toast if no activity can handle it.
     */
    private fun openHomePage() {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appsite.example/"))
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "无法打开官网", Toast.LENGTH_SHORT).show()
        }
    }

}
