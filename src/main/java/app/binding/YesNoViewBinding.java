/*
 * Binds the yes_no_view layout. inflate() builds the view tree and passes its root to bind(),
 * which finds two buttons and the LinearLayout holding them by ID and builds the binding only if
 * all three exist. The root is not looked up; it is cast to RelativeLayout and stored as both
 * rootView and container.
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
import com.sylavik.views.button.BaeBlackButton;

/**
 * ViewBinding implementation for the yes_no_view layout.
 * 
 * This class provides type-safe access to views in the yes/no layout.
 */
public final class YesNoViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final BaeBlackButton noButton; // btn_no
    @NonNull
    public final BaeBlackButton yesButton; // btn_yes
    @NonNull
    public final LinearLayout buttonsLayout; // ll_buttons_yes_no
    /**
     * Not found by ID; holds the same object as rootView and getRoot().
     */
    @NonNull
    public final RelativeLayout container;

    private YesNoViewBinding(@NonNull RelativeLayout rootView, 
                            @NonNull BaeBlackButton noButton,
                            @NonNull BaeBlackButton yesButton,
                            @NonNull LinearLayout buttonsLayout,
                            @NonNull RelativeLayout container) {
        this.rootView = rootView;
        this.noButton = noButton;
        this.yesButton = yesButton;
        this.buttonsLayout = buttonsLayout;
        this.container = container;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static YesNoViewBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, reports its resource name.
        int id;
        // A break lands on the throw with id set to the failing lookup. For example, with btn_yes
        // absent, btn_no is found, id becomes R.id.btn_yes, and the message names that resource.
        missingId: {
            id = R.id.btn_no;
            BaeBlackButton btnNo = ViewBindings.findChildViewById(rootView, id);
            if (btnNo == null) {
                break missingId;
            }

            id = R.id.btn_yes;
            BaeBlackButton btnYes = ViewBindings.findChildViewById(rootView, id);
            if (btnYes == null) {
                break missingId;
            }

            id = R.id.ll_buttons_yes_no;
            LinearLayout llButtonsYesNo = ViewBindings.findChildViewById(rootView, id);
            if (llButtonsYesNo == null) {
                break missingId;
            }

            // The cast comes after all three lookups, so a missing child is reported before a
            // wrong root type would throw ClassCastException.
            RelativeLayout container = (RelativeLayout) rootView;

            return new YesNoViewBinding((RelativeLayout) rootView, btnNo, btnYes, llButtonsYesNo, container);
        }
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

    /**
     * Only this three-argument form exists here. To inflate a detached root, pass a null parent
     * with attachToParent false, since true calls addView on parent.
     */
    @NonNull
    public static YesNoViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.yes_no_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
