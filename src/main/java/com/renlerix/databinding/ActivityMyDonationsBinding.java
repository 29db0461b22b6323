/*
 * Wraps activity_my_donations, whose root is a LinearLayout, and exposes its RecyclerView, toolbar
 * and three TextViews as typed fields. Either inflate overload ends in bind, which checks the five
 * ids in order and throws a NullPointerException naming the first one that is absent. The root is
 * cast only once every view is found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renlerix.R;

/**
 * Holds the views of activity_my_donations, looked up once in bind. Every field is final and non-null
 * once constructed.
 */
public final class ActivityMyDonationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvMyDonations;

  /**
   * This is the AppCompat Toolbar, not the MaterialToolbar used in ActivityMembersBinding, so it
   * can be passed to setSupportActionBar of an AppCompatActivity.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * tvEmpty and rvMyDonations are both always bound; switching their visibility is left to the
   * caller.
   */
  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvLevelBadge;

  @NonNull
  public final TextView tvTotalDonation;

  private ActivityMyDonationsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvMyDonations, @NonNull Toolbar toolbar, @NonNull TextView tvEmpty, @NonNull TextView tvLevelBadge, @NonNull TextView tvTotalDonation) {
    this.rootView = rootView;
    this.rvMyDonations = rvMyDonations;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
    this.tvLevelBadge = tvLevelBadge;
    this.tvTotalDonation = tvTotalDonation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDonationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the caller must attach
    // getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDonationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the return value is the layout root; parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_my_donations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so a missing id throws with the view already in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMyDonationsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.rvMyDonations;
      RecyclerView rvMyDonations = ViewBindings.findChildViewById(rootView, id);
      if (rvMyDonations == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvLevelBadge;
      TextView tvLevelBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelBadge == null) {
        break missingId;
      }

      id = R.id.tvTotalDonation;
      TextView tvTotalDonation = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDonation == null) {
        break missingId;
      }

      // Every local is non-null here, because any null lookup broke out of the block before this
      // return.
      return new ActivityMyDonationsBinding((LinearLayout) rootView, rvMyDonations, toolbar, tvEmpty, tvLevelBadge, tvTotalDonation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
