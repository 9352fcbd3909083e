/*
 * Binds the dialog_search_menu layout, whose IndicatingScrollView root holds three CuteSpinner
 * pickers, one SeekBar and one SwitchCompat. Both inflate overloads end in bind. bind looks up the
 * five children in a fixed order and stops with NullPointerException at the first missing one.
 * Otherwise it passes all five to the private constructor, so a returned binding never holds a
 * null field.
 */
package com.welmelio.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welmelio.home.R;
import com.welmelio.home.widget.CuteSpinner;
import com.welmelio.home.widget.IndicatingScrollView;

public final class DialogSearchMenuBinding implements ViewBinding {
  @NonNull
  private final IndicatingScrollView rootView;

  @NonNull
  public final CuteSpinner searchDuration;

  @NonNull
  public final SeekBar searchFilterStarCountSeekBar;

  @NonNull
  public final SwitchCompat searchFilterStarCountSwitch;

  @NonNull
  public final CuteSpinner searchRankType;

  @NonNull
  public final CuteSpinner searchType;

  private DialogSearchMenuBinding(@NonNull IndicatingScrollView rootView,
      @NonNull CuteSpinner searchDuration, @NonNull SeekBar searchFilterStarCountSeekBar,
      @NonNull SwitchCompat searchFilterStarCountSwitch, @NonNull CuteSpinner searchRankType,
      @NonNull CuteSpinner searchType) {
    this.rootView = rootView;
    this.searchDuration = searchDuration;
    this.searchFilterStarCountSeekBar = searchFilterStarCountSeekBar;
    this.searchFilterStarCountSwitch = searchFilterStarCountSwitch;
    this.searchRankType = searchRankType;
    this.searchType = searchType;
  }

  @Override
  @NonNull
  public IndicatingScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with a null parent and attachToParent false, so the result
   * is detached and has no container layout params.
   */
  @NonNull
  public static DialogSearchMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSearchMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, because an inflater told to attach returns the parent
    // rather than the layout root handed to bind.
    View root = inflater.inflate(R.layout.dialog_search_menu, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSearchMenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in declaration order and the first null breaks out with id still set. For
    // example, if search_duration resolves but search_filter_star_count_seek_bar does not, the
    // remaining three are never searched and that id is reported.
    missingId: {
      id = R.id.search_duration;
      CuteSpinner searchDuration = ViewBindings.findChildViewById(rootView, id);
      if (searchDuration == null) {
        break missingId;
      }

      id = R.id.search_filter_star_count_seek_bar;
      SeekBar searchFilterStarCountSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterStarCountSeekBar == null) {
        break missingId;
      }

      id = R.id.search_filter_star_count_switch;
      SwitchCompat searchFilterStarCountSwitch = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterStarCountSwitch == null) {
        break missingId;
      }

      id = R.id.search_rank_type;
      CuteSpinner searchRankType = ViewBindings.findChildViewById(rootView, id);
      if (searchRankType == null) {
        break missingId;
      }

      id = R.id.search_type;
      CuteSpinner searchType = ViewBindings.findChildViewById(rootView, id);
      if (searchType == null) {
        break missingId;
      }

      // The root is cast unchecked, so a top view other than IndicatingScrollView fails with
      // ClassCastException after every lookup succeeded.
      return new DialogSearchMenuBinding((IndicatingScrollView) rootView, searchDuration,
          searchFilterStarCountSeekBar, searchFilterStarCountSwitch, searchRankType, searchType);
    }
    // Reached only through a break; the resource name gives the missing view's full name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
