// Stand-in for Firebase Instance ID (the FCM registration service cannot be reached here): one
// instance id per process, a random UUID, handed out as both id and push token.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseInstanceId private constructor() {
    /**
     * New on each process start; Firebase keeps its instance id across launches.
     */
    private val id = UUID.randomUUID().toString()

    val instanceId: Task<InstanceIdResult>
        get() = Tasks.forResult(object : InstanceIdResult {
            override val id: String = this@FirebaseInstanceId.id
            override val token: String = this@FirebaseInstanceId.id
        })

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance(): FirebaseInstanceId = instance
    }
}

interface InstanceIdResult {
    val id: String
    val token: String
}
