/*
 * Binds the views of the activity_upload layout to typed fields. inflate builds the tree from that
 * layout and passes its root to bind. bind finds fifteen required children by ID, one after
 * another, and gives up at the first one that is absent. On success, the private constructor keeps
 * the root and those children, and getRoot hands back the root LinearLayout.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welmelio.home.R;
import com.welmelio.home.widget.CuteSpinner;

/**
 * All fields are final and filled once, so a binding is tied to a single inflated tree for its
 * whole life.
 */
public final class ActivityUploadBinding implements ViewBinding {
  /**
   * Reached through getRoot. It holds the same object bind received, after the cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final CuteSpinner commentAccessControlDescription;

  @NonNull
  public final CuteSpinner illustAiTypeDescription;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button uploadButton;

  @NonNull
  public final ViewPager uploadViewPager;

  @NonNull
  public final CuteSpinner workType;

  @NonNull
  public final AppCompatEditText worksDescription;

  @NonNull
  public final CuteSpinner worksGradingLimit;

  @NonNull
  public final CuteSpinner worksRestrictions;

  @NonNull
  public final CuteSpinner worksSexualDescription;

  @NonNull
  public final AppCompatEditText worksTags;

  @NonNull
  public final AppCompatEditText worksTitle;

  @NonNull
  public final RelativeLayout worksTitleContainer;

  /**
   * Assigns each argument to its field unchanged. Only bind calls this, after confirming that none
   * of the looked-up views is null.
   */
  private ActivityUploadBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull CuteSpinner commentAccessControlDescription,
      @NonNull CuteSpinner illustAiTypeDescription, @NonNull TextView title,
      @NonNull Toolbar toolbar, @NonNull Button uploadButton, @NonNull ViewPager uploadViewPager,
      @NonNull CuteSpinner workType, @NonNull AppCompatEditText worksDescription,
      @NonNull CuteSpinner worksGradingLimit, @NonNull CuteSpinner worksRestrictions,
      @NonNull CuteSpinner worksSexualDescription, @NonNull AppCompatEditText worksTags,
      @NonNull AppCompatEditText worksTitle, @NonNull RelativeLayout worksTitleContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.commentAccessControlDescription = commentAccessControlDescription;
    this.illustAiTypeDescription = illustAiTypeDescription;
    this.title = title;
    this.toolbar = toolbar;
    this.uploadButton = uploadButton;
    this.uploadViewPager = uploadViewPager;
    this.workType = workType;
    this.worksDescription = worksDescription;
    this.worksGradingLimit = worksGradingLimit;
    this.worksRestrictions = worksRestrictions;
    this.worksSexualDescription = worksSexualDescription;
    this.worksTags = worksTags;
    this.worksTitle = worksTitle;
    this.worksTitleContainer = worksTitleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. The returned root has no container
   * layout parameters until the caller places it.
   */
  @NonNull
  public static ActivityUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching with false lets the inflater size the root for that
    // container. Attachment is handled separately below.
    View root = inflater.inflate(R.layout.activity_upload, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadBinding bind(@NonNull View rootView) {
    // Holds the ID of the view currently being looked up. It lives outside the block so the
    // failure path after the block can still read it.
    int id;
    missingId: {
      // The order of lookups decides which ID is reported when several views are absent. For
      // example, if both back_button and works_tags are absent, only back_button is named, because
      // the first null breaks out at once.
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.comment_access_control_description;
      CuteSpinner commentAccessControlDescription = ViewBindings.findChildViewById(rootView, id);
      if (commentAccessControlDescription == null) {
        break missingId;
      }

      id = R.id.illust_ai_type_description;
      CuteSpinner illustAiTypeDescription = ViewBindings.findChildViewById(rootView, id);
      if (illustAiTypeDescription == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.upload_button;
      Button uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.upload_view_pager;
      ViewPager uploadViewPager = ViewBindings.findChildViewById(rootView, id);
      if (uploadViewPager == null) {
        break missingId;
      }

      id = R.id.work_type;
      CuteSpinner workType = ViewBindings.findChildViewById(rootView, id);
      if (workType == null) {
        break missingId;
      }

      id = R.id.works_description;
      AppCompatEditText worksDescription = ViewBindings.findChildViewById(rootView, id);
      if (worksDescription == null) {
        break missingId;
      }

      id = R.id.works_grading_limit;
      CuteSpinner worksGradingLimit = ViewBindings.findChildViewById(rootView, id);
      if (worksGradingLimit == null) {
        break missingId;
      }

      id = R.id.works_restrictions;
      CuteSpinner worksRestrictions = ViewBindings.findChildViewById(rootView, id);
      if (worksRestrictions == null) {
        break missingId;
      }

      id = R.id.works_sexual_description;
      CuteSpinner worksSexualDescription = ViewBindings.findChildViewById(rootView, id);
      if (worksSexualDescription == null) {
        break missingId;
      }

      id = R.id.works_tags;
      AppCompatEditText worksTags = ViewBindings.findChildViewById(rootView, id);
      if (worksTags == null) {
        break missingId;
      }

      id = R.id.works_title;
      AppCompatEditText worksTitle = ViewBindings.findChildViewById(rootView, id);
      if (worksTitle == null) {
        break missingId;
      }

      id = R.id.works_title_container;
      RelativeLayout worksTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (worksTitleContainer == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ActivityUploadBinding((LinearLayout) rootView, backButton,
          commentAccessControlDescription, illustAiTypeDescription, title, toolbar, uploadButton,
          uploadViewPager, workType, worksDescription, worksGradingLimit, worksRestrictions,
          worksSexualDescription, worksTags, worksTitle, worksTitleContainer);
    }
    // Converts the failing ID to its package:type/entry resource name for the message. The error
    // surfaces as a NullPointerException rather than a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
