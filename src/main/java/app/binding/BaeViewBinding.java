/*
 * Wraps an already-inflated layout whose root is a ConstraintLayout and exposes ten of its
 * descendants as final, typed fields. bind() is the single entry point. It looks up every child by
 * resource id in a fixed order and throws a NullPointerException naming the first id that is
 * absent. Otherwise it passes all the views to the private constructor. After construction no
 * further lookups happen, so the fields keep pointing at the views found at bind time even if the
 * tree changes later.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavik.R;
import com.sylavik.views.BaeCircleFlagView;
import com.sylavik.views.textview.BaeBlackTextView;
import com.sylavik.views.textview.BaeBoldTextView;
import com.sylavik.views.textview.BaeExtraBoldTextView;
import com.sylavik.views.textview.BaeRegularTextView;

/**
 * ViewBinding implementation for the bae_view layout.
 * 
 * This class provides compile-time type-safe references to views in the bae_view layout.
 */
public final class BaeViewBinding implements ViewBinding {
    /**
     * Kept private so callers reach the root only through getRoot(), which returns the same view
     * that bind() cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Bound from R.id.baeView, not from an id matching this field's name.
     */
    @NonNull
    public final BaeCircleFlagView circleFlagView;
    @NonNull
    public final FrameLayout frameLayout;
    /**
     * Looked up by R.id.imageView; a view with that id that is not an ImageView makes bind() throw
     * ClassCastException.
     */
    @NonNull
    public final ImageView imageView;
    /**
     * Bound from R.id.iv_location; renaming that id in the layout breaks compilation of bind()
     * rather than failing at run time.
     */
    @NonNull
    public final ImageView locationIcon;
    /**
     * Bound from R.id.tvDescription.
     */
    @NonNull
    public final BaeRegularTextView descriptionText;
    /**
     * Bound from R.id.tvLocation.
     */
    @NonNull
    public final BaeBoldTextView locationText;
    @NonNull
    public final BaeBlackTextView nameText; // tvName
    /**
     * Bound from R.id.tvOnlineStatus.
     */
    @NonNull
    public final BaeExtraBoldTextView onlineStatusText;
    /**
     * Bound from R.id.tvPrice.
     */
    @NonNull
    public final BaeBlackTextView priceText;
    /**
     * Bound from R.id.tvQuestion.
     */
    @NonNull
    public final BaeBlackTextView questionText;

    /**
     * Private, so every instance comes from bind(), which has already checked that each argument
     * is non-null.
     */
    private BaeViewBinding(@NonNull ConstraintLayout rootView, 
                               @NonNull BaeCircleFlagView circleFlagView,
                               @NonNull FrameLayout frameLayout,
                               @NonNull ImageView imageView,
                               @NonNull ImageView locationIcon,
                               @NonNull BaeRegularTextView descriptionText,
                               @NonNull BaeBoldTextView locationText,
                               @NonNull BaeBlackTextView nameText,
                               @NonNull BaeExtraBoldTextView onlineStatusText,
                               @NonNull BaeBlackTextView priceText,
                               @NonNull BaeBlackTextView questionText) {
        // Arguments are matched by position only; nameText, priceText and questionText share the
        // type BaeBlackTextView, so reordering them in bind()'s call would still compile and
        // silently wire the wrong views.
        this.rootView = rootView;
        this.circleFlagView = circleFlagView;
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.locationIcon = locationIcon;
        this.descriptionText = descriptionText;
        this.locationText = locationText;
        this.nameText = nameText;
        this.onlineStatusText = onlineStatusText;
        this.priceText = priceText;
        this.questionText = questionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Binds an already-inflated view; this class has no inflate method. A root that is not a
     * ConstraintLayout throws ClassCastException, but only after every child is found.
     */
    @NonNull
    public static BaeViewBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, reports its resource name.
        int id;
        // Each lookup sets id first, so after a break id still holds the id that was missing.
        // Lookups run in a fixed order, so when several views are missing only the first one is
        // reported.
        missingId: {
            // findChildViewById searches below the root's direct children and never matches the
            // root itself; if the root is not a ViewGroup it returns null, so this first lookup
            // fails and the message names baeView.
            id = R.id.baeView;
            // The declared type inserts a cast on the generic result, so a view with this id but
            // another class throws ClassCastException instead of reaching the missing-id path.
            BaeCircleFlagView baeView = ViewBindings.findChildViewById(rootView, id);
            if (baeView == null) {
                break missingId;
            }

            id = R.id.frameLayout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.iv_location;
            ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
            if (ivLocation == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            BaeRegularTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvLocation;
            BaeBoldTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvLocation == null) {
                break missingId;
            }

            id = R.id.tvName;
            BaeBlackTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvOnlineStatus;
            BaeExtraBoldTextView tvOnlineStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvOnlineStatus == null) {
                break missingId;
            }

            id = R.id.tvPrice;
            BaeBlackTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tvQuestion;
            BaeBlackTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestion == null) {
                break missingId;
            }

            // The root is cast only here, so a root of the wrong type never hides a missing child.
            return new BaeViewBinding((ConstraintLayout) rootView, baeView, frameLayout, imageView, ivLocation, tvDescription, tvLocation, tvName, tvOnlineStatus, tvPrice, tvQuestion);
        }
        // Reached only through a break. getResourceName turns the int into a "package:type/name"
        // string for the message.
        String missingId2 = rootView.getResources().getResourceName(id);
        // The failure is an unchecked NullPointerException, so nothing in the signature warns
        // callers; for a layout lacking tvName the message ends with the resource name of
        // R.id.tvName.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
