/*
 * Binds the item_chat_message layout to final fields: a ConstraintLayout root with left and right
 * avatar cards and images, a verified icon, bubble and sender containers, and four text views.
 * Both inflate overloads inflate the layout and pass the root to bind. bind looks up each child id
 * in a fixed order, breaks out at the first null, and throws naming that id. When every lookup
 * succeeds, it hands the references to the private constructor. layoutParent is not a lookup but
 * the root itself, so the root must be a ConstraintLayout.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renlerix.R;

public final class ItemChatMessageBinding implements ViewBinding {
  /**
   * Holds the same object as layoutParent, because bind passes the cast root into both constructor
   * parameters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardAvatar;

  @NonNull
  public final CardView cardAvatarRight;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivAvatarRight;

  @NonNull
  public final ImageView ivVerified;

  @NonNull
  public final LinearLayout layoutBubbleContainer;

  @NonNull
  public final LinearLayout layoutMessageBubble;

  /**
   * Filled from the root view rather than found by id, so it is the object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final LinearLayout layoutSenderInfo;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvSeen;

  @NonNull
  public final TextView tvSender;

  @NonNull
  public final TextView tvTime;

  /**
   * Only assigns fields. It is reached only from bind after every child lookup succeeded, so no
   * public field of a built instance is null.
   */
  private ItemChatMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardAvatar, @NonNull CardView cardAvatarRight, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivAvatarRight, @NonNull ImageView ivVerified,
      @NonNull LinearLayout layoutBubbleContainer, @NonNull LinearLayout layoutMessageBubble,
      @NonNull ConstraintLayout layoutParent, @NonNull LinearLayout layoutSenderInfo,
      @NonNull TextView tvMessage, @NonNull TextView tvSeen, @NonNull TextView tvSender,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.cardAvatar = cardAvatar;
    this.cardAvatarRight = cardAvatarRight;
    this.ivAvatar = ivAvatar;
    this.ivAvatarRight = ivAvatarRight;
    this.ivVerified = ivVerified;
    this.layoutBubbleContainer = layoutBubbleContainer;
    this.layoutMessageBubble = layoutMessageBubble;
    this.layoutParent = layoutParent;
    this.layoutSenderInfo = layoutSenderInfo;
    this.tvMessage = tvMessage;
    this.tvSeen = tvSeen;
    this.tvSender = tvSender;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, but with the parent so the root receives that parent's kind of
    // layout params. Attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.item_chat_message, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws. The root is added
      // after the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported after the block.
    int id;
    // Leaving the block through break skips its return, so reaching the code after it always means
    // a lookup returned null. If cardAvatar and tvTime are both missing, only cardAvatar is
    // reported, since it is checked first.
    missingId: {
      id = R.id.cardAvatar;
      CardView cardAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cardAvatar == null) {
        break missingId;
      }

      id = R.id.cardAvatarRight;
      CardView cardAvatarRight = ViewBindings.findChildViewById(rootView, id);
      if (cardAvatarRight == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivAvatarRight;
      ImageView ivAvatarRight = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarRight == null) {
        break missingId;
      }

      id = R.id.ivVerified;
      ImageView ivVerified = ViewBindings.findChildViewById(rootView, id);
      if (ivVerified == null) {
        break missingId;
      }

      id = R.id.layoutBubbleContainer;
      LinearLayout layoutBubbleContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutBubbleContainer == null) {
        break missingId;
      }

      id = R.id.layoutMessageBubble;
      LinearLayout layoutMessageBubble = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessageBubble == null) {
        break missingId;
      }

      // A cast that cannot break out of the block. A root of another type throws
      // ClassCastException, and only after the seven lookups above it have succeeded.
      ConstraintLayout layoutParent = (ConstraintLayout) rootView;

      id = R.id.layoutSenderInfo;
      LinearLayout layoutSenderInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutSenderInfo == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvSeen;
      TextView tvSeen = ViewBindings.findChildViewById(rootView, id);
      if (tvSeen == null) {
        break missingId;
      }

      id = R.id.tvSender;
      TextView tvSender = ViewBindings.findChildViewById(rootView, id);
      if (tvSender == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast again and passed both as rootView and as layoutParent, so those two
      // fields hold one object.
      return new ItemChatMessageBinding((ConstraintLayout) rootView, cardAvatar, cardAvatarRight,
          ivAvatar, ivAvatarRight, ivVerified, layoutBubbleContainer, layoutMessageBubble,
          layoutParent, layoutSenderInfo, tvMessage, tvSeen, tvSender, tvTime);
    }
    // For example, a missing tvTime gives "Missing required view with ID:
    // com.renlerix:id/tvTime".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException for any missing view. The message carries the
    // full resource name from getResourceName, not the bare integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
