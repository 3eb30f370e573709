/*
 * Stub: a small replacement for Anko's AnkoInternals (not served): starts an activity with the
 * pairs as extras.
 */
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

object AnkoInternals {
    @JvmStatic
    fun internalStartActivity(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(context, activity)
        // Each value is cast to Serializable, so a Bundle value throws a ClassCastException here.
        // Anko instead picks a putExtra overload by the value's type.
        for ((key, value) in params) intent.putExtra(key, value as Serializable?)
        context.startActivity(intent)
    }
}
