/*
 * Binds the photo upload screen, whose CoordinatorLayout root contains a toolbar, two cards for
 * passport upload and signature drawing, their preview images and hints, a preview card, a
 * progress bar and a save button. inflate builds the tree from activity_upload_photo and calls
 * bind. bind searches for all ten views in alphabetical order and constructs the binding only if
 * every one exists. A missing view ends bind with a NullPointerException that names its id through
 * the root's resources. The fields are final, so a binding refers to the same views for its whole
 * life.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.renlerix.R;

public final class ActivityUploadPhotoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A MaterialCardView rather than a button despite the btn prefix; bind assigns the found view to
   * this declared type, so changing the widget in the layout requires changing this type too.
   */
  @NonNull
  public final MaterialCardView btnDrawSignature;

  @NonNull
  public final MaterialButton btnSaveAll;

  @NonNull
  public final MaterialCardView btnUploadPassport;

  @NonNull
  public final MaterialCardView cardPreviewContainer;

  @NonNull
  public final ImageView ivPassportPreview;

  @NonNull
  public final ImageView ivSignaturePreview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvSignHint;

  @NonNull
  public final TextView tvUploadHint;

  private ActivityUploadPhotoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView btnDrawSignature, @NonNull MaterialButton btnSaveAll,
      @NonNull MaterialCardView btnUploadPassport, @NonNull MaterialCardView cardPreviewContainer,
      @NonNull ImageView ivPassportPreview, @NonNull ImageView ivSignaturePreview,
      @NonNull ProgressBar progressBar, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvSignHint, @NonNull TextView tvUploadHint) {
    this.rootView = rootView;
    this.btnDrawSignature = btnDrawSignature;
    this.btnSaveAll = btnSaveAll;
    this.btnUploadPassport = btnUploadPassport;
    this.cardPreviewContainer = cardPreviewContainer;
    this.ivPassportPreview = ivPassportPreview;
    this.ivSignaturePreview = ivSignaturePreview;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvSignHint = tvSignHint;
    this.tvUploadHint = tvUploadHint;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent-less inflate: no container supplies layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout root; with true the inflater would
    // return parent, and bind would search the container instead.
    View root = inflater.inflate(R.layout.activity_upload_photo, parent, false);
    if (attachToParent) {
      // parent must be non-null here; addView on a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadPhotoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.btnDrawSignature;
      // findChildViewById returns the view cast to the declared type, so if the widget under
      // btnDrawSignature changed class, this assignment would throw ClassCastException instead of
      // reaching the missing-id path.
      MaterialCardView btnDrawSignature = ViewBindings.findChildViewById(rootView, id);
      if (btnDrawSignature == null) {
        break missingId;
      }

      id = R.id.btnSaveAll;
      MaterialButton btnSaveAll = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveAll == null) {
        break missingId;
      }

      id = R.id.btnUploadPassport;
      MaterialCardView btnUploadPassport = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadPassport == null) {
        break missingId;
      }

      id = R.id.cardPreviewContainer;
      MaterialCardView cardPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardPreviewContainer == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvSignHint;
      TextView tvSignHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSignHint == null) {
        break missingId;
      }

      id = R.id.tvUploadHint;
      TextView tvUploadHint = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadHint == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast of rootView throws ClassCastException
      // if it is not a CoordinatorLayout.
      return new ActivityUploadPhotoBinding((CoordinatorLayout) rootView, btnDrawSignature,
          btnSaveAll, btnUploadPassport, cardPreviewContainer, ivPassportPreview, ivSignaturePreview,
          progressBar, toolbar, tvSignHint, tvUploadHint);
    }
    // Example: with tvSignHint missing, id equals R.id.tvSignHint, and tvUploadHint, which is
    // checked after it, is never searched, so only the first gap is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
