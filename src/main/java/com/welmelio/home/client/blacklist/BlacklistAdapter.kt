/*
 * Shows blacklist entries in a RecyclerView with two row layouts, one for blocked users and one
 * for blocked works, chosen by each entry's type field. setNewData replaces the adapter's own copy
 * of the list and redraws every row. Each holder binds the entry to its layout, then parses the
 * entry's JSON detail with Gson to fill the image and text fields. The remove button deletes the
 * entry through BlacklistManager on the IO dispatcher. It then switches to the main thread to drop
 * the entry from the list, notify the view and call the listener.
 */
package com.welmelio.home.client.blacklist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welmelio.home.client.blacklist.database.Blacklist
import com.welmelio.home.client.blacklist.database.BlacklistManager
import com.welmelio.home.databinding.LayoutBlacklistUserItemBinding
import com.welmelio.home.databinding.LayoutBlacklistWorkItemBinding
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.user.User
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BlacklistAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_USER = 0
        private const val VIEW_TYPE_WORK = 1
    }

    var listener: BlacklistAdapterListener? = null
    /**
     * The adapter owns this list, and callers' lists are copied into it. Later edits to a caller's
     * list only show after setNewData runs again.
     */
    private val blacklistItems: MutableList<Blacklist> = mutableListOf()

    /**
     * No diff is computed, so every row is rebound. An empty list leaves zero rows.
     */
    fun setNewData(data: List<Blacklist>) {
        blacklistItems.clear()
        blacklistItems.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 maps to user rows and 1 to work rows. Any other value falls back to the user
        // layout, so the exception branch in onCreateViewHolder is not reached through this
        // method.
        return when (blacklistItems[position].type) {
            0 -> VIEW_TYPE_USER
            1 -> VIEW_TYPE_WORK
            else -> VIEW_TYPE_USER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_USER -> {
                val binding = LayoutBlacklistUserItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                UserViewHolder(binding)
            }
            VIEW_TYPE_WORK -> {
                val binding = LayoutBlacklistWorkItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                WorkViewHolder(binding)
            }
            else -> {
                throw IllegalArgumentException("Unknown view type: $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val blacklist = blacklistItems[position]
        // Holder classes match the view types, so each entry reaches the bind method for its own
        // layout.
        when (holder) {
            is UserViewHolder -> holder.bind(blacklist)
            is WorkViewHolder -> holder.bind(blacklist)
        }
    }

    override fun getItemCount(): Int {
        return blacklistItems.size
    }


    inner class UserViewHolder(private val binding: LayoutBlacklistUserItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(blacklist: Blacklist) {
            // Pending bindings are applied now, before the detail fields below are set by hand.
            binding.blacklist = blacklist
            binding.executePendingBindings()

            // A null detail is treated like an empty one. A blank detail skips parsing and leaves
            // the views as the binding set them.
            val detail = blacklist.detail ?: ""
            if (detail.isNotBlank()) {
                try {
                    // Malformed JSON makes Gson throw. The catch only logs it, so a bad detail
                    // leaves the row partly filled instead of failing the whole list.
                    val user = Gson().fromJson(detail, User::class.java)
                    if (user != null) {
                        binding.avatar.setImageURI(user.profile_image_urls?.mediaImageUrl)
                        binding.userName.text = user.name
                        // For example, account "abc" is shown as "@abc".
                        binding.userAccount.text = "@${user.account}"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            binding.removeButton.setOnClickListener {
                // The row index is looked up after the async removal. It is -1 when the entry is no
                // longer in the list, so the range check below then leaves the list untouched.
                // The store removal runs on the IO dispatcher. The list edit and the adapter
                // notifications must happen on the main thread.
                CoroutineScope(Dispatchers.IO).launch {
                    val blacklistManager = BlacklistManager.getInstance(binding.root.context)
                    blacklistManager.removeBlacklist(blacklist)
                    withContext(Dispatchers.Main) {
                        // The entry is matched by reference, so an equal but distinct entry is
                        // never removed in its place.
                        val position = blacklistItems.indexOfFirst { it === blacklist }
                        if (position >= 0 && position < blacklistItems.size) {
                            blacklistItems.removeAt(position)
                            notifyItemRemoved(position)
                            // Rows from the removed index onward are rebound so their positions
                            // stay current. For example, removing index 2 from five entries leaves
                            // four and refreshes from index 2.
                            notifyItemRangeChanged(position, blacklistItems.size)
                        }

                        // The listener is called even when the entry was already gone from the
                        // list.
                        listener?.onRemoveBlacklist(blacklist)
                    }
                }
            }
        }
    }


    inner class WorkViewHolder(private val binding: LayoutBlacklistWorkItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Follows the same flow as the user row, but the detail is parsed as an Illust.
         */
        fun bind(blacklist: Blacklist) {
            binding.blacklist = blacklist
            binding.executePendingBindings()

            val detail = blacklist.detail ?: ""
            if (detail.isNotBlank()) {
                try {
                    val illust = Gson().fromJson(detail, Illust::class.java)
                    if (illust != null) {
                        binding.workImage.setImageURI(illust.mediaImageUrl)
                        binding.workTitle.text = illust.title
                        binding.authorName.text = illust.user.name
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            binding.removeButton.setOnClickListener {
                // The removal runs in the same order as in the user row: store removal on IO, then
                // the list edit and notifications on the main thread, then the listener.
                CoroutineScope(Dispatchers.IO).launch {
                    val blacklistManager = BlacklistManager.getInstance(binding.root.context)
                    blacklistManager.removeBlacklist(blacklist)
                    withContext(Dispatchers.Main) {
                        val position = blacklistItems.indexOfFirst { it === blacklist }
                        if (position >= 0 && position < blacklistItems.size) {
                            blacklistItems.removeAt(position)
                            notifyItemRemoved(position)
                            notifyItemRangeChanged(position, blacklistItems.size)
                        }
                        listener?.onRemoveBlacklist(blacklist)
                    }
                }
            }
        }
    }

    /**
     * Called on the main thread after the store removal finishes for each tapped row.
     */
    interface BlacklistAdapterListener {
        fun onRemoveBlacklist(blacklist: Blacklist)
    }
}
