/*
 * Wraps the layout_profile_hover view tree, whose LinearLayout root holds a button, a shaped image
 * and four text views, and keeps a typed reference to each one. Both inflate overloads build the
 * tree and pass it to bind, and bind can also be called directly on an existing view. bind looks
 * up each child once, in a fixed order. It builds the instance only when all six are present and
 * otherwise throws, naming the first missing id.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.renlerix.R;

public final class LayoutProfileHoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnViewFullProfile;

  @NonNull
  public final ShapeableImageView imgHoverProfile;

  @NonNull
  public final TextView txtHoverBlood;

  @NonNull
  public final TextView txtHoverName;

  @NonNull
  public final TextView txtHoverRole;

  @NonNull
  public final TextView txtHoverStatus;

  private LayoutProfileHoverBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnViewFullProfile, @NonNull ShapeableImageView imgHoverProfile,
      @NonNull TextView txtHoverBlood, @NonNull TextView txtHoverName,
      @NonNull TextView txtHoverRole, @NonNull TextView txtHoverStatus) {
    this.rootView = rootView;
    this.btnViewFullProfile = btnViewFullProfile;
    this.imgHoverProfile = imgHoverProfile;
    this.txtHoverBlood = txtHoverBlood;
    this.txtHoverName = txtHoverName;
    this.txtHoverRole = txtHoverRole;
    this.txtHoverStatus = txtHoverStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProfileHoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent with attachToParent false, so the view comes back detached and
    // ignores its own root layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProfileHoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false always returns the layout root rather than the parent, while a given
    // parent still shapes its layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_profile_hover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProfileHoverBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The lookups run in this order, so if several views are missing, only the first one reached
    // is reported.
    missingId: {
      id = R.id.btnViewFullProfile;
      MaterialButton btnViewFullProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnViewFullProfile == null) {
        break missingId;
      }

      id = R.id.imgHoverProfile;
      ShapeableImageView imgHoverProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgHoverProfile == null) {
        break missingId;
      }

      id = R.id.txtHoverBlood;
      TextView txtHoverBlood = ViewBindings.findChildViewById(rootView, id);
      if (txtHoverBlood == null) {
        break missingId;
      }

      id = R.id.txtHoverName;
      TextView txtHoverName = ViewBindings.findChildViewById(rootView, id);
      if (txtHoverName == null) {
        break missingId;
      }

      id = R.id.txtHoverRole;
      TextView txtHoverRole = ViewBindings.findChildViewById(rootView, id);
      if (txtHoverRole == null) {
        break missingId;
      }

      id = R.id.txtHoverStatus;
      TextView txtHoverStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtHoverStatus == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new LayoutProfileHoverBinding((LinearLayout) rootView, btnViewFullProfile,
          imgHoverProfile, txtHoverBlood, txtHoverName, txtHoverRole, txtHoverStatus);
    }
    // Gives the message the resource name of the missing id instead of its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
