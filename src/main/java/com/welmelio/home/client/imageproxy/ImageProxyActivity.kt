/*
 * Opens a Compose screen about an image proxy subscription for one user. start() puts the user id
 * into the intent, and onCreate reads it back and builds the screen. onResume reloads the
 * subscription status each time the activity comes to the front, which includes returning from the
 * recharge page.
 */
package com.welmelio.home.client.imageproxy

import androidx.activity.ComponentActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.welmelio.home.client.novel.NovelActivity
import com.welmelio.home.client.theme.PixivliteTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class ImageProxyActivity : Hilt_ImageProxyActivity() {

    companion object {
        fun start(context: Context, userId: Long) {
            val intent = Intent(context, ImageProxyActivity::class.java).apply {
                putExtra(EXTRA_USER_ID, userId)
            }
            context.startActivity(intent)
        }

        private const val EXTRA_USER_ID = "extra_user_id"
    }

    /**
     * Created on first use and scoped to this activity, so the screen and onResume share one
     * instance.
     */
    private val imageProxyViewModel: ImageProxyViewModel by lazy {
        ViewModelProvider(this)[ImageProxyViewModel::class.java]
    }

    private var userId: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra leaves 0, which the check in onResume treats as no user, so nothing is
        // loaded.
        userId = intent.getLongExtra(EXTRA_USER_ID, 0L)

        setContent {
            PixivliteTheme {
                ImageProxyScreen(
                    userId = userId,
                    viewModel = imageProxyViewModel,
                    onBack = { finish() },
                    onNavigateToRecharge = {
                        // 跳转到充值页面
                        val intent = Intent(this, NovelActivity::class.java).apply {
                            // 设置导航参数,标记需要导航到充值页面
                            putExtra("navigate_to", "recharge")
                            // The recharge flow runs in NovelActivity, which is given these two
                            // extras to select the recharge page and the product.
                            putExtra("product_id", "IMAGE_PROXY_SUBSCRIPTION")
                        }
                        startActivity(intent)
                    }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (userId > 0) {
            imageProxyViewModel.loadSubscriptionStatus(userId)
        }
    }
}
