/*
 * Binds the dialog_developer_info layout, whose root is a MaterialCardView, to nine typed child
 * views. inflate builds the tree and passes its root to bind. bind finds each view by id in a
 * fixed order and builds the binding only if all nine exist; otherwise it throws, naming the first
 * missing id. As a result, each public field of a constructed binding holds a non-null view.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.renlerix.R;

public final class DialogDeveloperInfoBinding implements ViewBinding {
  /**
   * Root card returned by getRoot; bind casts the view it receives to MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnCloseDev;

  /**
   * cardDevEmail, cardDevPhone and cardDevWhatsApp share the root's type, but each is a separate
   * child found by its own id.
   */
  @NonNull
  public final MaterialCardView cardDevEmail;

  @NonNull
  public final MaterialCardView cardDevPhone;

  @NonNull
  public final MaterialCardView cardDevWhatsApp;

  @NonNull
  public final ShapeableImageView ivDevProfile;

  @NonNull
  public final TextView tvDevEmail;

  @NonNull
  public final TextView tvDevName;

  @NonNull
  public final TextView tvDevPhone;

  @NonNull
  public final TextView tvDevRole;

  /**
   * Called only from bind, after all nine views are known to be non-null.
   */
  private DialogDeveloperInfoBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnCloseDev, @NonNull MaterialCardView cardDevEmail,
      @NonNull MaterialCardView cardDevPhone, @NonNull MaterialCardView cardDevWhatsApp,
      @NonNull ShapeableImageView ivDevProfile, @NonNull TextView tvDevEmail,
      @NonNull TextView tvDevName, @NonNull TextView tvDevPhone, @NonNull TextView tvDevRole) {
    this.rootView = rootView;
    this.btnCloseDev = btnCloseDev;
    this.cardDevEmail = cardDevEmail;
    this.cardDevPhone = cardDevPhone;
    this.cardDevWhatsApp = cardDevWhatsApp;
    this.ivDevProfile = ivDevProfile;
    this.tvDevEmail = tvDevEmail;
    this.tvDevName = tvDevName;
    this.tvDevPhone = tvDevPhone;
    this.tvDevRole = tvDevRole;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeveloperInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * As in the other inflate overloads, attachToRoot stays false so bind receives the card itself
   * rather than parent. attachToParent true requires a non-null parent.
   */
  @NonNull
  public static DialogDeveloperInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_developer_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeveloperInfoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Breaking out of this labelled block leaves id holding the lookup that failed. For example,
    // with tvDevName missing, id is R.id.tvDevName, and the tvDevPhone and tvDevRole lookups never
    // run.
    missingId: {
      id = R.id.btnCloseDev;
      MaterialButton btnCloseDev = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDev == null) {
        break missingId;
      }

      id = R.id.cardDevEmail;
      MaterialCardView cardDevEmail = ViewBindings.findChildViewById(rootView, id);
      if (cardDevEmail == null) {
        break missingId;
      }

      id = R.id.cardDevPhone;
      MaterialCardView cardDevPhone = ViewBindings.findChildViewById(rootView, id);
      if (cardDevPhone == null) {
        break missingId;
      }

      id = R.id.cardDevWhatsApp;
      MaterialCardView cardDevWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (cardDevWhatsApp == null) {
        break missingId;
      }

      id = R.id.ivDevProfile;
      ShapeableImageView ivDevProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivDevProfile == null) {
        break missingId;
      }

      id = R.id.tvDevEmail;
      TextView tvDevEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvDevEmail == null) {
        break missingId;
      }

      id = R.id.tvDevName;
      TextView tvDevName = ViewBindings.findChildViewById(rootView, id);
      if (tvDevName == null) {
        break missingId;
      }

      id = R.id.tvDevPhone;
      TextView tvDevPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvDevPhone == null) {
        break missingId;
      }

      id = R.id.tvDevRole;
      TextView tvDevRole = ViewBindings.findChildViewById(rootView, id);
      if (tvDevRole == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root must be a MaterialCardView for the
      // cast to pass.
      return new DialogDeveloperInfoBinding((MaterialCardView) rootView, btnCloseDev, cardDevEmail,
          cardDevPhone, cardDevWhatsApp, ivDevProfile, tvDevEmail, tvDevName, tvDevPhone, tvDevRole);
    }
    // getResourceName throws Resources.NotFoundException instead if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
