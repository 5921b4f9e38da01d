// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (not served): the deep link an app was
// opened with.
package com.google.firebase.dynamiclinks

import android.net.Uri

class PendingDynamicLinkData(val link: Uri?)
