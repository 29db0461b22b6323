/*
 * Turns the splash screen layout into typed view references. inflate builds the view tree and
 * hands its root to bind. bind looks up the logo container, app name, logo and slogan by id, and
 * only then calls the private constructor. A binding therefore exists only when all four views
 * were found, so callers can use the public fields without null checks. getRoot returns the top
 * RelativeLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renlerix.R;

public final class ActivitySplashBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type narrows the ViewBinding contract
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout logoContainer;

  @NonNull
  public final TextView splashAppName;

  @NonNull
  public final ImageView splashLogo;

  @NonNull
  public final TextView splashSlogan;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout logoContainer, @NonNull TextView splashAppName,
      @NonNull ImageView splashLogo, @NonNull TextView splashSlogan) {
    this.rootView = rootView;
    this.logoContainer = logoContainer;
    this.splashAppName = splashAppName;
    this.splashLogo = splashLogo;
    this.splashSlogan = splashSlogan;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container supplies layout params for the root, and attachToParent false
    // keeps the null parent from being touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the layout's own root; with true it would return parent, and bind
    // would search the wrong view.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null, since addView
      // on a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error below.
    int id;
    missingId: {
      id = R.id.logoContainer;
      LinearLayout logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = R.id.splashAppName;
      TextView splashAppName = ViewBindings.findChildViewById(rootView, id);
      if (splashAppName == null) {
        break missingId;
      }

      id = R.id.splashLogo;
      ImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      id = R.id.splashSlogan;
      TextView splashSlogan = ViewBindings.findChildViewById(rootView, id);
      if (splashSlogan == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, for example when
      // bind is called on a child view.
      return new ActivitySplashBinding((RelativeLayout) rootView, logoContainer, splashAppName,
          splashLogo, splashSlogan);
    }
    // Example: if splashLogo is absent, id still holds R.id.splashLogo, splashSlogan is never
    // searched, and the message ends with a name of the form package:id/splashLogo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
