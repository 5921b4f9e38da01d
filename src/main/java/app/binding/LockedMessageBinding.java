/*
 * Gives typed access to the views of an already-inflated locked-message row with a RelativeLayout
 * root: the circle, lock frame, icon and container, main and dummy images, progress bar, coin
 * texts, comment and time. bind looks up twelve children by id in a fixed order and stops at the
 * first one missing; only when all twelve are found does it call the private constructor. The root
 * is also stored as tvMsgStatus. Callers must inflate the layout first, because no inflate method
 * is present.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;
import com.sylavik.views.BaeCircleView;
import com.sylavik.views.textview.BaeRegularTextView;

public final class LockedMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaeCircleView circle; // circleView

  @NonNull
  public final FrameLayout lockFrame; // flLock

  /**
   * Bound from R.id.iv; dummyImage below comes from the separate R.id.iv_dummy.
   */
  @NonNull
  public final ImageView image; // iv

  @NonNull
  public final ImageView dummyImage; // ivDummy

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final LinearLayout llLock;

  /**
   * Declared as RelativeLayout, so the ll_msg_metadata element in this layout must be a
   * RelativeLayout or bind fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout llMsgMetadata;

  @NonNull
  public final ProgressBar progressBar; // pb

  /**
   * Holds the root view, not a child, so it is the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout tvMsgStatus;

  @NonNull
  public final BaeRegularTextView tvCoins;

  @NonNull
  public final BaeRegularTextView commentText; // tvComment

  @NonNull
  public final TextView timeText; // tvMessageTime

  /**
   * Bound from R.id.tvUpdatedCoins, separate from tvCoins above, which comes from R.id.tv_coins.
   */
  @NonNull
  public final BaeRegularTextView updatedCoinsText; // tvUpdatedCoins

  private LockedMessageBinding(@NonNull RelativeLayout rootView, @NonNull BaeCircleView circleView,
      @NonNull FrameLayout flLock, @NonNull ImageView iv, @NonNull ImageView ivDummy,
      @NonNull ImageView ivLock, @NonNull LinearLayout llLock,
      @NonNull RelativeLayout llMsgMetadata, @NonNull ProgressBar pb,
      @NonNull RelativeLayout tvMsgStatus, @NonNull BaeRegularTextView tvCoins,
      @NonNull BaeRegularTextView tvComment, @NonNull TextView tvMessageTime,
      @NonNull BaeRegularTextView tvUpdatedCoins) {
    this.rootView = rootView;
    this.circle = circleView;
    this.lockFrame = flLock;
    this.image = iv;
    this.dummyImage = ivDummy;
    this.ivLock = ivLock;
    this.llLock = llLock;
    this.llMsgMetadata = llMsgMetadata;
    this.progressBar = pb;
    this.tvMsgStatus = tvMsgStatus;
    this.tvCoins = tvCoins;
    this.commentText = tvComment;
    this.timeText = tvMessageTime;
    this.updatedCoinsText = tvUpdatedCoins;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first missing id and never returns null; a wrong view
   * type fails instead with ClassCastException at the matching cast.
   */
  @NonNull
  public static LockedMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block with id left at the id that failed; e.g. if the first
    // seven views resolve but pb does not, id equals R.id.pb when the message is built.
    missingId: {
      id = R.id.circleView;
      BaeCircleView circleView = (BaeCircleView) ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      // The ids mix camelCase (flLock, ivLock, llLock, tvUpdatedCoins) and snake_case (iv_dummy,
      // tv_coins); each must match its layout id exactly or the lookup returns null.
      id = R.id.flLock;
      FrameLayout flLock = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flLock == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_dummy;
      ImageView ivDummy = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDummy == null) {
        break missingId;
      }

      id = R.id.ivLock;
      ImageView ivLock = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.llLock;
      LinearLayout llLock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLock == null) {
        break missingId;
      }

      id = R.id.ll_msg_metadata;
      RelativeLayout llMsgMetadata = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMsgMetadata == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so id is not reassigned and this step cannot lead to
      // the missing-view throw.
      RelativeLayout tvMsgStatus = (RelativeLayout) rootView;

      id = R.id.tv_coins;
      BaeRegularTextView tvCoins = (BaeRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCoins == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      BaeRegularTextView tvComment = (BaeRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_message_time;
      TextView tvMessageTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTime == null) {
        break missingId;
      }

      id = R.id.tvUpdatedCoins;
      BaeRegularTextView tvUpdatedCoins = (BaeRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUpdatedCoins == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter list; because several parameters
      // share a type (three ImageViews and three BaeRegularTextViews), swapping them would still
      // compile.
      return new LockedMessageBinding((RelativeLayout) rootView, circleView, flLock, iv, ivDummy,
          ivLock, llLock, llMsgMetadata, pb, tvMsgStatus, tvCoins, tvComment, tvMessageTime,
          tvUpdatedCoins);
    }
    // Only reachable through a break; getResourceName turns the int id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
