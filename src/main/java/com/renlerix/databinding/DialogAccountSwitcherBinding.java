/*
 * Binds the account switcher dialog. inflate builds dialog_account_switcher and passes the root to
 * bind, which finds the add-account row, the clear-accounts row and the accounts container by id.
 * All three are LinearLayouts, as is the root. The binding is built only once every lookup has
 * succeeded, and the first failed lookup ends bind with a NullPointerException naming that id.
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

public final class DialogAccountSwitcherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAddAccount;

  @NonNull
  public final LinearLayout btnClearAccounts;

  /**
   * Holds only the container view found at bind time; any children added to it later are not
   * fields of this binding.
   */
  @NonNull
  public final LinearLayout containerAccounts;

  private DialogAccountSwitcherBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnAddAccount, @NonNull LinearLayout btnClearAccounts,
      @NonNull LinearLayout containerAccounts) {
    this.rootView = rootView;
    this.btnAddAccount = btnAddAccount;
    this.btnClearAccounts = btnClearAccounts;
    this.containerAccounts = containerAccounts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccountSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, which keeps the two-argument path from
    // calling addView on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAccountSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the dialog's root, which bind needs, while the
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.dialog_account_switcher, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccountSwitcherBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.btnAddAccount;
      LinearLayout btnAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAccount == null) {
        break missingId;
      }

      id = R.id.btnClearAccounts;
      LinearLayout btnClearAccounts = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAccounts == null) {
        break missingId;
      }

      id = R.id.containerAccounts;
      LinearLayout containerAccounts = ViewBindings.findChildViewById(rootView, id);
      if (containerAccounts == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout, or it throws ClassCastException.
      return new DialogAccountSwitcherBinding((LinearLayout) rootView, btnAddAccount,
          btnClearAccounts, containerAccounts);
    }
    // Example: with btnAddAccount missing, bind stops at the first check and reports it without
    // searching the other two ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
