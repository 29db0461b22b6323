/*
 * Wraps item_like_user, a LinearLayout holding an ImageView and two TextViews, and exposes them as
 * typed fields. Both inflate overloads lead to bind, which checks imgUser, txtDescription and
 * txtName in that order. bind throws a NullPointerException naming the first missing id and only
 * then casts the root.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renlerix.R;

/**
 * Holds the views of item_like_user, looked up once in bind. Every field is final and non-null
 * once constructed.
 */
public final class ItemLikeUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtName;

  private ItemLikeUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgUser, @NonNull TextView txtDescription, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.imgUser = imgUser;
    this.txtDescription = txtDescription;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLikeUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false, so nothing is attached and the root's layout params are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLikeUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater; the root is added by hand below, so root is
    // always the item layout.
    View root = inflater.inflate(R.layout.item_like_user, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null or addView
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLikeUserBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.imgUser;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // All three locals are non-null by here; the LinearLayout cast throws a ClassCastException
      // for a root of another type.
      return new ItemLikeUserBinding((LinearLayout) rootView, imgUser, txtDescription, txtName);
    }
    // For example, a missing txtName passes two checks, leaves id at R.id.txtName and puts its
    // resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
