/*
 * Inflates layout_likes_bottom_sheet, or wraps a view of it, and holds a LinearLayout root, a
 * RecyclerView and a TextView. bind checks the RecyclerView id before the TextView id and throws a
 * NullPointerException naming the first one it cannot find; otherwise it returns a binding whose
 * fields are all non-null.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renlerix.R;

public final class LayoutLikesBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvLikes;

  @NonNull
  public final TextView tvTitle;

  private LayoutLikesBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvLikes, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvLikes = rvLikes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLikesBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLikesBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only supplies layout params. The view is attached separately, and
    // only when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_likes_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLikesBottomSheetBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.rvLikes;
      RecyclerView rvLikes = ViewBindings.findChildViewById(rootView, id);
      if (rvLikes == null) {
        break missingId;
      }

      // Reached only when rvLikes was found; a missing tvTitle leaves id at R.id.tvTitle for the
      // message.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutLikesBottomSheetBinding((LinearLayout) rootView, rvLikes, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
