/*
 * Binds the item_chat_user layout, a LinearLayout root with three images and three text views, to
 * final fields. Both inflate overloads inflate the layout and end in bind. bind checks the six ids
 * in a fixed order, throws naming the first one missing, and otherwise builds the binding through
 * the private constructor.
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

public final class ItemChatUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUnread;

  @NonNull
  public final ImageView ivUserPhoto;

  @NonNull
  public final ImageView ivVerified;

  @NonNull
  public final TextView tvLastMessage;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserName;

  private ItemChatUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivUnread,
      @NonNull ImageView ivUserPhoto, @NonNull ImageView ivVerified,
      @NonNull TextView tvLastMessage, @NonNull TextView tvTime, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivUnread = ivUnread;
    this.ivUserPhoto = ivUserPhoto;
    this.ivVerified = ivVerified;
    this.tvLastMessage = tvLastMessage;
    this.tvTime = tvTime;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false and the parent only supplies layout params. If attachToParent is
    // true with a null parent, addView below fails.
    View root = inflater.inflate(R.layout.item_chat_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatUserBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported after the block.
    int id;
    // id is reassigned before each lookup, so after a break it names the view that came back null.
    // If ivVerified and tvTime are both missing, ivVerified is reported, because it is checked
    // earlier.
    missingId: {
      id = R.id.ivUnread;
      ImageView ivUnread = ViewBindings.findChildViewById(rootView, id);
      if (ivUnread == null) {
        break missingId;
      }

      id = R.id.ivUserPhoto;
      ImageView ivUserPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPhoto == null) {
        break missingId;
      }

      id = R.id.ivVerified;
      ImageView ivVerified = ViewBindings.findChildViewById(rootView, id);
      if (ivVerified == null) {
        break missingId;
      }

      id = R.id.tvLastMessage;
      TextView tvLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMessage == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException, and only once all six children were found.
      return new ItemChatUserBinding((LinearLayout) rootView, ivUnread, ivUserPhoto, ivVerified,
          tvLastMessage, tvTime, tvUserName);
    }
    // For example, a missing tvUserName gives "Missing required view with ID:
    // com.renlerix:id/tvUserName".
    String missingId = rootView.getResources().getResourceName(id);
    // Always throws NullPointerException, with a message built from the full resource name of the
    // missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
