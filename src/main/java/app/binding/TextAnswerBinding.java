/*
 * Gives typed access to the text_answer_view layout: a send ImageView, a BaeRegularEditText for
 * the message, two FrameLayouts and the RelativeLayout root. inflate produces the tree, and bind
 * looks up the four child views in order, failing on the first that is absent. Only after all four
 * are found does the private constructor store them.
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
import com.sylavik.views.edittext.BaeRegularEditText;

public final class TextAnswerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final BaeRegularEditText messageText; // etMessageText

  @NonNull
  public final FrameLayout flSend;

  @NonNull
  public final FrameLayout sendDummyLayout; // flSendDummy

  /**
   * Refers to the root itself, not a child; bind assigns it from the same cast as rootView.
   */
  @NonNull
  public final RelativeLayout container;

  private TextAnswerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnSend,
      @NonNull BaeRegularEditText etMessageText, @NonNull FrameLayout flSend,
      @NonNull FrameLayout flSendDummy, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.messageText = etMessageText;
    this.flSend = flSend;
    this.sendDummyLayout = flSendDummy;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false gives the root layout params from parent. The manual
    // addView then attaches it only on request, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.text_answer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextAnswerBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btn_send, et_message_text, fl_send, fl_send_dummy, and id is updated before
    // each. Breaking out therefore reports the first one missing, for example fl_send when the
    // first two exist.
    missingId: {
      id = R.id.btn_send;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, R.id.btn_send);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_message_text;
      BaeRegularEditText etMessageText = ViewBindings.findChildViewById(rootView, R.id.et_message_text);
      if (etMessageText == null) {
        break missingId;
      }

      id = R.id.fl_send;
      FrameLayout flSend = ViewBindings.findChildViewById(rootView, R.id.fl_send);
      if (flSend == null) {
        break missingId;
      }

      id = R.id.fl_send_dummy;
      FrameLayout flSendDummy = ViewBindings.findChildViewById(rootView, R.id.fl_send_dummy);
      if (flSendDummy == null) {
        break missingId;
      }

      // This cast comes after all lookups, so a root that is not a RelativeLayout fails with
      // ClassCastException only once every child was found.
      RelativeLayout container = (RelativeLayout) rootView;

      return new TextAnswerBinding((RelativeLayout) rootView, btnSend, etMessageText, flSend,
          flSendDummy, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
