/*
 * Binds the add-note layout to typed view fields. inflate builds the view tree from
 * activity_add_note and hands it to bind. bind looks up each of the eight required child views by
 * id and either returns a binding holding them or throws, naming the first id it could not find.
 * Every field is final and set once in the private constructor, so a binding exists only when all
 * views were found.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.renlerix.R;

/** @noinspection all*/
public final class ActivityAddNoteBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; it is private, so callers reach it only through the
   * ViewBinding contract.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout captureContainer;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final LinearLayout layoutAdminNoteType;

  @NonNull
  public final RadioButton rbPrivate;

  @NonNull
  public final RadioButton rbPublic;

  @NonNull
  public final RadioGroup rgNoteType;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ActivityAddNoteBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout captureContainer, @NonNull EditText etContent,
      @NonNull EditText etTitle, @NonNull LinearLayout layoutAdminNoteType,
      @NonNull RadioButton rbPrivate, @NonNull RadioButton rbPublic, @NonNull RadioGroup rgNoteType,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.captureContainer = captureContainer;
    this.etContent = etContent;
    this.etTitle = etTitle;
    this.layoutAdminNoteType = layoutAdminNoteType;
    this.rbPrivate = rbPrivate;
    this.rbPublic = rbPublic;
    this.rgNoteType = rgNoteType;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Form for activities: with no parent, the root gets no parent layout params and is not
   * attached.
   */
  @NonNull
  public static ActivityAddNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent. A given parent still supplies layout params, and the root is added to it below only
    // when requested.
    View root = inflater.inflate(R.layout.activity_add_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityAddNoteBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several views are absent the error names the
      // earliest; with etContent and toolbar both missing, the message names etContent.
      id = R.id.captureContainer;
      LinearLayout captureContainer = ViewBindings.findChildViewById(rootView, id);
      if (captureContainer == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.layoutAdminNoteType;
      LinearLayout layoutAdminNoteType = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdminNoteType == null) {
        break missingId;
      }

      id = R.id.rbPrivate;
      RadioButton rbPrivate = ViewBindings.findChildViewById(rootView, id);
      if (rbPrivate == null) {
        break missingId;
      }

      id = R.id.rbPublic;
      RadioButton rbPublic = ViewBindings.findChildViewById(rootView, id);
      if (rbPublic == null) {
        break missingId;
      }

      id = R.id.rgNoteType;
      RadioGroup rgNoteType = ViewBindings.findChildViewById(rootView, id);
      if (rgNoteType == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root means bind needs a LinearLayout root; any other root type fails here with
      // ClassCastException even when every child exists.
      return new ActivityAddNoteBinding((LinearLayout) rootView, captureContainer, etContent,
          etTitle, layoutAdminNoteType, rbPrivate, rbPublic, rgNoteType, toolbar);
    }
    // id still holds the failing lookup's id, and its resource name gives the message a readable
    // view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
