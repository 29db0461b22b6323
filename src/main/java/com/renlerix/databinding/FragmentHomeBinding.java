/*
 * Builds a typed holder for the fragment_home layout so callers reach its views through fields
 * instead of repeated ID lookups. Callers use either inflate, which turns the layout resource into
 * a view tree and then calls bind, or bind directly on a tree they already have. bind finds each
 * required child by ID in a fixed order and stops at the first one that is absent. The notice area
 * is not stored as a plain view: bind wraps it in a LayoutMarqueeNoticeBinding, so the notice's
 * own views are reached through that nested object. The root is a ConstraintLayout.
 */
package com.renlerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renlerix.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Despite the btn prefix this is an ImageView, so callers get ImageView methods, not Button
   * ones.
   */
  @NonNull
  public final ImageView btnClearFilter;

  @NonNull
  public final MaterialButton btnDownloadReport;

  @NonNull
  public final MaterialButton btnFilter;

  /**
   * Both tab controls are TextViews; click handling has to be set on them as on any view.
   */
  @NonNull
  public final TextView btnTabDeposit;

  @NonNull
  public final TextView btnTabExpense;

  @NonNull
  public final CardView cardDashboard;

  /**
   * A FrameLayout, not a CardView, even though the name starts with card.
   */
  @NonNull
  public final FrameLayout cardFilterStatus;

  @NonNull
  public final FloatingActionButton fabAdd;

  @NonNull
  public final LinearLayout layoutActionButtons;

  @NonNull
  public final LinearLayout layoutExpense;

  @NonNull
  public final LinearLayout layoutIncome;

  /**
   * Holds a nested binding rather than a View; the included layout's views are reached through
   * this object, and its root is the view found under the layoutNotice ID.
   */
  @NonNull
  public final LayoutMarqueeNoticeBinding layoutNotice;

  @NonNull
  public final LinearLayout layoutTabs;

  @NonNull
  public final TextView lblCurrentBalance;

  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshHome;

  @NonNull
  public final TextView tvCurrentBalance;

  @NonNull
  public final TextView tvCurrentFilter;

  @NonNull
  public final TextView tvTotalCollected;

  @NonNull
  public final TextView tvTotalExpense;

  /**
   * Both dividers are typed as plain View, so only View methods are available on them.
   */
  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewVerticalDivider;

  /**
   * Private, so bind is the only way an instance is made; every field it receives has passed a
   * null check or is the nested binding built from a checked view.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClearFilter, @NonNull MaterialButton btnDownloadReport,
      @NonNull MaterialButton btnFilter, @NonNull TextView btnTabDeposit,
      @NonNull TextView btnTabExpense, @NonNull CardView cardDashboard,
      @NonNull FrameLayout cardFilterStatus, @NonNull FloatingActionButton fabAdd,
      @NonNull LinearLayout layoutActionButtons, @NonNull LinearLayout layoutExpense,
      @NonNull LinearLayout layoutIncome, @NonNull LayoutMarqueeNoticeBinding layoutNotice,
      @NonNull LinearLayout layoutTabs, @NonNull TextView lblCurrentBalance,
      @NonNull RecyclerView rvMembers, @NonNull SwipeRefreshLayout swipeRefreshHome,
      @NonNull TextView tvCurrentBalance, @NonNull TextView tvCurrentFilter,
      @NonNull TextView tvTotalCollected, @NonNull TextView tvTotalExpense,
      @NonNull View viewDivider, @NonNull View viewVerticalDivider) {
    this.rootView = rootView;
    this.btnClearFilter = btnClearFilter;
    this.btnDownloadReport = btnDownloadReport;
    this.btnFilter = btnFilter;
    this.btnTabDeposit = btnTabDeposit;
    this.btnTabExpense = btnTabExpense;
    this.cardDashboard = cardDashboard;
    this.cardFilterStatus = cardFilterStatus;
    this.fabAdd = fabAdd;
    this.layoutActionButtons = layoutActionButtons;
    this.layoutExpense = layoutExpense;
    this.layoutIncome = layoutIncome;
    this.layoutNotice = layoutNotice;
    this.layoutTabs = layoutTabs;
    this.lblCurrentBalance = lblCurrentBalance;
    this.rvMembers = rvMembers;
    this.swipeRefreshHome = swipeRefreshHome;
    this.tvCurrentBalance = tvCurrentBalance;
    this.tvCurrentFilter = tvCurrentFilter;
    this.tvTotalCollected = tvTotalCollected;
    this.tvTotalExpense = tvTotalExpense;
    this.viewDivider = viewDivider;
    this.viewVerticalDivider = viewVerticalDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new tree is detached and gets no layout parameters
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; the parent is still used for layout parameters.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order and the first miss ends them. For example, if btnFilter is
    // absent, btnClearFilter and btnDownloadReport are found, id is set to R.id.btnFilter, the
    // block is left, and no later view is checked.
    missingId: {
      id = R.id.btnClearFilter;
      // findChildViewById searches rootView's descendants and gives null when no view has that ID;
      // each check below relies on that null.
      ImageView btnClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnClearFilter == null) {
        break missingId;
      }

      id = R.id.btnDownloadReport;
      MaterialButton btnDownloadReport = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadReport == null) {
        break missingId;
      }

      id = R.id.btnFilter;
      MaterialButton btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.btnTabDeposit;
      TextView btnTabDeposit = ViewBindings.findChildViewById(rootView, id);
      if (btnTabDeposit == null) {
        break missingId;
      }

      id = R.id.btnTabExpense;
      TextView btnTabExpense = ViewBindings.findChildViewById(rootView, id);
      if (btnTabExpense == null) {
        break missingId;
      }

      id = R.id.cardDashboard;
      CardView cardDashboard = ViewBindings.findChildViewById(rootView, id);
      if (cardDashboard == null) {
        break missingId;
      }

      id = R.id.cardFilterStatus;
      FrameLayout cardFilterStatus = ViewBindings.findChildViewById(rootView, id);
      if (cardFilterStatus == null) {
        break missingId;
      }

      id = R.id.fabAdd;
      FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.layoutActionButtons;
      LinearLayout layoutActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionButtons == null) {
        break missingId;
      }

      id = R.id.layoutExpense;
      LinearLayout layoutExpense = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpense == null) {
        break missingId;
      }

      id = R.id.layoutIncome;
      LinearLayout layoutIncome = ViewBindings.findChildViewById(rootView, id);
      if (layoutIncome == null) {
        break missingId;
      }

      id = R.id.layoutNotice;
      // Found as a plain View because it is the root of an included layout, which is turned into
      // its own binding below.
      View layoutNotice = ViewBindings.findChildViewById(rootView, id);
      if (layoutNotice == null) {
        break missingId;
      }
      // This call sits outside the null checks, so anything it throws reaches the caller directly
      // and is not turned into the Missing required view message below.
      LayoutMarqueeNoticeBinding binding_layoutNotice = LayoutMarqueeNoticeBinding.bind(layoutNotice);

      id = R.id.layoutTabs;
      LinearLayout layoutTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabs == null) {
        break missingId;
      }

      id = R.id.lblCurrentBalance;
      TextView lblCurrentBalance = ViewBindings.findChildViewById(rootView, id);
      if (lblCurrentBalance == null) {
        break missingId;
      }

      id = R.id.rvMembers;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.swipeRefreshHome;
      SwipeRefreshLayout swipeRefreshHome = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshHome == null) {
        break missingId;
      }

      id = R.id.tvCurrentBalance;
      TextView tvCurrentBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentBalance == null) {
        break missingId;
      }

      id = R.id.tvCurrentFilter;
      TextView tvCurrentFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentFilter == null) {
        break missingId;
      }

      id = R.id.tvTotalCollected;
      TextView tvTotalCollected = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalCollected == null) {
        break missingId;
      }

      id = R.id.tvTotalExpense;
      TextView tvTotalExpense = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalExpense == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.viewVerticalDivider;
      View viewVerticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewVerticalDivider == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. The nested binding is passed in
      // place of the raw notice view, and the cast requires the root to be a ConstraintLayout,
      // otherwise ClassCastException.
      return new FragmentHomeBinding((ConstraintLayout) rootView, btnClearFilter, btnDownloadReport,
          btnFilter, btnTabDeposit, btnTabExpense, cardDashboard, cardFilterStatus, fabAdd,
          layoutActionButtons, layoutExpense, layoutIncome, binding_layoutNotice, layoutTabs,
          lblCurrentBalance, rvMembers, swipeRefreshHome, tvCurrentBalance, tvCurrentFilter,
          tvTotalCollected, tvTotalExpense, viewDivider, viewVerticalDivider);
    }
    // id holds the first ID whose lookup failed; getResourceName makes it readable so the
    // exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
