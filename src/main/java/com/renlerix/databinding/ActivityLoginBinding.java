/*
 * Wraps the activity_login layout, whose root is a ScrollView, and exposes sixteen of its child
 * views as typed fields. Both inflate overloads pass the inflated tree to bind, and callers can
 * also call bind directly on a tree they already have. bind resolves every required id in a fixed
 * order and builds the binding only when all of them are found. A missing id ends in a
 * NullPointerException that names it, and a root that is not a ScrollView ends in a
 * ClassCastException.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.renlerix.R;

/**
 * Holds the views of activity_login, looked up once in bind. Every field is final and non-null
 * once constructed.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it already typed as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnSavedAccounts;

  @NonNull
  public final MaterialCardView cardProfile;

  @NonNull
  public final TextInputEditText etAddress;

  /**
   * Unlike the other et fields this is an AutoCompleteTextView, so it takes an adapter for
   * suggestions; etDOB below is a plain EditText, not a TextInputEditText.
   */
  @NonNull
  public final AutoCompleteTextView etBloodGroup;

  @NonNull
  public final EditText etDOB;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final ImageView ivRegisterProfile;

  @NonNull
  public final LinearLayout layoutExtra;

  /**
   * Only Address, Name and Phone have a tl field, and Email and Password have none; these
   * TextInputLayout objects are separate from the et edit fields.
   */
  @NonNull
  public final TextInputLayout tlAddress;

  @NonNull
  public final TextInputLayout tlName;

  @NonNull
  public final TextInputLayout tlPhone;

  @NonNull
  public final TextView tvToggleMode;

  /**
   * Private, so bind is the only way to build an instance; its argument order must match the call
   * in bind exactly.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnLogin, @NonNull MaterialButton btnSavedAccounts, @NonNull MaterialCardView cardProfile, @NonNull TextInputEditText etAddress, @NonNull AutoCompleteTextView etBloodGroup, @NonNull EditText etDOB, @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etName, @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etPhone, @NonNull ImageView ivRegisterProfile, @NonNull LinearLayout layoutExtra, @NonNull TextInputLayout tlAddress, @NonNull TextInputLayout tlName, @NonNull TextInputLayout tlPhone, @NonNull TextView tvToggleMode) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnSavedAccounts = btnSavedAccounts;
    this.cardProfile = cardProfile;
    this.etAddress = etAddress;
    this.etBloodGroup = etBloodGroup;
    this.etDOB = etDOB;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.ivRegisterProfile = ivRegisterProfile;
    this.layoutExtra = layoutExtra;
    this.tlAddress = tlAddress;
    this.tlName = tlName;
    this.tlPhone = tlPhone;
    this.tvToggleMode = tvToggleMode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is always the layout itself and never parent;
    // parent, if given, only supplies the layout params for its container type.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true, parent must be non-null despite @Nullable, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so a failed lookup throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    // The label shares its name with the String declared after the block, which Java allows
    // because labels and variables live in separate namespaces. Each break skips the return, and
    // id keeps the value of the lookup that failed.
    missingId: {
      id = R.id.btnLogin;
      // A null result sends control to the error path. For example, a layout without tvToggleMode
      // passes the first fifteen checks and fails only on the last one.
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnSavedAccounts;
      MaterialButton btnSavedAccounts = ViewBindings.findChildViewById(rootView, id);
      if (btnSavedAccounts == null) {
        break missingId;
      }

      id = R.id.cardProfile;
      MaterialCardView cardProfile = ViewBindings.findChildViewById(rootView, id);
      if (cardProfile == null) {
        break missingId;
      }

      id = R.id.etAddress;
      TextInputEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etBloodGroup;
      AutoCompleteTextView etBloodGroup = ViewBindings.findChildViewById(rootView, id);
      if (etBloodGroup == null) {
        break missingId;
      }

      id = R.id.etDOB;
      EditText etDOB = ViewBindings.findChildViewById(rootView, id);
      if (etDOB == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPhone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.ivRegisterProfile;
      ImageView ivRegisterProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivRegisterProfile == null) {
        break missingId;
      }

      id = R.id.layoutExtra;
      LinearLayout layoutExtra = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtra == null) {
        break missingId;
      }

      id = R.id.tlAddress;
      TextInputLayout tlAddress = ViewBindings.findChildViewById(rootView, id);
      if (tlAddress == null) {
        break missingId;
      }

      id = R.id.tlName;
      TextInputLayout tlName = ViewBindings.findChildViewById(rootView, id);
      if (tlName == null) {
        break missingId;
      }

      id = R.id.tlPhone;
      TextInputLayout tlPhone = ViewBindings.findChildViewById(rootView, id);
      if (tlPhone == null) {
        break missingId;
      }

      id = R.id.tvToggleMode;
      TextView tvToggleMode = ViewBindings.findChildViewById(rootView, id);
      if (tvToggleMode == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all sixteen lookups succeed, so a wrong root type
      // shows up as a ClassCastException, not as the missing-view error.
      return new ActivityLoginBinding((ScrollView) rootView, btnLogin, btnSavedAccounts, cardProfile, etAddress, etBloodGroup, etDOB, etEmail, etName, etPassword, etPhone, ivRegisterProfile, layoutExtra, tlAddress, tlName, tlPhone, tvToggleMode);
    }
    // getResourceName turns the int into its package:type/entry name, so if the first lookup
    // fails, the message ends in id/btnLogin.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so inflate and bind declare no throws clause, and nothing
    // here catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
