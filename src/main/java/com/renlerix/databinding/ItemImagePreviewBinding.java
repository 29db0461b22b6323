/*
 * Wraps item_image_preview, a FrameLayout holding two ImageViews, btnRemove and imgPreview, and
 * exposes them as typed fields. Both inflate overloads end in bind, which checks btnRemove and
 * then imgPreview. bind throws a NullPointerException naming the first missing id and casts the
 * root last.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renlerix.R;

/**
 * Holds the views of item_image_preview, looked up once in bind. Every field is final and non-null
 * once constructed.
 */
public final class ItemImagePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnRemove;

  @NonNull
  public final ImageView imgPreview;

  private ItemImagePreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnRemove, @NonNull ImageView imgPreview) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.imgPreview = imgPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so root is the FrameLayout itself. parent only supplies layout params
    // and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImagePreviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.btnRemove;
      ImageView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.imgPreview;
      ImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws a ClassCastException here, after both lookups have
      // succeeded.
      return new ItemImagePreviewBinding((FrameLayout) rootView, btnRemove, imgPreview);
    }
    // If only imgPreview is missing, the first check passes and id names imgPreview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
