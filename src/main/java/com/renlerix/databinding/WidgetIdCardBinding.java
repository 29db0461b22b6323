/*
 * Binds the widget_id_card layout, whose FrameLayout root contains a LinearLayout, an ImageView
 * and a ProgressBar, each found by id. inflate builds the view tree and passes it to bind. bind
 * checks the three ids in order and throws with the name of the first one that is missing. The
 * root is exposed twice, through getRoot and as widgetContainer.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renlerix.R;

public final class WidgetIdCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnWidgetLaunch;

  @NonNull
  public final ImageView ivWidgetCard;

  @NonNull
  public final ProgressBar pbWidgetShimmer;

  /**
   * Same object as rootView; see bind.
   */
  @NonNull
  public final FrameLayout widgetContainer;

  private WidgetIdCardBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnWidgetLaunch, @NonNull ImageView ivWidgetCard,
      @NonNull ProgressBar pbWidgetShimmer, @NonNull FrameLayout widgetContainer) {
    this.rootView = rootView;
    this.btnWidgetLaunch = btnWidgetLaunch;
    this.ivWidgetCard = ivWidgetCard;
    this.pbWidgetShimmer = pbWidgetShimmer;
    this.widgetContainer = widgetContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetIdCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetIdCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the parent shape the layout params, while the returned
    // view is the layout root and not the parent.
    View root = inflater.inflate(R.layout.widget_id_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetIdCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btnWidgetLaunch;
      LinearLayout btnWidgetLaunch = ViewBindings.findChildViewById(rootView, id);
      if (btnWidgetLaunch == null) {
        break missingId;
      }

      id = R.id.ivWidgetCard;
      ImageView ivWidgetCard = ViewBindings.findChildViewById(rootView, id);
      if (ivWidgetCard == null) {
        break missingId;
      }

      id = R.id.pbWidgetShimmer;
      ProgressBar pbWidgetShimmer = ViewBindings.findChildViewById(rootView, id);
      if (pbWidgetShimmer == null) {
        break missingId;
      }

      // widgetContainer is the root itself, so it is taken by a cast rather than a lookup, because
      // findChildViewById only searches below rootView.
      FrameLayout widgetContainer = (FrameLayout) rootView;

      return new WidgetIdCardBinding((FrameLayout) rootView, btnWidgetLaunch, ivWidgetCard,
          pbWidgetShimmer, widgetContainer);
    }
    // Reached only through a break, with id still holding the last id assigned, which is the one
    // whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
