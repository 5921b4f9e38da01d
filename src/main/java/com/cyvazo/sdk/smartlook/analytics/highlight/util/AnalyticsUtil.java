/*
 * Decides whether an Android view should be hidden by combining its view tags with caller-supplied
 * lists of weakly referenced views and of classes, and adds a rect scaling helper and a visibility
 * check. shouldHide is the entry point that calls the individual checks. The class holds no state,
 * and the caller owns the lists.
 */
package com.cyvazo.sdk.smartlook.analytics.highlight.util;

import android.graphics.Rect;
import android.view.View;

import com.sylavik.R;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsUtil {
    /**
     * Mutates the rect in place, and each product is truncated toward zero by the int cast: left
     * 15 with factor 0.5 gives 7.5 and becomes 7, while -7.5 becomes -7.
     */
    public static final void scale(Rect rect, float factor) {
        Intrinsics.checkParameterIsNotNull(rect, "receiver$0");
        rect.left = (int) (rect.left * factor);
        rect.top = (int) (rect.top * factor);
        rect.right = (int) (rect.right * factor);
        rect.bottom = (int) (rect.bottom * factor);
    }

    public static final boolean isBlacklisted(View view) {
        Intrinsics.checkParameterIsNotNull(view, "receiver$0");
        // Only the tag's presence matters, so any non-null value, even Boolean.FALSE, marks the
        // view as blacklisted.
        Object tag = view.getTag(R.id.smartlook_blacklisted_view);
        return tag != null;
    }

    public static final boolean isWhitelisted(View view) {
        Intrinsics.checkParameterIsNotNull(view, "receiver$0");
        Object tag = view.getTag(R.id.smartlook_whitelisted_view);
        return tag != null;
    }

    public static final boolean isInBlacklistedClasses(View view, List<? extends Class<?>> blacklistedClasses) {
        Intrinsics.checkParameterIsNotNull(view, "receiver$0");
        Intrinsics.checkParameterIsNotNull(blacklistedClasses, "blacklistedClasses");
        Collection classes = blacklistedClasses;
        boolean found = false;
        // The argument is always a Collection here, so an empty list skips the loop and returns
        // false.
        if (!(classes instanceof Collection) || !classes.isEmpty()) {
            for (Object element : classes) {
                Class blacklistedClass = (Class) element;
                // The class test matches subclasses too, so listing TextView also hides an
                // EditText.
                if (blacklistedClass.isAssignableFrom(view.getClass())) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    public static final boolean isInBlacklistedViews(View view, List<? extends WeakReference<View>> blacklistedViews) {
        Intrinsics.checkParameterIsNotNull(view, "receiver$0");
        Intrinsics.checkParameterIsNotNull(blacklistedViews, "blacklistedViews");
        Collection references = blacklistedViews;
        boolean found = false;
        if (!(references instanceof Collection) || !references.isEmpty()) {
            for (Object element : references) {
                WeakReference reference = (WeakReference) element;
                // A cleared reference yields null, which never equals the non-null view, so
                // entries for collected views are skipped.
                if (Intrinsics.areEqual(reference.get(), view)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    public static final boolean isVisible(View view) {
        Intrinsics.checkParameterIsNotNull(view, "receiver$0");
        // Both INVISIBLE and GONE give false, and the parent's visibility is not checked.
        return view.getVisibility() == View.VISIBLE;
    }

    // A blacklist tag always hides the view; otherwise whitelisting wins over class or view blacklisting.
    public static final boolean shouldHide(View view, List<? extends WeakReference<View>> blacklistedViews, List<? extends WeakReference<View>> whitelistedViews, List<? extends Class<?>> blacklistedClasses) {
        Intrinsics.checkParameterIsNotNull(view, "receiver$0");
        Intrinsics.checkParameterIsNotNull(blacklistedViews, "blacklistedViews");
        Intrinsics.checkParameterIsNotNull(whitelistedViews, "whitelistedViews");
        Intrinsics.checkParameterIsNotNull(blacklistedClasses, "blacklistedClasses");
        // The checks short-circuit left to right. The class and view lists are scanned only for
        // views that are not whitelisted. A view with a whitelist tag whose class is listed
        // returns false.
        return isBlacklisted(view) || (!isInWhitelistedViews(view, whitelistedViews) && !isWhitelisted(view) && (isInBlacklistedClasses(view, blacklistedClasses) || isInBlacklistedViews(view, blacklistedViews)));
    }

    public static final boolean isInWhitelistedViews(View view, List<? extends WeakReference<View>> whitelistedViews) {
        Intrinsics.checkParameterIsNotNull(view, "receiver$0");
        Intrinsics.checkParameterIsNotNull(whitelistedViews, "whitelistedViews");
        Collection references = whitelistedViews;
        boolean found = false;
        if (!(references instanceof Collection) || !references.isEmpty()) {
            for (Object element : references) {
                WeakReference reference = (WeakReference) element;
                // Matching uses equals on the referent, as in the blacklisted-view check, and
                // cleared references never match.
                if (Intrinsics.areEqual(reference.get(), view)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }
}
