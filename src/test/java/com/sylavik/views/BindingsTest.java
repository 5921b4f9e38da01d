/*
 * Inflates the app's layouts with their view bindings under Robolectric, themed with AppTheme, so
 * a layout that no longer matches its binding fails here. The first test only needs each inflate
 * or bind call to return. The second checks one behaviour of the payment dialog's ad row.
 */
package com.sylavik.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import app.binding.ActivityPicturesPagerBinding;
import app.binding.BaeCircleBinding;
import app.binding.BaeCircleFlagBinding;
import app.binding.BaeCoinsDialogBinding;
import app.binding.UserLocationMessageBinding;
import app.binding.PaymentDialogBinding;
import app.binding.SplashBinding;
import app.binding.TextAnswerBinding;
import app.binding.TitleBinding;
import app.binding.TypingIndicatorBinding;
import app.binding.VideoBinding;
import app.binding.WeeklyCoinsBinding;
import app.binding.YesNoDialogBinding;
import app.binding.YesNoViewBinding;
import app.binding.YesNoWideDialogBinding;
import com.sylavik.R;
import databinding.ActivityRewardAdBinding;
import databinding.HomeBinding;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingsTest {
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    /** Each bind throws when its layout lacks a view it looks up or holds it under another type. */
    @Test
    public void layoutsHoldTheViewsTheirBindingsLookUp() {
        HomeBinding home = HomeBinding.inflate(inflater);
        // Home's root view is its container itself, so both must be the same object.
        assertSame(home.getRoot(), home.container);
        SplashBinding.inflate(inflater);
        ActivityRewardAdBinding.inflate(inflater);
        ActivityPicturesPagerBinding.inflate(inflater);
        VideoBinding.inflate(inflater);
        YesNoDialogBinding.inflate(inflater);
        YesNoWideDialogBinding.inflate(inflater);
        BaeCoinsDialogBinding.inflate(inflater);
        // Row layouts take a null parent and attachToParent false, so they are built detached.
        TitleBinding.inflate(inflater, null, false);
        TextAnswerBinding.inflate(inflater, null, false);
        YesNoViewBinding.inflate(inflater, null, false);
        WeeklyCoinsBinding.inflate(inflater, null, false);
        BaeCircleBinding.inflate(inflater, null, false);
        BaeCircleFlagBinding.inflate(inflater, null, false);
        // These two bindings are bound to a layout that is already inflated, so they test bind()
        // on its own.
        TypingIndicatorBinding.bind(inflater.inflate(R.layout.item_typing, null, false));
        UserLocationMessageBinding.bind(inflater.inflate(R.layout.item_chat_user_location, null, false));
    }

    @Test
    public void adRowOverTheDailyLimitShowsTheLimitCover() {
        PaymentDialogBinding store = PaymentDialogBinding.inflate(inflater);
        // The cover is found under the ad row by id and starts hidden.
        View cover = store.adItem.findViewById(R.id.fl_daily_video_ads_reached);
        assertEquals(View.GONE, cover.getVisibility());
        // showDailyVideoAds turns the daily-limit cover from GONE to VISIBLE.
        store.adItem.showDailyVideoAds();
        assertEquals(View.VISIBLE, cover.getVisibility());
    }
}
