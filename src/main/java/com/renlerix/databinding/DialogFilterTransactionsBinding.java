/*
 * Binds the dialog_filter_transactions layout to two typed views, the btnApplyFilter button and
 * the etFilterMonth auto-complete field. inflate builds the tree and hands its root to bind. bind
 * looks both up by id and either returns a binding holding both or throws NullPointerException
 * naming the missing id.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renlerix.R;

public final class DialogFilterTransactionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnApplyFilter;

  @NonNull
  public final AutoCompleteTextView etFilterMonth;

  private DialogFilterTransactionsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnApplyFilter, @NonNull AutoCompleteTextView etFilterMonth) {
    this.rootView = rootView;
    this.btnApplyFilter = btnApplyFilter;
    this.etFilterMonth = etFilterMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterTransactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, only supplies layout params during inflation. The root joins it through
   * addView, which needs parent non-null whenever attachToParent is true.
   */
  @NonNull
  public static DialogFilterTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_filter_transactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterTransactionsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Lookup order decides which id is reported: with both views missing, the message names
    // btnApplyFilter.
    missingId: {
      id = R.id.btnApplyFilter;
      Button btnApplyFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyFilter == null) {
        break missingId;
      }

      id = R.id.etFilterMonth;
      AutoCompleteTextView etFilterMonth = ViewBindings.findChildViewById(rootView, id);
      if (etFilterMonth == null) {
        break missingId;
      }

      // Only here are both views known to be non-null; the root is cast to LinearLayout.
      return new DialogFilterTransactionsBinding((LinearLayout) rootView, btnApplyFilter,
          etFilterMonth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
