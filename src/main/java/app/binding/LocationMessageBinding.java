/*
 * Gives typed access to the views of an already-inflated location-message row with a
 * RelativeLayout root: the circle, location image, metadata container, comment, bold location text
 * and time. bind finds six children by id in a fixed order, breaks out at the first one missing,
 * and otherwise builds the binding through the private constructor. getRoot returns the root that
 * was passed in. Callers inflate the layout themselves, since no inflate method is present.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;
import com.sylavik.views.BaeCircleView;
import com.sylavik.views.textview.BaeBoldTextView;
import com.sylavik.views.textview.BaeRegularTextView;

public final class LocationMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaeCircleView circle; // circleView

  @NonNull
  public final ImageView locationImage; // ivLocation

  /**
   * Typed as RelativeLayout here, so the ll_msg_metadata element in this row's layout must be a
   * RelativeLayout or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout llMsgMetadata;

  /**
   * Set to the root view itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout tvMsgStatus;

  @NonNull
  public final BaeRegularTextView commentText; // tvComment

  @NonNull
  public final BaeBoldTextView locationText; // tvLocation

  @NonNull
  public final TextView timeText; // tvMessageTime

  private LocationMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull BaeCircleView circleView, @NonNull ImageView ivLocation,
      @NonNull RelativeLayout llMsgMetadata, @NonNull RelativeLayout tvMsgStatus,
      @NonNull BaeRegularTextView tvComment, @NonNull BaeBoldTextView tvLocation,
      @NonNull TextView tvMessageTime) {
    this.rootView = rootView;
    this.circle = circleView;
    this.locationImage = ivLocation;
    this.llMsgMetadata = llMsgMetadata;
    this.tvMsgStatus = tvMsgStatus;
    this.commentText = tvComment;
    this.locationText = tvLocation;
    this.timeText = tvMessageTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out here with id still holding the id that failed; e.g. a row that
    // has circleView but no iv_location reaches the throw with id equal to R.id.iv_location.
    missingId: {
      id = R.id.circleView;
      BaeCircleView circleView = (BaeCircleView) ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.ll_msg_metadata;
      RelativeLayout llMsgMetadata = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMsgMetadata == null) {
        break missingId;
      }

      // Not a lookup: the root is reused, so id keeps its previous value and this step cannot
      // cause the missing-view exception.
      RelativeLayout tvMsgStatus = (RelativeLayout) rootView;

      id = R.id.tv_comment;
      BaeRegularTextView tvComment = (BaeRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_location;
      BaeBoldTextView tvLocation = (BaeBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_message_time;
      TextView tvMessageTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTime == null) {
        break missingId;
      }

      // The root is cast again here; the tvMsgStatus step above has already proved it is a
      // RelativeLayout.
      return new LocationMessageBinding((RelativeLayout) rootView, circleView, ivLocation,
          llMsgMetadata, tvMsgStatus, tvComment, tvLocation, tvMessageTime);
    }
    // Reached only by a break; getResourceName gives the full resource name of the recorded id,
    // which the exception message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
