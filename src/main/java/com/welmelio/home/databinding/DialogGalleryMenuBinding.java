/*
 * Binds the dialog_gallery_menu layout to typed fields: eight SwitchCompat toggles, four
 * CuteSpinner pickers and one SeekBar, all found under an IndicatingScrollView root. Callers can
 * inflate the layout through either inflate overload, or pass an already inflated root to bind.
 * Both routes end in bind, which looks up every child by id and only then calls the private
 * constructor. So every public field of a returned instance is non-null, and a layout lacking any
 * of the thirteen ids produces an exception rather than a partly filled binding.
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

public final class DialogGalleryMenuBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires; it is
   * the very view object that was passed to bind.
   */
  @NonNull
  private final IndicatingScrollView rootView;

  @NonNull
  public final SwitchCompat customScreenLightness;

  @NonNull
  public final SwitchCompat keepScreenOn;

  @NonNull
  public final CuteSpinner pageScaling;

  @NonNull
  public final CuteSpinner readingDirection;

  @NonNull
  public final SwitchCompat readingFullscreen;

  @NonNull
  public final SeekBar screenLightness;

  @NonNull
  public final CuteSpinner screenRotation;

  @NonNull
  public final SwitchCompat showBattery;

  @NonNull
  public final SwitchCompat showClock;

  @NonNull
  public final SwitchCompat showPageInterval;

  @NonNull
  public final SwitchCompat showProgress;

  @NonNull
  public final CuteSpinner startPosition;

  @NonNull
  public final SwitchCompat volumePage;

  /**
   * Private, so bind is the only way to get an instance, and bind has already checked each
   * argument for null.
   */
  private DialogGalleryMenuBinding(@NonNull IndicatingScrollView rootView,
      @NonNull SwitchCompat customScreenLightness, @NonNull SwitchCompat keepScreenOn,
      @NonNull CuteSpinner pageScaling, @NonNull CuteSpinner readingDirection,
      @NonNull SwitchCompat readingFullscreen, @NonNull SeekBar screenLightness,
      @NonNull CuteSpinner screenRotation, @NonNull SwitchCompat showBattery,
      @NonNull SwitchCompat showClock, @NonNull SwitchCompat showPageInterval,
      @NonNull SwitchCompat showProgress, @NonNull CuteSpinner startPosition,
      @NonNull SwitchCompat volumePage) {
    this.rootView = rootView;
    this.customScreenLightness = customScreenLightness;
    this.keepScreenOn = keepScreenOn;
    this.pageScaling = pageScaling;
    this.readingDirection = readingDirection;
    this.readingFullscreen = readingFullscreen;
    this.screenLightness = screenLightness;
    this.screenRotation = screenRotation;
    this.showBattery = showBattery;
    this.showClock = showClock;
    this.showPageInterval = showPageInterval;
    this.showProgress = showProgress;
    this.startPosition = startPosition;
    this.volumePage = volumePage;
  }

  @Override
  @NonNull
  public IndicatingScrollView getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from a container and stays detached until
   * the caller adds it somewhere.
   */
  @NonNull
  public static DialogGalleryMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGalleryMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attachToRoot true it would return the
    // parent instead of the layout root that bind needs; passing parent still lets it build
    // matching layout params.
    View root = inflater.inflate(R.layout.dialog_gallery_menu, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGalleryMenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup below breaks out of this block on its first null, which skips the constructor
    // and reaches the throw with id still set. For example, if custom_screen_lightness resolves
    // but keep_screen_on does not, id holds R.id.keep_screen_on when the break happens, and the
    // message names that view.
    missingId: {
      id = R.id.custom_screen_lightness;
      SwitchCompat customScreenLightness = ViewBindings.findChildViewById(rootView, id);
      if (customScreenLightness == null) {
        break missingId;
      }

      id = R.id.keep_screen_on;
      SwitchCompat keepScreenOn = ViewBindings.findChildViewById(rootView, id);
      if (keepScreenOn == null) {
        break missingId;
      }

      id = R.id.page_scaling;
      CuteSpinner pageScaling = ViewBindings.findChildViewById(rootView, id);
      if (pageScaling == null) {
        break missingId;
      }

      id = R.id.reading_direction;
      CuteSpinner readingDirection = ViewBindings.findChildViewById(rootView, id);
      if (readingDirection == null) {
        break missingId;
      }

      id = R.id.reading_fullscreen;
      SwitchCompat readingFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (readingFullscreen == null) {
        break missingId;
      }

      id = R.id.screen_lightness;
      SeekBar screenLightness = ViewBindings.findChildViewById(rootView, id);
      if (screenLightness == null) {
        break missingId;
      }

      id = R.id.screen_rotation;
      CuteSpinner screenRotation = ViewBindings.findChildViewById(rootView, id);
      if (screenRotation == null) {
        break missingId;
      }

      id = R.id.show_battery;
      SwitchCompat showBattery = ViewBindings.findChildViewById(rootView, id);
      if (showBattery == null) {
        break missingId;
      }

      id = R.id.show_clock;
      SwitchCompat showClock = ViewBindings.findChildViewById(rootView, id);
      if (showClock == null) {
        break missingId;
      }

      id = R.id.show_page_interval;
      SwitchCompat showPageInterval = ViewBindings.findChildViewById(rootView, id);
      if (showPageInterval == null) {
        break missingId;
      }

      id = R.id.show_progress;
      SwitchCompat showProgress = ViewBindings.findChildViewById(rootView, id);
      if (showProgress == null) {
        break missingId;
      }

      id = R.id.start_position;
      CuteSpinner startPosition = ViewBindings.findChildViewById(rootView, id);
      if (startPosition == null) {
        break missingId;
      }

      id = R.id.volume_page;
      SwitchCompat volumePage = ViewBindings.findChildViewById(rootView, id);
      if (volumePage == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose top view is not an
      // IndicatingScrollView fails here with ClassCastException, even after all thirteen lookups
      // have passed.
      return new DialogGalleryMenuBinding((IndicatingScrollView) rootView, customScreenLightness,
          keepScreenOn, pageScaling, readingDirection, readingFullscreen, screenLightness,
          screenRotation, showBattery, showClock, showPageInterval, showProgress, startPosition,
          volumePage);
    }
    // getResourceName turns the integer id into its full resource name so the message is readable;
    // this line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
