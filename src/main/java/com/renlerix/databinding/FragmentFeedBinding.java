/*
 * Gives typed, non-null access to thirteen views of the fragment_feed layout, whose root is a
 * CoordinatorLayout: eight Chip fields, a ChipGroup, an extended floating action button, a
 * RecyclerView, an appcompat SearchView and a SwipeRefreshLayout. inflate builds the tree,
 * optionally adds it to a parent, and passes the root to bind. bind finds every view by id in
 * field order and builds the binding only when none is missing; otherwise it throws
 * NullPointerException naming the first absent id.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.renlerix.R;

public final class FragmentFeedBinding implements ViewBinding {
  /**
   * bind produces this field by casting the given view, so the layout's top element must be a
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Chip chipAll;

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
   * Looked up from rootView by its own id, just like each chip, so the chips are reached directly
   * without going through this group.
   */
  @NonNull
  public final ChipGroup chipGroupTags;

  @NonNull
  public final Chip chipHealth;

  @NonNull
  public final Chip chipOthers;

  @NonNull
  public final ExtendedFloatingActionButton fabCreatePost;

  @NonNull
  public final RecyclerView rvFeed;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private FragmentFeedBinding(@NonNull CoordinatorLayout rootView, @NonNull Chip chipAll,
      @NonNull Chip chipBlood, @NonNull Chip chipDisaster, @NonNull Chip chipEducation,
      @NonNull Chip chipFood, @NonNull Chip chipGeneral, @NonNull ChipGroup chipGroupTags,
      @NonNull Chip chipHealth, @NonNull Chip chipOthers,
      @NonNull ExtendedFloatingActionButton fabCreatePost, @NonNull RecyclerView rvFeed,
      @NonNull SearchView searchView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.chipAll = chipAll;
    this.chipBlood = chipBlood;
    this.chipDisaster = chipDisaster;
    this.chipEducation = chipEducation;
    this.chipFood = chipFood;
    this.chipGeneral = chipGeneral;
    this.chipGroupTags = chipGroupTags;
    this.chipHealth = chipHealth;
    this.chipOthers = chipOthers;
    this.fabCreatePost = fabCreatePost;
    this.rvFeed = rvFeed;
    this.searchView = searchView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root equal to the inflated CoordinatorLayout instead of parent;
    // parent, if any, only provides layout params.
    View root = inflater.inflate(R.layout.fragment_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree holding all thirteen ids; the type each lookup is assigned to must match the
   * view in the layout, or the assignment throws ClassCastException.
   */
  @NonNull
  public static FragmentFeedBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so leaving this block by break carries the id of the view that
    // was not found.
    missingId: {
      // Example: if only searchView were missing, the eleven lookups before it pass, id becomes
      // R.id.searchView, the break skips swipeRefresh and the return, and the exception names
      // searchView.
      id = R.id.chipAll;
      Chip chipAll = ViewBindings.findChildViewById(rootView, id);
      if (chipAll == null) {
        break missingId;
      }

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

      id = R.id.chipGroupTags;
      ChipGroup chipGroupTags = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupTags == null) {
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

      id = R.id.fabCreatePost;
      ExtendedFloatingActionButton fabCreatePost = ViewBindings.findChildViewById(rootView, id);
      if (fabCreatePost == null) {
        break missingId;
      }

      id = R.id.rvFeed;
      RecyclerView rvFeed = ViewBindings.findChildViewById(rootView, id);
      if (rvFeed == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Arguments follow the constructor's order; eight are Chips, so a swapped pair would compile
      // and silently bind the wrong chip to a field.
      return new FragmentFeedBinding((CoordinatorLayout) rootView, chipAll, chipBlood, chipDisaster,
          chipEducation, chipFood, chipGeneral, chipGroupTags, chipHealth, chipOthers, fabCreatePost,
          rvFeed, searchView, swipeRefresh);
    }
    // Reached only through a break; converts the numeric id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
