/*
 * Inflates layout_marquee_notice, or wraps a view of it, and holds its LinearLayout root and one
 * TextView; bind throws a NullPointerException naming tvMarquee if that view is absent.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renlerix.R;

public final class LayoutMarqueeNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMarquee;

  private LayoutMarqueeNoticeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMarquee) {
    this.rootView = rootView;
    this.tvMarquee = tvMarquee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarqueeNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMarqueeNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind gets the layout root; addView below requires parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_marquee_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMarqueeNoticeBinding bind(@NonNull View rootView) {
    // Set before the lookup so the error path below can name the missing view.
    int id;
    missingId: {
      id = R.id.tvMarquee;
      TextView tvMarquee = ViewBindings.findChildViewById(rootView, id);
      if (tvMarquee == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new LayoutMarqueeNoticeBinding((LinearLayout) rootView, tvMarquee);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
