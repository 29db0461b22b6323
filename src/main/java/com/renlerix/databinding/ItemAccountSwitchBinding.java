/*
 * Binds the item_account_switch layout, a LinearLayout root holding two images and two text views,
 * to final fields. Both inflate overloads inflate the layout and hand the root to bind. bind looks
 * up the four ids in order and throws naming the first one missing, or otherwise builds the
 * binding through the private constructor.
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

public final class ItemAccountSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvAccEmail;

  @NonNull
  public final TextView tvAccName;

  private ItemAccountSwitchBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivCheck, @NonNull TextView tvAccEmail, @NonNull TextView tvAccName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivCheck = ivCheck;
    this.tvAccEmail = tvAccEmail;
    this.tvAccName = tvAccName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the parent is passed only so the root gets layout params
    // suited to it. With attachToParent true, parent must be non-null before addView runs below.
    View root = inflater.inflate(R.layout.item_account_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountSwitchBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported after the block.
    int id;
    // id always holds the id of the last lookup tried, so the error after the block names the
    // first missing view in the order ivAvatar, ivCheck, tvAccEmail, tvAccName.
    missingId: {
      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tvAccEmail;
      TextView tvAccEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvAccEmail == null) {
        break missingId;
      }

      id = R.id.tvAccName;
      TextView tvAccName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccName == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException, and only after all four children have been found.
      return new ItemAccountSwitchBinding((LinearLayout) rootView, ivAvatar, ivCheck, tvAccEmail,
          tvAccName);
    }
    // For example, a missing ivCheck gives "Missing required view with ID:
    // com.renlerix:id/ivCheck".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
