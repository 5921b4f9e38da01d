/*
 * Keeps the signed-in user's coin balance in the remote user record and logs each change as a
 * transaction. Every operation starts with getBalance, which reads the count from the user record.
 * addCoins and spendCoins then compute the new total and write it back as a string under
 * "baeCoins". Only after that write succeeds do they record a CoinsTransaction, update analytics
 * and pass the new balance to success. The user id is the sign-in listener's token, so every call
 * fails with BaeNoUserException while no user is signed in.
 */
package billing

import analytics2.AnalyticsTracker
import app.auth2.GoogleSignInHelper
import app.baes.DateFormatter
import app.baes.WeeklyRewardTracker
import app.model.BaeRepository
import com.sylavik.entities.BaeDetails
import com.sylavik.utils.baecoins.exceptions.BaeCoinsCantAddException
import com.sylavik.utils.baecoins.exceptions.BaeCoinsCantDeductException
import com.sylavik.utils.baecoins.exceptions.BaeCoinsFailedToLoadException
import com.sylavik.utils.baecoins.exceptions.BaeException
import com.sylavik.utils.baecoins.exceptions.BaeNoUserException
import com.sylavik.utils.baecoins.transactions.CoinsTransaction

class CoinsManager(
    private val firebaseAuthentication: GoogleSignInHelper,
    private val remoteDatabase: BaeRepository,
    private val weeklyRewardUtil: WeeklyRewardTracker,
    private val analyticsUtil: AnalyticsTracker
) : CoinsService {

    /**
     * Adds bae coins of the passed amount to the current logged in user and processes the bae coins transaction with
     * the passed details.
     */
    override fun addCoins(
        amount: Int, reason: String, details: BaeDetails?,
        success: (Int) -> Unit, error: (BaeException) -> Unit
    ) {
        getBalance(
            {
                val existingBaeCoins = it
                // A negative stored balance is refused before anything is written.
                if (existingBaeCoins < 0) {
                    return@getBalance error(BaeCoinsCantAddException())
                }
                val userId = firebaseAuthentication.listener?.token ?: return@getBalance error(BaeNoUserException())
                // Example: a stored balance of 40 plus an amount of 10 writes "50" and passes 50
                // to success.
                val newBalance = existingBaeCoins + amount
                remoteDatabase.updateUser(
                    userId, hashMapOf("baeCoins" to newBalance.toString()),
                    {
                        val time = DateFormatter.formatWithSeconds(System.currentTimeMillis())
                        // Without details, the transaction gets -1 for chapter, entry and id and
                        // an empty name; with details, only a missing id or name falls back to
                        // those values.
                        val coinsTransaction =
                            if (details != null) CoinsTransaction(
                                amount, newBalance, details.chapter, details.entry,
                                details.id ?: -1, details.name ?: "", time
                            ) else CoinsTransaction(
                                amount, newBalance,
                                -1, -1, -1, "",
                                time
                            )
                        analyticsUtil.earnVirtualCurrency(amount)
                        // No callbacks are passed, so success below does not depend on whether the
                        // transaction record was written.
                        writeTransaction(userId, coinsTransaction)
                        analyticsUtil.setBaeCoins(newBalance)
                        success(newBalance)
                    },
                    { error(it) }
                )

            },
            { error(it) }
        )
    }

    /**
     * Gets the balance of bae coins of the current logged in user and present it through a callback.
     */
    override fun getBalance(success: (Int) -> Unit, error: (BaeException) -> Unit) {
        if (firebaseAuthentication.listener?.token == null)
            error(BaeNoUserException())
        else {
            // The token is read again through the elvis operator so that getUser receives a
            // non-null String.
            val token = firebaseAuthentication.listener?.token ?: return error(BaeNoUserException())
            remoteDatabase.getUser(token, {
                // The balance comes from the record's notificationCount; a negative value ends in
                // BaeCoinsFailedToLoadException instead of a balance.
                val coins = it.notificationCount

                if (coins < 0) {
                    return@getUser error(BaeCoinsFailedToLoadException())
                }
                success(coins)
            }, { error(it) })
        }
    }

    /**
     * Subtracts bae coins of the passed amount to the current logged in user and processes the bae coins transaction with
     * the passed details.
     */
    override fun spendCoins(
        amount: Int,
        reason: String,
        details: BaeDetails?,
        success: (Int) -> Unit,
        error: (BaeException) -> Unit
    ) {
        getBalance(
            {
                // Spending more than the balance fails with no write. Example: with a balance of
                // 30, an amount of 50 ends in BaeCoinsCantDeductException, while an amount of 20
                // writes "10" and stores a transaction of -20.
                if (it < amount)
                    return@getBalance error(BaeCoinsCantDeductException())

                val userId = firebaseAuthentication.listener?.token ?: return@getBalance error(BaeNoUserException())
                val updatedBae = it - amount
                remoteDatabase.updateUser(
                    userId, hashMapOf("baeCoins" to updatedBae.toString()),
                    {
                        val time = DateFormatter.formatWithSeconds(System.currentTimeMillis())
                        val txn =
                            if (details != null) CoinsTransaction(
                                -amount, updatedBae, details.chapter,
                                details.entry, details.id
                                    ?: -1, details.name ?: "", time
                            ) else CoinsTransaction(
                                -amount, updatedBae,
                                -1, -1, -1, "", time
                            )
                        writeTransaction(userId, txn)
                        // An insight entry is registered only when the weekly tracker has a last
                        // report with a dayMonthYear value; its callbacks are empty, so its
                        // outcome never reaches the caller.
                        val report = weeklyRewardUtil.lastReport
                        if (report != null) {
                            report.dayMonthYear?.let {
                                remoteDatabase.registerBaeInsightById(amount, details, it,
                                    {},
                                    {})
                            }
                        }

                        analyticsUtil.setBaeCoins(updatedBae)
                        success(updatedBae)
                    }, { error(it) })
            },
            { error(it) })
    }

    /**
     * Queries if the current logged in user has enough coins of the given amount and calls the result callback
     * with a boolean.
     */
    override fun hasEnoughCoins(amount: Int, result: (Boolean) -> Unit) {
        // Any error, including having no signed-in user, yields false, so a failed lookup looks
        // the same as a short balance.
        getBalance(
            { result(it >= amount) },
            { result(false) })
    }

    /**
     * Forwards the transaction to the repository; both callbacks default to null.
     */
    private fun writeTransaction(
        userId: String, transaction: CoinsTransaction,
        onSuccess: (() -> Unit)? = null,
        onError: (() -> Unit)? = null
    ) {
        remoteDatabase.processCoinsTransaction(userId, transaction, onSuccess, onError)
    }
}
