/*
 * Binds the message input bar: an attachment button, a text field, a send button and two Space
 * views from layout_message_input. Here inflate requires a parent, always inflates into it, and
 * then binds the parent itself, so the binding's root is the caller's ViewGroup rather than a view
 * of its own. bind then finds the five children by id in order and throws an exception naming the
 * first missing one.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;

public final class LayoutMessageInputBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever container the layout was inflated into, not one
   * fixed layout class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton attachmentButton;

  @NonNull
  public final Space attachmentButtonSpace;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final ImageButton messageSendButton;

  @NonNull
  public final Space messageSendButtonSpace;

  private LayoutMessageInputBinding(@NonNull View rootView,
      @NonNull ImageButton attachmentButton, @NonNull Space attachmentButtonSpace,
      @NonNull EditText messageInput, @NonNull ImageButton messageSendButton,
      @NonNull Space messageSendButtonSpace) {
    this.rootView = rootView;
    this.attachmentButton = attachmentButton;
    this.attachmentButtonSpace = attachmentButtonSpace;
    this.messageInput = messageInput;
    this.messageSendButton = messageSendButton;
    this.messageSendButtonSpace = messageSendButtonSpace;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory because the layout's views are placed inside it and the binding is
    // rooted at it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the layout to parent, so its
    // children become descendants of parent and the returned view is not needed.
    inflater.inflate(R.layout.layout_message_input, parent);
    // Binding parent works because the lookup searches parent's descendants, which now include the
    // newly inflated children.
    return bind(parent);
  }

  @NonNull
  public static LayoutMessageInputBinding bind(@NonNull View rootView) {
    // Tracks the id being searched so that the exception after the labeled block reports the first
    // absent view.
    int id;
    missingId: {
      id = R.id.attachment_button;
      ImageButton attachmentButton = ViewBindings.findChildViewById(rootView, id);
      if (attachmentButton == null) {
        break missingId;
      }

      id = R.id.attachment_button_space;
      Space attachmentButtonSpace = ViewBindings.findChildViewById(rootView, id);
      if (attachmentButtonSpace == null) {
        break missingId;
      }

      id = R.id.message_input;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.message_send_button;
      ImageButton messageSendButton = ViewBindings.findChildViewById(rootView, id);
      if (messageSendButton == null) {
        break missingId;
      }

      id = R.id.message_send_button_space;
      Space messageSendButtonSpace = ViewBindings.findChildViewById(rootView, id);
      if (messageSendButtonSpace == null) {
        break missingId;
      }

      // rootView is stored uncast to match the View-typed field, so any container type is
      // accepted.
      return new LayoutMessageInputBinding(rootView, attachmentButton, attachmentButtonSpace,
          messageInput, messageSendButton, messageSendButtonSpace);
    }
    // For example, if attachment_button and its Space are present but message_input is not, id was
    // last set to message_input and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
