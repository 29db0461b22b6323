/*
 * Inflates item_user_dropdown, or wraps a view of it, and holds a LinearLayout root with one
 * ImageView and one TextView. Both inflate overloads end in bind, which looks up the two ids in
 * order and throws a NullPointerException naming the first one missing.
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

public final class ItemUserDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUserPhoto;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private; bind is the only caller.
   */
  private ItemUserDropdownBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivUserPhoto,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivUserPhoto = ivUserPhoto;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays off here so the returned root is the layout's own view; attaching is done by
    // addView instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_user_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserDropdownBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // ivUserPhoto is checked first, so if both views are absent, only it is reported.
      id = R.id.ivUserPhoto;
      ImageView ivUserPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPhoto == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException at this
      // cast.
      return new ItemUserDropdownBinding((LinearLayout) rootView, ivUserPhoto, tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
