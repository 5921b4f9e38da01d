/*
 * Gives typed access to the views of an already-inflated link-message row whose root is a
 * RelativeLayout: the circle, link icon, metadata row, comment, link text and time. The static
 * bind method looks each child up by id in a fixed order and stops at the first one that is
 * absent; if all are found it hands them to the private constructor. getRoot then returns the root
 * that bind was given. The class has no inflate method, so callers must inflate the layout
 * themselves and then pass its root to bind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;
import com.sylavik.views.BaeCircleView;
import com.sylavik.views.textview.BaeRegularTextView;

public final class LinkMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaeCircleView circle; // circleView

  @NonNull
  public final ImageView linkIcon; // ivLink

  @NonNull
  public final LinearLayout llMsgMetadata;

  /**
   * Not found by id: bind fills this with the root view itself, so this field and getRoot refer to
   * the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout tvMsgStatus;

  @NonNull
  public final BaeRegularTextView commentText; // tvComment

  @NonNull
  public final BaeRegularTextView linkText; // tvLink

  @NonNull
  public final TextView timeText; // tvMessageTime

  private LinkMessageBinding(@NonNull RelativeLayout rootView, @NonNull BaeCircleView circleView,
      @NonNull ImageView ivLink, @NonNull LinearLayout llMsgMetadata,
      @NonNull RelativeLayout tvMsgStatus, @NonNull BaeRegularTextView tvComment,
      @NonNull BaeRegularTextView tvLink, @NonNull TextView tvMessageTime) {
    this.rootView = rootView;
    this.circle = circleView;
    this.linkIcon = ivLink;
    this.llMsgMetadata = llMsgMetadata;
    this.tvMsgStatus = tvMsgStatus;
    this.commentText = tvComment;
    this.linkText = tvLink;
    this.timeText = tvMessageTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Fails with NullPointerException and never returns null; a root that is not a RelativeLayout
   * fails earlier, with ClassCastException at the tvMsgStatus cast.
   */
  @NonNull
  public static LinkMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block while id still holds the id that failed; e.g. if
    // circleView and iv_link resolve but ll_msg_metadata does not, id is R.id.ll_msg_metadata when
    // the throw below runs.
    missingId: {
      id = R.id.circleView;
      BaeCircleView circleView = (BaeCircleView) ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.iv_link;
      ImageView ivLink = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLink == null) {
        break missingId;
      }

      id = R.id.ll_msg_metadata;
      LinearLayout llMsgMetadata = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMsgMetadata == null) {
        break missingId;
      }

      // Cast from the root without a lookup, so id is not changed and this step never leads to the
      // missing-view throw.
      RelativeLayout tvMsgStatus = (RelativeLayout) rootView;

      id = R.id.tv_comment;
      BaeRegularTextView tvComment = (BaeRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_link;
      BaeRegularTextView tvLink = (BaeRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tv_message_time;
      TextView tvMessageTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMessageTime == null) {
        break missingId;
      }

      return new LinkMessageBinding((RelativeLayout) rootView, circleView, ivLink, llMsgMetadata,
          tvMsgStatus, tvComment, tvLink, tvMessageTime);
    }
    // Reached only through a break; getResourceName turns the int id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
