package androidx.recyclerview;

import androidx.annotation.ArrayRes;
import androidx.annotation.AttrRes;
import androidx.annotation.DimenRes;
import androidx.annotation.IdRes;

/** @noinspection all*/
public final class R {
  private R() {}

  public static final class attr {
    @AttrRes
    public static int fastScrollEnabled = 2130969063;

    @AttrRes
    public static int fastScrollHorizontalThumbDrawable = 2130969064;

    @AttrRes
    public static int fastScrollHorizontalTrackDrawable = 2130969065;

    @AttrRes
    public static int fastScrollVerticalThumbDrawable = 2130969066;

    @AttrRes
    public static int fastScrollVerticalTrackDrawable = 2130969067;

    @AttrRes
    public static int layoutManager = 2130969222;

    @AttrRes
    public static int recyclerViewStyle = 2130969552;

    @AttrRes
    public static int reverseLayout = 2130969562;

    @AttrRes
    public static int spanCount = 2130969648;

    @AttrRes
    public static int stackFromEnd = 2130969659;

    private attr() {}
  }

  public static final class dimen {
    @DimenRes
    public static int fastscroll_default_thickness = 2131165368;

    @DimenRes
    public static int fastscroll_margin = 2131165369;

    @DimenRes
    public static int fastscroll_minimum_range = 2131165370;

    @DimenRes
    public static int item_touch_helper_max_drag_scroll_per_frame = 2131165382;

    @DimenRes
    public static int item_touch_helper_swipe_escape_max_velocity = 2131165383;

    @DimenRes
    public static int item_touch_helper_swipe_escape_velocity = 2131165384;

    private dimen() {}
  }

  public static final class id {
    @IdRes
    public static int item_touch_helper_previous_elevation = 2131362268;

    private id() {}
  }

  public static final class styleable {
    public static int RecyclerView_android_clipToPadding = 1;

    public static int RecyclerView_android_descendantFocusability = 2;

    public static int RecyclerView_android_orientation = 0;

    public static int RecyclerView_fastScrollEnabled = 3;

    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;

    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;

    public static int RecyclerView_layoutManager = 8;

    public static int RecyclerView_reverseLayout = 9;

    public static int RecyclerView_spanCount = 10;

    public static int RecyclerView_stackFromEnd = 11;

    @ArrayRes
    public static int[] RecyclerView;

    static {
      RecyclerView = new int[] {
        16842948, 16842987, 16842993, 2130969063, 2130969064, 2130969065,
        2130969066, 2130969067, 2130969222, 2130969562, 2130969648, 2130969659
      };
    }

    private styleable() {}
  }
}
