/*
 * Shows a contact screen where each card turns a string resource into an implicit intent (a
 * WhatsApp send link, a mailto address, a web page or a dialer number) and hands it to whichever
 * app the system picks. The developer card instead opens a custom dialog whose own cards fire
 * similar intents. Because the locale is applied in attachBaseContext before onCreate, every
 * getString call here reads strings in the language LocaleHelper chooses.
 */
package com.renlerix.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renlerix.R
import com.renlerix.databinding.ActivityContactBinding
import com.renlerix.utils.LocaleHelper
import java.net.URLEncoder

class ContactActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; any access before inflation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityContactBinding

    override fun attachBaseContext(newBase: Context) {
        // Runs before onCreate, so the toolbar title and every intent string come from the context
        // returned here.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.dialog_contact_title)

        // Admin WhatsApp Direct
        binding.cardAdmin.setOnClickListener {
            val number = getString(R.string.admin_whatsapp_number)
            val msg = getString(R.string.whatsapp_msg_default)
            // Only the message is form-encoded, so "Hi there" becomes "Hi+there". The number is
            // inserted raw, so the resource must hold only characters that are valid in a query.
            val url = "https://api.whatsapp.com/send?phone=$number&text=" + java.net.URLEncoder.encode(msg, "UTF-8")
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        
        // Moderator WhatsApp Direct
        binding.cardModerator.setOnClickListener {
            val number = getString(R.string.moderator_whatsapp_number)
            val msg = getString(R.string.whatsapp_msg_default)
            val url = "https://api.whatsapp.com/send?phone=$number&text=" + java.net.URLEncoder.encode(msg, "UTF-8")
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        // Email Intent
        binding.cardEmail.setOnClickListener {
            // SENDTO with a mailto URI limits the resolved apps to ones that handle email
            // addresses.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:contact@charity.example")
            startActivity(intent)
        }

        // Facebook Intent
        binding.cardFacebook.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://www.facebook.com/groups/000000000000000/")
            startActivity(intent)
        }

        // Developer Dialog
        binding.cardDeveloper.setOnClickListener {
            showDeveloperDialog()
        }
    }

    private fun showDeveloperDialog() {
        // A null parent is passed because the dialog supplies its own container, so the root
        // layout parameters in the XML are not applied.
        val dialogView = layoutInflater.inflate(R.layout.dialog_developer_info, null)
        val tvName = dialogView.findViewById<TextView>(R.id.tvDevName)
        val tvRole = dialogView.findViewById<TextView>(R.id.tvDevRole)
        val tvEmail = dialogView.findViewById<TextView>(R.id.tvDevEmail)
        val tvPhone = dialogView.findViewById<TextView>(R.id.tvDevPhone)
        val cardEmail = dialogView.findViewById<View>(R.id.cardDevEmail)
        val cardPhone = dialogView.findViewById<View>(R.id.cardDevPhone)
        val cardWhatsApp = dialogView.findViewById<View>(R.id.cardDevWhatsApp)
        val btnClose = dialogView.findViewById<Button>(R.id.btnCloseDev)

        tvName.text = getString(R.string.developer_name)
        tvRole.text = getString(R.string.developer_role)
        tvEmail.text = getString(R.string.contact_email_detail)
        tvPhone.text = getString(R.string.contact_call_detail)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .create()
            
        // The window only exists after create(). Clearing its background lets the layout's own
        // background show in place of the default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        
        btnClose.setOnClickListener { dialog.dismiss() }

        // These card listeners do not dismiss the dialog, so it is still open when the user
        // returns from the launched app.
        cardEmail.setOnClickListener {
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:" + getString(R.string.developer_email))
            startActivity(intent)
        }

        cardPhone.setOnClickListener {
            // DIAL only pre-fills the dialer and places no call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + getString(R.string.developer_phone))
            startActivity(intent)
        }

        cardWhatsApp.setOnClickListener {
            // The same developer_phone string serves both as the dial number and as the WhatsApp
            // phone parameter.
            val number = getString(R.string.developer_phone)
            val msg = getString(R.string.developer_whatsapp_msg)
            val url = "https://api.whatsapp.com/send?phone=$number&text=" + java.net.URLEncoder.encode(msg, "UTF-8")
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        // Called last, once the texts and every listener are set.
        dialog.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home id is the up arrow enabled by setDisplayHomeAsUpEnabled. Finishing returns to
        // whatever activity is below on the back stack.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
