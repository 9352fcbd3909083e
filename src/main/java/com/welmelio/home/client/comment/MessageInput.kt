/*
 * A horizontal input bar that inflates its layout into itself and wires the buttons and field to
 * optional listeners set afterwards. The send button is enabled only while the field holds
 * non-blank text. Pressing it passes the Editable to InputListener and clears the field only when
 * the listener returns true. Each non-empty text change reports the start of typing once and then
 * restarts a timer, so onStopTyping fires TYPING_TIMEOUT after the last change. addEmoji inserts a
 * slug code at the cursor with an image span over it.
 */
package com.welmelio.home.client.comment

import android.content.Context
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.welmelio.home.databinding.LayoutMessageInputBinding
import com.welmelio.pixivhelper.comments.Emoji
import java.io.IOException

/**
 * The comment input bar: the emoji button (the "attachment"), the text field and the send button.
 * Emoji are typed as "(slug)" and shown as their image, the form comments are stored in.
 */
class MessageInput : LinearLayout {

    interface InputListener {
        /**
         * Returns true when the text was taken; the field is then cleared.
         */
        fun onSubmit(input: CharSequence): Boolean
    }

    interface AttachmentsListener {
        fun onAddAttachment()
    }

    interface TypingListener {
        fun onStartTyping()
        fun onStopTyping()
    }

    private lateinit var binding: LayoutMessageInputBinding
    private var inputListener: InputListener? = null
    private var attachmentsListener: AttachmentsListener? = null
    private var typingListener: TypingListener? = null
    private var isTyping = false
    /**
     * Runs on the view's handler. The isTyping check means a stop is reported only after a
     * matching start.
     */
    private val typingTimerRunnable = Runnable {
        if (isTyping) {
            isTyping = false
            typingListener?.onStopTyping()
        }
    }

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initialize()
    }

    private fun initialize() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Passing this as parent attaches the layout's views as children of this LinearLayout.
        binding = LayoutMessageInputBinding.inflate(LayoutInflater.from(context), this)
        binding.messageSendButton.isEnabled = false
        binding.messageSendButton.setOnClickListener {
            val text = binding.messageInput.text
            // With no input listener set, the condition is false and the text stays in the field.
            if (text.isNotBlank() && inputListener?.onSubmit(text) == true) {
                binding.messageInput.setText("")
            }
        }
        binding.attachmentButton.setOnClickListener {
            attachmentsListener?.onAddAttachment()
        }
        binding.messageInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Enabling follows blankness on every change, deletions included. Empty text then
                // returns before the typing logic, so clearing the field never restarts the timer;
                // text of only spaces still counts as typing.
                binding.messageSendButton.isEnabled = !s.isNullOrBlank()
                if (s.isNullOrEmpty()) {
                    return
                }
                if (!isTyping) {
                    isTyping = true
                    typingListener?.onStartTyping()
                }
                // Removing before posting keeps a single pending stop. Example: keys at 0 ms and
                // 1000 ms give one onStopTyping at 2500 ms.
                removeCallbacks(typingTimerRunnable)
                postDelayed(typingTimerRunnable, TYPING_TIMEOUT)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    fun setInputListener(inputListener: InputListener?) {
        this.inputListener = inputListener
    }

    fun setAttachmentsListener(attachmentsListener: AttachmentsListener?) {
        this.attachmentsListener = attachmentsListener
    }

    fun setTypingListener(typingListener: TypingListener?) {
        this.typingListener = typingListener
    }

    /**
     * Puts "(slug)" at the cursor, drawn as the emoji's image.
     */
    @Throws(IOException::class)
    fun addEmoji(emoji: Emoji) {
        // If loading the drawable throws IOException, it propagates before any text is inserted.
        val drawable = emoji.medium(context)
        val code = "(" + emoji.slug + ")"
        val editable = binding.messageInput.text
        // selectionStart is -1 when the field has no cursor, so the code goes to the start in that
        // case.
        val start = binding.messageInput.selectionStart.coerceAtLeast(0)
        editable.insert(start, code)
        // The span covers exactly the inserted code. EXCLUSIVE_EXCLUSIVE keeps text typed at
        // either edge out of the image.
        editable.setSpan(ImageSpan(drawable), start, start + code.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    companion object {
        private const val TYPING_TIMEOUT = 1500L
    }
}
