/*
 * Gives typed, non-null access to fifteen views of the fragment_chat layout, whose root is a
 * ConstraintLayout. inflate creates the tree, adds it to a parent when asked, and then hands the
 * root to bind. bind looks each view up by id in a fixed order and constructs the binding only
 * after all fifteen were found. The fields are final and set once, so the binding keeps pointing
 * at the same view objects for as long as it lives; a missing id ends bind with a
 * NullPointerException naming that id.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.renlerix.R;

public final class FragmentChatBinding implements ViewBinding {
  /**
   * Private root; getRoot returns it, and bind obtains it by casting the view it was given, so the
   * layout must start with a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ImageView rather than a button class, so bind needs the view with this id to be an
   * ImageView or a subclass of it.
   */
  @NonNull
  public final ImageView btnClosePinned;

  @NonNull
  public final FloatingActionButton btnSend;

  @NonNull
  public final CardView cardPinned;

  @NonNull
  public final LinearLayout chatToolbar;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final FloatingActionButton fabNewChat;

  @NonNull
  public final LinearLayout layoutInput;

  @NonNull
  public final ConstraintLayout layoutPrivate;

  @NonNull
  public final ConstraintLayout layoutPublic;

  @NonNull
  public final RecyclerView rvPrivateMessages;

  @NonNull
  public final RecyclerView rvPublicMessages;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvPinnedMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after null-checking every argument, so each field can be read without a
   * null check.
   */
  private FragmentChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClosePinned, @NonNull FloatingActionButton btnSend,
      @NonNull CardView cardPinned, @NonNull LinearLayout chatToolbar, @NonNull EditText etMessage,
      @NonNull FloatingActionButton fabNewChat, @NonNull LinearLayout layoutInput,
      @NonNull ConstraintLayout layoutPrivate, @NonNull ConstraintLayout layoutPublic,
      @NonNull RecyclerView rvPrivateMessages, @NonNull RecyclerView rvPublicMessages,
      @NonNull TabLayout tabLayout, @NonNull TextView tvEmpty, @NonNull TextView tvPinnedMessage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClosePinned = btnClosePinned;
    this.btnSend = btnSend;
    this.cardPinned = cardPinned;
    this.chatToolbar = chatToolbar;
    this.etMessage = etMessage;
    this.fabNewChat = fabNewChat;
    this.layoutInput = layoutInput;
    this.layoutPrivate = layoutPrivate;
    this.layoutPublic = layoutPublic;
    this.rvPrivateMessages = rvPrivateMessages;
    this.rvPublicMessages = rvPublicMessages;
    this.tabLayout = tabLayout;
    this.tvEmpty = tvEmpty;
    this.tvPinnedMessage = tvPinnedMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params; with attachToRoot false, inflate returns the
    // layout's own root, which bind then casts.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    // With attachToParent true, parent must not be null or addView throws NullPointerException;
    // the view is added once, here, and not by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all fifteen ids, such as one inflated earlier, and throws on
   * the first id that is absent.
   */
  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    int id;
    // break missingId jumps past the return to the lines after this block, with id still set to
    // the lookup that failed.
    missingId: {
      // Example: if the layout lacked cardPinned, the first two lookups succeed, id becomes
      // R.id.cardPinned, the null check breaks, and the message names cardPinned; later ids are
      // never checked.
      id = R.id.btnClosePinned;
      ImageView btnClosePinned = ViewBindings.findChildViewById(rootView, id);
      if (btnClosePinned == null) {
        break missingId;
      }

      id = R.id.btnSend;
      FloatingActionButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.cardPinned;
      CardView cardPinned = ViewBindings.findChildViewById(rootView, id);
      if (cardPinned == null) {
        break missingId;
      }

      id = R.id.chatToolbar;
      LinearLayout chatToolbar = ViewBindings.findChildViewById(rootView, id);
      if (chatToolbar == null) {
        break missingId;
      }

      id = R.id.etMessage;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.fabNewChat;
      FloatingActionButton fabNewChat = ViewBindings.findChildViewById(rootView, id);
      if (fabNewChat == null) {
        break missingId;
      }

      id = R.id.layoutInput;
      LinearLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.layoutPrivate;
      ConstraintLayout layoutPrivate = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivate == null) {
        break missingId;
      }

      id = R.id.layoutPublic;
      ConstraintLayout layoutPublic = ViewBindings.findChildViewById(rootView, id);
      if (layoutPublic == null) {
        break missingId;
      }

      id = R.id.rvPrivateMessages;
      RecyclerView rvPrivateMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvPrivateMessages == null) {
        break missingId;
      }

      id = R.id.rvPublicMessages;
      RecyclerView rvPublicMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvPublicMessages == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvPinnedMessage;
      TextView tvPinnedMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPinnedMessage == null) {
        break missingId;
      }

      // The last of fifteen lookups; passing its check is what allows the constructor call.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list; several arguments share a
      // type, so swapping the two RecyclerViews or the two FloatingActionButtons would still
      // compile.
      return new FragmentChatBinding((ConstraintLayout) rootView, btnClosePinned, btnSend,
          cardPinned, chatToolbar, etMessage, fabNewChat, layoutInput, layoutPrivate, layoutPublic,
          rvPrivateMessages, rvPublicMessages, tabLayout, tvEmpty, tvPinnedMessage, tvTitle);
    }
    // Turns the int id left by the failed step into its resource name for the exception text; only
    // the first missing id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
