/*
 * Maps the post-creation layout onto 26 typed view fields under a CoordinatorLayout root. inflate
 * builds the tree from R.layout.activity_create_post and passes it to bind. bind looks up every
 * view by id in a fixed order and gives them, with the root, to the private constructor. The first
 * id not found ends the search and throws an exception naming it, so an existing binding never
 * holds a null view. Callers reach the views through the public final fields and the root through
 * getRoot.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.imageview.ShapeableImageView;
import com.renlerix.R;

public final class ActivityCreatePostBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnAddLocation;

  /**
   * Typed as TextView, not as a button class, so only TextView members are reachable here without
   * a cast. A click listener can still be set, since every View accepts one.
   */
  @NonNull
  public final TextView btnAddOption;

  /**
   * An ImageButton, unlike the four MaterialButton fields. Its lookup in bind is typed to match,
   * so a different widget class under this id would fail the cast.
   */
  @NonNull
  public final ImageButton btnClearLocation;

  @NonNull
  public final MaterialButton btnPost;

  @NonNull
  public final MaterialButton btnSelectImage;

  @NonNull
  public final MaterialButton btnTogglePoll;

  @NonNull
  public final Chip chipBlood;

  @NonNull
  public final Chip chipDisaster;

  @NonNull
  public final Chip chipEducation;

  @NonNull
  public final Chip chipFood;

  @NonNull
  public final Chip chipGeneral;

  /**
   * Bound as a field of its own beside the seven chips. bind finds the group and each chip
   * separately by id, so nothing in this class ties a chip to the group.
   */
  @NonNull
  public final ChipGroup chipGroupCategory;

  @NonNull
  public final Chip chipHealth;

  @NonNull
  public final Chip chipOthers;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etPollQuestion;

  @NonNull
  public final ShapeableImageView imgCurrentUser;

  @NonNull
  public final LinearLayout layoutLocation;

  @NonNull
  public final LinearLayout layoutPollContainer;

  @NonNull
  public final LinearLayout layoutPollOptions;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final RecyclerView rvImagePreviews;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtCurrentUserName;

  @NonNull
  public final TextView txtLoadingStatus;

  @NonNull
  public final TextView txtSelectedLocation;

  /**
   * All 27 arguments are positional, and several share a type: four MaterialButton, four TextView,
   * seven Chip, two EditText and three LinearLayout. The order here must therefore match the call
   * in bind, because swapping two arguments of the same type would still compile and store the
   * wrong view in a field.
   */
  private ActivityCreatePostBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnAddLocation, @NonNull TextView btnAddOption,
      @NonNull ImageButton btnClearLocation, @NonNull MaterialButton btnPost,
      @NonNull MaterialButton btnSelectImage, @NonNull MaterialButton btnTogglePoll,
      @NonNull Chip chipBlood, @NonNull Chip chipDisaster, @NonNull Chip chipEducation,
      @NonNull Chip chipFood, @NonNull Chip chipGeneral, @NonNull ChipGroup chipGroupCategory,
      @NonNull Chip chipHealth, @NonNull Chip chipOthers, @NonNull EditText etDescription,
      @NonNull EditText etPollQuestion, @NonNull ShapeableImageView imgCurrentUser,
      @NonNull LinearLayout layoutLocation, @NonNull LinearLayout layoutPollContainer,
      @NonNull LinearLayout layoutPollOptions, @NonNull FrameLayout loadingOverlay,
      @NonNull RecyclerView rvImagePreviews, @NonNull Toolbar toolbar,
      @NonNull TextView txtCurrentUserName, @NonNull TextView txtLoadingStatus,
      @NonNull TextView txtSelectedLocation) {
    // Each field is assigned exactly once here and is final, so none can later point to a
    // different view.
    this.rootView = rootView;
    this.btnAddLocation = btnAddLocation;
    this.btnAddOption = btnAddOption;
    this.btnClearLocation = btnClearLocation;
    this.btnPost = btnPost;
    this.btnSelectImage = btnSelectImage;
    this.btnTogglePoll = btnTogglePoll;
    this.chipBlood = chipBlood;
    this.chipDisaster = chipDisaster;
    this.chipEducation = chipEducation;
    this.chipFood = chipFood;
    this.chipGeneral = chipGeneral;
    this.chipGroupCategory = chipGroupCategory;
    this.chipHealth = chipHealth;
    this.chipOthers = chipOthers;
    this.etDescription = etDescription;
    this.etPollQuestion = etPollQuestion;
    this.imgCurrentUser = imgCurrentUser;
    this.layoutLocation = layoutLocation;
    this.layoutPollContainer = layoutPollContainer;
    this.layoutPollOptions = layoutPollOptions;
    this.loadingOverlay = loadingOverlay;
    this.rvImagePreviews = rvImagePreviews;
    this.toolbar = toolbar;
    this.txtCurrentUserName = txtCurrentUserName;
    this.txtLoadingStatus = txtLoadingStatus;
    this.txtSelectedLocation = txtSelectedLocation;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same root object that bind received, which is also the view inflate added to the
    // parent when attaching was requested.
    return rootView;
  }

  @NonNull
  public static ActivityCreatePostBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and inflated with no parent
    // to generate layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. A given parent only shapes the layout params, and
    // addView below does the attaching. A true flag with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.activity_create_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreatePostBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is written before each lookup so that a break leaves it naming the failed view. Lookups
    // run in the fixed order below, and only the first gap is reported. If both etPollQuestion and
    // toolbar are missing, the check after etPollQuestion breaks, the message names
    // etPollQuestion, and toolbar is never searched.
    missingId: {
      id = R.id.btnAddLocation;
      MaterialButton btnAddLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnAddLocation == null) {
        break missingId;
      }

      id = R.id.btnAddOption;
      TextView btnAddOption = ViewBindings.findChildViewById(rootView, id);
      if (btnAddOption == null) {
        break missingId;
      }

      id = R.id.btnClearLocation;
      ImageButton btnClearLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnClearLocation == null) {
        break missingId;
      }

      id = R.id.btnPost;
      MaterialButton btnPost = ViewBindings.findChildViewById(rootView, id);
      if (btnPost == null) {
        break missingId;
      }

      id = R.id.btnSelectImage;
      MaterialButton btnSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectImage == null) {
        break missingId;
      }

      id = R.id.btnTogglePoll;
      MaterialButton btnTogglePoll = ViewBindings.findChildViewById(rootView, id);
      if (btnTogglePoll == null) {
        break missingId;
      }

      // findChildViewById searches below the root, so a chip nested inside chipGroupCategory is
      // still found by its own id without going through the group. Each of the seven chips is
      // required, and a layout lacking any one of them fails here.
      id = R.id.chipBlood;
      Chip chipBlood = ViewBindings.findChildViewById(rootView, id);
      if (chipBlood == null) {
        break missingId;
      }

      id = R.id.chipDisaster;
      Chip chipDisaster = ViewBindings.findChildViewById(rootView, id);
      if (chipDisaster == null) {
        break missingId;
      }

      id = R.id.chipEducation;
      Chip chipEducation = ViewBindings.findChildViewById(rootView, id);
      if (chipEducation == null) {
        break missingId;
      }

      id = R.id.chipFood;
      Chip chipFood = ViewBindings.findChildViewById(rootView, id);
      if (chipFood == null) {
        break missingId;
      }

      id = R.id.chipGeneral;
      Chip chipGeneral = ViewBindings.findChildViewById(rootView, id);
      if (chipGeneral == null) {
        break missingId;
      }

      id = R.id.chipGroupCategory;
      ChipGroup chipGroupCategory = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupCategory == null) {
        break missingId;
      }

      id = R.id.chipHealth;
      Chip chipHealth = ViewBindings.findChildViewById(rootView, id);
      if (chipHealth == null) {
        break missingId;
      }

      id = R.id.chipOthers;
      Chip chipOthers = ViewBindings.findChildViewById(rootView, id);
      if (chipOthers == null) {
        break missingId;
      }

      id = R.id.etDescription;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etPollQuestion;
      EditText etPollQuestion = ViewBindings.findChildViewById(rootView, id);
      if (etPollQuestion == null) {
        break missingId;
      }

      id = R.id.imgCurrentUser;
      ShapeableImageView imgCurrentUser = ViewBindings.findChildViewById(rootView, id);
      if (imgCurrentUser == null) {
        break missingId;
      }

      id = R.id.layoutLocation;
      LinearLayout layoutLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocation == null) {
        break missingId;
      }

      id = R.id.layoutPollContainer;
      LinearLayout layoutPollContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPollContainer == null) {
        break missingId;
      }

      id = R.id.layoutPollOptions;
      LinearLayout layoutPollOptions = ViewBindings.findChildViewById(rootView, id);
      if (layoutPollOptions == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.rvImagePreviews;
      RecyclerView rvImagePreviews = ViewBindings.findChildViewById(rootView, id);
      if (rvImagePreviews == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtCurrentUserName;
      TextView txtCurrentUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentUserName == null) {
        break missingId;
      }

      id = R.id.txtLoadingStatus;
      TextView txtLoadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtLoadingStatus == null) {
        break missingId;
      }

      id = R.id.txtSelectedLocation;
      TextView txtSelectedLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectedLocation == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a CoordinatorLayout, even after
      // all 26 lookups succeeded.
      return new ActivityCreatePostBinding((CoordinatorLayout) rootView, btnAddLocation, btnAddOption,
          btnClearLocation, btnPost, btnSelectImage, btnTogglePoll, chipBlood, chipDisaster,
          chipEducation, chipFood, chipGeneral, chipGroupCategory, chipHealth, chipOthers,
          etDescription, etPollQuestion, imgCurrentUser, layoutLocation, layoutPollContainer,
          layoutPollOptions, loadingOverlay, rvImagePreviews, toolbar, txtCurrentUserName,
          txtLoadingStatus, txtSelectedLocation);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
