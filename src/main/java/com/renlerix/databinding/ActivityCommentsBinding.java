/*
 * Gives typed handles to the views of the comments layout, whose root is a LinearLayout: a
 * toolbar, a list of comments, a comment input with its send button, the current user's image and
 * a reply context row. inflate inflates the layout and, if asked, adds it to a parent, then passes
 * the root to bind. bind checks each id in order and builds the binding only when all are present.
 * Otherwise it throws, naming the first id it could not find.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.renlerix.R;

/**
 * Immutable holder whose instances come only from bind; the private constructor guarantees that
 * every field is non-null.
 */
public final class ActivityCommentsBinding implements ViewBinding {
  /**
   * Root view from getRoot; bind's cast requires the layout root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCancelReply;

  @NonNull
  public final ImageButton btnSendComment;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final ShapeableImageView imgCurrentUserInComment;

  @NonNull
  public final LinearLayout layoutReplyingContext;

  @NonNull
  public final RecyclerView rvComments;

  @NonNull
  public final Toolbar toolbarComments;

  @NonNull
  public final TextView txtReplyingTo;

  private ActivityCommentsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnCancelReply, @NonNull ImageButton btnSendComment,
      @NonNull EditText etComment, @NonNull ShapeableImageView imgCurrentUserInComment,
      @NonNull LinearLayout layoutReplyingContext, @NonNull RecyclerView rvComments,
      @NonNull Toolbar toolbarComments, @NonNull TextView txtReplyingTo) {
    this.rootView = rootView;
    this.btnCancelReply = btnCancelReply;
    this.btnSendComment = btnSendComment;
    this.etComment = etComment;
    this.imgCurrentUserInComment = imgCurrentUserInComment;
    this.layoutReplyingContext = layoutReplyingContext;
    this.rvComments = rvComments;
    this.toolbarComments = toolbarComments;
    this.txtReplyingTo = txtReplyingTo;
  }

  /**
   * Returns the root as a LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach; the caller places the returned root itself.
   */
  @NonNull
  public static ActivityCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root. Attaching is done by
    // hand on the next lines.
    View root = inflater.inflate(R.layout.activity_comments, parent, false);
    // parent must not be null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommentsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    // A break from any lookup skips the constructor call, and id is left holding the first id that
    // was not found.
    missingId: {
      id = R.id.btnCancelReply;
      ImageView btnCancelReply = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelReply == null) {
        break missingId;
      }

      id = R.id.btnSendComment;
      ImageButton btnSendComment = ViewBindings.findChildViewById(rootView, id);
      if (btnSendComment == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.imgCurrentUserInComment;
      ShapeableImageView imgCurrentUserInComment = ViewBindings.findChildViewById(rootView, id);
      if (imgCurrentUserInComment == null) {
        break missingId;
      }

      id = R.id.layoutReplyingContext;
      LinearLayout layoutReplyingContext = ViewBindings.findChildViewById(rootView, id);
      if (layoutReplyingContext == null) {
        break missingId;
      }

      id = R.id.rvComments;
      RecyclerView rvComments = ViewBindings.findChildViewById(rootView, id);
      if (rvComments == null) {
        break missingId;
      }

      id = R.id.toolbarComments;
      Toolbar toolbarComments = ViewBindings.findChildViewById(rootView, id);
      if (toolbarComments == null) {
        break missingId;
      }

      id = R.id.txtReplyingTo;
      TextView txtReplyingTo = ViewBindings.findChildViewById(rootView, id);
      if (txtReplyingTo == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null.
      return new ActivityCommentsBinding((LinearLayout) rootView, btnCancelReply, btnSendComment,
          etComment, imgCurrentUserInComment, layoutReplyingContext, rvComments, toolbarComments,
          txtReplyingTo);
    }
    // Converts the failing id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
