/*
 * Each method forwards its arguments unchanged to one e_2 function and returns its result, so this
 * object adds no checks, state or conversion of its own.
 */
package com.bumptech.glide

import android.accounts.Account
import android.content.Context
import com.lenovo.lsf.lenovoid.STInfo

/** The single sign-on code's name for e_2's ticket helpers. */
object StInfoFactory {
    fun getAccountByType(context: Context, accountType: String?): Account? = e_2.a(context, accountType)

    fun buildStInfo(isValid: Boolean, st: String?, stTTL: String?): STInfo = e_2.b(isValid, st, stTTL)

    fun isStDataValid(st: String?, ttl: String?, time: String?): Boolean = e_2.c(st, ttl, time)
}
