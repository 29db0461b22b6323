/*
 * Binds the fragment_menu layout to typed, final references: a SwipeRefreshLayout root plus the
 * buttons, card, images, row containers and text views under it. Callers either use one of the two
 * inflate overloads, both of which end in bind, or pass an already inflated root straight to bind.
 * bind resolves each id under the root, stops at the first id it cannot find and throws an
 * exception naming it. When every view is found, bind passes all references to the private
 * constructor. The swipe-refresh field is the root itself rather than a child, so the root must be
 * a SwipeRefreshLayout.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renlerix.R;

/**
 * Instances come only from bind, because the constructor is private and bind calls it only after
 * every lookup has succeeded, so no public field of a built instance is null.
 */
public final class FragmentMenuBinding implements ViewBinding {
  /**
   * Refers to the same object as swipeRefreshMenu, because bind passes the cast root into both
   * constructor parameters.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnSwitchAccount;

  @NonNull
  public final CardView cardProfile;

  @NonNull
  public final ImageView ivLevelBadge;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final LinearLayout layoutBadge;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final LinearLayout menuAbout;

  @NonNull
  public final LinearLayout menuContact;

  @NonNull
  public final LinearLayout menuDonate;

  @NonNull
  public final LinearLayout menuLanguage;

  @NonNull
  public final LinearLayout menuMembers;

  @NonNull
  public final LinearLayout menuMyDonations;

  @NonNull
  public final LinearLayout menuNotepad;

  @NonNull
  public final LinearLayout menuPrivacy;

  @NonNull
  public final LinearLayout menuProfile;

  @NonNull
  public final LinearLayout menuSavedPosts;

  @NonNull
  public final LinearLayout menuShare;

  @NonNull
  public final LinearLayout menuSupportChat;

  @NonNull
  public final LinearLayout menuTheme;

  /**
   * Not found by id: bind fills this with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshMenu;

  @NonNull
  public final TextView tvCurrentLanguage;

  @NonNull
  public final TextView tvCurrentTheme;

  @NonNull
  public final TextView tvLanguageName;

  @NonNull
  public final TextView tvLevelBadge;

  @NonNull
  public final TextView tvMyDonationAmount;

  @NonNull
  public final TextView tvSupportChatText;

  @NonNull
  public final TextView tvUserEmail;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserRole;

  /**
   * Only stores its arguments. bind has already null-checked every child view, and rootView
   * arrives as the cast root, so nothing is validated here.
   */
  private FragmentMenuBinding(@NonNull SwipeRefreshLayout rootView, @NonNull Button btnLogout,
      @NonNull Button btnSwitchAccount, @NonNull CardView cardProfile,
      @NonNull ImageView ivLevelBadge, @NonNull ImageView ivProfile,
      @NonNull LinearLayout layoutBadge, @NonNull LinearLayout layoutName,
      @NonNull LinearLayout menuAbout, @NonNull LinearLayout menuContact,
      @NonNull LinearLayout menuDonate, @NonNull LinearLayout menuLanguage,
      @NonNull LinearLayout menuMembers, @NonNull LinearLayout menuMyDonations,
      @NonNull LinearLayout menuNotepad, @NonNull LinearLayout menuPrivacy,
      @NonNull LinearLayout menuProfile, @NonNull LinearLayout menuSavedPosts,
      @NonNull LinearLayout menuShare, @NonNull LinearLayout menuSupportChat,
      @NonNull LinearLayout menuTheme, @NonNull SwipeRefreshLayout swipeRefreshMenu,
      @NonNull TextView tvCurrentLanguage, @NonNull TextView tvCurrentTheme,
      @NonNull TextView tvLanguageName, @NonNull TextView tvLevelBadge,
      @NonNull TextView tvMyDonationAmount, @NonNull TextView tvSupportChatText,
      @NonNull TextView tvUserEmail, @NonNull TextView tvUserName, @NonNull TextView tvUserRole) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.btnSwitchAccount = btnSwitchAccount;
    this.cardProfile = cardProfile;
    this.ivLevelBadge = ivLevelBadge;
    this.ivProfile = ivProfile;
    this.layoutBadge = layoutBadge;
    this.layoutName = layoutName;
    this.menuAbout = menuAbout;
    this.menuContact = menuContact;
    this.menuDonate = menuDonate;
    this.menuLanguage = menuLanguage;
    this.menuMembers = menuMembers;
    this.menuMyDonations = menuMyDonations;
    this.menuNotepad = menuNotepad;
    this.menuPrivacy = menuPrivacy;
    this.menuProfile = menuProfile;
    this.menuSavedPosts = menuSavedPosts;
    this.menuShare = menuShare;
    this.menuSupportChat = menuSupportChat;
    this.menuTheme = menuTheme;
    this.swipeRefreshMenu = swipeRefreshMenu;
    this.tvCurrentLanguage = tvCurrentLanguage;
    this.tvCurrentTheme = tvCurrentTheme;
    this.tvLanguageName = tvLanguageName;
    this.tvLevelBadge = tvLevelBadge;
    this.tvMyDonationAmount = tvMyDonationAmount;
    this.tvSupportChatText = tvSupportChatText;
    this.tvUserEmail = tvUserEmail;
    this.tvUserName = tvUserName;
    this.tvUserRole = tvUserRole;
  }

  /**
   * Narrows the ViewBinding return type to SwipeRefreshLayout, so callers can use refresh methods
   * without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so LayoutInflater has no parent to build layout params
   * from and the root's layout_ attributes in the XML are not applied.
   */
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asked to attach. The parent
    // is still passed so the root gets layout params matching that parent, and attaching is left
    // to the check below.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    // When attachToParent is true, parent must not be null, or addView fails. addView appends the
    // root after the parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // The fresh root goes through the same checks as a caller-supplied one, so a layout missing
    // any expected id fails here too.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these ids, not only on a view inflated by this class.
   * The root must be a SwipeRefreshLayout, or the cast inside the block throws ClassCastException.
   * This cast runs only once the first nineteen lookups have succeeded.
   */
  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported after the block.
    int id;
    // A break leaves the labelled block and skips the return at its end, so control can reach the
    // code after the block only through a failed lookup.
    missingId: {
      // id is overwritten just before each lookup, so at a break it still holds the id that came
      // back null. If both btnLogout and menuTheme are missing, only btnLogout is reported, since
      // the checks run in this fixed order.
      id = R.id.btnLogout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnSwitchAccount;
      Button btnSwitchAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchAccount == null) {
        break missingId;
      }

      id = R.id.cardProfile;
      CardView cardProfile = ViewBindings.findChildViewById(rootView, id);
      if (cardProfile == null) {
        break missingId;
      }

      id = R.id.ivLevelBadge;
      ImageView ivLevelBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelBadge == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.layoutBadge;
      LinearLayout layoutBadge = ViewBindings.findChildViewById(rootView, id);
      if (layoutBadge == null) {
        break missingId;
      }

      id = R.id.layoutName;
      LinearLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.menuAbout;
      LinearLayout menuAbout = ViewBindings.findChildViewById(rootView, id);
      if (menuAbout == null) {
        break missingId;
      }

      id = R.id.menuContact;
      LinearLayout menuContact = ViewBindings.findChildViewById(rootView, id);
      if (menuContact == null) {
        break missingId;
      }

      id = R.id.menuDonate;
      LinearLayout menuDonate = ViewBindings.findChildViewById(rootView, id);
      if (menuDonate == null) {
        break missingId;
      }

      id = R.id.menuLanguage;
      LinearLayout menuLanguage = ViewBindings.findChildViewById(rootView, id);
      if (menuLanguage == null) {
        break missingId;
      }

      id = R.id.menuMembers;
      LinearLayout menuMembers = ViewBindings.findChildViewById(rootView, id);
      if (menuMembers == null) {
        break missingId;
      }

      id = R.id.menuMyDonations;
      LinearLayout menuMyDonations = ViewBindings.findChildViewById(rootView, id);
      if (menuMyDonations == null) {
        break missingId;
      }

      id = R.id.menuNotepad;
      LinearLayout menuNotepad = ViewBindings.findChildViewById(rootView, id);
      if (menuNotepad == null) {
        break missingId;
      }

      id = R.id.menuPrivacy;
      LinearLayout menuPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (menuPrivacy == null) {
        break missingId;
      }

      id = R.id.menuProfile;
      LinearLayout menuProfile = ViewBindings.findChildViewById(rootView, id);
      if (menuProfile == null) {
        break missingId;
      }

      id = R.id.menuSavedPosts;
      LinearLayout menuSavedPosts = ViewBindings.findChildViewById(rootView, id);
      if (menuSavedPosts == null) {
        break missingId;
      }

      id = R.id.menuShare;
      LinearLayout menuShare = ViewBindings.findChildViewById(rootView, id);
      if (menuShare == null) {
        break missingId;
      }

      id = R.id.menuSupportChat;
      LinearLayout menuSupportChat = ViewBindings.findChildViewById(rootView, id);
      if (menuSupportChat == null) {
        break missingId;
      }

      id = R.id.menuTheme;
      LinearLayout menuTheme = ViewBindings.findChildViewById(rootView, id);
      if (menuTheme == null) {
        break missingId;
      }

      // A cast rather than a lookup, so it cannot break out of the block. It sits between
      // menuTheme and tvCurrentLanguage, so a wrong root type surfaces only after those earlier
      // views were found.
      SwipeRefreshLayout swipeRefreshMenu = (SwipeRefreshLayout) rootView;

      id = R.id.tvCurrentLanguage;
      TextView tvCurrentLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLanguage == null) {
        break missingId;
      }

      id = R.id.tvCurrentTheme;
      TextView tvCurrentTheme = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTheme == null) {
        break missingId;
      }

      id = R.id.tvLanguageName;
      TextView tvLanguageName = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguageName == null) {
        break missingId;
      }

      id = R.id.tvLevelBadge;
      TextView tvLevelBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelBadge == null) {
        break missingId;
      }

      id = R.id.tvMyDonationAmount;
      TextView tvMyDonationAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDonationAmount == null) {
        break missingId;
      }

      id = R.id.tvSupportChatText;
      TextView tvSupportChatText = ViewBindings.findChildViewById(rootView, id);
      if (tvSupportChatText == null) {
        break missingId;
      }

      id = R.id.tvUserEmail;
      TextView tvUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvUserEmail == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserRole;
      TextView tvUserRole = ViewBindings.findChildViewById(rootView, id);
      if (tvUserRole == null) {
        break missingId;
      }

      // rootView is cast a second time here and fills both the root parameter and
      // swipeRefreshMenu, which is why the two fields hold the same object.
      return new FragmentMenuBinding((SwipeRefreshLayout) rootView, btnLogout, btnSwitchAccount,
          cardProfile, ivLevelBadge, ivProfile, layoutBadge, layoutName, menuAbout, menuContact,
          menuDonate, menuLanguage, menuMembers, menuMyDonations, menuNotepad, menuPrivacy,
          menuProfile, menuSavedPosts, menuShare, menuSupportChat, menuTheme, swipeRefreshMenu,
          tvCurrentLanguage, tvCurrentTheme, tvLanguageName, tvLevelBadge, tvMyDonationAmount,
          tvSupportChatText, tvUserEmail, tvUserName, tvUserRole);
    }
    // For example, a missing tvUserRole gives "Missing required view with ID:
    // com.renlerix:id/tvUserRole".
    String missingId = rootView.getResources().getResourceName(id);
    // Always throws NullPointerException, whichever view is missing. The local missingId does not
    // clash with the block label of the same name, because Java keeps labels and variables in
    // separate namespaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
