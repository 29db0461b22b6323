/*
 * Binds the dialog_edit_gallery layout, a LinearLayout root with an etEditTitle text field and an
 * ivEditPreview image, to typed fields. inflate creates the tree and passes its root to bind. bind
 * finds both views by id and throws, naming the first that is missing, so a returned binding never
 * has a null field.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.renlerix.R;

public final class DialogEditGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etEditTitle;

  @NonNull
  public final ImageView ivEditPreview;

  private DialogEditGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etEditTitle, @NonNull ImageView ivEditPreview) {
    this.rootView = rootView;
    this.etEditTitle = etEditTitle;
    this.ivEditPreview = ivEditPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that the LinearLayout root, not parent, reaches bind. The root
   * is attached afterwards only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static DialogEditGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditGalleryBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // If etEditTitle is absent, the block exits at once and ivEditPreview is never looked up.
    missingId: {
      id = R.id.etEditTitle;
      TextInputEditText etEditTitle = ViewBindings.findChildViewById(rootView, id);
      if (etEditTitle == null) {
        break missingId;
      }

      id = R.id.ivEditPreview;
      ImageView ivEditPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivEditPreview == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind is given a root that is not a LinearLayout.
      return new DialogEditGalleryBinding((LinearLayout) rootView, etEditTitle, ivEditPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
