/*
 * Binds the dialog_bae_coins layout to typed fields. inflate() builds the view tree from the
 * layout resource and hands its root to bind(). bind() looks up five child views by ID and
 * constructs the binding only when all of them are found; the root itself becomes the value of
 * getRoot(). Callers can either inflate a fresh tree or call bind() on a root inflated elsewhere,
 * and in both cases a missing child aborts with a NullPointerException naming that child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;
import com.sylavik.views.button.BaeExtraBoldButton;
import com.sylavik.views.textview.BaeBlackTextView;
import com.sylavik.views.textview.BaeRegularTextView;

/**
 * ViewBinding implementation for dialog_bae_coins layout.
 * 
 * This class provides type-safe view references for the Bae Coins dialog.
 */
public final class BaeCoinsDialogBinding implements ViewBinding {
    /**
     * Holds the root passed to bind() after a cast, so that root must be a RelativeLayout or
     * bind() throws ClassCastException while constructing the binding.
     */
    @NonNull
    private final RelativeLayout rootView;
    
    @NonNull
    public final BaeExtraBoldButton claimButton; // btnClaim
    @NonNull
    public final RelativeLayout contentLayout; // rl_content
    @NonNull
    public final BaeBlackTextView bodyCoinsText1; // tv_body_coins1
    @NonNull
    public final BaeRegularTextView bodyCoinsText2; // tv_body_coins2
    @NonNull
    public final BaeRegularTextView bodyCoinsText3; // tv_body_coins3

    private BaeCoinsDialogBinding(@NonNull RelativeLayout rootView,
                                @NonNull BaeExtraBoldButton claimButton,
                                @NonNull RelativeLayout contentLayout,
                                @NonNull BaeBlackTextView bodyCoinsText1,
                                @NonNull BaeRegularTextView bodyCoinsText2,
                                @NonNull BaeRegularTextView bodyCoinsText3) {
        this.rootView = rootView;
        this.claimButton = claimButton;
        this.contentLayout = contentLayout;
        this.bodyCoinsText1 = bodyCoinsText1;
        this.bodyCoinsText2 = bodyCoinsText2;
        this.bodyCoinsText3 = bodyCoinsText3;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Any child that is not found makes findChildViewById return null, and that ends the lookup
     * block early.
     */
    @NonNull
    public static BaeCoinsDialogBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, reports its resource name.
        int id;
        // A break skips the return and falls through to the throw below. id still holds the ID
        // whose lookup failed, because each step assigns id before searching. Example: with
        // tv_body_coins2 absent, the first three lookups pass, id is R.id.tv_body_coins2, and the
        // message ends in its full resource name, of the form package:id/tv_body_coins2.
        missingId: {
            id = R.id.btnClaim;
            BaeExtraBoldButton claimButton = ViewBindings.findChildViewById(rootView, id);
            if (claimButton == null) {
                break missingId;
            }

            id = R.id.rl_content;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.tv_body_coins1;
            BaeBlackTextView bodyCoins1 = ViewBindings.findChildViewById(rootView, id);
            if (bodyCoins1 == null) {
                break missingId;
            }

            id = R.id.tv_body_coins2;
            BaeRegularTextView bodyCoins2 = ViewBindings.findChildViewById(rootView, id);
            if (bodyCoins2 == null) {
                break missingId;
            }

            id = R.id.tv_body_coins3;
            BaeRegularTextView bodyCoins3 = ViewBindings.findChildViewById(rootView, id);
            if (bodyCoins3 == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups. A root that is not a RelativeLayout
            // but has every child present therefore throws ClassCastException rather than the
            // missing-view error.
            return new BaeCoinsDialogBinding((RelativeLayout) rootView, claimButton, contentLayout, bodyCoins1, bodyCoins2, bodyCoins3);
        }
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

    @NonNull
    public static BaeCoinsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BaeCoinsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, and parent only supplies layout params for the root.
        // Attaching is done separately below so that root stays the inflated layout itself rather
        // than becoming parent.
        View root = inflater.inflate(R.layout.dialog_bae_coins, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
