/*
 * Binds the add-member dialog form, rooted in a NestedScrollView. It exposes the title, a profile
 * image card, text inputs for name, phone, email, address and date of birth, AutoCompleteTextView
 * fields for blood group and status, passport and signature pickers with their previews and
 * labels, and save and delete buttons. inflate builds dialog_add_member and calls bind, which
 * looks up all nineteen views in alphabetical order of their ids and passes them, with the root,
 * to the private constructor. Any failed lookup ends bind with a NullPointerException naming the
 * first absent id, so every public field of a returned binding is a non-null view.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renlerix.R;

public final class DialogAddMemberBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialCardView btnDrawSignature;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final MaterialCardView btnSelectPassportImage;

  /**
   * An androidx CardView, not a MaterialCardView like the picker cards; code that handles all
   * three cards alike must use CardView, which MaterialCardView extends.
   */
  @NonNull
  public final CardView cardProfile;

  @NonNull
  public final TextInputEditText etAddress;

  /**
   * The et prefix does not mean TextInputEditText here: this is an AutoCompleteTextView, and bind
   * assigns whatever widget the layout holds under this id, throwing ClassCastException if its
   * class differs.
   */
  @NonNull
  public final AutoCompleteTextView etBloodGroup;

  @NonNull
  public final TextInputEditText etDOB;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final AutoCompleteTextView etStatus;

  @NonNull
  public final ImageView ivMemberProfile;

  @NonNull
  public final ImageView ivPassportPreview;

  @NonNull
  public final ImageView ivSignaturePreview;

  /**
   * tlStatus is the TextInputLayout, separate from etStatus; bind finds the two independently by
   * id, not through each other.
   */
  @NonNull
  public final TextInputLayout tlStatus;

  @NonNull
  public final TextView tvLabelPassport;

  @NonNull
  public final TextView tvLabelSignature;

  @NonNull
  public final TextView tvTitle;

  private DialogAddMemberBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnDelete, @NonNull MaterialCardView btnDrawSignature,
      @NonNull MaterialButton btnSave, @NonNull MaterialCardView btnSelectPassportImage,
      @NonNull CardView cardProfile, @NonNull TextInputEditText etAddress,
      @NonNull AutoCompleteTextView etBloodGroup, @NonNull TextInputEditText etDOB,
      @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etName,
      @NonNull TextInputEditText etPhone, @NonNull AutoCompleteTextView etStatus,
      @NonNull ImageView ivMemberProfile, @NonNull ImageView ivPassportPreview,
      @NonNull ImageView ivSignaturePreview, @NonNull TextInputLayout tlStatus,
      @NonNull TextView tvLabelPassport, @NonNull TextView tvLabelSignature,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnDrawSignature = btnDrawSignature;
    this.btnSave = btnSave;
    this.btnSelectPassportImage = btnSelectPassportImage;
    this.cardProfile = cardProfile;
    this.etAddress = etAddress;
    this.etBloodGroup = etBloodGroup;
    this.etDOB = etDOB;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etPhone = etPhone;
    this.etStatus = etStatus;
    this.ivMemberProfile = ivMemberProfile;
    this.ivPassportPreview = ivPassportPreview;
    this.ivSignaturePreview = ivSignaturePreview;
    this.tlStatus = tlStatus;
    this.tvLabelPassport = tvLabelPassport;
    this.tvLabelSignature = tvLabelSignature;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: inflates detached, and the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets layout params come from parent, while the
    // returned view stays the scroll view root that bind needs.
    View root = inflater.inflate(R.layout.dialog_add_member, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddMemberBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.btnDelete;
      // Each lookup searches the subtree under rootView and assigns the result to the declared
      // type; a matching id with a different widget class throws ClassCastException rather than
      // taking the missing-id path.
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnDrawSignature;
      MaterialCardView btnDrawSignature = ViewBindings.findChildViewById(rootView, id);
      if (btnDrawSignature == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSelectPassportImage;
      MaterialCardView btnSelectPassportImage = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectPassportImage == null) {
        break missingId;
      }

      id = R.id.cardProfile;
      CardView cardProfile = ViewBindings.findChildViewById(rootView, id);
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
      TextInputEditText etDOB = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.etPhone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etStatus;
      AutoCompleteTextView etStatus = ViewBindings.findChildViewById(rootView, id);
      if (etStatus == null) {
        break missingId;
      }

      // Later lookups run only once all earlier ones succeeded, so a missing early view hides any
      // later gaps among the nineteen checks.
      id = R.id.ivMemberProfile;
      ImageView ivMemberProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberProfile == null) {
        break missingId;
      }

      id = R.id.ivPassportPreview;
      ImageView ivPassportPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPassportPreview == null) {
        break missingId;
      }

      id = R.id.ivSignaturePreview;
      ImageView ivSignaturePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivSignaturePreview == null) {
        break missingId;
      }

      id = R.id.tlStatus;
      TextInputLayout tlStatus = ViewBindings.findChildViewById(rootView, id);
      if (tlStatus == null) {
        break missingId;
      }

      id = R.id.tvLabelPassport;
      TextView tvLabelPassport = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelPassport == null) {
        break missingId;
      }

      id = R.id.tvLabelSignature;
      TextView tvLabelSignature = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelSignature == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after the nineteenth check; the cast throws ClassCastException if rootView is
      // not a NestedScrollView.
      return new DialogAddMemberBinding((NestedScrollView) rootView, btnDelete, btnDrawSignature,
          btnSave, btnSelectPassportImage, cardProfile, etAddress, etBloodGroup, etDOB, etEmail,
          etName, etPhone, etStatus, ivMemberProfile, ivPassportPreview, ivSignaturePreview,
          tlStatus, tvLabelPassport, tvLabelSignature, tvTitle);
    }
    // Example: if etEmail is missing, id is R.id.etEmail, the last ten lookups never run, and the
    // message names etEmail; adding it may then expose the next missing id on a later run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
