/*
 * Binds the views of the dialog_payment layout to typed, non-null fields, so callers can reach the
 * ad item, the three payment items, the content container and the three text views without doing
 * their own lookups. Both inflate overloads end in bind. bind resolves eight IDs below the given
 * root and either builds the object or throws with the name of the first ID it could not find.
 * Every field is final and is set once, at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;
import com.sylavik.views.PaymentItemView;
import com.sylavik.views.textview.BaeBlackTextView;
import com.sylavik.views.textview.BaeRegularTextView;

public final class PaymentDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PaymentItemView adItem; // ad

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final PaymentItemView paymentItem1; // payment1

  @NonNull
  public final PaymentItemView paymentItem2; // payment2

  @NonNull
  public final PaymentItemView paymentItem3; // payment3

  @NonNull
  public final BaeRegularTextView tvBalance;

  @NonNull
  public final BaeRegularTextView tvBody;

  @NonNull
  public final BaeBlackTextView tvTitle;

  private PaymentDialogBinding(@NonNull RelativeLayout rootView, @NonNull PaymentItemView ad,
      @NonNull LinearLayout llContent, @NonNull PaymentItemView payment1,
      @NonNull PaymentItemView payment2, @NonNull PaymentItemView payment3,
      @NonNull BaeRegularTextView tvBalance, @NonNull BaeRegularTextView tvBody,
      @NonNull BaeBlackTextView tvTitle) {
    this.rootView = rootView;
    this.adItem = ad;
    this.llContent = llContent;
    this.paymentItem1 = payment1;
    this.paymentItem2 = payment2;
    this.paymentItem3 = payment3;
    this.tvBalance = tvBalance;
    this.tvBody = tvBody;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the inflated layout detached and without layout params from
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from the
    // parent but still return the layout's own root. With true it would return the parent, and
    // bind would search the wrong view.
    View root = inflater.inflate(R.layout.dialog_payment, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent. The view is added here, after inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentDialogBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labelled block to the throw below. The return at the
    // end runs only when every view was found.
    missingId: {
      id = R.id.ad;
      // Lookups run in this fixed order, so when several views are absent the earliest one is
      // reported. If both payment2 and tv_title are missing, the message names payment2.
      PaymentItemView ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.payment1;
      PaymentItemView payment1 = ViewBindings.findChildViewById(rootView, id);
      if (payment1 == null) {
        break missingId;
      }

      id = R.id.payment2;
      PaymentItemView payment2 = ViewBindings.findChildViewById(rootView, id);
      if (payment2 == null) {
        break missingId;
      }

      id = R.id.payment3;
      PaymentItemView payment3 = ViewBindings.findChildViewById(rootView, id);
      if (payment3 == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      BaeRegularTextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_body;
      BaeRegularTextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tv_title;
      BaeBlackTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is given a root that is not a RelativeLayout,
      // even if all the children were found.
      return new PaymentDialogBinding((RelativeLayout) rootView, ad, llContent, payment1, payment2,
          payment3, tvBalance, tvBody, tvTitle);
    }
    // getResourceName returns the full package:type/entry form of the ID that failed, which makes
    // the message point at the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
