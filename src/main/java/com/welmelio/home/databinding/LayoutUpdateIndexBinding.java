/*
 * Gives typed access to the update index screen: a LinearLayout root with top and bottom sections,
 * title and purchase text, close, home and premium buttons, an update control and a RecyclerView.
 * inflate produces the root and passes it to bind. bind resolves nine children by id in a fixed
 * order and builds the binding only when every lookup succeeds. The first missing id becomes a
 * NullPointerException carrying that view's resource name.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;

public final class LayoutUpdateIndexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final TextView buyText;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button home;

  @NonNull
  public final Button premiumAbout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout top;

  /**
   * The field is typed as a RelativeLayout, not a Button, so callers get a container and must
   * treat clicks on it as on any view.
   */
  @NonNull
  public final RelativeLayout updateButton;

  private LayoutUpdateIndexBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottom,
      @NonNull TextView buyText, @NonNull ImageButton closeButton, @NonNull Button home,
      @NonNull Button premiumAbout, @NonNull RecyclerView recyclerView, @NonNull TextView title,
      @NonNull RelativeLayout top, @NonNull RelativeLayout updateButton) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.buyText = buyText;
    this.closeButton = closeButton;
    this.home = home;
    this.premiumAbout = premiumAbout;
    this.recyclerView = recyclerView;
    this.title = title;
    this.top = top;
    this.updateButton = updateButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpdateIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpdateIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only when attachToParent is set. That path
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_update_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpdateIndexBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The lookups run from bottom through update_button, and only the first failure is reported.
    // For example, if bottom exists but buy_text does not, id ends at buy_text and the message
    // names it, even when later views are absent too.
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.buy_text;
      TextView buyText = ViewBindings.findChildViewById(rootView, id);
      if (buyText == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.home;
      Button home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.premium_about;
      Button premiumAbout = ViewBindings.findChildViewById(rootView, id);
      if (premiumAbout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The RecyclerView is only located here; its adapter and layout manager must be set by
      // whoever uses this binding.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.update_button;
      RelativeLayout updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all nine
      // lookups have already succeeded.
      return new LayoutUpdateIndexBinding((LinearLayout) rootView, bottom, buyText, closeButton,
          home, premiumAbout, recyclerView, title, top, updateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
