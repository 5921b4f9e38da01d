/*
 * Declares the coin operations, which all report through callbacks; fetchCoins is a default that
 * only forwards to getBalance, so implementations need not override it.
 */
package billing

import com.sylavik.entities.BaeDetails
import com.sylavik.utils.baecoins.exceptions.BaeException

interface CoinsService {
    fun addCoins(amount: Int, reason: String, details: BaeDetails?, success: (Int) -> Unit, error: (BaeException) -> Unit)
    fun spendCoins(amount: Int, reason: String, details: BaeDetails?, success: (Int) -> Unit, error: (BaeException) -> Unit)
    fun getBalance(success: (Int) -> Unit, error: (BaeException) -> Unit)
    fun hasEnoughCoins(amount: Int, result: (Boolean) -> Unit)
    fun fetchCoins(onSuccess: (Int) -> Unit, onFailure: (BaeException) -> Unit) = getBalance(onSuccess, onFailure)
}
