/*
 * Turns the contact screen layout into typed view references. inflate builds the tree from
 * R.layout.activity_contact and passes its root to bind. bind finds five cards and the toolbar by
 * id and hands them, with the root, to the private constructor. The lookup stops at the first
 * missing id and throws an exception naming it, so any instance that exists holds all six views.
 * Every field is final and set once, so a binding stays tied to the one tree it was built from.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.renlerix.R;

public final class ActivityContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardAdmin;

  @NonNull
  public final MaterialCardView cardDeveloper;

  @NonNull
  public final MaterialCardView cardEmail;

  @NonNull
  public final MaterialCardView cardFacebook;

  @NonNull
  public final MaterialCardView cardModerator;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so an instance only comes from bind, and only after every lookup has returned a view.
   */
  private ActivityContactBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardAdmin, @NonNull MaterialCardView cardDeveloper,
      @NonNull MaterialCardView cardEmail, @NonNull MaterialCardView cardFacebook,
      @NonNull MaterialCardView cardModerator, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cardAdmin = cardAdmin;
    this.cardDeveloper = cardDeveloper;
    this.cardEmail = cardEmail;
    this.cardFacebook = cardFacebook;
    this.cardModerator = cardModerator;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and inflated with no parent
    // to build its layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A given parent only supplies layout params, and
    // attaching happens in addView below. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that failed. If cardAdmin
    // and cardDeveloper are found but cardEmail is not, the third check breaks with id holding
    // R.id.cardEmail, and cardFacebook and the rest are never searched.
    missingId: {
      id = R.id.cardAdmin;
      MaterialCardView cardAdmin = ViewBindings.findChildViewById(rootView, id);
      if (cardAdmin == null) {
        break missingId;
      }

      id = R.id.cardDeveloper;
      MaterialCardView cardDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (cardDeveloper == null) {
        break missingId;
      }

      id = R.id.cardEmail;
      MaterialCardView cardEmail = ViewBindings.findChildViewById(rootView, id);
      if (cardEmail == null) {
        break missingId;
      }

      id = R.id.cardFacebook;
      MaterialCardView cardFacebook = ViewBindings.findChildViewById(rootView, id);
      if (cardFacebook == null) {
        break missingId;
      }

      id = R.id.cardModerator;
      MaterialCardView cardModerator = ViewBindings.findChildViewById(rootView, id);
      if (cardModerator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a LinearLayout, so bind
      // accepts only a root of the same class as this layout's.
      return new ActivityContactBinding((LinearLayout) rootView, cardAdmin, cardDeveloper,
          cardEmail, cardFacebook, cardModerator, toolbar);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name, so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
