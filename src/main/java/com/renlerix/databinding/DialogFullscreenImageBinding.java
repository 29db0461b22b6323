/*
 * Binds the dialog_fullscreen_image layout, rooted in a FrameLayout, to its btnClose image button
 * and photoView image. inflate produces the root and hands it to bind. bind checks both ids and
 * returns a binding only when both views exist; otherwise it throws NullPointerException with the
 * missing resource name.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renlerix.R;

public final class DialogFullscreenImageBinding implements ViewBinding {
  /**
   * Root FrameLayout, returned by getRoot; bind casts the received view to this type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageView photoView;

  private DialogFullscreenImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnClose, @NonNull ImageView photoView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullscreenImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullscreenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fullscreen_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullscreenImageBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The ids use underscores while the fields use camel case. The exception reports the
      // resource name, so a missing close button shows up as btn_close.
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.photo_view;
      ImageView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      return new DialogFullscreenImageBinding((FrameLayout) rootView, btnClose, photoView);
    }
    // When the failing id is photo_view, btnClose was already found, but it is dropped because the
    // throw ends the call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
