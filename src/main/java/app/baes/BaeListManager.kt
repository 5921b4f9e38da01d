/*
 * Keeps an in-memory list of baes sorted by homeOrder, built on first request from the local
 * repository or, when that lacks what is needed, from the remote one, whose results are saved
 * locally and then reread. Lookups by id, selection and sale options all go through loadBaes, so
 * they may complete at once from the cache or later after a server call. The selected bae and the
 * back-online id list are shared state, the latter seeded from a JSON array in user preferences
 * when the manager is built.
 */
package app.baes

import app.model.BaeFormState
import app.model.BaeRepository
import repositories.BaesRepository
import status.BaeOnlineStatus
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.UserRelations
import com.sylavik.entities.images.BaeImage
import com.sylavik.entities.locations.BaeCoordinate
import com.sylavik.entities.locations.BaeLocation
import org.json.JSONArray

class BaeListManager(
    private val baesRepository: BaesRepository,
    private val remoteDatabase: BaeRepository,
) {

    /**
     * Written by setCurrentBae, and by selectBae once its lookup finds a match; read through
     * getCurrentBae.
     */
    var selectedBae: BaeDetails? = null
    /**
     * The same list is exposed as offlineBaeIds and is filled at construction from the stored
     * preference.
     */
    val backOnlineIds = arrayListOf<Int>()

    // The names Home and its dialogs call these by.
    fun getCurrentBae() = selectedBae
    fun setCurrentBae(bae: BaeDetails?) { selectedBae = bae }
    val offlineBaeIds get() = backOnlineIds
    fun observeBaeList(completion: (List<BaeDetails>?) -> Unit) = loadBaes(completion)
    fun observeBae(id: Int, completion: (BaeDetails) -> Unit) = getBaeById(id, completion)

    /**
     * Cache that loadBaes fills once; while it is non-empty it is returned as is, so baes saved
     * later through storeServerBaes are not seen by loadBaes.
     */
    private var baes: MutableList<BaeDetails> = mutableListOf()

    init {
        // Each array element is read via toString then toInt, so a non-numeric entry throws and
        // construction fails; an empty preference parses nothing.
        val json = UserPreferences.getString("backOnline")
        if (json.isNotEmpty()) {
            val jsonArray = JSONArray(json)
            for (i in 0 until jsonArray.length()) {
                backOnlineIds.add(jsonArray[i].toString().toInt())
            }
        }
    }

    private fun findLocalBae(bae: BaeFormState): BaeDetails? {
        return baesRepository.getBaes()?.toMutableList()
            ?.firstOrNull { it.id == bae.baeId }
    }

    /**
     * Calls completion once per cached bae whose id matches, so not at all when none does, and
     * more than once for duplicate ids.
     */
    fun getBaeById(id: Int, completion: (BaeDetails) -> Unit) {
        loadBaes {
            it?.forEach {
                if (it.id == id) {
                    completion(it)
                }
            }
        }
    }

    fun loadBaes(completion: (List<BaeDetails>) -> Unit) {
        if (baes.isNotEmpty()) {
            completion(baes)
            return
        }

        val baes = baesRepository.getBaes()?.toMutableList()
        // With a session value set and local baes present, the local list is used only if it
        // contains the session's document; otherwise that document is fetched first.
        if (SessionHolder.value.isNotEmpty() && !baes.isNullOrEmpty()) {
            if (baes.any { it.baeDocumentId == SessionHolder.value }) {
                // A descending sort followed by reverse gives ascending homeOrder: 3, 1, 2 becomes
                // 3, 2, 1 and then 1, 2, 3.
                this.baes = baes.sortedByDescending { it.homeOrder }.toMutableList()
                this.baes.reverse()
                completion(this.baes)
                return
            }
            // The session's bae is not stored locally yet, so it is fetched from the server
            remoteDatabase.fetchBaeDetails(SessionHolder.value, { serverBae ->
                if (serverBae.active) {
                    storeServerBaes(arrayListOf(serverBae))
                    // The repository is reread so the newly saved bae is included; if it returns
                    // null, completion is not called.
                    baesRepository.getBaes()?.toMutableList()?.let { storedBaes ->
                        this.baes = storedBaes.sortedByDescending { it.homeOrder }.toMutableList()
                        this.baes.reverse()
                        completion(this.baes)
                    }
                } else {
                    this.baes = baes.sortedByDescending { it.homeOrder }.toMutableList()
                    this.baes.reverse()
                    completion(this.baes)
                }
            }, {
                // On fetch failure the stored list is used as it stands.
                baesRepository.getBaes()?.toMutableList()?.let { storedBaes ->
                    this.baes = storedBaes.sortedByDescending { it.homeOrder }.toMutableList()
                    this.baes.reverse()
                    completion(this.baes)
                }
            })
            return
        }

        // With an empty local store, all server baes are fetched and only active ones are saved;
        // on failure the error callback does nothing and completion never runs.
        if (baes.isNullOrEmpty()) {
            remoteDatabase.fetchBaes({ serverBaes ->
                storeServerBaes(serverBaes.filter { it.active })
                baesRepository.getBaes()?.toMutableList()?.let { storedBaes ->
                    this.baes = storedBaes.sortedByDescending { it.homeOrder }.toMutableList()
                    this.baes.reverse()
                    completion(this.baes)
                }
            }, {})
        } else {
            this.baes = baes.sortedByDescending { it.homeOrder }.toMutableList()
            this.baes.reverse()
            completion(this.baes)
        }
    }

    /**
     * Chapter and entry carry over from the local copy with the same id, else start at 1; nextBae
     * is 0 when the server's nextBae is null.
     */
    fun storeServerBaes(baes: List<BaeFormState>) {
        // Each form state becomes a fresh BaeDetails marked online, with an empty image URL when
        // none is given; the nextBae, chapter and entry passed to the constructor are overwritten
        // below, so the local chapter and entry survive the save.
        baes.forEach { bae ->
            val tmp = findLocalBae(bae)
            val newBae = BaeDetails(bae.baeId, bae.baeDocumentId, bae.metadataDocumentId, bae.name, bae.description, bae.gender, bae.age?.toFloat(), null, BaeImage(0L, bae.profileImageUrl ?: "", "", "image"), BaeLocation(bae.location?.country, bae.location?.city, bae.location?.description, "", BaeCoordinate(bae.location?.coordinate?.latitude, bae.location?.coordinate?.longitude), bae.location?.flag), bae.price, BaeOnlineStatus.ONLINE.value, 1, 1, false, bae.nextBae, bae.homeOrder, false, UserRelations())
            newBae.nextBae = bae.nextBae ?: 0
            newBae.chapter = tmp?.chapter ?: 1
            newBae.entry = tmp?.entry ?: 1
            baesRepository.saveBae(newBae)
        }
    }

    /**
     * This is asynchronous when loadBaes must go to the server, and selectedBae changes only if a
     * bae with this id is found.
     */
    fun selectBae(id: Int) {
        getBaeById(id) {
            selectedBae = it
        }
    }

    /**
     * Hands the bae of the chosen sale option (its id) to onSaleIdRemoved; an option that names no
     * bae, such as -1, hands on nothing.
     */
    fun setSaleOption(saleOption: Int, onSaleIdRemoved: (BaeDetails) -> Unit) {
        getBaeById(saleOption, onSaleIdRemoved)
    }

}
