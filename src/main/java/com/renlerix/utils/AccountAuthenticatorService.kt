/*
 * Hands the system's account service a binder to an authenticator that answers every request with
 * null. The account type therefore has an owner, but the authenticator offers no sign-in, token or
 * property flows of its own. It is built once, on the first bind, and its binder is returned for
 * every later bind.
 */
package com.renlerix.utils

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

/**
 * Owns the account type under which AccountSwitcherHelper keeps saved passwords in the system's account store;
 * the store takes passwords only from the app that owns their type. Accounts are added after a login, never here.
 */
class AccountAuthenticatorService : Service() {
    /**
     * Lazy, so the authenticator is built on the first onBind and then shared by all later binds.
     */
    private val authenticator by lazy {
        object : AbstractAccountAuthenticator(this) {
            override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? = null
            override fun addAccount(response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?, requiredFeatures: Array<out String>?, options: Bundle?): Bundle? = null
            override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? = null
            override fun getAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle? = null
            override fun getAuthTokenLabel(authTokenType: String?): String? = null
            override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle? = null
            override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle? = null
        }
    }

    /**
     * The system reaches the authenticator only through this binder.
     */
    override fun onBind(intent: Intent?): IBinder? = authenticator.iBinder
}
