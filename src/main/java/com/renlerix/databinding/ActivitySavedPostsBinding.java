/*
 * Binds the views of R.layout.activity_saved_posts by id and hands them out as typed fields.
 * inflate loads that layout and calls bind, which finds layoutEmpty, progressBar, rvSavedPosts,
 * swipeRefresh and toolbar in that order. bind then either builds the binding or throws, naming
 * the first id that is absent.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.renlerix.R;

public final class ActivitySavedPostsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvSavedPosts;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, and its arguments follow the same order as the lookups. The two
   * LinearLayout parameters, the root and layoutEmpty, must not be swapped.
   */
  private ActivitySavedPostsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutEmpty, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvSavedPosts, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.progressBar = progressBar;
    this.rvSavedPosts = rvSavedPosts;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySavedPostsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySavedPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's root comes back because attachToRoot is false. The parent, when given, only
    // shapes its LayoutParams.
    View root = inflater.inflate(R.layout.activity_saved_posts, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySavedPostsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // A view that is not found ends this block early, and the lines after the block run only in
    // that case.
    missingId: {
      id = R.id.layoutEmpty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvSavedPosts;
      RecyclerView rvSavedPosts = ViewBindings.findChildViewById(rootView, id);
      if (rvSavedPosts == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws a ClassCastException even
      // though each child was found.
      return new ActivitySavedPostsBinding((LinearLayout) rootView, layoutEmpty, progressBar,
          rvSavedPosts, swipeRefresh, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The reported name is the first absent id in lookup order. With both progressBar and toolbar
    // missing, only progressBar is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
