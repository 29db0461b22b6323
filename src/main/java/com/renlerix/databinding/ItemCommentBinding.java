/*
 * Wraps the item_comment layout, whose root is a LinearLayout, and exposes seven of its views as
 * typed fields: an image, three text fields, a nested container and two views whose names start
 * with btn. Both inflate overloads end in bind, which checks the ids in declaration order. bind
 * throws a NullPointerException naming the first absent one and casts the root last.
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
 * Holds the views of item_comment, looked up once in bind. Every field is final and non-null
 * once constructed.
 */
public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageView, and btnReply below as TextView; neither is a Button.
   */
  @NonNull
  public final ImageView btnCommentMenu;

  @NonNull
  public final TextView btnReply;

  @NonNull
  public final ImageView imgCommenter;

  /**
   * Found by id below the root, so it is a separate LinearLayout from rootView, which is the one
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout rootCommentContainer;

  @NonNull
  public final TextView txtCommentText;

  @NonNull
  public final TextView txtCommentTime;

  @NonNull
  public final TextView txtCommenterName;

  private ItemCommentBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCommentMenu, @NonNull TextView btnReply, @NonNull ImageView imgCommenter, @NonNull LinearLayout rootCommentContainer, @NonNull TextView txtCommentText, @NonNull TextView txtCommentTime, @NonNull TextView txtCommenterName) {
    this.rootView = rootView;
    this.btnCommentMenu = btnCommentMenu;
    this.btnReply = btnReply;
    this.imgCommenter = imgCommenter;
    this.rootCommentContainer = rootCommentContainer;
    this.txtCommentText = txtCommentText;
    this.txtCommentTime = txtCommentTime;
    this.txtCommenterName = txtCommenterName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against any container; a list
    // should use the three-argument form with itself as parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root is the item layout and not parent.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    // A true flag requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.btnCommentMenu;
      ImageView btnCommentMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnCommentMenu == null) {
        break missingId;
      }

      id = R.id.btnReply;
      TextView btnReply = ViewBindings.findChildViewById(rootView, id);
      if (btnReply == null) {
        break missingId;
      }

      id = R.id.imgCommenter;
      ImageView imgCommenter = ViewBindings.findChildViewById(rootView, id);
      if (imgCommenter == null) {
        break missingId;
      }

      id = R.id.rootCommentContainer;
      LinearLayout rootCommentContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootCommentContainer == null) {
        break missingId;
      }

      id = R.id.txtCommentText;
      TextView txtCommentText = ViewBindings.findChildViewById(rootView, id);
      if (txtCommentText == null) {
        break missingId;
      }

      id = R.id.txtCommentTime;
      TextView txtCommentTime = ViewBindings.findChildViewById(rootView, id);
      if (txtCommentTime == null) {
        break missingId;
      }

      id = R.id.txtCommenterName;
      TextView txtCommenterName = ViewBindings.findChildViewById(rootView, id);
      if (txtCommenterName == null) {
        break missingId;
      }

      // Every local is non-null here; the LinearLayout cast comes last and throws a
      // ClassCastException for a root of another type.
      return new ItemCommentBinding((LinearLayout) rootView, btnCommentMenu, btnReply, imgCommenter, rootCommentContainer, txtCommentText, txtCommentTime, txtCommenterName);
    }
    // For example, if only txtCommentTime is absent, five checks pass and the message names
    // txtCommentTime's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
