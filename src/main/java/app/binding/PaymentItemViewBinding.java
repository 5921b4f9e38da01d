/*
 * Binds one payment_item_view row, whose root is a RelativeLayout, to its action button, amount
 * text, badge and bubble image. inflate() builds the row from the layout and hands it to bind().
 * bind() looks up the four children in order and throws a NullPointerException naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;

/**
 * Binds payment_item_view: one row of the coin store (bubble, amount, action button, badge).
 */
public final class PaymentItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final View badge;

  @NonNull
  public final ImageView bubbleImage;

  private PaymentItemViewBinding(@NonNull RelativeLayout rootView, @NonNull Button actionButton, @NonNull TextView amountText, @NonNull View badge, @NonNull ImageView bubbleImage) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.amountText = amountText;
    this.badge = badge;
    this.bubbleImage = bubbleImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; attaching is
    // done by the explicit addView below.
    View root = inflater.inflate(R.layout.payment_item_view, parent, false);
    if (attachToParent) {
      // parent is @Nullable, but with attachToParent true a null parent throws
      // NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.amount_text;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.badge;
      // badge is typed as plain View, so any view class carrying this id is accepted; only the
      // other three can fail with ClassCastException.
      View badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.bubble_image;
      ImageView bubbleImage = ViewBindings.findChildViewById(rootView, id);
      if (bubbleImage == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens after all lookups and throws ClassCastException for any
      // other root type.
      return new PaymentItemViewBinding((RelativeLayout) rootView, actionButton, amountText, badge, bubbleImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
