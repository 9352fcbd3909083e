/*
 * Shows the comment list for one Illust taken from the launching intent, lets the user post a new
 * comment, and slides an emoji panel in and out. startLoading authorizes first, then fetches
 * either the first page or the next page depending on comments.nextUrl. commentsCallback then
 * either replaces or appends the adapter data. A posted comment appears at once as a local
 * placeholder with id -1; success reloads the list from the first page, and failure removes the
 * placeholder. Network callbacks switch to the UI thread before touching views or the adapter, and
 * the two animators move the emoji panel by changing its bottom margin.
 */
package com.welmelio.home.client.comment

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import com.blankj.utilcode.util.AdaptScreenUtils
import com.welmelio.home.client.base.BaseActivity
import com.welmelio.home.databinding.ActivityCommentBinding
import com.welmelio.home.utils.ResourceUtils
import com.welmelio.pixivhelper.Authorize
import com.welmelio.pixivhelper.comments.Comment
import com.welmelio.pixivhelper.comments.CommentManager
import com.welmelio.pixivhelper.comments.Comments
import com.welmelio.pixivhelper.comments.Emoji
import com.welmelio.pixivhelper.illust.Illust
import com.welmelio.pixivhelper.user.Oauth
import com.chad.library.adapter.base.BaseQuickAdapter
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class CommentActivity: BaseActivity(),MessageInput.AttachmentsListener,MessageInput.InputListener,MessageInput.TypingListener,
    EmojiView.OnEmojiSelectedListener {
    private val adapter = CommentAdapter()
    private lateinit var binding: ActivityCommentBinding
    private lateinit var layoutManager: StaggeredGridLayoutManager
    /**
     * Holds the paging state; a null nextUrl means the next load fetches the first page and
     * replaces the list instead of appending to it.
     */
    private var comments =Comments()
    private lateinit var illust: Illust
    private lateinit var authorize: Authorize
    private lateinit var commentManager: CommentManager
    /**
     * Passed to reply as the parent comment; when it is null, addComment receives a null parent
     * id.
     */
    private var commentToReply:Comment? = null
    private var isEmojiViewDisplaying = false
    private var showAnimator: ValueAnimator? = null
    private var hideAnimator: ValueAnimator? = null
    companion object {
        /**
         * Intent extra key under which onCreate reads the Illust parcel.
         */
        const val IllustKey = "PhotoActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authorize = Authorize(this)
        commentManager = CommentManager(authorize)
        layoutManager =
            StaggeredGridLayoutManager(ResourceUtils.spotlightSpanCount(this), StaggeredGridLayoutManager.VERTICAL)
        binding = ActivityCommentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The !! throws if the launching intent carries no Illust under IllustKey, so callers must
        // always supply one.
        this.illust = intent.getParcelableExtra<Illust>(IllustKey)!!
        binding.emojiView.setOnEmojiSelectedListener(this)

        // setupViews must run after binding and illust are assigned, because it reads the binding
        // views and illust.title.
        setupViews()
        binding.refreshLayout.isRefreshing = true
        startLoading()
    }

    private fun setupViews() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.backButton.setOnClickListener {
            finish()
        }
        binding.title.text = this.illust.title
        binding.recyclerView.layoutManager = layoutManager
        adapter.run {
            animationEnable = true
            setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom)
            loadMoreModule?.isEnableLoadMore = true
        }
        binding.recyclerView.adapter = adapter
        binding.backButton.setOnClickListener{
            finish()
        }
        binding.floatingActionButton.setOnClickListener {
            layoutManager.scrollToPosition(0)
        }
        binding.refreshLayout.isRefreshing = true
        binding.refreshLayout.setOnRefreshListener {
            // Clearing nextUrl makes startLoading request page one, and commentsCallback then
            // replaces the data rather than appending.
            comments.nextUrl = null
            startLoading()
        }
        adapter.loadMoreModule?.setOnLoadMoreListener {
            startLoading()
        }
        binding.input.setAttachmentsListener(this)
        binding.input.setInputListener(this)
        binding.input.setTypingListener(this)
        setupEmojiViewAnimator()
    }

    private fun startLoading(){
        authorize.authorizeIfNeeded(object :Authorize.AuthorizeCallback{
            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                // Rebuilds the manager around the authorize instance handed back after
                // authorization.
                commentManager = CommentManager(authorize)
                // With a null nextUrl (first load or refresh), the first page is fetched by
                // illust.id; otherwise the stored next-page URL is followed.
                if (comments.nextUrl==null)
                    commentManager.requestComments(illust.id,commentsCallback)
                else
                    commentManager.requestNextComments(comments.nextUrl,commentsCallback)
            }

            override fun onFailure(authorize: Authorize, exception: Exception) {
                runOnUiThread {
                    Toast.makeText(this@CommentActivity, exception.localizedMessage, Toast.LENGTH_SHORT).show()
                    binding.refreshLayout.isRefreshing = false
                    adapter.loadMoreModule?.loadMoreComplete()
                }
            }
        })
    }

    private fun reply(replayContent:String,commentReply:Comment?){
        authorize.authorizeIfNeeded(object :Authorize.AuthorizeCallback{
            override fun onResponse(authorize: Authorize, oauth: Oauth) {
                commentManager = CommentManager(authorize)
                commentManager.addComment(illust.id,replayContent,commentReply?.id?.toString(),replyCallback)
            }

            override fun onFailure(authorize: Authorize, exception: Exception) {
                runOnUiThread {
                    Toast.makeText(this@CommentActivity, exception.localizedMessage, Toast.LENGTH_SHORT).show()
                    removePlaceholder()
                }
            }
        })
    }

    private fun removePlaceholder() {
        // Removes every placeholder with id -1 and notifies the adapter only if at least one was
        // actually removed.
        if (adapter.data.removeAll { it.id == -1 }) adapter.notifyDataSetChanged()
    }

    private val commentsCallback = object : CommentManager.CommentsCallback{
        override fun onFailure(manager: CommentManager, exception: Exception) {
            runOnUiThread {
                Toast.makeText(this@CommentActivity, exception.localizedMessage, Toast.LENGTH_SHORT).show()
                binding.refreshLayout.isRefreshing = false
                // Turning load-more off stops further automatic retries when the user scrolls
                // after a failed page load.
                adapter.loadMoreModule?.isEnableLoadMore = false
            }
        }

        override fun onResponse(manager: CommentManager, comments: Comments) {
            runOnUiThread {
                // This check must read the old nextUrl before the assignment below overwrites it.
                // After a refresh nextUrl is null, so the page replaces the list; during load-more
                // it is set, so the page is appended.
                if (this@CommentActivity.comments.nextUrl != null) {
                    this@CommentActivity.adapter.addData(comments.comments)
                } else {
                    this@CommentActivity.comments = comments
                    this@CommentActivity.adapter.setNewData(this@CommentActivity.comments.comments)
                }
                // Stores the URL of the following page, or null when the server reports no more
                // pages.
                this@CommentActivity.comments.nextUrl = comments.nextUrl
                // A null next URL ends load-more for good; otherwise loadMoreComplete lets the
                // listener fire again on the next scroll to the bottom.
                if (comments.nextUrl == null) {
                    this@CommentActivity.adapter.loadMoreModule?.loadMoreEnd()
                } else {
                    this@CommentActivity.adapter.loadMoreModule?.loadMoreComplete()
                }
                binding.refreshLayout.isRefreshing = false
            }
        }
    }
    private val replyCallback = object : Callback{
        override fun onFailure(call: Call, e: IOException) {
            runOnUiThread{
                Toast.makeText(this@CommentActivity,e.localizedMessage,Toast.LENGTH_SHORT).show()
                removePlaceholder()
                adapter.loadMoreModule?.loadMoreComplete()
                binding.refreshLayout.isRefreshing = false
            }
        }
        override fun onResponse(call: Call, response: Response) {
            // use closes the response body on this background thread, and only the success flag is
            // carried to the UI thread.
            val successful = response.use { it.isSuccessful }
            runOnUiThread {
                if (!successful) {
                    Toast.makeText(this@CommentActivity, "Failed to post comment", Toast.LENGTH_SHORT).show()
                    removePlaceholder()
                    return@runOnUiThread
                }
                // On success the list reloads from page one, so setNewData replaces the
                // placeholder with the server's data.
                this@CommentActivity.comments.nextUrl = null
                startLoading()

            }
        }
    }

    override fun onSubmit(input: CharSequence): Boolean {
        // Local placeholder shown at the top until the list is reloaded
        val comment = Comment()
        comment.comment = input.toString()
        comment.hasReplies = false
        // The pattern ends with Z, so the timestamp carries a numeric time zone offset in the
        // device locale.
        comment.date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).format(Date())
        // Throws if no current Oauth is stored, so posting assumes the user has already signed in.
        comment.user = Authorize.getCurrentOauth(this)!!.user
        // The id -1 is what removePlaceholder uses to find and drop this entry after a failure.
        comment.id = -1
        adapter.addData(0,comment)
        layoutManager.scrollToPosition(0)
        reply(input.toString(),commentToReply)
        return true
    }

    override fun onAddAttachment() {
        // The flag flips as soon as an animation starts, not when it ends, so a quick second tap
        // runs the opposite animator from the current state.
        if (isEmojiViewDisplaying) {
            hideAnimator?.start()
            isEmojiViewDisplaying = false
        } else {
            showAnimator?.start()
            isEmojiViewDisplaying = true
        }
    }

    private fun setupEmojiViewAnimator() {
        // Animates bottomMargin from pt2Px(-60) up to pt2Px(30) over 400 ms, lifting the panel
        // from its hidden offset into view; hideAnimator runs the same range in reverse.
        showAnimator = ValueAnimator.ofInt(
            AdaptScreenUtils.pt2Px(-60F),
            AdaptScreenUtils.pt2Px(30F)
        ).apply {
            addUpdateListener {
                val value = it.animatedValue
                (binding.emojiView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = value as Int
                // Reassigning the same layoutParams object requests a new layout, so the changed
                // margin takes effect on each frame.
                binding.emojiView.layoutParams = binding.emojiView.layoutParams
            }
        }
        showAnimator?.apply {
            duration = 400L
            setTarget(binding.emojiView)
        }
        hideAnimator = ValueAnimator.ofInt(
            AdaptScreenUtils.pt2Px(30F),
            AdaptScreenUtils.pt2Px(-60F)
        ).apply {
            addUpdateListener {
                val value = it.animatedValue
                (binding.emojiView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = value as Int
                binding.emojiView.layoutParams = binding.emojiView.layoutParams
            }
        }
        hideAnimator?.apply {
            duration = 400L
            setTarget(binding.emojiView)
        }
    }

    /**
     * After an emoji is inserted, the panel hides if it is showing; an IOException from addEmoji
     * is only printed, and the panel stays as it was.
     */
    override fun onEmojiSelected(emojiView: EmojiView, emoji: Emoji) {
        try {
            binding.input.addEmoji(emoji)
            if (isEmojiViewDisplaying) {
                hideAnimator!!.start()
                isEmojiViewDisplaying = false
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * TypingListener requires these callbacks, but neither typing start nor stop triggers any
     * action here.
     */
    override fun onStartTyping() {

    }

    override fun onStopTyping() {

    }

}
