/*
 * Gives typed handles to the views of the card-claim layout, so callers can reach the buttons,
 * card faces, countdown fields and labels without their own findViewById calls. The normal path is
 * inflate(inflater), then inflate(inflater, parent, attach), then bind(root), then the private
 * constructor. bind can also be called on its own for a view hierarchy that was already inflated
 * elsewhere. bind looks up every id in a fixed order and either returns a fully filled binding or
 * throws. A binding that is returned therefore never holds a null view. Each field is final and
 * set once, and the object keeps no other state.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.renlerix.R;

/**
 * Holds the view references for the card-claim layout; its only instances come from bind, because
 * the constructor is private.
 */
public final class ActivityCardClaimBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot. bind casts the view it is given to CoordinatorLayout, so a
   * layout whose root is another type fails with ClassCastException, and only after every child
   * lookup has succeeded.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Public and final, so callers read it directly. It is set once from bind's lookup of
   * R.id.btnAddToHome, and the same pattern holds for every view field below.
   */
  @NonNull
  public final MaterialButton btnAddToHome;

  @NonNull
  public final MaterialButton btnDownloadCard;

  @NonNull
  public final MaterialButton btnDownloadPdf;

  @NonNull
  public final MaterialButton btnGoToUpload;

  @NonNull
  public final RelativeLayout cardBackContainer;

  @NonNull
  public final LinearLayout cardIdContainer;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final ImageView ivBackQRCode;

  @NonNull
  public final ImageView ivHologram;

  @NonNull
  public final ImageView ivSignature;

  @NonNull
  public final ImageView ivUserPhoto;

  @NonNull
  public final LinearLayout layoutCountdownContainer;

  @NonNull
  public final LinearLayout layoutLocked;

  @NonNull
  public final MaterialCardView mcvBackCard;

  @NonNull
  public final MaterialCardView mcvFrontCard;

  @NonNull
  public final MaterialCardView mcvUserPhotoOutline;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvCardAddress;

  @NonNull
  public final TextView tvCardBlood;

  @NonNull
  public final TextView tvCardDOB;

  @NonNull
  public final TextView tvCardReadyDesc;

  /**
   * The countdown value fields (days, hours, minutes, seconds) are plain TextViews. This class
   * writes no text into them; callers set their contents.
   */
  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvHours;

  @NonNull
  public final TextView tvIdCardName;

  @NonNull
  public final TextView tvIdCardRole;

  @NonNull
  public final TextView tvJoiningDate;

  @NonNull
  public final TextView tvLabelDOB;

  @NonNull
  public final TextView tvLabelDays;

  @NonNull
  public final TextView tvLabelHours;

  @NonNull
  public final TextView tvLabelJoined;

  @NonNull
  public final TextView tvLabelMemberId;

  @NonNull
  public final TextView tvLabelMinutes;

  @NonNull
  public final TextView tvLabelSeconds;

  @NonNull
  public final TextView tvLockMessage;

  @NonNull
  public final TextView tvMemberId;

  @NonNull
  public final TextView tvMinutes;

  @NonNull
  public final TextView tvSeconds;

  /**
   * Declared as a plain View, so only View methods are available without a cast, whatever class
   * the layout uses for it.
   */
  @NonNull
  public final View viewShimmerBack;

  @NonNull
  public final View viewShimmerFront;

  /**
   * Only bind calls this, after checking each argument for null, so every field is non-null for
   * the life of the object.
   */
  private ActivityCardClaimBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnAddToHome, @NonNull MaterialButton btnDownloadCard,
      @NonNull MaterialButton btnDownloadPdf, @NonNull MaterialButton btnGoToUpload,
      @NonNull RelativeLayout cardBackContainer, @NonNull LinearLayout cardIdContainer,
      @NonNull NestedScrollView contentScroll, @NonNull ImageView ivBackQRCode,
      @NonNull ImageView ivHologram, @NonNull ImageView ivSignature, @NonNull ImageView ivUserPhoto,
      @NonNull LinearLayout layoutCountdownContainer, @NonNull LinearLayout layoutLocked,
      @NonNull MaterialCardView mcvBackCard, @NonNull MaterialCardView mcvFrontCard,
      @NonNull MaterialCardView mcvUserPhotoOutline, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvCardAddress, @NonNull TextView tvCardBlood, @NonNull TextView tvCardDOB,
      @NonNull TextView tvCardReadyDesc, @NonNull TextView tvDays, @NonNull TextView tvHours,
      @NonNull TextView tvIdCardName, @NonNull TextView tvIdCardRole, @NonNull TextView tvJoiningDate,
      @NonNull TextView tvLabelDOB, @NonNull TextView tvLabelDays, @NonNull TextView tvLabelHours,
      @NonNull TextView tvLabelJoined, @NonNull TextView tvLabelMemberId,
      @NonNull TextView tvLabelMinutes, @NonNull TextView tvLabelSeconds,
      @NonNull TextView tvLockMessage, @NonNull TextView tvMemberId, @NonNull TextView tvMinutes,
      @NonNull TextView tvSeconds, @NonNull View viewShimmerBack, @NonNull View viewShimmerFront) {
    this.rootView = rootView;
    this.btnAddToHome = btnAddToHome;
    this.btnDownloadCard = btnDownloadCard;
    this.btnDownloadPdf = btnDownloadPdf;
    this.btnGoToUpload = btnGoToUpload;
    this.cardBackContainer = cardBackContainer;
    this.cardIdContainer = cardIdContainer;
    this.contentScroll = contentScroll;
    this.ivBackQRCode = ivBackQRCode;
    this.ivHologram = ivHologram;
    this.ivSignature = ivSignature;
    this.ivUserPhoto = ivUserPhoto;
    this.layoutCountdownContainer = layoutCountdownContainer;
    this.layoutLocked = layoutLocked;
    this.mcvBackCard = mcvBackCard;
    this.mcvFrontCard = mcvFrontCard;
    this.mcvUserPhotoOutline = mcvUserPhotoOutline;
    this.toolbar = toolbar;
    this.tvCardAddress = tvCardAddress;
    this.tvCardBlood = tvCardBlood;
    this.tvCardDOB = tvCardDOB;
    this.tvCardReadyDesc = tvCardReadyDesc;
    this.tvDays = tvDays;
    this.tvHours = tvHours;
    this.tvIdCardName = tvIdCardName;
    this.tvIdCardRole = tvIdCardRole;
    this.tvJoiningDate = tvJoiningDate;
    this.tvLabelDOB = tvLabelDOB;
    this.tvLabelDays = tvLabelDays;
    this.tvLabelHours = tvLabelHours;
    this.tvLabelJoined = tvLabelJoined;
    this.tvLabelMemberId = tvLabelMemberId;
    this.tvLabelMinutes = tvLabelMinutes;
    this.tvLabelSeconds = tvLabelSeconds;
    this.tvLockMessage = tvLockMessage;
    this.tvMemberId = tvMemberId;
    this.tvMinutes = tvMinutes;
    this.tvSeconds = tvSeconds;
    this.viewShimmerBack = viewShimmerBack;
    this.viewShimmerFront = viewShimmerFront;
  }

  /**
   * Returns the same root instance on every call. Its return type is narrowed to
   * CoordinatorLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root is inflated without a parent to resolve its
   * layout_ attributes against. The caller must add it to a container or set it as content.
   */
  @NonNull
  public static ActivityCardClaimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardClaimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is requested. With true, LayoutInflater
    // would return the parent rather than the layout root, and bind needs the layout root. Here
    // the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_card_claim, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or the addView call
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView, so when attaching was requested the view is already in the parent even
    // if bind then throws for a missing id.
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the children under rootView, not rootView itself, and
   * yields null for a missing id. This method turns that null into an exception instead of
   * returning a partial binding.
   */
  @NonNull
  public static ActivityCardClaimBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    // A labeled block lets any failed lookup jump past the constructor call to the error code with
    // a single break, while id still holds the id that failed.
    missingId: {
      // Each step stores its id before the lookup, so a break leaves id naming the failing view.
      // For example, if btnDownloadPdf is absent, id is R.id.btnDownloadPdf when the block exits,
      // and no later lookup such as btnGoToUpload is tried.
      id = R.id.btnAddToHome;
      MaterialButton btnAddToHome = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToHome == null) {
        break missingId;
      }

      id = R.id.btnDownloadCard;
      MaterialButton btnDownloadCard = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadCard == null) {
        break missingId;
      }

      id = R.id.btnDownloadPdf;
      MaterialButton btnDownloadPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadPdf == null) {
        break missingId;
      }

      id = R.id.btnGoToUpload;
      MaterialButton btnGoToUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToUpload == null) {
        break missingId;
      }

      id = R.id.cardBackContainer;
      RelativeLayout cardBackContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardBackContainer == null) {
        break missingId;
      }

      id = R.id.cardIdContainer;
      LinearLayout cardIdContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardIdContainer == null) {
        break missingId;
      }

      id = R.id.contentScroll;
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.ivBackQRCode;
      ImageView ivBackQRCode = ViewBindings.findChildViewById(rootView, id);
      if (ivBackQRCode == null) {
        break missingId;
      }

      id = R.id.ivHologram;
      ImageView ivHologram = ViewBindings.findChildViewById(rootView, id);
      if (ivHologram == null) {
        break missingId;
      }

      id = R.id.ivSignature;
      ImageView ivSignature = ViewBindings.findChildViewById(rootView, id);
      if (ivSignature == null) {
        break missingId;
      }

      id = R.id.ivUserPhoto;
      ImageView ivUserPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivUserPhoto == null) {
        break missingId;
      }

      id = R.id.layoutCountdownContainer;
      LinearLayout layoutCountdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutCountdownContainer == null) {
        break missingId;
      }

      id = R.id.layoutLocked;
      LinearLayout layoutLocked = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocked == null) {
        break missingId;
      }

      id = R.id.mcvBackCard;
      MaterialCardView mcvBackCard = ViewBindings.findChildViewById(rootView, id);
      if (mcvBackCard == null) {
        break missingId;
      }

      id = R.id.mcvFrontCard;
      MaterialCardView mcvFrontCard = ViewBindings.findChildViewById(rootView, id);
      if (mcvFrontCard == null) {
        break missingId;
      }

      id = R.id.mcvUserPhotoOutline;
      MaterialCardView mcvUserPhotoOutline = ViewBindings.findChildViewById(rootView, id);
      if (mcvUserPhotoOutline == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCardAddress;
      TextView tvCardAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvCardAddress == null) {
        break missingId;
      }

      id = R.id.tvCardBlood;
      TextView tvCardBlood = ViewBindings.findChildViewById(rootView, id);
      if (tvCardBlood == null) {
        break missingId;
      }

      id = R.id.tvCardDOB;
      TextView tvCardDOB = ViewBindings.findChildViewById(rootView, id);
      if (tvCardDOB == null) {
        break missingId;
      }

      id = R.id.tvCardReadyDesc;
      TextView tvCardReadyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCardReadyDesc == null) {
        break missingId;
      }

      id = R.id.tvDays;
      TextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tvHours;
      TextView tvHours = ViewBindings.findChildViewById(rootView, id);
      if (tvHours == null) {
        break missingId;
      }

      id = R.id.tvIdCardName;
      TextView tvIdCardName = ViewBindings.findChildViewById(rootView, id);
      if (tvIdCardName == null) {
        break missingId;
      }

      id = R.id.tvIdCardRole;
      TextView tvIdCardRole = ViewBindings.findChildViewById(rootView, id);
      if (tvIdCardRole == null) {
        break missingId;
      }

      id = R.id.tvJoiningDate;
      TextView tvJoiningDate = ViewBindings.findChildViewById(rootView, id);
      if (tvJoiningDate == null) {
        break missingId;
      }

      id = R.id.tvLabelDOB;
      TextView tvLabelDOB = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDOB == null) {
        break missingId;
      }

      id = R.id.tvLabelDays;
      TextView tvLabelDays = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDays == null) {
        break missingId;
      }

      id = R.id.tvLabelHours;
      TextView tvLabelHours = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelHours == null) {
        break missingId;
      }

      id = R.id.tvLabelJoined;
      TextView tvLabelJoined = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelJoined == null) {
        break missingId;
      }

      id = R.id.tvLabelMemberId;
      TextView tvLabelMemberId = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelMemberId == null) {
        break missingId;
      }

      id = R.id.tvLabelMinutes;
      TextView tvLabelMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelMinutes == null) {
        break missingId;
      }

      id = R.id.tvLabelSeconds;
      TextView tvLabelSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelSeconds == null) {
        break missingId;
      }

      id = R.id.tvLockMessage;
      TextView tvLockMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLockMessage == null) {
        break missingId;
      }

      id = R.id.tvMemberId;
      TextView tvMemberId = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberId == null) {
        break missingId;
      }

      id = R.id.tvMinutes;
      TextView tvMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvMinutes == null) {
        break missingId;
      }

      id = R.id.tvSeconds;
      TextView tvSeconds = ViewBindings.findChildViewById(rootView, id);
      if (tvSeconds == null) {
        break missingId;
      }

      id = R.id.viewShimmerBack;
      View viewShimmerBack = ViewBindings.findChildViewById(rootView, id);
      if (viewShimmerBack == null) {
        break missingId;
      }

      // Last lookup. Only when this one also succeeds does control reach the constructor call
      // below.
      id = R.id.viewShimmerFront;
      View viewShimmerFront = ViewBindings.findChildViewById(rootView, id);
      if (viewShimmerFront == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null. The cast of rootView is the only check on
      // the root's type.
      return new ActivityCardClaimBinding((CoordinatorLayout) rootView, btnAddToHome,
          btnDownloadCard, btnDownloadPdf, btnGoToUpload, cardBackContainer, cardIdContainer,
          contentScroll, ivBackQRCode, ivHologram, ivSignature, ivUserPhoto,
          layoutCountdownContainer, layoutLocked, mcvBackCard, mcvFrontCard, mcvUserPhotoOutline,
          toolbar, tvCardAddress, tvCardBlood, tvCardDOB, tvCardReadyDesc, tvDays, tvHours,
          tvIdCardName, tvIdCardRole, tvJoiningDate, tvLabelDOB, tvLabelDays, tvLabelHours,
          tvLabelJoined, tvLabelMemberId, tvLabelMinutes, tvLabelSeconds, tvLockMessage,
          tvMemberId, tvMinutes, tvSeconds, viewShimmerBack, viewShimmerFront);
    }
    // Turns the numeric id into its full resource name, in the package:type/entry form, so the
    // message names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, which keeps the @NonNull promise on bind and on both
    // inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
