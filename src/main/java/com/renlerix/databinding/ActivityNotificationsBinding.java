/*
 * Wraps activity_notifications, whose root is a LinearLayout, and exposes six of its views as
 * typed fields, including btnClearAll, which is typed as a plain TextView. Both inflate overloads
 * lead to bind, which looks up the ids in declaration order. bind throws a NullPointerException
 * naming the first missing one and casts the root only after all are found.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renlerix.R;

/**
 * Holds the views of activity_notifications, looked up once in bind. Every field is final and non-null
 * once constructed.
 */
public final class ActivityNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClearAll;

  /**
   * layoutEmpty is a LinearLayout found below the root, so it is a different object from rootView
   * even though both have that type.
   */
  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final RecyclerView rvNotifications;

  /**
   * Looked up by its own id; bind does not check that rvNotifications sits inside it.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Bound separately from toolbar, so text set on this TextView does not depend on any title set
   * on the Toolbar itself.
   */
  @NonNull
  public final TextView toolbarTitle;

  private ActivityNotificationsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClearAll, @NonNull LinearLayout layoutEmpty, @NonNull RecyclerView rvNotifications, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.btnClearAll = btnClearAll;
    this.layoutEmpty = layoutEmpty;
    this.rvNotifications = rvNotifications;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is always the inflated layout and never
    // parent.
    View root = inflater.inflate(R.layout.activity_notifications, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.btnClearAll;
      TextView btnClearAll = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAll == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.rvNotifications;
      RecyclerView rvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rvNotifications == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The LinearLayout cast is the last step, so a root of another type throws a
      // ClassCastException only after all six lookups pass.
      return new ActivityNotificationsBinding((LinearLayout) rootView, btnClearAll, layoutEmpty, rvNotifications, swipeRefresh, toolbar, toolbarTitle);
    }
    // For example, a layout without swipeRefresh passes the first three checks and reaches here
    // with id set to R.id.swipeRefresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
