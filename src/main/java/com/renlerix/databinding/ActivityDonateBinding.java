/*
 * Binds the donation form layout. inflate builds R.layout.activity_donate and passes the root to
 * bind, which resolves fourteen views by id in order and builds the instance through the private
 * constructor. The views include three matching trios of fields (rb*, tvNumber*, btnCopy*), plus
 * three text inputs, a submit Button and the toolbar. A missing id aborts with an exception naming
 * the first one not found, so a built binding has every field non-null.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.renlerix.R;

public final class ActivityDonateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three copy controls are plain ImageViews, not buttons. bind looks them up as ImageView, so
   * click handling is set on them the same way as on any View.
   */
  @NonNull
  public final ImageView btnCopyBkash;

  @NonNull
  public final ImageView btnCopyNagad;

  @NonNull
  public final ImageView btnCopyRocket;

  @NonNull
  public final Button btnSubmitDonation;

  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final TextInputEditText etSenderNumber;

  @NonNull
  public final TextInputEditText etTrxId;

  /**
   * The three radio buttons are separate fields. Nothing in this class groups them, so whether
   * checking one clears another depends on the layout they sit in.
   */
  @NonNull
  public final RadioButton rbBkash;

  @NonNull
  public final RadioButton rbNagad;

  @NonNull
  public final RadioButton rbRocket;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNumberBkash;

  @NonNull
  public final TextView tvNumberNagad;

  @NonNull
  public final TextView tvNumberRocket;

  /**
   * Arguments are positional, with four groups of three sharing a type (ImageView,
   * TextInputEditText, RadioButton, TextView). The order must match the call in bind, because a
   * swap inside a group would still compile and store the wrong view.
   */
  private ActivityDonateBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCopyBkash,
      @NonNull ImageView btnCopyNagad, @NonNull ImageView btnCopyRocket,
      @NonNull Button btnSubmitDonation, @NonNull TextInputEditText etAmount,
      @NonNull TextInputEditText etSenderNumber, @NonNull TextInputEditText etTrxId,
      @NonNull RadioButton rbBkash, @NonNull RadioButton rbNagad, @NonNull RadioButton rbRocket,
      @NonNull Toolbar toolbar, @NonNull TextView tvNumberBkash, @NonNull TextView tvNumberNagad,
      @NonNull TextView tvNumberRocket) {
    this.rootView = rootView;
    this.btnCopyBkash = btnCopyBkash;
    this.btnCopyNagad = btnCopyNagad;
    this.btnCopyRocket = btnCopyRocket;
    this.btnSubmitDonation = btnSubmitDonation;
    this.etAmount = etAmount;
    this.etSenderNumber = etSenderNumber;
    this.etTrxId = etTrxId;
    this.rbBkash = rbBkash;
    this.rbNagad = rbNagad;
    this.rbRocket = rbRocket;
    this.toolbar = toolbar;
    this.tvNumberBkash = tvNumberBkash;
    this.tvNumberNagad = tvNumberNagad;
    this.tvNumberRocket = tvNumberRocket;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDonateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and inflated without
    // parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDonateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A given parent only shapes layout params, and addView below
    // does the attaching. A true flag with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_donate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDonateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is set before each lookup so a break leaves it naming the view that failed. If rbNagad is
    // missing, the first eight lookups succeed, the ninth breaks with id holding R.id.rbNagad, and
    // rbRocket through tvNumberRocket are never searched.
    missingId: {
      id = R.id.btnCopyBkash;
      ImageView btnCopyBkash = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyBkash == null) {
        break missingId;
      }

      id = R.id.btnCopyNagad;
      ImageView btnCopyNagad = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyNagad == null) {
        break missingId;
      }

      id = R.id.btnCopyRocket;
      ImageView btnCopyRocket = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyRocket == null) {
        break missingId;
      }

      id = R.id.btnSubmitDonation;
      Button btnSubmitDonation = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitDonation == null) {
        break missingId;
      }

      id = R.id.etAmount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etSenderNumber;
      TextInputEditText etSenderNumber = ViewBindings.findChildViewById(rootView, id);
      if (etSenderNumber == null) {
        break missingId;
      }

      id = R.id.etTrxId;
      TextInputEditText etTrxId = ViewBindings.findChildViewById(rootView, id);
      if (etTrxId == null) {
        break missingId;
      }

      id = R.id.rbBkash;
      RadioButton rbBkash = ViewBindings.findChildViewById(rootView, id);
      if (rbBkash == null) {
        break missingId;
      }

      id = R.id.rbNagad;
      RadioButton rbNagad = ViewBindings.findChildViewById(rootView, id);
      if (rbNagad == null) {
        break missingId;
      }

      id = R.id.rbRocket;
      RadioButton rbRocket = ViewBindings.findChildViewById(rootView, id);
      if (rbRocket == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNumberBkash;
      TextView tvNumberBkash = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberBkash == null) {
        break missingId;
      }

      id = R.id.tvNumberNagad;
      TextView tvNumberNagad = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberNagad == null) {
        break missingId;
      }

      id = R.id.tvNumberRocket;
      TextView tvNumberRocket = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberRocket == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ActivityDonateBinding((LinearLayout) rootView, btnCopyBkash, btnCopyNagad,
          btnCopyRocket, btnSubmitDonation, etAmount, etSenderNumber, etTrxId, rbBkash, rbNagad,
          rbRocket, toolbar, tvNumberBkash, tvNumberNagad, tvNumberRocket);
    }
    // Reached only through a break. getResourceName expands the int id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
