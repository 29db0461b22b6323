/*
 * Shows the privacy policy by parsing the HTML held in a string resource with HtmlCompat's legacy
 * mode into styled text for a single TextView, under a toolbar whose up arrow closes the screen.
 * The LocaleHelper wrapper applied in attachBaseContext makes every getString call here resolve in
 * the chosen language.
 */
package com.renlerix.ui

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.renlerix.R
import com.renlerix.databinding.ActivityPrivacyBinding
import com.renlerix.utils.LocaleHelper

class PrivacyActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPrivacyBinding

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.menu_privacy_policy)

        val policyText = getString(R.string.privacy_policy_text)
        binding.tvPrivacyText.text = HtmlCompat.fromHtml(policyText, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the id the toolbar's up arrow reports, so tapping it ends this
        // activity; every other item goes to the default handling.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
