/*
 * Wraps item_member, a LinearLayout with two ImageViews and five TextViews, and exposes them as
 * typed fields. Both inflate overloads end in bind, which checks the seven ids in declaration
 * order. bind throws a NullPointerException naming the first absent id and casts the root to
 * LinearLayout only after all are found. Instances hold only view references and are created only
 * by bind.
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
 * Holds the views of item_member, looked up once in bind. Every field is final and non-null
 * once constructed.
 */
public final class ItemMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind treats ivBadge as required like every other field, so the layout must contain it even if
   * a caller never shows it.
   */
  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final ImageView ivMemberPhoto;

  /**
   * These TextViews hold only the text a caller sets; the binding formats nothing.
   */
  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMemberName;

  @NonNull
  public final TextView tvPaymentMode;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private; bind is the only caller, and it passes views already checked for null, in this exact
   * order.
   */
  private ItemMemberBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBadge, @NonNull ImageView ivMemberPhoto, @NonNull TextView tvAmount, @NonNull TextView tvDate, @NonNull TextView tvMemberName, @NonNull TextView tvPaymentMode, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivBadge = ivBadge;
    this.ivMemberPhoto = ivMemberPhoto;
    this.tvAmount = tvAmount;
    this.tvDate = tvDate;
    this.tvMemberName = tvMemberName;
    this.tvPaymentMode = tvPaymentMode;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so root is the item layout; parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_member, parent, false);
    // A true flag with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.ivBadge;
      ImageView ivBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      id = R.id.ivMemberPhoto;
      ImageView ivMemberPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberPhoto == null) {
        break missingId;
      }

      id = R.id.tvAmount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvMemberName;
      TextView tvMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberName == null) {
        break missingId;
      }

      id = R.id.tvPaymentMode;
      TextView tvPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMode == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Each of the seven locals is non-null here, because any null lookup broke out earlier.
      return new ItemMemberBinding((LinearLayout) rootView, ivBadge, ivMemberPhoto, tvAmount, tvDate, tvMemberName, tvPaymentMode, tvStatus);
    }
    // For example, a layout lacking tvPaymentMode passes five checks, so id holds
    // R.id.tvPaymentMode when its name is resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
