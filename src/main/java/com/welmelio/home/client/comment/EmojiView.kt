/*
 * Shows a grid of emoji and reports taps to a listener. Each constructor loads the emoji
 * definitions from cache before calling initialize. initialize inflates the layout, attaches the
 * staggered grid and the adapter, and fills the adapter with those definitions. A tap looks up the
 * emoji at the tapped position and passes it, with this view, to the listener if one is set.
 */
package com.welmelio.home.client.comment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welmelio.home.R
import com.welmelio.home.utils.ResourceUtils
import com.welmelio.pixivhelper.comments.Emoji
import com.welmelio.pixivhelper.comments.EmojiDefinitions
import com.chad.library.adapter.base.BaseQuickAdapter

class EmojiView : LinearLayout {
    private val emojiAdapter = EmojiAdapter()
    /**
     * Built after the superclass constructor has set context, so the column count comes from this
     * view's own resources.
     */
    private val layoutManager =
        StaggeredGridLayoutManager(ResourceUtils.emojiSpanCount(context), StaggeredGridLayoutManager.VERTICAL)
    private lateinit var recyclerView: RecyclerView
    private var onEmojiSelectedListener: OnEmojiSelectedListener? = null
    private var emojiDefinitions: EmojiDefinitions? = null

    constructor(context: Context) : super(context) {
        // Has to run before initialize, which dereferences the definitions with !! and throws if
        // the cache returns null.
        emojiDefinitions = EmojiDefinitions.fromCache(getContext())
        initialize(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        emojiDefinitions = EmojiDefinitions.fromCache(getContext())
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
        defStyleAttr) {
        emojiDefinitions = EmojiDefinitions.fromCache(getContext())
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        inflate(context, R.layout.layout_emoji_view, this)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.setLayoutManager(layoutManager)
        emojiAdapter.setNewData(emojiDefinitions!!.emojiDefinitions)
        recyclerView.adapter = emojiAdapter
        // The listener is read at tap time, so it can be set after construction, and with no
        // listener a tap is ignored.
        emojiAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val emoji = adapter.getItem(position) as Emoji
            if (onEmojiSelectedListener != null) {
                onEmojiSelectedListener!!.onEmojiSelected(this@EmojiView, emoji)
            }
        }
    }

    fun setOnEmojiSelectedListener(onEmojiSelectedListener: OnEmojiSelectedListener?) {
        this.onEmojiSelectedListener = onEmojiSelectedListener
    }

    public fun onEmojiSelectedListener(): OnEmojiSelectedListener? {
        return onEmojiSelectedListener
    }

    interface OnEmojiSelectedListener {
        fun onEmojiSelected(emojiView: EmojiView, emoji: Emoji)
    }
}
