/*
 * Binds the weekly_coins_view layout: a FrameLayout root with a BaeBlackButton, two ImageViews, a
 * RelativeLayout and a BaeRegularTextView. inflate builds the tree and hands it to bind, which
 * looks up all five children by id and throws on the first absent one. Only a complete set reaches
 * the private constructor, so every public field is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;
import com.sylavik.views.button.BaeBlackButton;
import com.sylavik.views.textview.BaeRegularTextView;

public final class WeeklyCoinsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BaeBlackButton dayButton; // btnDay

  @NonNull
  public final ImageView checkIcon; // ivCheck

  @NonNull
  public final ImageView coinsIcon; // ivDayCoins

  @NonNull
  public final RelativeLayout coinsLayout; // rlCoinsView

  @NonNull
  public final BaeRegularTextView coinsText; // tvCoinsText

  private WeeklyCoinsBinding(@NonNull FrameLayout rootView, @NonNull BaeBlackButton btnDay,
      @NonNull ImageView ivCheck, @NonNull ImageView ivDayCoins,
      @NonNull RelativeLayout rlCoinsView, @NonNull BaeRegularTextView tvCoinsText) {
    this.rootView = rootView;
    this.dayButton = btnDay;
    this.checkIcon = ivCheck;
    this.coinsIcon = ivDayCoins;
    this.coinsLayout = rlCoinsView;
    this.coinsText = tvCoinsText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeeklyCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. It is added to parent afterwards only when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.weekly_coins_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeeklyCoinsBinding bind(@NonNull View rootView) {
    int id;
    // Order is btnDay, iv_check, ivDayCoins, rlCoinsView, tvCoinsText, with id reassigned before
    // each. If ivDayCoins and tvCoinsText were both missing, the block is left at ivDayCoins and
    // only that name appears in the message.
    missingId: {
      id = R.id.btnDay;
      BaeBlackButton btnDay = ViewBindings.findChildViewById(rootView, R.id.btnDay);
      if (btnDay == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, R.id.iv_check);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ivDayCoins;
      ImageView ivDayCoins = ViewBindings.findChildViewById(rootView, R.id.ivDayCoins);
      if (ivDayCoins == null) {
        break missingId;
      }

      id = R.id.rlCoinsView;
      RelativeLayout rlCoinsView = ViewBindings.findChildViewById(rootView, R.id.rlCoinsView);
      if (rlCoinsView == null) {
        break missingId;
      }

      id = R.id.tvCoinsText;
      BaeRegularTextView tvCoinsText = ViewBindings.findChildViewById(rootView, R.id.tvCoinsText);
      if (tvCoinsText == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a root that is not a FrameLayout raises
      // ClassCastException rather than the missing-view error.
      return new WeeklyCoinsBinding((FrameLayout) rootView, btnDay, ivCheck, ivDayCoins,
          rlCoinsView, tvCoinsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
