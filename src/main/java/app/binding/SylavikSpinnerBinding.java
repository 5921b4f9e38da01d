/*
 * Binds sylavik_spinner, a LinearLayout root holding a confirm button and a NumberPicker.
 * inflate() creates the tree and hands it to bind(). bind() requires confirm_button and then
 * number_picker, and throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;

/**
 * Binds sylavik_spinner: the NumberPicker of the spinner answer and its confirm button.
 */
public final class SylavikSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final NumberPicker numberPicker;

  private SylavikSpinnerBinding(@NonNull LinearLayout rootView, @NonNull Button confirmButton, @NonNull NumberPicker numberPicker) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.numberPicker = numberPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SylavikSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater does not attach the root; parent, if given, only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.sylavik_spinner, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SylavikSpinnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.number_picker;
      // Must be a NumberPicker or a subclass; any other class with this id throws
      // ClassCastException.
      NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      // Only reached when both children exist; the root cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new SylavikSpinnerBinding((LinearLayout) rootView, confirmButton, numberPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
