/*
 * Holds one chapter, stored as a row of a Room table and mapped to JSON through the Gson names,
 * with its ordered conversation entries and an ending type string. The entry accessors walk the
 * conversation list in order to find the first, the last, or the next entry not yet finished for a
 * given BaeDetails. The ending-type flags and the payment amount all read endingType. The action
 * checks and the amount first pass it through EndingParser, split the result on commas and look at
 * no more than two labels, with spaces removed. Equality and hashing use id alone.
 */
package com.sylavik.entities

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import app.model2.ActionCategory
import parser.EndingParser
import java.io.Serializable

@Entity(tableName = "chapters_table")
class ChapterEntry : Comparable<ChapterEntry>, Serializable {

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("baeId")
    var baeId: Int = 0

    get() {
       return field
    }

    /**
     * Primary key of the table; it stays "-" until a value is assigned.
     */
    @PrimaryKey
    @NonNull
    @SerializedName("uniqueId")
    var uniqueId: String = "-"
        get() {
           return field

        }
        set(value) {
            field = "$value"
        }

    @SerializedName("startTime")
    var startTime: Long = 0

    @SerializedName("endTime")
    var endTime: Long = 0

    @SerializedName("entries")
    var conversationEntryList: List<ConversationEntry>? = null

    @SerializedName("finished")
    var finished: Boolean = false

    @SerializedName("endingType")
    var endingType: String? = null


    val firstConversationEntry: ConversationEntry?
         get() {
            // The property is copied into a local value so the null and empty checks and the read
            // that follows all use the same list.
            val conversationEntryListCopy = conversationEntryList
            if (conversationEntryListCopy == null || conversationEntryListCopy.isEmpty()) {
                return null
            }

            return conversationEntryListCopy.first()
        }

    /**
     * Scans in list order and returns the first entry whose isFinished is false for these details.
     * It returns null when the list is null, empty, or every entry is finished.
     */
    fun getNextConversationEntry(baeDetails: BaeDetails): ConversationEntry? {
        if (conversationEntryList != null) {
            for (conversationEntry in conversationEntryList!!) {
                if (!conversationEntry.isFinished(baeDetails)) {
                    return conversationEntry
                }
            }
        }
        return null
    }

    val lastConversationEntry: ConversationEntry?
        get() {
            val conversationEntryListCopy = conversationEntryList
            return conversationEntryListCopy?.lastOrNull()
        }

    /**
     * Only id is compared, so two chapters with different uniqueId values but the same id are
     * equal. This matches hashCode, which returns id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null) {
            return false
        }
        if (javaClass != other.javaClass) {
            return false
        }
        if (other is ChapterEntry) {
            val chapterEntry : ChapterEntry = other;
            if (id != chapterEntry.id) {
                return false
            }
        } else {
            return false
        }
        return true
    }


    override fun hashCode(): Int {
        return id
    }


    /**
     * Every pair compares as equal, so a stable sort leaves chapters in their existing order.
     */
    override fun compareTo(other: ChapterEntry): Int {
        return 0
    }

    val isEndingTypeInvitation: Boolean
        get() = validateActionEndingType(ActionCategory.INVITE.value)

    val isEndingTypePurchase: Boolean
        get() = validateActionEndingType(ActionCategory.PURCHASE.value)

    val isEndingTypeRating: Boolean
        get() = validateActionEndingType(ActionCategory.RATING.value)

    /**
     * This is a plain substring test on the raw ending type, with no parsing.
     */
    val isEndingTypeAction: Boolean
        get() = if (endingType == null) {
            false

        } else endingType!!.contains("Action")


    /**
     * Returns true only when endingType contains the ACTION value, EndingParser returns non-null,
     * and the comma split gives one or two labels, one of which contains type once spaces are
     * removed. Three or more labels always give false. Trailing empty pieces are dropped, so a
     * result ending in a comma counts as one label.
     */
    fun validateActionEndingType(type: String): Boolean {
        var result = false

        if (endingType != null && endingType!!.contains(ActionCategory.ACTION.value)) {
            val endingList = EndingParser.parse(endingType!!)
            if (endingList != null) {
                val labelList = endingList.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (labelList.size == 1) {
                    val label = labelList[0]
                    if (label.replace(" ", "").contains(type)) {
                        result = true
                    }
                } else if (labelList.size == 2) {
                    var label = labelList[0]
                    if (label.replace(" ", "").contains(type)) {
                        result = true
                    } else {
                        label = labelList[1]
                        if (label.replace(" ", "").contains(type)) {
                            result = true
                        }
                    }
                }
            }
        }

        return result
    }

    val isEndingTypeTime: Boolean
        get() {
            val result = validateTimeEndingType()
            return result
        }

    /**
     * This needs an exact match, unlike the substring checks used for actions.
     */
    fun validateTimeEndingType(): Boolean {
        if(endingType == null){
            return false
        }
        return endingType == "Time"
    }

    /**
     * With one label that contains the PURCHASE value, the label is split on dots, and exactly two
     * parts returns the second. Otherwise the label, with spaces removed, is split where digits
     * and letters meet, and exactly two pieces returns the second. For example, a dotless label
     * like ab12 gives ab and 12, so 12 is returned.
     */
    val paymentAmount: String
        get() {
            try {
                if (endingType != null) {
                    val endingList = EndingParser.parse(endingType!!)
                    if (endingList != null) {
                        val labelList = endingList.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (labelList.size == 1) {
                            val label = labelList[0]

                            if (label.replace(" ", "").contains(ActionCategory.PURCHASE.value)) {
                                val endingTypeList = label.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                if (endingTypeList.size == 2) {
                                    return endingTypeList[1]
                                } else {
                                    // split where digits and non-digits meet
                                    val subLabelList = label.replace(" ", "").split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                    if (subLabelList.size == 2) {
                                        return subLabelList[1]
                                    }
                                }
                            }
                        } else if (labelList.size == 2) {
                            // With two labels, the first is tried only with the digit split and
                            // the second only with the dot split. The first match found is
                            // returned.
                            val label1 = labelList[0].replace(" ", "")
                            if (label1.contains(ActionCategory.PURCHASE.value)) {
                                val subLabelList = label1.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                if (subLabelList.size == 2) {
                                    return subLabelList[1]
                                }
                            }
                            val label2 = labelList[1].replace(" ", "")
                            if (label2.contains(ActionCategory.PURCHASE.value)) {
                                val endingTypeList = label2.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                if (endingTypeList.size == 2) {
                                    return endingTypeList[1]
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
               e.printStackTrace()
            }

            return ""
        }
}
