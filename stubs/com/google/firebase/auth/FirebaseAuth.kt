// Stand-in for the Firebase Auth SDK (not served by any package registry here): accounts live in
// memory, in this process only. Written from the calls the app makes.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom

/** Result of a sign-in or sign-up task. */
interface AuthResult

class FirebaseAuth private constructor() {
    private val accounts = HashMap<String, FirebaseUser>() // lower-cased email -> user
    @Volatile private var signedIn: FirebaseUser? = null

    /** The signed-in user, or null. */
    val currentUser: FirebaseUser? get() = signedIn

    /** Creates an account and signs it in; refuses a bad or taken email and a short password. */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        require(email.isNotEmpty() && password.isNotEmpty()) { "Given String is empty or null" }
        val user = synchronized(accounts) {
            val id = email.trim().lowercase()
            when {
                !EMAIL.matches(id) -> return fail("The email address is badly formatted.")
                accounts.containsKey(id) -> return fail("The email address is already in use by another account.")
                password.length < 6 ->
                    return fail("The given password is invalid. [ Password should be at least 6 characters ]")
            }
            FirebaseUser(newUid(), id, password, System.currentTimeMillis()).also { accounts[id] = it }
        }
        return signIn(user)
    }

    /** Signs in an existing account; refuses an unknown email or a wrong password. */
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        require(email.isNotEmpty() && password.isNotEmpty()) { "Given String is empty or null" }
        val user = synchronized(accounts) { accounts[email.trim().lowercase()] }
            ?: return fail("There is no user record corresponding to this identifier. The user may have been deleted.")
        if (user.password != password) return fail("The password is invalid or the user does not have a password.")
        return signIn(user)
    }

    fun signOut() {
        signedIn = null
    }

    private fun signIn(user: FirebaseUser): Task<AuthResult> {
        signedIn = user
        // The returned task is already complete, whereas the real SDK's task completes later,
        // after the server answers.
        return Tasks.forResult(object : AuthResult {})
    }

    /**
     * Failures are plain Exception here, not the SDK's FirebaseAuthException subclasses such as
     * FirebaseAuthUserCollisionException, so the cause can only be told apart by its message.
     */
    private fun fail(message: String): Task<AuthResult> = Tasks.forException(Exception(message))

    private fun newUid(): String {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        while (true) {
            val uid = String(CharArray(28) { chars[random.nextInt(chars.length)] })
            if (accounts.values.none { it.uid == uid }) return uid
        }
    }

    companion object {
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        private val random = SecureRandom()
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
