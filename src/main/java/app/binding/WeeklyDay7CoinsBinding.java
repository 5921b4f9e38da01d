/*
 * Gives typed access to the views of the weekly_day7_coins_view layout: a day button, a check
 * icon, a coins icon, the RelativeLayout that holds the coins, a coins text and a grand-prize
 * text. Callers get an instance from inflate, which inflates the layout and can attach it to a
 * parent, or from bind, which works on a view that is already inflated. Both paths end in bind,
 * which looks up all six children by id and passes them, with the root, to the private
 * constructor. The binding keeps no other state, and its fields never change after construction.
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
import com.sylavik.views.button.BaeBlackButton;
import com.sylavik.views.textview.BaeBlackTextView;

/**
 * ViewBinding implementation for weekly_day7_coins_view layout.
 * 
 * This class provides type-safe access to views in the weekly day coins layout.
 */
public final class WeeklyDay7CoinsBinding implements ViewBinding {
    /**
     * bind() casts the root to FrameLayout, so the layout's top-level view must be a FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;
    /**
     * Each public view is assigned once in the constructor and is non-null, because bind returns
     * an instance only after it finds all six.
     */
    @NonNull
    public final BaeBlackButton dayButton; // btnDay
    @NonNull
    public final ImageView checkIcon; // iv_check
    @NonNull
    public final ImageView coinsIcon; // ivDayCoins
    @NonNull
    public final RelativeLayout coinsLayout; // rlCoinsView
    @NonNull
    public final BaeBlackTextView coinsText; // tvCoinsText
    @NonNull
    public final BaeBlackTextView grandPrizeText; // tvGrandPrize

    /**
     * Private, so every instance comes from bind, either directly or through inflate.
     */
    private WeeklyDay7CoinsBinding(@NonNull FrameLayout rootView, 
                                 @NonNull BaeBlackButton dayButton,
                                 @NonNull ImageView checkIcon,
                                 @NonNull ImageView coinsIcon,
                                 @NonNull RelativeLayout coinsLayout,
                                 @NonNull BaeBlackTextView coinsText,
                                 @NonNull BaeBlackTextView grandPrizeText) {
        this.rootView = rootView;
        this.dayButton = dayButton;
        this.checkIcon = checkIcon;
        this.coinsIcon = coinsIcon;
        this.coinsLayout = coinsLayout;
        this.coinsText = coinsText;
        this.grandPrizeText = grandPrizeText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the view that was passed to bind, which after inflate is the inflated layout
        // root.
        return rootView;
    }

    @NonNull
    public static WeeklyDay7CoinsBinding bind(@NonNull View rootView) {
        // Looks up each required child; on the first missing one, reports its resource name.
        int id;
        // id is reassigned before each lookup, so the message after a break names the missing
        // view. When several views are missing, the earliest one in this order is reported.
        missingId: {
            id = R.id.btnDay;
            // The generic lookup is cast to the declared type at this assignment, so a view with
            // this id but another class throws ClassCastException instead of being reported as
            // missing.
            BaeBlackButton btnDay = ViewBindings.findChildViewById(rootView, id);
            if (btnDay == null) {
                break missingId;
            }

            id = R.id.iv_check;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.ivDayCoins;
            ImageView ivDayCoins = ViewBindings.findChildViewById(rootView, id);
            if (ivDayCoins == null) {
                break missingId;
            }

            id = R.id.rlCoinsView;
            RelativeLayout rlCoinsView = ViewBindings.findChildViewById(rootView, id);
            if (rlCoinsView == null) {
                break missingId;
            }

            id = R.id.tvCoinsText;
            BaeBlackTextView tvCoinsText = ViewBindings.findChildViewById(rootView, id);
            if (tvCoinsText == null) {
                break missingId;
            }

            id = R.id.tvGrandPrize;
            BaeBlackTextView tvGrandPrize = ViewBindings.findChildViewById(rootView, id);
            if (tvGrandPrize == null) {
                break missingId;
            }

            // The FrameLayout cast runs only after all six children are found.
            return new WeeklyDay7CoinsBinding((FrameLayout) rootView, btnDay, ivCheck, ivDayCoins, rlCoinsView, tvCoinsText, tvGrandPrize);
        }
        // getResourceName gives the full package:type/entry name of the id, so the message names
        // the exact view.
        String missingId2 = rootView.getResources().getResourceName(id);
        // Failing here stops a layout that lacks one of the views from producing a binding with a
        // null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

    /**
     * parent may be null only when attachToParent is false. Otherwise parent.addView throws
     * NullPointerException.
     */
    @NonNull
    public static WeeklyDay7CoinsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false because inflate would then return parent instead of the new
        // view, and bind() needs the inflated root. Passing parent still lets it supply layout
        // params. Attaching is done separately by addView.
        View root = inflater.inflate(R.layout.weekly_day7_coins_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // When attachToParent is true, addView has already run, so if bind throws, the inflated
        // view stays attached to parent.
        return bind(root);
    }
}
