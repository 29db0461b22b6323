/*
 * Binds the dialog_add_transaction layout to typed fields. inflate builds the view tree from that
 * layout and hands its root to bind, which finds each of the twenty child views by id and passes
 * them all to the private constructor. bind stops at the first id it cannot find and throws, so a
 * binding exists only when every listed view was found, and callers can use any public field
 * without a null check. The layout root must be a LinearLayout, since bind casts it to one and
 * getRoot returns it as that type.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renlerix.R;

public final class DialogAddTransactionBinding implements ViewBinding {
  /**
   * The layout root, kept private and reached only through getRoot; every other field is a view
   * found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddAmount;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextInputEditText etAmount;

  @NonNull
  public final TextInputEditText etDate;

  @NonNull
  public final AutoCompleteTextView etName;

  @NonNull
  public final TextInputLayout layoutName;

  @NonNull
  public final LinearLayout layoutStatus;

  @NonNull
  public final RadioGroup radioGroupPayment;

  @NonNull
  public final RadioGroup radioGroupStatus;

  @NonNull
  public final RadioGroup radioGroupType;

  @NonNull
  public final RadioButton rbBkash;

  @NonNull
  public final RadioButton rbCash;

  @NonNull
  public final RadioButton rbDeposit;

  @NonNull
  public final RadioButton rbDue;

  @NonNull
  public final RadioButton rbExpense;

  @NonNull
  public final RadioButton rbNagad;

  @NonNull
  public final RadioButton rbPaid;

  @NonNull
  public final RadioButton rbRocket;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed
   * bind's null check.
   */
  private DialogAddTransactionBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddAmount,
      @NonNull Button btnDelete, @NonNull Button btnSave, @NonNull TextInputEditText etAmount,
      @NonNull TextInputEditText etDate, @NonNull AutoCompleteTextView etName,
      @NonNull TextInputLayout layoutName, @NonNull LinearLayout layoutStatus,
      @NonNull RadioGroup radioGroupPayment, @NonNull RadioGroup radioGroupStatus,
      @NonNull RadioGroup radioGroupType, @NonNull RadioButton rbBkash, @NonNull RadioButton rbCash,
      @NonNull RadioButton rbDeposit, @NonNull RadioButton rbDue, @NonNull RadioButton rbExpense,
      @NonNull RadioButton rbNagad, @NonNull RadioButton rbPaid, @NonNull RadioButton rbRocket,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAddAmount = btnAddAmount;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.etAmount = etAmount;
    this.etDate = etDate;
    this.etName = etName;
    this.layoutName = layoutName;
    this.layoutStatus = layoutStatus;
    this.radioGroupPayment = radioGroupPayment;
    this.radioGroupStatus = radioGroupStatus;
    this.radioGroupType = radioGroupType;
    this.rbBkash = rbBkash;
    this.rbCash = rbCash;
    this.rbDeposit = rbDeposit;
    this.rbDue = rbDue;
    this.rbExpense = rbExpense;
    this.rbNagad = rbNagad;
    this.rbPaid = rbPaid;
    this.rbRocket = rbRocket;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same view that bind was given, typed as LinearLayout; this is the view a caller
   * adds to a container or shows.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater has no container from which to build layout params
   * for the root.
   */
  @NonNull
  public static DialogAddTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attachToParent is true. With true, LayoutInflater
   * would return the parent instead of the layout root, and bind needs the root itself. Passing
   * parent still lets it build the root's layout params. The root is added by hand afterwards, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static DialogAddTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_add_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views in a fixed order, btnAddAmount first and tvTitle last, and gives up at the
   * first one that is absent. For example, if both btnSave and tvTitle are missing, only btnSave
   * is named in the exception. A found view, or the root, that is not of its declared type fails
   * with ClassCastException instead.
   */
  @NonNull
  public static DialogAddTransactionBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // Any break leaves this block with id still set to the lookup that failed, skipping the return
    // below and falling through to the throw.
    missingId: {
      id = R.id.btnAddAmount;
      // Searches the views under rootView for this id; null means no view there carries it.
      Button btnAddAmount = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAmount == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etAmount;
      TextInputEditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.etDate;
      TextInputEditText etDate = ViewBindings.findChildViewById(rootView, id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.etName;
      AutoCompleteTextView etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.layoutName;
      TextInputLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layoutStatus;
      LinearLayout layoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatus == null) {
        break missingId;
      }

      id = R.id.radioGroupPayment;
      RadioGroup radioGroupPayment = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPayment == null) {
        break missingId;
      }

      id = R.id.radioGroupStatus;
      RadioGroup radioGroupStatus = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupStatus == null) {
        break missingId;
      }

      id = R.id.radioGroupType;
      RadioGroup radioGroupType = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupType == null) {
        break missingId;
      }

      id = R.id.rbBkash;
      RadioButton rbBkash = ViewBindings.findChildViewById(rootView, id);
      if (rbBkash == null) {
        break missingId;
      }

      id = R.id.rbCash;
      RadioButton rbCash = ViewBindings.findChildViewById(rootView, id);
      if (rbCash == null) {
        break missingId;
      }

      id = R.id.rbDeposit;
      RadioButton rbDeposit = ViewBindings.findChildViewById(rootView, id);
      if (rbDeposit == null) {
        break missingId;
      }

      id = R.id.rbDue;
      RadioButton rbDue = ViewBindings.findChildViewById(rootView, id);
      if (rbDue == null) {
        break missingId;
      }

      id = R.id.rbExpense;
      RadioButton rbExpense = ViewBindings.findChildViewById(rootView, id);
      if (rbExpense == null) {
        break missingId;
      }

      id = R.id.rbNagad;
      RadioButton rbNagad = ViewBindings.findChildViewById(rootView, id);
      if (rbNagad == null) {
        break missingId;
      }

      id = R.id.rbPaid;
      RadioButton rbPaid = ViewBindings.findChildViewById(rootView, id);
      if (rbPaid == null) {
        break missingId;
      }

      id = R.id.rbRocket;
      RadioButton rbRocket = ViewBindings.findChildViewById(rootView, id);
      if (rbRocket == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the cast requires the root passed to bind
      // to be a LinearLayout.
      return new DialogAddTransactionBinding((LinearLayout) rootView, btnAddAmount, btnDelete,
          btnSave, etAmount, etDate, etName, layoutName, layoutStatus, radioGroupPayment,
          radioGroupStatus, radioGroupType, rbBkash, rbCash, rbDeposit, rbDue, rbExpense, rbNagad,
          rbPaid, rbRocket, tvTitle);
    }
    // getResourceName returns the "package:type/entry" form, for example
    // "com.renlerix:id/etDate" when etDate is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout without a required view is caught at bind time, not later when
    // one of the fields is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
