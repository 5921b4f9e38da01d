/*
 * Reads, inserts and wipes stored baes by passing each call straight to the database's baes DAO.
 * The save method is the same call as saveBae.
 */
package repositories

import com.sylavik.entities.BaeDetails
import com.sylavik.repository.BaeDatabase

/**
 * The baes stored on the device, in catalogue order.
 */
class BaesRepository(private val database: BaeDatabase) {
    fun getBaes(): List<BaeDetails>? = database.baesDao().getBaes()

    fun saveBae(bae: BaeDetails) = database.baesDao().insert(bae)

    fun save(bae: BaeDetails) = saveBae(bae)

    fun clear() = database.baesDao().deleteAll()
}
