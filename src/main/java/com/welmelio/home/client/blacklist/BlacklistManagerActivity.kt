/*
 * Shows the stored blacklist on a list screen. onCreate sets up the views, then starts
 * startLoading on an IO coroutine. startLoading reads the entries from BlacklistManager and fills
 * in any missing detail through pixiv calls, saving each one. It then hands the list to the
 * adapter on the main thread. updateEmptyView picks between the empty placeholder and the list,
 * and runs both after loading and after each removal from the adapter.
 */
package com.welmelio.home.client.blacklist

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.client.blacklist.database.Blacklist
import com.welmelio.home.client.blacklist.database.BlacklistManager
import com.welmelio.home.databinding.ActivityBlacklistManagerBinding
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.illust.IllustManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.text.isBlank

class BlacklistManagerActivity : BaseActivity() {
    private val binding by lazy {
        ActivityBlacklistManagerBinding.inflate(layoutInflater)
    }
    var blacklistAdapter = BlacklistAdapter()
    /**
     * Replaced on the IO thread, and only passed to the adapter after every detail fetch has
     * finished.
     */
    var blacklist: List<Blacklist> = ArrayList()
    private val authorize by lazy {
        Authorize(this)
    }
    private val layoutManager by lazy { LinearLayoutManager(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()

        // Database and network calls run off the main thread, and views are only touched inside
        // the withContext block.
        CoroutineScope(Dispatchers.IO).launch {
            startLoading()
        }
    }

    private fun setupViews() {
        binding.backButton.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = blacklistAdapter
        binding.refreshLayout.isEnabled = false
        blacklistAdapter.listener = object : BlacklistAdapter.BlacklistAdapterListener {
            override fun onRemoveBlacklist(blacklist: Blacklist) {
                updateEmptyView()
            }
        }
    }

    // Entries stored with a blank detail get it fetched and saved before display
    private suspend fun startLoading() {
        blacklist = BlacklistManager.getInstance(this@BlacklistManagerActivity).getBlacklist()

        for (item in blacklist) {
            // A null detail (rows from before the detail column) is fetched like a blank one.
            if (item.detail.isNullOrBlank()) {
                // If one entry fails, its stack trace is printed and the loop goes on, so that
                // entry is still shown with its blank detail.
                try {
                    val pixiv = authorize.authorizeIfNeeded()

                    // Type 0 fetches a user profile, and type 1 fetches an illust by workId as a
                    // string. Any other type leaves detail unchanged, but updateBlacklist still
                    // runs.
                    when (item.type) {
                        0 -> {
                            val userProfile = pixiv.profile(item.workId)
                            item.detail = userProfile.user.jsonValue()
                        }

                        1 -> {
                            val manager = IllustManager(pixiv)
                            val illust = manager.illust(item.workId.toString())
                            item.detail = illust.jsonValue()
                        }
                    }
                    BlacklistManager.getInstance(this@BlacklistManagerActivity)
                        .updateBlacklist(item)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        withContext(Dispatchers.Main) {
            blacklistAdapter.setNewData(blacklist)
            updateEmptyView()
        }
    }

    fun updateEmptyView(){
        // For example, after the last entry is removed, itemCount is 0, so the placeholder is
        // shown and the list is hidden.
        if(blacklistAdapter.itemCount == 0){
            binding.emptyView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }
        else{
            binding.emptyView.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }
}
