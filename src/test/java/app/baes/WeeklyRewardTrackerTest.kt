/*
 * Checks how WeeklyRewardTracker moves a daily streak on from the last visit stored in
 * UserPreferences. The test adds SlackReporter and AnalyticsTracker to Koin, turns on automatic
 * time and loads a user through BaeRepository. Then, for each case, it sets straight_day and
 * LastVisit, loads the reward report and claims.
 */
package app.baes

import analytics2.AnalyticsTracker
import android.provider.Settings
import app.auth2.GoogleSignInHelper
import app.model.BaeRepository
import com.sylavik.BaeApplication
import keystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import com.google.firebase.FirebaseApp
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class WeeklyRewardTrackerTest {
    @After
    fun tearDown() = FirebaseApp.clearInstancesForTest()


    @Test
    fun aStraightVisitAdvancesTheStreakThroughDaySevenAndStartsAnewWeekAndALaterYearIsANewDay() {
        AndroidKeyStoreProvider.install()
        loadKoinModules(module {
            single { SlackReporter(get()) }
            single { AnalyticsTracker(get()) }
        })
        // Automatic date and time is turned on before the tracker runs.
        Settings.Global.putInt(BaeApplication.appContext.contentResolver, Settings.Global.AUTO_TIME, 1)
        val koin = GlobalContext.get()
        // GoogleSignInHelper's listener is set to the callback getUser gives, and idling the
        // looper lets the user load.
        koin.get<BaeRepository>().getUser("user-1", { koin.get<GoogleSignInHelper>().listener = it }, null)
        ShadowLooper.idleMainLooper()
        UserPreferences.putString("key_user_id", "user-1")
        val tracker = koin.get<WeeklyRewardTracker>()

        val days = listOf(6, 7).map { streak ->
            UserPreferences.putInt("straight_day", streak)
            // A last visit exactly one day earlier makes this claim a straight day.
            UserPreferences.putLong("LastVisit", System.currentTimeMillis() - 24 * 60 * 60 * 1000L)
            tracker.loadRewardReport {}
            tracker.claimDailyReward()
        }
        // A streak of 6 becomes 7, and a streak of 7 rolls over to 1, starting a new week.
        assertEquals(listOf(7, 1), days)

        // A visit in a later year on a later day of the year is a later day, not a straight one.
        UserPreferences.putInt("straight_day", 3)
        // The last visit is day 1 of last year. The streak of 3 is then neither advanced nor
        // reset, and the claim returns 3.
        UserPreferences.putLong("LastVisit", Calendar.getInstance().apply { set(Calendar.DAY_OF_YEAR, 1); add(Calendar.YEAR, -1) }.timeInMillis)
        tracker.loadRewardReport {}
        assertEquals(3, tracker.claimDailyReward())
    }
}
