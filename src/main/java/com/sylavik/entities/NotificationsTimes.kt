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
        val notifications = mutableListOf<BaeNotification>()
        // Keys are unique, so the list holds at most one notification; null values read from JSON
        // are skipped.
        for ((id, notification) in this.scheduledNotifications ?: return notifications){
            if (id == baeId && notification != null) notifications.add(notification)
        }
        return notifications
    }

    /**
     * Do not distinguish by notification type
     * @param baeId bae id
     */
    fun deleteNotification(baeId: Int){
        val notifications = scheduledNotifications ?: return
        // Storage is rewritten only when an entry was actually removed.
        if (notifications[baeId] != null) {
            notifications.remove(baeId)
            updateEntries()
        }
    }

    fun getNotification(baeId: Int): BaeNotification? {
        val notifications = scheduledNotifications ?: return null
        return notifications[baeId]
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
        val notifications = scheduledNotifications ?: return
        notifications[entry.baeId] = entry
        updateEntries()
    }

    override fun toString(): String {
        // One "baeId | notification" line per entry, and an empty string when there are none.
        val keysIter = scheduledNotifications?.keys?.iterator()
        var text = ""
        while (keysIter?.hasNext() == true){
            val baeId: Int = keysIter.next()
            text += "$baeId | ${scheduledNotifications?.get(baeId)}\n"
        }
        return text
    }

}
