/*
 * Wraps activity_members, whose root is a LinearLayout, and exposes its floating action button,
 * progress bar, RecyclerView, SwipeRefreshLayout and MaterialToolbar as typed fields. Both inflate
 * overloads lead to bind, which resolves the five ids in declaration order. bind throws a
 * NullPointerException naming the first absent id and casts the root only once all are found.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.renlerix.R;

/**
 * Holds the views of activity_members, looked up once in bind. Every field is final and non-null
 * once constructed.
 */
public final class ActivityMembersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddMember;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as RecyclerView, so callers can set an adapter and layout manager without a cast.
   */
  @NonNull
  public final RecyclerView rvUsers;

  /**
   * Found by its own id like the others; bind checks only that both it and rvUsers exist under the
   * root, not that one contains the other.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshMembers;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private; bind passes views it has already checked for null, in this order.
   */
  private ActivityMembersBinding(@NonNull LinearLayout rootView, @NonNull FloatingActionButton fabAddMember, @NonNull ProgressBar progressBar, @NonNull RecyclerView rvUsers, @NonNull SwipeRefreshLayout swipeRefreshMembers, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.fabAddMember = fabAddMember;
    this.progressBar = progressBar;
    this.rvUsers = rvUsers;
    this.swipeRefreshMembers = swipeRefreshMembers;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand keeps root pointing at the
    // LinearLayout rather than at parent.
    View root = inflater.inflate(R.layout.activity_members, parent, false);
    // A true flag requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMembersBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.fabAddMember;
      FloatingActionButton fabAddMember = ViewBindings.findChildViewById(rootView, id);
      if (fabAddMember == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvUsers;
      RecyclerView rvUsers = ViewBindings.findChildViewById(rootView, id);
      if (rvUsers == null) {
        break missingId;
      }

      id = R.id.swipeRefreshMembers;
      SwipeRefreshLayout swipeRefreshMembers = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshMembers == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws a ClassCastException after all five
      // lookups have passed.
      return new ActivityMembersBinding((LinearLayout) rootView, fabAddMember, progressBar, rvUsers, swipeRefreshMembers, toolbar);
    }
    // For example, if the toolbar id is absent, the first four checks pass, id holds R.id.toolbar,
    // and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
