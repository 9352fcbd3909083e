/*
 * Binds the dialog_download_setting layout, whose root is a custom IndicatingScrollView, to six
 * child views. These are two SwitchCompat toggles, a LinearLayout, a TextView, a CuteSpinner and
 * an AppCompatButton. The inflate overloads create the tree, attach it only on request, and pass
 * the root to bind. bind resolves the children by ID in a fixed order and throws for the first one
 * it cannot find. The resulting fields are final, so a binding always refers to the views it was
 * built from.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.welmelio.home.widget.CuteSpinner;
import com.welmelio.home.widget.IndicatingScrollView;

public final class DialogDownloadSettingBinding implements ViewBinding {
  @NonNull
  private final IndicatingScrollView rootView;

  @NonNull
  public final SwitchCompat backgroundDownload;

  @NonNull
  public final LinearLayout downloadUrl;

  @NonNull
  public final TextView downloadUrlText;

  @NonNull
  public final CuteSpinner groupStoreMethod;

  @NonNull
  public final SwitchCompat orderDownload;

  @NonNull
  public final AppCompatButton selectDownloadUrl;

  private DialogDownloadSettingBinding(@NonNull IndicatingScrollView rootView,
      @NonNull SwitchCompat backgroundDownload, @NonNull LinearLayout downloadUrl,
      @NonNull TextView downloadUrlText, @NonNull CuteSpinner groupStoreMethod,
      @NonNull SwitchCompat orderDownload, @NonNull AppCompatButton selectDownloadUrl) {
    this.rootView = rootView;
    this.backgroundDownload = backgroundDownload;
    this.downloadUrl = downloadUrl;
    this.downloadUrlText = downloadUrlText;
    this.groupStoreMethod = groupStoreMethod;
    this.orderDownload = orderDownload;
    this.selectDownloadUrl = selectDownloadUrl;
  }

  @Override
  @NonNull
  public IndicatingScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must place getRoot() into a container, for example as a
    // dialog's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately with addView so the method can still return the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.dialog_download_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadSettingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block allows one exit path for all six checks; breaking leaves id set to the
    // failing view's ID.
    missingId: {
      id = R.id.background_download;
      SwitchCompat backgroundDownload = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDownload == null) {
        break missingId;
      }

      id = R.id.download_url;
      LinearLayout downloadUrl = ViewBindings.findChildViewById(rootView, id);
      if (downloadUrl == null) {
        break missingId;
      }

      id = R.id.download_url_text;
      TextView downloadUrlText = ViewBindings.findChildViewById(rootView, id);
      if (downloadUrlText == null) {
        break missingId;
      }

      id = R.id.group_store_method;
      // CuteSpinner is found through the same generic lookup, so a different class with this ID
      // would fail with ClassCastException on this line.
      CuteSpinner groupStoreMethod = ViewBindings.findChildViewById(rootView, id);
      if (groupStoreMethod == null) {
        break missingId;
      }

      id = R.id.order_download;
      SwitchCompat orderDownload = ViewBindings.findChildViewById(rootView, id);
      if (orderDownload == null) {
        break missingId;
      }

      id = R.id.select_download_url;
      AppCompatButton selectDownloadUrl = ViewBindings.findChildViewById(rootView, id);
      if (selectDownloadUrl == null) {
        break missingId;
      }

      // The root must be an IndicatingScrollView; a layout whose top element is another type fails
      // this cast even when all six children exist.
      return new DialogDownloadSettingBinding((IndicatingScrollView) rootView, backgroundDownload,
          downloadUrl, downloadUrlText, groupStoreMethod, orderDownload, selectDownloadUrl);
    }
    // For a missing select_download_url, the message reads "Missing required view with ID:
    // com.welmelio.home:id/select_download_url".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
