/*
 * Holds typed references to the views of the widget_balance layout, which are a LinearLayout root,
 * two image views and three text views. Both inflate overloads inflate that layout and hand the
 * result to bind, which also works directly on an existing view. bind resolves the five children
 * by id in sequence. It returns a binding only if every child is found, and otherwise throws with
 * the resource name of the first absent id.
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

public final class WidgetBalanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnWidgetRefresh;

  @NonNull
  public final TextView widgetBadge;

  @NonNull
  public final ImageView widgetLogo;

  @NonNull
  public final TextView widgetMyDonation;

  @NonNull
  public final TextView widgetTotalBalance;

  private WidgetBalanceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnWidgetRefresh, @NonNull TextView widgetBadge,
      @NonNull ImageView widgetLogo, @NonNull TextView widgetMyDonation,
      @NonNull TextView widgetTotalBalance) {
    this.rootView = rootView;
    this.btnWidgetRefresh = btnWidgetRefresh;
    this.widgetBadge = widgetBadge;
    this.widgetLogo = widgetLogo;
    this.widgetMyDonation = widgetMyDonation;
    this.widgetTotalBalance = widgetTotalBalance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root comes back detached and its own root layout attributes
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_balance, parent, false);
    // parent is dereferenced only here, so a null parent is accepted as long as attachToParent is
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBalanceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btnWidgetRefresh;
      // ViewBindings.findChildViewById searches the views under rootView, not rootView itself, and
      // returns null instead of throwing when the id is absent.
      ImageView btnWidgetRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnWidgetRefresh == null) {
        break missingId;
      }

      id = R.id.widgetBadge;
      TextView widgetBadge = ViewBindings.findChildViewById(rootView, id);
      if (widgetBadge == null) {
        break missingId;
      }

      id = R.id.widgetLogo;
      ImageView widgetLogo = ViewBindings.findChildViewById(rootView, id);
      if (widgetLogo == null) {
        break missingId;
      }

      id = R.id.widgetMyDonation;
      TextView widgetMyDonation = ViewBindings.findChildViewById(rootView, id);
      if (widgetMyDonation == null) {
        break missingId;
      }

      id = R.id.widgetTotalBalance;
      TextView widgetTotalBalance = ViewBindings.findChildViewById(rootView, id);
      if (widgetTotalBalance == null) {
        break missingId;
      }

      // All five lookups have succeeded at this point; the cast assumes the layout root is a
      // LinearLayout.
      return new WidgetBalanceBinding((LinearLayout) rootView, btnWidgetRefresh, widgetBadge,
          widgetLogo, widgetMyDonation, widgetTotalBalance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
