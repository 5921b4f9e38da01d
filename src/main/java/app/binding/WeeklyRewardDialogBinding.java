/*
 * Inflates or binds the weekly-reward dialog layout, whose root is a FrameLayout, and gives typed
 * access to its seven day boxes, claim button, row and section containers, title and subtitle.
 * Both inflate methods create the view tree from R.layout.dialog_weekly_reward, optionally attach
 * it to a parent, and then call bind. bind looks up fifteen children by id in a fixed order and
 * throws at the first one missing; only a complete set reaches the private constructor. getRoot
 * returns the FrameLayout given to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;
import com.sylavik.views.WeeklyCoinsView;
import com.sylavik.views.WeeklyDay7CoinsView;
import com.sylavik.views.button.BaeBlackButton;
import com.sylavik.views.textview.BaeBlackTextView;
import com.sylavik.views.textview.BaeRegularTextView;

public final class WeeklyRewardDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WeeklyCoinsView boxDay1;

  @NonNull
  public final WeeklyCoinsView boxDay2;

  @NonNull
  public final WeeklyCoinsView boxDay3;

  @NonNull
  public final WeeklyCoinsView boxDay4;

  @NonNull
  public final WeeklyCoinsView boxDay5;

  @NonNull
  public final WeeklyCoinsView boxDay6;

  /**
   * The seventh day uses WeeklyDay7CoinsView rather than WeeklyCoinsView, so the box_day7 element
   * in the layout must be that class or bind fails with ClassCastException.
   */
  @NonNull
  public final WeeklyDay7CoinsView boxDay7;

  @NonNull
  public final BaeBlackButton btnClaimWeeklyCoins;

  @NonNull
  public final RelativeLayout llContent;

  @NonNull
  public final LinearLayout llDaysRow1;

  @NonNull
  public final LinearLayout llDaysRow2;

  @NonNull
  public final RelativeLayout rl7Day;

  @NonNull
  public final RelativeLayout rlDays;

  @NonNull
  public final BaeRegularTextView tvSubtitle;

  @NonNull
  public final BaeBlackTextView tvTitle;

  private WeeklyRewardDialogBinding(@NonNull FrameLayout rootView,
      @NonNull WeeklyCoinsView boxDay1, @NonNull WeeklyCoinsView boxDay2,
      @NonNull WeeklyCoinsView boxDay3, @NonNull WeeklyCoinsView boxDay4,
      @NonNull WeeklyCoinsView boxDay5, @NonNull WeeklyCoinsView boxDay6,
      @NonNull WeeklyDay7CoinsView boxDay7, @NonNull BaeBlackButton btnClaimWeeklyCoins,
      @NonNull RelativeLayout llContent, @NonNull LinearLayout llDaysRow1,
      @NonNull LinearLayout llDaysRow2, @NonNull RelativeLayout rl7Day,
      @NonNull RelativeLayout rlDays, @NonNull BaeRegularTextView tvSubtitle,
      @NonNull BaeBlackTextView tvTitle) {
    this.rootView = rootView;
    this.boxDay1 = boxDay1;
    this.boxDay2 = boxDay2;
    this.boxDay3 = boxDay3;
    this.boxDay4 = boxDay4;
    this.boxDay5 = boxDay5;
    this.boxDay6 = boxDay6;
    this.boxDay7 = boxDay7;
    this.btnClaimWeeklyCoins = btnClaimWeeklyCoins;
    this.llContent = llContent;
    this.llDaysRow1 = llDaysRow1;
    this.llDaysRow2 = llDaysRow2;
    this.rl7Day = rl7Day;
    this.rlDays = rlDays;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with no attaching, so the inflater has no parent from which to build
   * layout params for the root.
   */
  @NonNull
  public static WeeklyRewardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView is called on it directly.
   */
  @NonNull
  public static WeeklyRewardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent without adding it; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_weekly_reward, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind throws, the root is already a child of
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root from either inflate method or from a caller that inflated the layout itself; a
   * root that is not a FrameLayout fails with ClassCastException at the final cast.
   */
  @NonNull
  public static WeeklyRewardDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this block with id still holding that lookup's id; e.g. if
    // box_day1 to box_day6 resolve but box_day7 does not, id is R.id.box_day7 when the message is
    // built.
    missingId: {
      id = R.id.box_day1;
      WeeklyCoinsView boxDay1 = (WeeklyCoinsView) ViewBindings.findChildViewById(rootView, id);
      if (boxDay1 == null) {
        break missingId;
      }

      id = R.id.box_day2;
      WeeklyCoinsView boxDay2 = (WeeklyCoinsView) ViewBindings.findChildViewById(rootView, id);
      if (boxDay2 == null) {
        break missingId;
      }

      id = R.id.box_day3;
      WeeklyCoinsView boxDay3 = (WeeklyCoinsView) ViewBindings.findChildViewById(rootView, id);
      if (boxDay3 == null) {
        break missingId;
      }

      id = R.id.box_day4;
      WeeklyCoinsView boxDay4 = (WeeklyCoinsView) ViewBindings.findChildViewById(rootView, id);
      if (boxDay4 == null) {
        break missingId;
      }

      id = R.id.box_day5;
      WeeklyCoinsView boxDay5 = (WeeklyCoinsView) ViewBindings.findChildViewById(rootView, id);
      if (boxDay5 == null) {
        break missingId;
      }

      id = R.id.box_day6;
      WeeklyCoinsView boxDay6 = (WeeklyCoinsView) ViewBindings.findChildViewById(rootView, id);
      if (boxDay6 == null) {
        break missingId;
      }

      id = R.id.box_day7;
      WeeklyDay7CoinsView boxDay7 = (WeeklyDay7CoinsView) ViewBindings.findChildViewById(rootView, id);
      if (boxDay7 == null) {
        break missingId;
      }

      id = R.id.btnClaimWeeklyCoins;
      BaeBlackButton btnClaimWeeklyCoins = (BaeBlackButton) ViewBindings.findChildViewById(rootView, id);
      if (btnClaimWeeklyCoins == null) {
        break missingId;
      }

      id = R.id.ll_content;
      RelativeLayout llContent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_days_row1;
      LinearLayout llDaysRow1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDaysRow1 == null) {
        break missingId;
      }

      id = R.id.ll_days_row2;
      LinearLayout llDaysRow2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDaysRow2 == null) {
        break missingId;
      }

      id = R.id.rl_7_day;
      RelativeLayout rl7Day = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rl7Day == null) {
        break missingId;
      }

      id = R.id.rl_days;
      RelativeLayout rlDays = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlDays == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      BaeRegularTextView tvSubtitle = (BaeRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      BaeBlackTextView tvTitle = (BaeBlackTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The six WeeklyCoinsView arguments share a type, so their order is checked only by
      // position; it must match boxDay1 to boxDay6 in the constructor.
      return new WeeklyRewardDialogBinding((FrameLayout) rootView, boxDay1, boxDay2, boxDay3,
          boxDay4, boxDay5, boxDay6, boxDay7, btnClaimWeeklyCoins, llContent, llDaysRow1,
          llDaysRow2, rl7Day, rlDays, tvSubtitle, tvTitle);
    }
    // Reached only by a break; getResourceName turns the recorded int id into its full resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
