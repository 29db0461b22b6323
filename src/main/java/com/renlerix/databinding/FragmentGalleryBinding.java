/*
 * Builds a typed holder for the fragment_gallery layout so callers reach its views through fields
 * instead of repeated ID lookups. Callers use either inflate, which turns the layout resource into
 * a view tree and then calls bind, or bind directly on a tree they already have. bind finds each
 * required child by ID, stops at the first one that is absent, and otherwise passes every view
 * into the private constructor. The result's getRoot returns the LinearLayout the layout starts
 * with.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import com.renlerix.R;

public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUpload;

  @NonNull
  public final CardView cardUpload;

  @NonNull
  public final TextInputEditText etTitle;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final LinearLayout layoutEmptyState;

  @NonNull
  public final LottieAnimationView lottieEmpty;

  @NonNull
  public final RecyclerView rvGallery;

  private FragmentGalleryBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpload,
      @NonNull CardView cardUpload, @NonNull TextInputEditText etTitle,
      @NonNull ImageView ivPreview, @NonNull LinearLayout layoutEmptyState,
      @NonNull LottieAnimationView lottieEmpty, @NonNull RecyclerView rvGallery) {
    this.rootView = rootView;
    this.btnUpload = btnUpload;
    this.cardUpload = cardUpload;
    this.etTitle = etTitle;
    this.ivPreview = ivPreview;
    this.layoutEmptyState = layoutEmptyState;
    this.lottieEmpty = lottieEmpty;
    this.rvGallery = rvGallery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new tree is detached and gets no layout parameters
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; with true it would return the parent instead of
    // the new root, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the ID that failed;
    // a full match returns inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.btnUpload;
      // findChildViewById searches rootView's descendants and gives null when no view has that ID,
      // which is what each check below relies on.
      Button btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.cardUpload;
      CardView cardUpload = ViewBindings.findChildViewById(rootView, id);
      if (cardUpload == null) {
        break missingId;
      }

      id = R.id.etTitle;
      TextInputEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.layoutEmptyState;
      LinearLayout layoutEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyState == null) {
        break missingId;
      }

      id = R.id.lottieEmpty;
      LottieAnimationView lottieEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lottieEmpty == null) {
        break missingId;
      }

      id = R.id.rvGallery;
      RecyclerView rvGallery = ViewBindings.findChildViewById(rootView, id);
      if (rvGallery == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new FragmentGalleryBinding((LinearLayout) rootView, btnUpload, cardUpload, etTitle,
          ivPreview, layoutEmptyState, lottieEmpty, rvGallery);
    }
    // getResourceName turns the numeric ID into a readable package:type/name string, so the
    // exception names the first absent view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
