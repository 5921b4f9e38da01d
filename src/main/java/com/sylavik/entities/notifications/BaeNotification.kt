/*
 * Plain mutable holder for one notification's timing, type, message count, text, reason and
 * identifier.
 */
package com.sylavik.entities.notifications

data class BaeNotification(
    var baeId: Int,
    var targetTime: Long,
    var targetTimeStr: String,
    var type: String,
    var msgsNumber: Int,
    var text: String,
    var reason: String,
    var uuid: String
    )
