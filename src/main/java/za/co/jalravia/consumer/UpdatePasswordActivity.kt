/*
 * Shows the password update screen for the account that holds a token. The account name is passed
 * as the email, and the stored password is decrypted and passed too. Both go to a fragment placed
 * in rootLayout.
 */
package za.co.jalravia.consumer

import android.accounts.AccountManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.ui.fragments.UpdatePasswordFragment
import za.co.jalravia.util.AccountManagerExtensionUtility
import za.co.jalravia.util.EncryptionHelper

class UpdatePasswordActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        // If no account holds a token, no fragment is added and only the base layout shows.
        var account = AccountManagerExtensionUtility.findAccountWithToken(AccountManager.get(this))
        if (null != account) {
            val email = account.name
            val password = AccountManager.get(this).getPassword(account)
            // A null result from decrypt also skips the fragment.
            EncryptionHelper.decrypt(password)?.let {
                val fragment = UpdatePasswordFragment.newInstance(email, it)
                supportFragmentManager.beginTransaction().replace(R.id.rootLayout, fragment).commit()
            }
        }
    }
}
