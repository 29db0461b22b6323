/*
 * Inflates the item_post layout, or wraps a view already inflated from it, and keeps typed
 * references to its MaterialCardView root and 31 child views, so callers need no lookups of their
 * own. Both inflate overloads end in bind, which looks up every id in a fixed order and calls the
 * private constructor only once all of them are found. The first id that cannot be found ends the
 * lookup and becomes a NullPointerException naming that id, so a returned binding never holds a
 * null view. Instances do not change after creation, because every field is final and is set once
 * in the constructor.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.renlerix.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; the only ways to get
 * an instance are inflate and bind.
 */
public final class ItemPostBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed through getRoot, whose return type narrows
   * ViewBinding's View to MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Each public field below is a direct reference to one child view. bind sets it once, after a
   * non-null check, so callers can use it without handling null for as long as this binding
   * exists.
   */
  @NonNull
  public final LinearLayout btnComment;

  @NonNull
  public final LinearLayout btnLike;

  @NonNull
  public final LinearLayout btnLikesList;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final ImageButton btnSave;

  @NonNull
  public final LinearLayout btnShare;

  @NonNull
  public final MaterialCardView cardLinkPreview;

  @NonNull
  public final MaterialCardView cardPostImg;

  @NonNull
  public final ImageView icLike;

  @NonNull
  public final ShapeableImageView imgLinkPreview;

  @NonNull
  public final ShapeableImageView imgUser;

  @NonNull
  public final ImageView imgVerified;

  @NonNull
  public final LinearLayout layoutPoll;

  @NonNull
  public final LinearLayout layoutPollOptionsDisplay;

  @NonNull
  public final LinearLayout layoutPostLocation;

  @NonNull
  public final LinearLayout layoutUser;

  @NonNull
  public final TabLayout tabLayoutIndicator;

  @NonNull
  public final TextView txtCommentCount;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtLikeAction;

  @NonNull
  public final TextView txtLikeCount;

  @NonNull
  public final TextView txtLinkSource;

  @NonNull
  public final TextView txtLinkTitle;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtPollQuestion;

  @NonNull
  public final TextView txtPostLocation;

  @NonNull
  public final TextView txtReadMore;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTotalVotes;

  @NonNull
  public final TextView txtViewCount;

  @NonNull
  public final ViewPager2 viewPagerImages;

  /**
   * Private, so every instance passes through bind's checks; the arguments arrive in the same
   * order in which bind gathers them.
   */
  private ItemPostBinding(@NonNull MaterialCardView rootView, @NonNull LinearLayout btnComment,
      @NonNull LinearLayout btnLike, @NonNull LinearLayout btnLikesList,
      @NonNull ImageButton btnMore, @NonNull ImageButton btnSave, @NonNull LinearLayout btnShare,
      @NonNull MaterialCardView cardLinkPreview, @NonNull MaterialCardView cardPostImg,
      @NonNull ImageView icLike, @NonNull ShapeableImageView imgLinkPreview,
      @NonNull ShapeableImageView imgUser, @NonNull ImageView imgVerified,
      @NonNull LinearLayout layoutPoll, @NonNull LinearLayout layoutPollOptionsDisplay,
      @NonNull LinearLayout layoutPostLocation, @NonNull LinearLayout layoutUser,
      @NonNull TabLayout tabLayoutIndicator, @NonNull TextView txtCommentCount,
      @NonNull TextView txtDescription, @NonNull TextView txtLikeAction,
      @NonNull TextView txtLikeCount, @NonNull TextView txtLinkSource, @NonNull TextView txtLinkTitle,
      @NonNull TextView txtName, @NonNull TextView txtPollQuestion, @NonNull TextView txtPostLocation,
      @NonNull TextView txtReadMore, @NonNull TextView txtTime, @NonNull TextView txtTotalVotes,
      @NonNull TextView txtViewCount, @NonNull ViewPager2 viewPagerImages) {
    // Plain assignments with no checks of their own, because bind has already rejected nulls.
    this.rootView = rootView;
    this.btnComment = btnComment;
    this.btnLike = btnLike;
    this.btnLikesList = btnLikesList;
    this.btnMore = btnMore;
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.cardLinkPreview = cardLinkPreview;
    this.cardPostImg = cardPostImg;
    this.icLike = icLike;
    this.imgLinkPreview = imgLinkPreview;
    this.imgUser = imgUser;
    this.imgVerified = imgVerified;
    this.layoutPoll = layoutPoll;
    this.layoutPollOptionsDisplay = layoutPollOptionsDisplay;
    this.layoutPostLocation = layoutPostLocation;
    this.layoutUser = layoutUser;
    this.tabLayoutIndicator = tabLayoutIndicator;
    this.txtCommentCount = txtCommentCount;
    this.txtDescription = txtDescription;
    this.txtLikeAction = txtLikeAction;
    this.txtLikeCount = txtLikeCount;
    this.txtLinkSource = txtLinkSource;
    this.txtLinkTitle = txtLinkTitle;
    this.txtName = txtName;
    this.txtPollQuestion = txtPollQuestion;
    this.txtPostLocation = txtPostLocation;
    this.txtReadMore = txtReadMore;
    this.txtTime = txtTime;
    this.txtTotalVotes = txtTotalVotes;
    this.txtViewCount = txtViewCount;
    this.viewPagerImages = viewPagerImages;
  }

  /**
   * Returns the same root instance on every call, typed as MaterialCardView so callers need no
   * cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root is not attached anywhere, and its layout_ attributes get no
   * parent-generated layout params.
   */
  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it; passing attachToParent as true requires a non-null parent,
   * because parent.addView is called on it.
   */
  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while a non-null parent still supplies
    // layout params for the root. Attaching by hand below keeps the returned view the layout's own
    // root rather than the parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.item_post, parent, false);
    if (attachToParent) {
      // Adds the root as the last child, using the layout params the inflater generated from this
      // parent.
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any expected id, so this call can fail as well.
    return bind(root);
  }

  /**
   * Builds a binding around an existing view, such as one inflated elsewhere or being reused. The
   * view must be a MaterialCardView and must contain every id looked up below, or this method
   * throws.
   */
  @NonNull
  public static ItemPostBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // The labeled block gives all lookups a single error path: each failed check breaks out to the
    // code after the block, and only a run with no failures reaches the return inside it.
    missingId: {
      // id is set before each lookup, so on a break it still names the view that was just missed.
      // Because lookups run in this fixed order, only the first missing id is reported even when
      // several are absent.
      id = R.id.btnComment;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view with this id but of another class throws ClassCastException here instead of the
      // NullPointerException below.
      LinearLayout btnComment = ViewBindings.findChildViewById(rootView, id);
      if (btnComment == null) {
        break missingId;
      }

      // Example: if btnComment is found but btnLike is not, id holds R.id.btnLike when the break
      // runs, the message names btnLike, and none of the later ids are looked up.
      id = R.id.btnLike;
      LinearLayout btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btnLikesList;
      LinearLayout btnLikesList = ViewBindings.findChildViewById(rootView, id);
      if (btnLikesList == null) {
        break missingId;
      }

      id = R.id.btnMore;
      ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ImageButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnShare;
      LinearLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.cardLinkPreview;
      MaterialCardView cardLinkPreview = ViewBindings.findChildViewById(rootView, id);
      if (cardLinkPreview == null) {
        break missingId;
      }

      id = R.id.cardPostImg;
      MaterialCardView cardPostImg = ViewBindings.findChildViewById(rootView, id);
      if (cardPostImg == null) {
        break missingId;
      }

      id = R.id.icLike;
      ImageView icLike = ViewBindings.findChildViewById(rootView, id);
      if (icLike == null) {
        break missingId;
      }

      id = R.id.imgLinkPreview;
      ShapeableImageView imgLinkPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgLinkPreview == null) {
        break missingId;
      }

      id = R.id.imgUser;
      ShapeableImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.imgVerified;
      ImageView imgVerified = ViewBindings.findChildViewById(rootView, id);
      if (imgVerified == null) {
        break missingId;
      }

      id = R.id.layoutPoll;
      LinearLayout layoutPoll = ViewBindings.findChildViewById(rootView, id);
      if (layoutPoll == null) {
        break missingId;
      }

      id = R.id.layoutPollOptionsDisplay;
      LinearLayout layoutPollOptionsDisplay = ViewBindings.findChildViewById(rootView, id);
      if (layoutPollOptionsDisplay == null) {
        break missingId;
      }

      id = R.id.layoutPostLocation;
      LinearLayout layoutPostLocation = ViewBindings.findChildViewById(rootView, id);
      if (layoutPostLocation == null) {
        break missingId;
      }

      id = R.id.layoutUser;
      LinearLayout layoutUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutUser == null) {
        break missingId;
      }

      id = R.id.tabLayoutIndicator;
      TabLayout tabLayoutIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutIndicator == null) {
        break missingId;
      }

      id = R.id.txtCommentCount;
      TextView txtCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCommentCount == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtLikeAction;
      TextView txtLikeAction = ViewBindings.findChildViewById(rootView, id);
      if (txtLikeAction == null) {
        break missingId;
      }

      id = R.id.txtLikeCount;
      TextView txtLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (txtLikeCount == null) {
        break missingId;
      }

      id = R.id.txtLinkSource;
      TextView txtLinkSource = ViewBindings.findChildViewById(rootView, id);
      if (txtLinkSource == null) {
        break missingId;
      }

      id = R.id.txtLinkTitle;
      TextView txtLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtLinkTitle == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtPollQuestion;
      TextView txtPollQuestion = ViewBindings.findChildViewById(rootView, id);
      if (txtPollQuestion == null) {
        break missingId;
      }

      id = R.id.txtPostLocation;
      TextView txtPostLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtPostLocation == null) {
        break missingId;
      }

      id = R.id.txtReadMore;
      TextView txtReadMore = ViewBindings.findChildViewById(rootView, id);
      if (txtReadMore == null) {
        break missingId;
      }

      id = R.id.txtTime;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txtTotalVotes;
      TextView txtTotalVotes = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalVotes == null) {
        break missingId;
      }

      id = R.id.txtViewCount;
      TextView txtViewCount = ViewBindings.findChildViewById(rootView, id);
      if (txtViewCount == null) {
        break missingId;
      }

      id = R.id.viewPagerImages;
      // Last lookup; getting past this check means every local above is non-null.
      ViewPager2 viewPagerImages = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerImages == null) {
        break missingId;
      }

      // The cast assumes the root is a MaterialCardView. Any other root type throws
      // ClassCastException here, after all child lookups have already succeeded.
      return new ItemPostBinding((MaterialCardView) rootView, btnComment, btnLike, btnLikesList,
          btnMore, btnSave, btnShare, cardLinkPreview, cardPostImg, icLike, imgLinkPreview, imgUser,
          imgVerified, layoutPoll, layoutPollOptionsDisplay, layoutPostLocation, layoutUser,
          tabLayoutIndicator, txtCommentCount, txtDescription, txtLikeAction, txtLikeCount,
          txtLinkSource, txtLinkTitle, txtName, txtPollQuestion, txtPostLocation, txtReadMore,
          txtTime, txtTotalVotes, txtViewCount, viewPagerImages);
    }
    // getResourceName gives the full name, such as "com.renlerix:id/btnComment",
    // which is clearer in a crash log than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id is always the one just found missing; the exception also
    // propagates out of both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
