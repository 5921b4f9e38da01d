package com.sylavik.entities

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylavik.entities.notifications.BaeNotification
import app.json.JsonCodec
import app.baes.UserPreferences

/**
 * Save and read the notifications scheduled for each bae.
 *
 * Do not create additional instances of this class, share it.
 * On creation there is a late deserialization, so subsequent
 * changes are not seen by (old) instances.
 */
class NotificationsTimes {
    /** bae index -> 'last' scheduled notification */
    var scheduledNotifications: MutableMap<Int, BaeNotification>? = null

    /**
     * An empty stored string means nothing was saved yet and starts an empty map.
     */
    init {
        // get from memory
        var entries = UserPreferences.getString("NotificationsTimesEntries")
        if (entries.isEmpty()){
            scheduledNotifications = mutableMapOf()
        } else {
            val listType = object : TypeToken<MutableMap<Int, BaeNotification>?>() {}.type
            // Gson returns null for stored JSON "null"; the map then stays null and every method
            // below does nothing.
            scheduledNotifications= Gson().fromJson(entries, listType)
            // Writes the loaded map straight back, re-encoded through JsonCodec.
            updateEntries()
        }
    }

    private fun updateEntries(){
        // save the entries to memory
        val entries = JsonCodec.instance.toJson(scheduledNotifications)
        UserPreferences.putString("NotificationsTimesEntries", entries)
    }

    /**
     * Get ALL scheduled notifications (of all types) for this bae index.
     * Used for information purposes, not modifiable
     */
    fun allNotificationsForBae(baeId: Int): List<BaeNotification> {
        val n = mutableListOf<BaeNotification>()
        // Keys are unique, so the list holds at most one notification; null values read from JSON
        // are skipped.
        for ((b, m) in this.scheduledNotifications ?: return n){
            if (b == baeId && m != null) n.add(m)
        }
        return n
    }

    /**
     * Do not distinguish by notification type
     * @param baeId bae id
     */
    fun deleteNotification(baeId: Int){
        val m = scheduledNotifications ?: return
        // Storage is rewritten only when an entry was actually removed.
        if (m[baeId] != null) {
            m.remove(baeId)
            updateEntries()
        }
    }

    fun getNotification(baeId: Int): BaeNotification? {
        val m = scheduledNotifications ?: return null
        return m[baeId]
    }

    /**
     * False when there is no map or no entry for this bae.
     */
    fun hasEntryNotification(baeId: Int) : Boolean
        = scheduledNotifications?.get(baeId)?.type == "E"

    fun hasReminderNotification(baeId: Int) : Boolean
        = scheduledNotifications?.get(baeId)?.type == "R"


    /**
     * One notification per bae: this replaces any earlier one of either type and saves at once.
     */
    fun setNotification(entry: BaeNotification) {
        val m = scheduledNotifications ?: return
        m[entry.baeId] = entry
        updateEntries()
    }

    override fun toString(): String {
        // One "baeId | notification" line per entry, and an empty string when there are none.
        val keysIter = scheduledNotifications?.keys?.iterator()
        var s = ""
        while (keysIter?.hasNext() == true){
            val b: Int = keysIter.next()
            s += "$b | ${scheduledNotifications?.get(b)}\n"
        }
        return s
    }

}
