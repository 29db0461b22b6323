/*
 * Gives typed, non-null references to the views of the profile layout so screen code can reach
 * them without its own id lookups. An instance comes either from inflate, which inflates
 * R.layout.activity_profile and passes the result on to bind, or from bind applied directly to a
 * view tree that already exists. bind looks up every required id under the root. It then either
 * builds the object through the private constructor or throws, so a returned binding never holds a
 * null view. All references are fixed at construction and the class keeps no other state.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.renlerix.R;

/**
 * Implementing ViewBinding lets code that only knows the interface ask for the root view. The
 * class is final and its constructor private, so bind is the single place an instance is built,
 * and every field has passed its lookup.
 */
public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. It is typed as CoordinatorLayout because bind casts
   * the root to that class, so a layout whose outermost element is something else fails there.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field from here on is final and assigned once from the lookup in bind. Callers can
   * change the view itself (text, visibility, listeners) but can never point the field at another
   * view.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton btnCardClaim;

  @NonNull
  public final MaterialButton btnEditProfile;

  @NonNull
  public final MaterialButton btnMessageUser;

  @NonNull
  public final MaterialButton btnUploadDocs;

  @NonNull
  public final MaterialCardView cardIdentity;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * The field types are what bind assigns each lookup result to. If the layout declares a
   * different class for an id, such as a plain ImageView for imgProfile, the assignment in bind
   * fails with a ClassCastException rather than failing at first use.
   */
  @NonNull
  public final ShapeableImageView imgProfile;

  @NonNull
  public final ImageView imgProfileBg;

  @NonNull
  public final ImageView ivQRCode;

  @NonNull
  public final ImageView ivVerifiedBadge;

  @NonNull
  public final LinearLayout layoutAboutSection;

  @NonNull
  public final LinearLayout layoutActivitySection;

  @NonNull
  public final RelativeLayout layoutCardBack;

  @NonNull
  public final RelativeLayout layoutCardFront;

  @NonNull
  public final RelativeLayout layoutProfileContainer;

  @NonNull
  public final LinearLayout layoutSelfActions;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TabLayout profileTabs;

  @NonNull
  public final RecyclerView rvUserPosts;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCardBlood;

  @NonNull
  public final TextView tvCardId;

  @NonNull
  public final TextView tvCardName;

  @NonNull
  public final TextView tvDetailAddress;

  @NonNull
  public final TextView tvDetailBadge;

  @NonNull
  public final TextView tvDetailBlood;

  @NonNull
  public final TextView tvDetailDOB;

  @NonNull
  public final TextView tvDetailEmail;

  @NonNull
  public final TextView tvDetailName;

  @NonNull
  public final TextView tvDetailPhone;

  @NonNull
  public final TextView tvProfileName;

  @NonNull
  public final TextView tvProfileRole;

  @NonNull
  public final TextView tvStatDonations;

  @NonNull
  public final TextView tvStatPosts;

  @NonNull
  public final TextView tvStatRank;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Called only from bind. Many parameters share a type, for instance the long run of TextView
   * arguments, so the compiler cannot catch two of them swapped. The argument list in bind must
   * follow this order exactly, or a field would silently hold the wrong view.
   */
  private ActivityProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialButton btnCardClaim,
      @NonNull MaterialButton btnEditProfile, @NonNull MaterialButton btnMessageUser,
      @NonNull MaterialButton btnUploadDocs, @NonNull MaterialCardView cardIdentity,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ShapeableImageView imgProfile, @NonNull ImageView imgProfileBg,
      @NonNull ImageView ivQRCode, @NonNull ImageView ivVerifiedBadge,
      @NonNull LinearLayout layoutAboutSection, @NonNull LinearLayout layoutActivitySection,
      @NonNull RelativeLayout layoutCardBack, @NonNull RelativeLayout layoutCardFront,
      @NonNull RelativeLayout layoutProfileContainer, @NonNull LinearLayout layoutSelfActions,
      @NonNull NestedScrollView nestedScrollView, @NonNull TabLayout profileTabs,
      @NonNull RecyclerView rvUserPosts, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvCardBlood, @NonNull TextView tvCardId, @NonNull TextView tvCardName,
      @NonNull TextView tvDetailAddress, @NonNull TextView tvDetailBadge,
      @NonNull TextView tvDetailBlood, @NonNull TextView tvDetailDOB,
      @NonNull TextView tvDetailEmail, @NonNull TextView tvDetailName,
      @NonNull TextView tvDetailPhone, @NonNull TextView tvProfileName,
      @NonNull TextView tvProfileRole, @NonNull TextView tvStatDonations,
      @NonNull TextView tvStatPosts, @NonNull TextView tvStatRank,
      @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnCardClaim = btnCardClaim;
    this.btnEditProfile = btnEditProfile;
    this.btnMessageUser = btnMessageUser;
    this.btnUploadDocs = btnUploadDocs;
    this.cardIdentity = cardIdentity;
    this.collapsingToolbar = collapsingToolbar;
    this.imgProfile = imgProfile;
    this.imgProfileBg = imgProfileBg;
    this.ivQRCode = ivQRCode;
    this.ivVerifiedBadge = ivVerifiedBadge;
    this.layoutAboutSection = layoutAboutSection;
    this.layoutActivitySection = layoutActivitySection;
    this.layoutCardBack = layoutCardBack;
    this.layoutCardFront = layoutCardFront;
    this.layoutProfileContainer = layoutProfileContainer;
    this.layoutSelfActions = layoutSelfActions;
    this.nestedScrollView = nestedScrollView;
    this.profileTabs = profileTabs;
    this.rvUserPosts = rvUserPosts;
    this.toolbar = toolbar;
    this.tvCardBlood = tvCardBlood;
    this.tvCardId = tvCardId;
    this.tvCardName = tvCardName;
    this.tvDetailAddress = tvDetailAddress;
    this.tvDetailBadge = tvDetailBadge;
    this.tvDetailBlood = tvDetailBlood;
    this.tvDetailDOB = tvDetailDOB;
    this.tvDetailEmail = tvDetailEmail;
    this.tvDetailName = tvDetailName;
    this.tvDetailPhone = tvDetailPhone;
    this.tvProfileName = tvProfileName;
    this.tvProfileRole = tvProfileRole;
    this.tvStatDonations = tvStatDonations;
    this.tvStatPosts = tvStatPosts;
    this.tvStatRank = tvStatRank;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  /**
   * Narrows the View return type of ViewBinding to CoordinatorLayout, so callers get the concrete
   * root without a cast, for example to hand to setContentView.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach. The root's layout_ attributes then have no parent to turn them
   * into LayoutParams, and the caller decides where the returned root goes.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies LayoutParams for the inflated root; attaching is a separate step.
   * When attachToParent is true, parent must not be null, or the addView call throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root. Passing
    // true would return the parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    // Adding the view before bind means that a missing id still throws after the root is already
    // in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds these ids, such as one already set with setContentView, not
   * only on trees built by inflate. Each id is checked with ViewBindings.findChildViewById, which
   * searches the children of rootView and their subtrees. The lookups run one after another and
   * stop at the first that returns null.
   */
  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // The success path returns from inside this labeled block. The statements after it therefore
    // run only after a break, that is, only when a lookup failed.
    missingId: {
      // Setting id before every lookup is what lets the error path name the right view. The checks
      // run in this fixed order: if btnEditProfile and tvCardId were both absent, the search would
      // stop at btnEditProfile and the message would name it. tvCardId would not be looked up at
      // all.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnCardClaim;
      MaterialButton btnCardClaim = ViewBindings.findChildViewById(rootView, id);
      if (btnCardClaim == null) {
        break missingId;
      }

      id = R.id.btnEditProfile;
      MaterialButton btnEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnEditProfile == null) {
        break missingId;
      }

      id = R.id.btnMessageUser;
      MaterialButton btnMessageUser = ViewBindings.findChildViewById(rootView, id);
      if (btnMessageUser == null) {
        break missingId;
      }

      id = R.id.btnUploadDocs;
      MaterialButton btnUploadDocs = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadDocs == null) {
        break missingId;
      }

      id = R.id.cardIdentity;
      MaterialCardView cardIdentity = ViewBindings.findChildViewById(rootView, id);
      if (cardIdentity == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      ShapeableImageView imgProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.imgProfileBg;
      ImageView imgProfileBg = ViewBindings.findChildViewById(rootView, id);
      if (imgProfileBg == null) {
        break missingId;
      }

      id = R.id.ivQRCode;
      ImageView ivQRCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQRCode == null) {
        break missingId;
      }

      id = R.id.ivVerifiedBadge;
      ImageView ivVerifiedBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivVerifiedBadge == null) {
        break missingId;
      }

      id = R.id.layoutAboutSection;
      LinearLayout layoutAboutSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutAboutSection == null) {
        break missingId;
      }

      id = R.id.layoutActivitySection;
      LinearLayout layoutActivitySection = ViewBindings.findChildViewById(rootView, id);
      if (layoutActivitySection == null) {
        break missingId;
      }

      id = R.id.layoutCardBack;
      RelativeLayout layoutCardBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardBack == null) {
        break missingId;
      }

      id = R.id.layoutCardFront;
      RelativeLayout layoutCardFront = ViewBindings.findChildViewById(rootView, id);
      if (layoutCardFront == null) {
        break missingId;
      }

      id = R.id.layoutProfileContainer;
      RelativeLayout layoutProfileContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfileContainer == null) {
        break missingId;
      }

      id = R.id.layoutSelfActions;
      LinearLayout layoutSelfActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelfActions == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.profileTabs;
      TabLayout profileTabs = ViewBindings.findChildViewById(rootView, id);
      if (profileTabs == null) {
        break missingId;
      }

      id = R.id.rvUserPosts;
      RecyclerView rvUserPosts = ViewBindings.findChildViewById(rootView, id);
      if (rvUserPosts == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Another layout in this package also uses the id toolbar. That does no harm, since the
      // search only covers the tree under rootView.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCardBlood;
      TextView tvCardBlood = ViewBindings.findChildViewById(rootView, id);
      if (tvCardBlood == null) {
        break missingId;
      }

      id = R.id.tvCardId;
      TextView tvCardId = ViewBindings.findChildViewById(rootView, id);
      if (tvCardId == null) {
        break missingId;
      }

      id = R.id.tvCardName;
      TextView tvCardName = ViewBindings.findChildViewById(rootView, id);
      if (tvCardName == null) {
        break missingId;
      }

      id = R.id.tvDetailAddress;
      TextView tvDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailAddress == null) {
        break missingId;
      }

      id = R.id.tvDetailBadge;
      TextView tvDetailBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailBadge == null) {
        break missingId;
      }

      id = R.id.tvDetailBlood;
      TextView tvDetailBlood = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailBlood == null) {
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

      id = R.id.tvProfileName;
      TextView tvProfileName = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileName == null) {
        break missingId;
      }

      id = R.id.tvProfileRole;
      TextView tvProfileRole = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileRole == null) {
        break missingId;
      }

      id = R.id.tvStatDonations;
      TextView tvStatDonations = ViewBindings.findChildViewById(rootView, id);
      if (tvStatDonations == null) {
        break missingId;
      }

      id = R.id.tvStatPosts;
      TextView tvStatPosts = ViewBindings.findChildViewById(rootView, id);
      if (tvStatPosts == null) {
        break missingId;
      }

      id = R.id.tvStatRank;
      TextView tvStatRank = ViewBindings.findChildViewById(rootView, id);
      if (tvStatRank == null) {
        break missingId;
      }

      // Passing this last check means every required view was found, so the constructor below
      // receives no null.
      id = R.id.tvToolbarTitle;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a root of the wrong class surfaces as a
      // ClassCastException here rather than as a missing-view error.
      return new ActivityProfileBinding((CoordinatorLayout) rootView, appBarLayout, btnCardClaim,
          btnEditProfile, btnMessageUser, btnUploadDocs, cardIdentity, collapsingToolbar,
          imgProfile, imgProfileBg, ivQRCode, ivVerifiedBadge, layoutAboutSection,
          layoutActivitySection, layoutCardBack, layoutCardFront, layoutProfileContainer,
          layoutSelfActions, nestedScrollView, profileTabs, rvUserPosts, toolbar, tvCardBlood,
          tvCardId, tvCardName, tvDetailAddress, tvDetailBadge, tvDetailBlood, tvDetailDOB,
          tvDetailEmail, tvDetailName, tvDetailPhone, tvProfileName, tvProfileRole,
          tvStatDonations, tvStatPosts, tvStatRank, tvToolbarTitle);
    }
    // getResourceName turns the numeric id back into its full name of the form package:id/name. A
    // missing tvStatRank therefore shows up as text ending in id/tvStatRank instead of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the NonNull promise on bind. The message names only
    // the first missing view, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
