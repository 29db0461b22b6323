/*
 * Wraps an inflated dialog_member_details layout as a ViewBinding, with one public final field per
 * view, so callers reach each button, image, row layout and text view by field rather than by id.
 * Callers normally go through inflate, which builds the view tree from the layout resource,
 * optionally adds it to a parent, and hands the root to bind. bind can also be called directly on
 * a tree that was inflated elsewhere. bind looks up all seventeen child views by id in a fixed
 * order and calls the private constructor only after every one was found, so a binding object
 * exists only for a complete tree. A missing view ends bind with a NullPointerException that names
 * the resource id.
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

import com.google.android.material.button.MaterialButton;
import com.renlerix.R;

public final class DialogMemberDetailsBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed through getRoot; bind casts the given view to
   * LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCloseDetail;

  @NonNull
  public final MaterialButton btnMessageMember;

  @NonNull
  public final ImageView ivDetailProfile;

  @NonNull
  public final ImageView ivDetailSignature;

  @NonNull
  public final LinearLayout layoutDetailAddress;

  @NonNull
  public final LinearLayout layoutDetailBloodGroup;

  @NonNull
  public final LinearLayout layoutDetailDOB;

  @NonNull
  public final LinearLayout layoutDetailEmail;

  @NonNull
  public final LinearLayout layoutDetailPhone;

  @NonNull
  public final LinearLayout layoutDetailSignature;

  @NonNull
  public final TextView tvDetailAddress;

  @NonNull
  public final TextView tvDetailBloodGroup;

  @NonNull
  public final TextView tvDetailDOB;

  @NonNull
  public final TextView tvDetailEmail;

  @NonNull
  public final TextView tvDetailName;

  @NonNull
  public final TextView tvDetailPhone;

  @NonNull
  public final TextView tvDetailRole;

  private DialogMemberDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCloseDetail, @NonNull MaterialButton btnMessageMember,
      @NonNull ImageView ivDetailProfile, @NonNull ImageView ivDetailSignature,
      @NonNull LinearLayout layoutDetailAddress, @NonNull LinearLayout layoutDetailBloodGroup,
      @NonNull LinearLayout layoutDetailDOB, @NonNull LinearLayout layoutDetailEmail,
      @NonNull LinearLayout layoutDetailPhone, @NonNull LinearLayout layoutDetailSignature,
      @NonNull TextView tvDetailAddress, @NonNull TextView tvDetailBloodGroup,
      @NonNull TextView tvDetailDOB, @NonNull TextView tvDetailEmail, @NonNull TextView tvDetailName,
      @NonNull TextView tvDetailPhone, @NonNull TextView tvDetailRole) {
    this.rootView = rootView;
    this.btnCloseDetail = btnCloseDetail;
    this.btnMessageMember = btnMessageMember;
    this.ivDetailProfile = ivDetailProfile;
    this.ivDetailSignature = ivDetailSignature;
    this.layoutDetailAddress = layoutDetailAddress;
    this.layoutDetailBloodGroup = layoutDetailBloodGroup;
    this.layoutDetailDOB = layoutDetailDOB;
    this.layoutDetailEmail = layoutDetailEmail;
    this.layoutDetailPhone = layoutDetailPhone;
    this.layoutDetailSignature = layoutDetailSignature;
    this.tvDetailAddress = tvDetailAddress;
    this.tvDetailBloodGroup = tvDetailBloodGroup;
    this.tvDetailDOB = tvDetailDOB;
    this.tvDetailEmail = tvDetailEmail;
    this.tvDetailName = tvDetailName;
    this.tvDetailPhone = tvDetailPhone;
    this.tvDetailRole = tvDetailRole;
  }

  /**
   * Returns the view that was passed to bind, the top of the whole inflated tree, which is what
   * must be added to a window or parent for these views to be shown.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; without a parent, LayoutInflater drops the root's
   * layout_ attributes from the XML, because there is no container to build layout params from.
   */
  @NonNull
  public static DialogMemberDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMemberDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params for the root;
    // attaching is done by the explicit addView below, which keeps root pointing at the inflated
    // view rather than at parent.
    View root = inflater.inflate(R.layout.dialog_member_details, parent, false);
    // attachToParent true needs a non-null parent; with a null parent, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so the same id checks apply whether or not the root was
    // attached.
    return bind(root);
  }

  /**
   * Checks every required view before building anything: on success it returns a binding whose
   * fields are all non-null, and on the first missing id it throws, so no binding is created.
   */
  @NonNull
  public static DialogMemberDetailsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step; after a break it still names the view that was
    // not found, which is why it is declared outside the labelled block.
    int id;
    // A labelled block used as a jump target: each break missingId skips the return and falls
    // through to the error code after the block.
    missingId: {
      // Each step sets id before its lookup, so the order of these steps decides which id is
      // reported; if both btnCloseDetail and tvDetailRole were absent, only btnCloseDetail would
      // be named, because the first break stops the checks.
      id = R.id.btnCloseDetail;
      MaterialButton btnCloseDetail = ViewBindings.findChildViewById(rootView, id);
      // findChildViewById returns null when no view with this id exists under rootView; its
      // generic result is assigned to MaterialButton, so a view of another type under this id
      // fails with ClassCastException rather than at this check.
      if (btnCloseDetail == null) {
        break missingId;
      }

      id = R.id.btnMessageMember;
      MaterialButton btnMessageMember = ViewBindings.findChildViewById(rootView, id);
      if (btnMessageMember == null) {
        break missingId;
      }

      id = R.id.ivDetailProfile;
      ImageView ivDetailProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailProfile == null) {
        break missingId;
      }

      id = R.id.ivDetailSignature;
      ImageView ivDetailSignature = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailSignature == null) {
        break missingId;
      }

      id = R.id.layoutDetailAddress;
      LinearLayout layoutDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailAddress == null) {
        break missingId;
      }

      id = R.id.layoutDetailBloodGroup;
      LinearLayout layoutDetailBloodGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailBloodGroup == null) {
        break missingId;
      }

      id = R.id.layoutDetailDOB;
      LinearLayout layoutDetailDOB = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailDOB == null) {
        break missingId;
      }

      id = R.id.layoutDetailEmail;
      LinearLayout layoutDetailEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailEmail == null) {
        break missingId;
      }

      id = R.id.layoutDetailPhone;
      LinearLayout layoutDetailPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailPhone == null) {
        break missingId;
      }

      id = R.id.layoutDetailSignature;
      LinearLayout layoutDetailSignature = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailSignature == null) {
        break missingId;
      }

      id = R.id.tvDetailAddress;
      TextView tvDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailAddress == null) {
        break missingId;
      }

      id = R.id.tvDetailBloodGroup;
      TextView tvDetailBloodGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailBloodGroup == null) {
        break missingId;
      }

      id = R.id.tvDetailDOB;
      TextView tvDetailDOB = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailDOB == null) {
        break missingId;
      }

      id = R.id.tvDetailEmail;
      TextView tvDetailEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailEmail == null) {
        break missingId;
      }

      id = R.id.tvDetailName;
      TextView tvDetailName = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailName == null) {
        break missingId;
      }

      id = R.id.tvDetailPhone;
      TextView tvDetailPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPhone == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all seventeen views were found.
      id = R.id.tvDetailRole;
      TextView tvDetailRole = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailRole == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout, as happens
      // when bind is given a view inflated from a different layout.
      return new DialogMemberDetailsBinding((LinearLayout) rootView, btnCloseDetail,
          btnMessageMember, ivDetailProfile, ivDetailSignature, layoutDetailAddress,
          layoutDetailBloodGroup, layoutDetailDOB, layoutDetailEmail, layoutDetailPhone,
          layoutDetailSignature, tvDetailAddress, tvDetailBloodGroup, tvDetailDOB, tvDetailEmail,
          tvDetailName, tvDetailPhone, tvDetailRole);
    }
    // Turns the numeric id into its full resource name, for example
    // "com.renlerix:id/tvDetailRole", which reads better in a crash log.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name; the caller gets this
    // exception and no partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
