/*
 * Gives typed access to the views of an already-inflated link-text message row with a
 * RelativeLayout root: the circle, metadata row, bold link text and time. bind looks up four
 * children by id in a fixed order and stops at the first one missing; otherwise it passes them,
 * with the root, to the private constructor. There is no inflate method, so the caller supplies an
 * inflated root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;
import com.sylavik.views.BaeCircleView;
import com.sylavik.views.textview.BaeBoldTextView;

public final class LinkTextMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaeCircleView circle; // circleView

  @NonNull
  public final LinearLayout llMsgMetadata;

  /**
   * Holds the root view itself, not a child, so it is the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout tvMsgStatus;

  @NonNull
  public final BaeBoldTextView linkText; // tvLink

  @NonNull
  public final TextView timeText; // tvMessageTime

  private LinkTextMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull BaeCircleView circleView, @NonNull LinearLayout llMsgMetadata,
      @NonNull RelativeLayout tvMsgStatus, @NonNull BaeBoldTextView tvLink,
      @NonNull TextView tvMessageTime) {
    this.rootView = rootView;
    this.circle = circleView;
    this.llMsgMetadata = llMsgMetadata;
    this.tvMsgStatus = tvMsgStatus;
    this.linkText = tvLink;
    this.timeText = tvMessageTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkTextMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If any lookup returns null, control leaves this block with id still set to that lookup's id;
    // e.g. a row without tv_link leaves id equal to R.id.tv_link for the message below.
    missingId: {
      id = R.id.circleView;
      BaeCircleView circleView = (BaeCircleView) ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.ll_msg_metadata;
      LinearLayout llMsgMetadata = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMsgMetadata == null) {
        break missingId;
      }

      // Uses the root with no id lookup, so it cannot trigger the missing-view throw; a root of
      // another type fails here with ClassCastException.
      RelativeLayout tvMsgStatus = (RelativeLayout) rootView;

      id = R.id.tv_link;
      // The cast must match the layout: a tv_link declared as another text view class fails here
      // with ClassCastException, not with the missing-view error.
      BaeBoldTextView tvLink = (BaeBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tv_message_time;
      TextView tvMessageTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTime == null) {
        break missingId;
      }

      return new LinkTextMessageBinding((RelativeLayout) rootView, circleView, llMsgMetadata,
          tvMsgStatus, tvLink, tvMessageTime);
    }
    // getResourceName turns the recorded int id into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
