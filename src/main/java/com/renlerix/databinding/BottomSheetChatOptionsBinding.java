/*
 * Binds the chat options bottom sheet, a LinearLayout root with three option rows for copy, delete
 * and pin. inflate builds the view from bottom_sheet_chat_options and passes it to bind. bind
 * finds each row by id and returns a binding only when all three exist; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renlerix.R;

public final class BottomSheetChatOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each option is a LinearLayout row, so bind's assignment throws ClassCastException if the
   * layout declares a different widget under the same id.
   */
  @NonNull
  public final LinearLayout optionCopy;

  @NonNull
  public final LinearLayout optionDelete;

  @NonNull
  public final LinearLayout optionPin;

  private BottomSheetChatOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout optionCopy, @NonNull LinearLayout optionDelete,
      @NonNull LinearLayout optionPin) {
    this.rootView = rootView;
    this.optionCopy = optionCopy;
    this.optionDelete = optionDelete;
    this.optionPin = optionPin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetChatOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetChatOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the sheet's own root for bind, while parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_chat_options, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetChatOptionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.optionCopy;
      LinearLayout optionCopy = ViewBindings.findChildViewById(rootView, id);
      if (optionCopy == null) {
        break missingId;
      }

      id = R.id.optionDelete;
      LinearLayout optionDelete = ViewBindings.findChildViewById(rootView, id);
      if (optionDelete == null) {
        break missingId;
      }

      id = R.id.optionPin;
      LinearLayout optionPin = ViewBindings.findChildViewById(rootView, id);
      if (optionPin == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or the cast throws ClassCastException.
      return new BottomSheetChatOptionsBinding((LinearLayout) rootView, optionCopy, optionDelete,
          optionPin);
    }
    // If optionDelete is missing, id is R.id.optionDelete here and optionPin was never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
