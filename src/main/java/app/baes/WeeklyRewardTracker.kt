/*
 * Tracks a daily-visit streak. loadRewardReport runs only when automatic time is on; it compares
 * today with the last visit kept in preferences and stores the outcome in lastReport.
 * claimDailyReward then turns that report into a streak day, uploads it and logs an analytics
 * event. Because claimDailyReward reads only lastReport, it returns -1 until a report has been
 * loaded. Report results are 1 for a first visit, 2 for a later day and 3 for the same day or an
 * earlier date.
 */
package app.baes

import analytics2.AnalyticsTracker
import android.os.Build
import android.provider.Settings
import app.auth2.GoogleSignInHelper
import app.model.BaeRepository
import com.sylavik.BaeApplication
import com.sylavik.entities.weekly.DayMonthYear
import com.sylavik.entities.weekly.WeeklyRewardDateReport
import java.util.Calendar

class WeeklyRewardTracker(
    private val remoteDatabase: BaeRepository,
    private val firebaseAuthentication: GoogleSignInHelper,
    private val analyticsUtil: AnalyticsTracker,
    private val slackWebhookHelper: SlackReporter,
) {

    /**
     * Set only by loadRewardReport, so it stays null until the first load with automatic time
     * enabled.
     */
    var lastReport: WeeklyRewardDateReport? = null
        private set

    private fun computeRewardReport(
        calendar: Calendar,
        dayMonthYear: DayMonthYear
    ): WeeklyRewardDateReport {
        // A stored value of -1 is treated as no earlier visit.
        val timeStamp = UserPreferences.getLong("LastVisit")

        if (timeStamp == -1L) {
            UserPreferences.putLong("LastVisit", calendar.timeInMillis)
            lastReport?.result = 1
            return WeeklyRewardDateReport(dayMonthYear, 1, true)
        }

        // Today's time is saved before the calendar is moved to the last visit, because the later
        // writes of LastVisit need it.
        val currentTimeStamp = calendar.timeInMillis
        calendar.timeInMillis = timeStamp
        val day = calendar.get(Calendar.DAY_OF_YEAR)
        val year = calendar.get(Calendar.YEAR)
        var isStraight = true

        if (dayMonthYear.year > year) {
            // Across a year change the streak holds only when the visits are exactly one day
            // apart: day 365 of a 365-day year, then day 1 of the next, gives 1 + 365 - 365 = 1.
            // The calendar holds the last visit here, so getActualMaximum uses that year.
            isStraight = dayMonthYear.year - year == 1 && dayMonthYear.day + calendar.getActualMaximum(Calendar.DAY_OF_YEAR) - day == 1
            UserPreferences.putLong("LastVisit", currentTimeStamp)
            lastReport?.result = 2
            return WeeklyRewardDateReport(dayMonthYear, 2, isStraight)
        } else if (dayMonthYear.year == year) {
            // In the same year, a later day is a streak only when exactly one day later: last
            // visit on day 100 and today 101 gives true, while day 102 gives false.
            if (dayMonthYear.day > day) {
                isStraight = dayMonthYear.day - day == 1

                UserPreferences.putLong("LastVisit", currentTimeStamp)
                lastReport?.result = 2
                return WeeklyRewardDateReport(dayMonthYear, 2, isStraight)
            }
        }

        // For the same day, or a date before the last visit, LastVisit is left unchanged and the
        // report carries result 3 with no streak.
        lastReport?.result = 3
        return WeeklyRewardDateReport(dayMonthYear, 3, false)
    }

    private fun uploadReward(userId: String, sessions: Int, straight: Int, dayMonthYear: DayMonthYear) {
        // Both callbacks are empty, so an upload failure goes unnoticed.
        remoteDatabase.submitRating(userId, sessions, straight, 0, dayMonthYear, {}, {})
    }

    fun loadRewardReport(completion: (WeeklyRewardDateReport) -> Unit) {
        // With automatic time off, completion is never called and lastReport keeps its old value.
        if (isAutoTimeEnabled()) {
            val calendar = Calendar.getInstance()
            // The day field holds the day of the year, which is what computeRewardReport compares
            // against.
            val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
            val currentMonth = calendar.get(Calendar.MONTH) + 1
            val currentYear = calendar.get(Calendar.YEAR)
            lastReport = computeRewardReport(calendar, DayMonthYear(currentDay, currentMonth, currentYear))
            completion(lastReport!!)
        }
    }

    fun isAutoTimeEnabled(): Boolean {
        // Settings.Global holds AUTO_TIME from API 17 on, and older versions read Settings.System;
        // a missing value defaults to 0, meaning off.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Settings.Global.getInt(
                BaeApplication.appContext.contentResolver,
                Settings.Global.AUTO_TIME,
                0
            ) == 1
        } else {
            Settings.System.getInt(
                BaeApplication.appContext.contentResolver,
                Settings.System.AUTO_TIME,
                0
            ) == 1
        }
    }

    /**
     * Returns -1 with no user, no report, result 3 or no visit; 1 for a first visit; otherwise the
     * streak day counted in weeks of 1..7, e.g. day 9 gives 2 and day 14 gives 7.
     */
    fun claimDailyReward(): Int {
        if (firebaseAuthentication.getUserId() == null) {
            return -1
        }

        val dayMonthYear = lastReport?.dayMonthYear
        val result = lastReport?.result

        if (dayMonthYear != null && result != null) {
            val userId = firebaseAuthentication.getUserId()

            if (userId != null) {
                when (result) {
                    // A first visit restarts the stored streak at 1 and uploads one session.
                    1 -> {
                        UserPreferences.putInt("straight_day", 1)
                        analyticsUtil.logEvent("Day 1")
                        uploadReward(userId, 1, 1, dayMonthYear)
                        return 1
                    }
                    2 -> {
                        // Without a visit from the sign-in listener, nothing is saved or uploaded
                        // and the call returns -1.
                        val listener = firebaseAuthentication.listener
                        val visit = listener?.visit

                        if (visit != null) {
                            // A stored day of 0 or less restarts at 1; otherwise the day advances
                            // only when the report's showPopup is set, and is kept unchanged when
                            // it is not.
                            var day = UserPreferences.getInt("straight_day")

                            if (day <= 0) {
                                day = 1
                            } else {
                                lastReport?.let {
                                    if (it.showPopup) {
                                        day++
                                    }
                                }
                            }

                            UserPreferences.putInt("straight_day", day)
                            // Sessions upload as 0 when the visit count is 0 or less, and
                            // otherwise as one more, e.g. 4 sends 5.
                            uploadReward(userId, visit.session.let { if (it <= 0) 0 else it + 1 }, day, dayMonthYear)
                            // The stored day keeps growing past 7; only this value wraps it into
                            // the week.
                            val casePosition = (day - 1) % 7 + 1

                            when {
                                casePosition > 7 -> {
                                    ErrorLogger.log("Day > 7", casePosition.toString())
                                    slackWebhookHelper.reportError("Day > 7", casePosition.toString(), casePosition.toString())
                                    return -1
                                }
                                casePosition == 0 -> analyticsUtil.logEvent("Day 7")
                                else -> analyticsUtil.logEvent("Day $casePosition")
                            }
                            return casePosition
                        }
                    }
                }
            }
        }
        return -1
    }

}
