/*
 * Binds the dialog_signature layout: inflate builds the view tree and passes its root to bind,
 * which finds the clear and done buttons and the SignatureView by id before calling the private
 * constructor. A missing view makes bind throw NullPointerException naming its resource id, so the
 * three public fields are never null.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renlerix.R;
import com.renlerix.utils.SignatureView;

public final class DialogSignatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClearSignature;

  @NonNull
  public final Button btnDoneSignature;

  @NonNull
  public final SignatureView signatureView;

  private DialogSignatureBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnClearSignature, @NonNull Button btnDoneSignature,
      @NonNull SignatureView signatureView) {
    this.rootView = rootView;
    this.btnClearSignature = btnClearSignature;
    this.btnDoneSignature = btnDoneSignature;
    this.signatureView = signatureView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so root is the layout's own top view; parent, if given,
    // only lends layout params until addView attaches it.
    View root = inflater.inflate(R.layout.dialog_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignatureBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order: the clear button, the done button, then the drawing view; the
    // first one that is absent leaves its id set and breaks out.
    missingId: {
      id = R.id.btnClearSignature;
      Button btnClearSignature = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSignature == null) {
        break missingId;
      }

      id = R.id.btnDoneSignature;
      Button btnDoneSignature = ViewBindings.findChildViewById(rootView, id);
      if (btnDoneSignature == null) {
        break missingId;
      }

      id = R.id.signatureView;
      SignatureView signatureView = ViewBindings.findChildViewById(rootView, id);
      if (signatureView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogSignatureBinding((LinearLayout) rootView, btnClearSignature,
          btnDoneSignature, signatureView);
    }
    // Uses the id left from the failed step to build a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
