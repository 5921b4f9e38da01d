/*
 * Binds an inflated chat row whose root is a RelativeLayout to its circle view, message text and
 * time text. There is no inflate counterpart, so the caller inflates the layout. bind() checks
 * circleView, message_text and message_time in that order and throws a NullPointerException naming
 * the first one absent.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;
import com.sylavik.views.BaeCircleView;

/**
 * Binds item_chat_gf_text: a text line from the bae.
 */
public final class MessageTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaeCircleView circleView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView messageTime;

  private MessageTextBinding(@NonNull RelativeLayout rootView, @NonNull BaeCircleView circleView, @NonNull TextView messageText, @NonNull TextView messageTime) {
    this.rootView = rootView;
    this.circleView = circleView;
    this.messageText = messageText;
    this.messageTime = messageTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageTextBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the return, so the code after it runs only when a
    // lookup returned null.
    missingId: {
      id = R.id.circleView;
      BaeCircleView circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.message_time;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a wrong root type shows up as
      // ClassCastException rather than as a missing-view message.
      return new MessageTextBinding((RelativeLayout) rootView, circleView, messageText, messageTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
