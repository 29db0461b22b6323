/*
 * Shows the signed-in member's ID card only after a biometric or screen-lock check, and fills it
 * in three passes: defaults from FirebaseAuth, then values cached in SharedPreferences, then a
 * live Realtime Database listener on users/<uid>. A successful check runs unlockCardView. That
 * fades the card in and reads app_settings to decide the button visibility or start a countdown. A
 * second later it snapshots both card faces into private files for the home-screen widget. Each
 * live update refreshes the views and the QR bitmap and is written back to the cache, so the next
 * launch can render before the network answers. The gallery, PDF and shortcut exports all depend
 * on isCardImageLoaded and capture the card views as they are drawn at that moment.
 */
package com.renlerix.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.renlerix.R
import com.renlerix.databinding.ActivityCardClaimBinding
import com.renlerix.utils.AdminConfig
import com.renlerix.utils.LocaleHelper
import com.renlerix.widget.IDCardWidgetProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.Locale

/**
 * One activity owns the whole card screen: the view binding, the database listener, the animators
 * and the countdown handler all live here and are torn down together in onDestroy.
 */
class CardClaimActivity : AppCompatActivity() {

    /**
     * Internal rather than private, so other classes in the module can reach the views; the
     * countdown runnable is constructed with this activity.
     */
    internal lateinit var binding: ActivityCardClaimBinding
    internal val auth = FirebaseAuth.getInstance()
    /**
     * Root reference used for the app_settings reads; userRef below is the users node that the
     * per-user listener attaches to.
     */
    private val db = FirebaseDatabase.getInstance().reference
    private val userRef = FirebaseDatabase.getInstance().reference.child("users")
    /**
     * Set to true only when a non-empty cardImageUrl arrives from the live listener or the offline
     * cache. All three export actions refuse to run while it is false.
     */
    private var isCardImageLoaded = false
    /**
     * Stays null on devices without NFC hardware; only setupNFC reads it.
     */
    private var nfcAdapter: NfcAdapter? = null

    /**
     * Kept so the same listener instance can be removed before re-adding and again in onDestroy;
     * removal needs both this object and the uid path.
     */
    private var detailsListener: ValueEventListener? = null
    /**
     * Starts as true and stays true unless app_settings/pdf_print_enabled is read successfully as
     * a Boolean false.
     */
    internal var isPdfEnabledByAdmin = true

    /**
     * Bound to the main looper and handed, through this activity, to the countdown runnable.
     * onDestroy clears every callback on it with a null token.
     */
    internal val countdownHandler = Handler(Looper.getMainLooper())
    /**
     * The runnable currently posted, so startCountdown can remove it before posting a new one and
     * only one countdown ticks at a time.
     */
    private var countdownRunnable: Runnable? = null

    /**
     * Created in onCreate at volume 60 of ToneGenerator's 0–100 range and released in onDestroy.
     */
    internal var toneGenerator: android.media.ToneGenerator? = null
    /**
     * Holds the two endless outline animators, so a restart or onDestroy can cancel them; starts
     * empty so the first cancel loop is a no-op.
     */
    private var avatarAnimators: List<ValueAnimator> = emptyList()

    /**
     * Wraps the base context before any resources are resolved, so strings come from whatever
     * context LocaleHelper.onAttach returns.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * Order matters: the secure flag is set before content is shown, the card is hidden before
     * data starts loading, and the authentication prompt comes last so nothing is visible until it
     * succeeds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // সিকিউরিটি: এই স্ক্রিনের জন্য স্ক্রিনশট এবং স্ক্রিন রেকর্ডিং ব্লক করা হলো
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        // The binding has to exist before any setup call below, because each one writes to its
        // views.
        binding = ActivityCardClaimBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // শুরুতে আইডি কার্ড ট্রান্সপারেন্ট (হিডেন) করে রাখি
        binding.contentScroll.visibility = View.INVISIBLE
        binding.layoutLocked.visibility = View.GONE

        // Later calls overwrite earlier ones: setupUserInfo writes auth defaults,
        // loadOfflineCardVault replaces them with cached values, and loadPersonalDetails replaces
        // those when the database answers.
        setupToolbar()
        setupUserInfo()
        loadOfflineCardVault()
        loadPersonalDetails()
        startHologramAnimation()
        startShimmerAnimation()
        startBreathingAvatarAnimation()
        setupNFC()
        
        // সুপার সিকিউরিটি: বায়োমেট্রিক/ফিঙ্গারপ্রিন্ট সেন্সর দিয়ে ভেরিফাই হবে
        authenticateBiometric()

        // Each of the three export buttons checks isCardImageLoaded itself, so a dimmed button
        // still responds to taps with a toast.
        binding.btnDownloadCard.setOnClickListener {
            downloadIDCard()
        }

        binding.btnAddToHome.setOnClickListener {
            pinToHomeScreen()
        }

        binding.btnDownloadPdf.setOnClickListener {
            generatePrintablePDF()
        }

        // The details listener stays attached while this activity lives, so a new cardImageUrl
        // written by the upload screen shows up here when the user comes back.
        binding.btnGoToUpload.setOnClickListener {
            startActivity(Intent(this@CardClaimActivity, UploadPhotoActivity::class.java))
        }

        // টোন জেনারেটর ইনিশিয়ালাইজ করা হলো
        toneGenerator = android.media.ToneGenerator(android.media.AudioManager.STREAM_NOTIFICATION, 60)
    }

    /**
     * Teardown mirrors setup: the handler callbacks, the infinite animators, the hologram chain
     * and the database listener are all stopped here.
     */
    override fun onDestroy() {
        super.onDestroy()
        // টোন জেনারেটর রিলিজ করা হলো
        toneGenerator?.release()
        toneGenerator = null
        
        // স্ক্রিন থেকে বের হয়ে গেলে সময় গণনা করার টাইমার বন্ধ করা হলো
        countdownHandler.removeCallbacksAndMessages(null)

        // The endless avatar and hologram animations would otherwise outlive the screen.
        avatarAnimators.forEach { it.cancel() }
        // ViewPropertyAnimator end actions do not run on cancel, so this also ends the
        // self-restarting hologram loop.
        binding.ivHologram.animate().cancel()

        // ফায়ারবেস লিসেনার রিমুভ করা হলো
        detailsListener?.let {
            // If the user has signed out since the listener was added, there is no uid path to
            // remove it from, and the let block exits early.
            val uid = auth.currentUser?.uid ?: return@let
            userRef.child(uid).removeEventListener(it)
        }
    }

    /**
     * Runs after unlock. It reads the PDF flag first and, inside that callback, either shows every
     * action for admins or reads the global unlock timestamp, so the flag is known before any
     * button visibility is decided.
     */
    private fun checkCardAccess() {
        // Without a signed-in user there is no card to gate, so the screen closes.
        val uid = auth.currentUser?.uid ?: run {
            finish()
            return
        }

        // ১. অ্যাডমিনের PDF প্রিন্ট কনফিগারেশন লোড করা হলো
        db.child("app_settings").child("pdf_print_enabled").get().addOnCompleteListener { pdfSettingTask ->
            isPdfEnabledByAdmin = if (pdfSettingTask.isSuccessful && pdfSettingTask.result != null) {
                // Only a real Boolean counts; a string "false" fails the cast, becomes null and
                // falls back to true.
                val value = pdfSettingTask.result.value as? Boolean
                value ?: true
            } else {
                true
            }

            // ২. অ্যাডমিন ফ্রি টাইমার লজিক
            if (AdminConfig.isAdmin(uid)) {
                binding.layoutLocked.visibility = View.GONE
                binding.tvCardReadyDesc.visibility = View.VISIBLE
                binding.btnDownloadCard.visibility = View.VISIBLE
                binding.btnDownloadPdf.visibility = View.VISIBLE
                binding.btnAddToHome.visibility = View.VISIBLE
                binding.btnGoToUpload.visibility = View.VISIBLE
            } else {
                // নর্মাল ইউজারের জন্য গ্লোবাল টাইমার চেক
                db.child("app_settings").child("card_unlock_timestamp").get().addOnCompleteListener { timerTask ->
                    var timerEndMillis: Long = 0
                    if (timerTask.isSuccessful && timerTask.result != null) {
                        val snapVal = timerTask.result.value
                        // The value goes through toString, so it can be stored as a number or as
                        // numeric text: 12345 or "12345" both give 12345L, while "abc", null or a
                        // failed read give 0.
                        timerEndMillis = if (snapVal != null) snapVal.toString().toLongOrNull() ?: 0L else 0L
                    }
                    
                    // Zero is the "no timer" signal, so a missing or unparseable timestamp also
                    // unlocks the actions.
                    if (timerEndMillis == 0L) {
                        // ✅ কার্ড এখন আনলকড
                        binding.layoutLocked.visibility = View.GONE
                        binding.tvCardReadyDesc.visibility = View.VISIBLE
                        binding.btnDownloadCard.visibility = View.VISIBLE
                        
                        // অ্যাডমিন কনফিগারেশন অনুযায়ী PDF বাটন শো/হাইড করা হলো
                        binding.btnDownloadPdf.visibility = if (isPdfEnabledByAdmin) View.VISIBLE else View.GONE
                        
                        binding.btnAddToHome.visibility = View.VISIBLE
                        binding.btnGoToUpload.visibility = View.VISIBLE
                    } else {
                        // ⏳ টাইমার চালু করো
                        startCountdown(timerEndMillis)
                    }
                }
            }
        }
    }

    /**
     * Removes the previous runnable first, so repeated calls never leave two countdowns running.
     * The new one is posted with no delay and runs its first step on the next main-loop pass.
     */
    private fun startCountdown(endTimeMillis: Long) {
        countdownRunnable?.let { countdownHandler.removeCallbacks(it) }

        countdownRunnable = CardClaimCountdownRunnable(endTimeMillis, this)
        countdownHandler.post(countdownRunnable!!)
    }

    /**
     * The navigation icon routes through onBackPressed, so the toolbar arrow behaves like the
     * system back button.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Fills the card from FirebaseAuth alone, so something shows before the cache or database
     * answers; the name and photo are replaced later when stored values arrive.
     */
    private fun setupUserInfo() {
        val user = auth.currentUser ?: return
        binding.tvIdCardName.text = user.displayName ?: "---"
        val roleString = if (AdminConfig.isAdmin(user.uid)) getString(R.string.role_admin) else getString(R.string.role_member)
        binding.tvIdCardRole.text = roleString
        binding.ivUserPhoto.setImageResource(R.drawable.ic_profile)

        // ৬. মেম্বার আইডি
        // Generate a 9-digit numeric code from the Firebase UID hash
        val rawHash = Math.abs(user.uid.hashCode() % 1000000000)
        val generatedId = rawHash.toString().padStart(9, '0')
        binding.tvMemberId.text = toEnglishNumbers(generatedId)

        // ৭. জয়েনিং ডেট
        user.metadata?.let { metadata ->
            val creationDate = Date(metadata.creationTimestamp)
            // Locale.US keeps month abbreviations in English whatever app locale LocaleHelper
            // applies.
            val formatSdf = java.text.SimpleDateFormat("dd MMM yyyy", Locale.US)
            binding.tvJoiningDate.text = formatSdf.format(creationDate)
        }

        binding.tvLabelMemberId.text = getString(R.string.label_card_member_id)
        binding.tvLabelDOB.text = getString(R.string.label_card_dob)
        binding.tvLabelJoined.text = getString(R.string.label_card_joined)
    }

    /**
     * Attaches a persistent listener. It fires once with the current data and again on every
     * change, and each firing repaints the card, redraws the QR and refreshes the offline cache.
     */
    private fun loadPersonalDetails() {
        val uid = auth.currentUser?.uid ?: return

        // ৩. পার্সোনাল ডিটেইলস লাইভ লিসেনার
        detailsListener?.let {
            userRef.child(uid).removeEventListener(it)
        }
        detailsListener = userRef.child(uid).addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // A missing user node changes nothing, so values painted from the cache stay
                    // on screen.
                    if (snapshot.exists()) {
                        // "---" is the placeholder for absent fields; for name it also means "keep
                        // the auth display name", as checked below.
                        val blood = snapshot.child("bloodGroup").value?.toString() ?: "---"
                        val address = snapshot.child("address").value?.toString() ?: "---"
                        val dob = snapshot.child("dob").value?.toString() ?: "---"
                        val name = snapshot.child("displayName").value?.toString() ?: "---"
                        val phone = snapshot.child("phone").value?.toString() ?: "---"
                        val cardImageUrl = snapshot.child("cardImageUrl").value?.toString()

                        // Blood group passes through toEnglishNumbers, like DOB, so any Bengali
                        // digits stored there are shown as ASCII.
                        binding.tvCardBlood.text = getString(R.string.label_blood_param, toEnglishNumbers(blood))
                        binding.tvCardAddress.text = address
                        binding.tvCardDOB.text = toEnglishNumbers(dob)
                        if (name != "---") {
                            binding.tvIdCardName.text = name
                        }

                        if (!cardImageUrl.isNullOrEmpty()) {
                            isCardImageLoaded = true
                            binding.ivUserPhoto.visibility = View.VISIBLE
                            // Glide rejects loads for a destroyed activity, and this callback can
                            // arrive after the screen has closed.
                            if (!isDestroyed && !isFinishing) {
                                Glide.with(this@CardClaimActivity)
                                    .load(cardImageUrl)
                                    .placeholder(R.drawable.ic_profile)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(binding.ivUserPhoto)
                            }
                            // Opacity is only a visual hint; the click handlers re-check
                            // isCardImageLoaded.
                            binding.btnDownloadCard.alpha = 1.0f
                            binding.btnDownloadPdf.alpha = 1.0f
                            binding.btnAddToHome.alpha = 1.0f
                        } else {
                            isCardImageLoaded = false
                            binding.ivUserPhoto.visibility = View.INVISIBLE
                            binding.btnDownloadCard.alpha = 0.5f
                            binding.btnDownloadPdf.alpha = 0.5f
                            binding.btnAddToHome.alpha = 0.5f
                        }

                        // ডেটা আপডেট হলে QR কোড রি-জেনারেট হবে
                        generateQRCode(uid, name, address, dob, phone, blood)

                        // The inline Base64 signature wins over signatureUrl when both exist.
                        val signatureBase64 = snapshot.child("signature").value?.toString()
                        if (!signatureBase64.isNullOrEmpty()) {
                            try {
                                // Malformed Base64 throws and is swallowed; bytes that are not an
                                // image make decodeByteArray return null, which clears the view.
                                val signatureBytes = Base64.decode(signatureBase64, Base64.DEFAULT)
                                val decodedBitmap = BitmapFactory.decodeByteArray(signatureBytes, 0, signatureBytes.size)
                                binding.ivSignature.setImageBitmap(decodedBitmap)
                                binding.ivSignature.alpha = 1.0f
                            } catch (e: Exception) { }
                        } else if (!snapshot.child("signatureUrl").value?.toString().isNullOrEmpty() && !isDestroyed) {
                            // MembersActivity keeps the signature as an uploaded image under "signatureUrl".
                            Glide.with(this@CardClaimActivity).load(snapshot.child("signatureUrl").value.toString()).into(binding.ivSignature)
                            binding.ivSignature.alpha = 1.0f
                        }
                        
                        // ✅ অফলাইন ক্যাশিং সিস্টেম: ফায়ারবেস থেকে ডেটা পাওয়ার পর লোকাল ফোনে সেভ করে নেওয়া হলো
                        saveToOfflineVault(blood, address, dob, name, phone, cardImageUrl, signatureBase64)
                    }
                }

            // On a denied or cancelled read the screen keeps whatever the cache painted.
            override fun onCancelled(error: DatabaseError) {}
        })
    }

    /**
     * Builds the QR bitmap for the back of the card. It recomputes the member ID from the uid,
     * encodes a newline-separated text payload into a 512 px code, and stamps the launcher icon on
     * a white rounded pad in the centre. Any failure is printed and leaves the previous QR image
     * in place.
     */
    private fun generateQRCode(uid: String, name: String, address: String, dob: String, phone: String, blood: String) {
            val rawHash = Math.abs(uid.hashCode() % 1000000000)
            val generatedId = rawHash.toString().padStart(9, '0')
            
            // ✅ QR কোডের জন্য ডেটা ক্লিন আপ করা হলো
            val cleanName = name.replace("\n", " ").trim()
            val cleanAddress = address.replace("\n", ", ").trim()
            // A DOB containing "?" is replaced with the "---" placeholder.
            val cleanDob = dob.replace("\n", "").trim().let { if (it.contains("?")) "---" else it }
            val cleanPhone = phone.replace("\n", "").trim()
            val cleanBlood = blood.replace("\n", "").trim()
            // When the cache is shown without a signed-in user, the uid argument is the literal
            // "Offline", and that text ends up in both the derived ID and the verify line.
            val cleanUid = uid.trim()

            // ✅ QR কোডে ইউজারের ইউআইডি দিয়ে ভেরিফিকেশন লিংক যুক্ত করা হলো
            val qrContent = "Manob Kalyan Foundation\n" +
                    "Name: $cleanName\n" +
                    "Member ID: $generatedId\n" +
                    "Address: $cleanAddress\n" +
                    "DOB: $cleanDob\n" +
                    "Phone: $cleanPhone\n" +
                    "Blood: $cleanBlood\n" +
                    "Verify: https://verify.example/verify/?id=$cleanUid"
        
        try {
            val hints = mutableMapOf<EncodeHintType, Any>()
            // A margin of 1 module keeps the quiet zone small, so the code fills more of the 512
            // px square.
            hints[EncodeHintType.MARGIN] = 1 // চারপাশে একটু সাদা বর্ডার রাখার জন্য
            
            val size = 512
            // The returned matrix sets the bitmap size; with a requested 512 × 512, width and
            // height are read back rather than assumed.
            val bitMatrix = MultiFormatWriter().encode(qrContent, BarcodeFormat.QR_CODE, size, size, hints)
            val width = bitMatrix.width
            val height = bitMatrix.height
            
            // ✅ ব্যাকগ্রাউন্ড সাদা, সলিড ব্ল্যাক পিক্সেল
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // Every module becomes an opaque black or white pixel, so the bitmap has no
            // transparent areas.
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
                }
            }

            // ✅ QR কোডের ঠিক মাঝখানে অ্যাপ লোগো সেট করার প্রিমিয়াম লজিক
            val logoDrawable = androidx.core.content.ContextCompat.getDrawable(this, R.mipmap.ic_launcher)
            if (logoDrawable != null) {
                val canvas = android.graphics.Canvas(bitmap)
                
                // লোগো সাইজ QR কোডের প্রস্থের ২২%
                val logoSize = (width * 0.22).toInt()
                
                // লোগোর নিচে একটি সুন্দর সাদা রাউন্ডেড ব্যাকগ্রাউন্ড প্যাড দেওয়া
                val padding = 6
                val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                    this.color = android.graphics.Color.WHITE
                }
                val bgRect = android.graphics.RectF(
                    (width - logoSize) / 2f - padding,
                    (height - logoSize) / 2f - padding,
                    (width - logoSize) / 2f - padding + logoSize + padding * 2,
                    (height - logoSize) / 2f - padding + logoSize + padding * 2
                )
                // The 20 px corner radius only rounds the white pad; the logo is drawn on top of
                // it afterwards.
                canvas.drawRoundRect(bgRect, 20f, 20f, paint)
                
                // মাঝখানে লোগোটি ড্র করা
                val left = (width - logoSize) / 2
                val top = (height - logoSize) / 2
                logoDrawable.setBounds(left, top, left + logoSize, top + logoSize)
                logoDrawable.draw(canvas)
            }
            
            // Called from the database and cache paths, so the last successful call wins.
            binding.ivBackQRCode.setImageBitmap(bitmap)
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Loops by recursion through end actions: fade to 0.4 over 1.5 s, back to 0.9 over 1.5 s, then
     * start again. A cancel stops the loop because the end action is skipped.
     */
    private fun startHologramAnimation() {
        binding.ivHologram.animate().alpha(0.4f).setDuration(1500).withEndAction {
            binding.ivHologram.animate().alpha(0.9f).setDuration(1500).withEndAction {
                startHologramAnimation()
            }.start()
        }.start()
    }

    /**
     * Builds a single A4 page, draws header text, the live front and back card views, instructions
     * and a footer onto it, and hands the document to savePDFtoDownloads, which closes it. The
     * Paint is reused throughout, so each block sets whatever alignment, size, typeface and colour
     * it needs, and later blocks inherit the rest.
     */
    private fun generatePrintablePDF() {
        if (!isCardImageLoaded) {
            Toast.makeText(this, "Please upload your photo first!", Toast.LENGTH_SHORT).show()
            return
        }

        // ১. একটি ডকুমেন্ট তৈরি করা (A4 সাইজ)
        val pdfDocument = PdfDocument()
        // 595 × 842 points is A4 at 72 points per inch; the final 1 is the page number.
        val pageInfo = PdfDocument.PageInfo.Builder(595, 842, 1).create()
        val page = pdfDocument.startPage(pageInfo)
        val canvas = page.canvas
        val paint = Paint()

        try {
            // Centre alignment makes the x of 297 below the horizontal centre of the 595-point
            // page.
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

            // ✅ ২. প্রোফেশনাল লোগো ও হেডার ডিজাইন
            // লোগো ড্র করার চেষ্টা করা (যদি ড্রয়েবল থাকে)
            val logo = ContextCompat.getDrawable(this, R.mipmap.ic_launcher)
            if (logo != null) {
                // A 55-point square from x 270 to 325 sits roughly centred on 297.5.
                logo.setBounds(270, 30, 325, 85) // Center logo
                logo.draw(canvas)
            }

            paint.textSize = 20f
            paint.color = Color.parseColor("#065F46") // Deep Emerald Green
            canvas.drawText("Manob Kalyan Foundation", 297f, 115f, paint)
            
            paint.textSize = 10f
            paint.typeface = Typeface.DEFAULT
            paint.color = Color.GRAY
            canvas.drawText("Serving Humanity with Care | Official Membership Document", 297f, 132f, paint)

            // একটি বিভাজক লাইন
            paint.strokeWidth = 1f
            paint.color = Color.LTGRAY
            canvas.drawLine(50f, 150f, 545f, 150f, paint)

            paint.typeface = Typeface.DEFAULT_BOLD
            paint.color = Color.BLACK
            paint.textSize = 12f
            // Left alignment stays in force for every text block after this until the seal label
            // switches back to centre.
            paint.textAlign = Paint.Align.LEFT
            canvas.drawText("OFFICIAL IDENTITY CARD (PRINTABLE VERSION)", 50f, 175f, paint)

            // ৩. ফ্রন্ট কার্ড ড্র করা
            val frontView = binding.mcvFrontCard
            // A view that has not been laid out has zero width, and createBitmap then throws; the
            // catch below reports it as a failed PDF.
            val frontBitmap = Bitmap.createBitmap(frontView.width, frontView.height, Bitmap.Config.ARGB_8888)
            frontView.draw(Canvas(frontBitmap))
            
            val frontDestRect = android.graphics.Rect(50, 200, 350, 400)
            // A null source rect scales the whole capture into the 300 × 200 box, so a card that
            // is not 3:2 will be stretched.
            canvas.drawBitmap(frontBitmap, null, frontDestRect, null)
            
            paint.textSize = 8f
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC)
            paint.color = Color.DKGRAY
            canvas.drawText("FRONT SIDE", 50f, 415f, paint)

            // ৪. ব্যাক কার্ড ড্র করা
            val backView = binding.mcvBackCard
            val backBitmap = Bitmap.createBitmap(backView.width, backView.height, Bitmap.Config.ARGB_8888)
            backView.draw(Canvas(backBitmap))
            
            // The back side goes 240 points below the front, in a box of the same size.
            val backDestRect = android.graphics.Rect(50, 440, 350, 640)
            canvas.drawBitmap(backBitmap, null, backDestRect, null)
            // Reuses the 8-point italic grey paint set for the front caption.
            canvas.drawText("BACK SIDE (CUT & FOLD HERE)", 50f, 655f, paint)

            // ✅ ৫. ইনস্ট্রাকশন বক্স
            paint.typeface = Typeface.DEFAULT
            paint.textSize = 10f
            paint.color = Color.BLACK
            // Instructions sit in a column at x 400, to the right of the 300-point-wide card
            // images that end at x 350.
            canvas.drawText("Printing Instructions:", 400f, 200f, paint)
            
            paint.textSize = 9f
            paint.color = Color.GRAY
            canvas.drawText("1. Print on high-quality PVC or 300GSM paper.", 400f, 220f, paint)
            canvas.drawText("2. Use a standard ID card punch for lanyards.", 400f, 240f, paint)
            canvas.drawText("3. Laminate for better durability.", 400f, 260f, paint)
            canvas.drawText("4. Ensure the QR code is clearly visible.", 400f, 280f, paint)

            // ✅ ৬. ফুটার ও সিকিউরিটি টাইমস্ট্যাম্প
            paint.color = Color.parseColor("#F1F5F9") // Light Surface
            // Paint is still in FILL style here, so this draws a solid light panel behind the
            // footer text.
            canvas.drawRect(50f, 750f, 545f, 810f, paint)
            
            paint.color = Color.BLACK
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            paint.textSize = 10f
            canvas.drawText("SECURITY VERIFICATION", 70f, 775f, paint)
            
            paint.typeface = Typeface.DEFAULT
            paint.textSize = 8f
            paint.color = Color.DKGRAY
            val sdf = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            // The timestamp comes from the device clock at generation time, formatted in
            // Locale.US.
            canvas.drawText("Document Generated: ${sdf.format(Date())}", 70f, 792f, paint)
            canvas.drawText("Scan card QR code to verify at verify.example/verify", 70f, 802f, paint)

            // একটি লোগো স্ট্যাম্পের মতো সীল (Visual Only)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 1.5f
            paint.color = Color.parseColor("#D1D5DB")
            canvas.drawCircle(500f, 780f, 25f, paint)
            paint.style = Paint.Style.FILL
            paint.textSize = 6f
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText("MKF SEAL", 500f, 782f, paint)

            // A page must be finished before the document can be written.
            pdfDocument.finishPage(page)
            savePDFtoDownloads(pdfDocument)

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Failed to generate PDF: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Writes the finished PDF to shared storage and closes the document in every case. The name
     * ends with the last five characters of the uid, so each account keeps one file name.
     */
    private fun savePDFtoDownloads(pdfDocument: PdfDocument) {
        val fileName = "MKF_ID_Card_${auth.currentUser?.uid?.takeLast(5)}.pdf"
        try {
            // Before Android 10 the file goes straight into the public Documents directory with
            // the File API; from Android 10 it goes through MediaStore instead.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                if (!downloadsDir.exists()) downloadsDir.mkdirs()
                val file = File(downloadsDir, fileName)
                FileOutputStream(file).use { pdfDocument.writeTo(it) }
                Toast.makeText(this, "Professional PDF saved to ${downloadsDir}", Toast.LENGTH_LONG).show()
            } else {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                    // Documents ফোল্ডারে সেভ করা
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "Documents/ManobKalyan")
                }
                // If the insert returns null, nothing is written and no toast appears; the
                // document is still closed in finally.
                val uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), values)
                uri?.let {
                    val stream = contentResolver.openOutputStream(it)
                    if (stream != null) {
                        stream.use { pdfDocument.writeTo(it) }
                    }
                    Toast.makeText(this, "Professional PDF saved to Documents folder!", Toast.LENGTH_LONG).show()
                }
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Error saving PDF: ${e.message}", Toast.LENGTH_LONG).show()
        } finally {
            pdfDocument.close()
        }
    }

    /**
     * Pulses the photo outline: colour runs gold → white → gold and stroke width runs 1 → 4 → 1,
     * both over 3 s. Because each cycle ends where it started, RESTART repeats with no visible
     * jump.
     */
    private fun startBreathingAvatarAnimation() {
        // unlockCardView starts the pair again, so the pair already running is stopped first.
        avatarAnimators.forEach { it.cancel() }
        val colorAnim = ValueAnimator().apply {
            setIntValues(
                Color.parseColor("#D4AF37"), // Gold
                Color.parseColor("#FFFFFF"),  // White
                Color.parseColor("#D4AF37")   // Gold
            )
            // ArgbEvaluator blends each colour channel separately; plain integer interpolation
            // would produce unrelated colours between the two ints.
            setEvaluator(ArgbEvaluator())
            duration = 3000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener { animator ->
                binding.mcvUserPhotoOutline.setStrokeColor(animator.animatedValue as Int)
            }
        }
        colorAnim.start()

        val widthAnim = ValueAnimator.ofInt(1, 4, 1).apply {
            duration = 3000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener { animator ->
                binding.mcvUserPhotoOutline.strokeWidth = animator.animatedValue as Int
            }
        }
        widthAnim.start()
        // Stored only after both animators have started, so the next call or onDestroy can cancel
        // this pair.
        avatarAnimators = listOf(colorAnim, widthAnim)
    }

    /**
     * Saves the front first, then the back. Only the back save shows the success toast, so a
     * failure on the front shows its own error toast and the back is still attempted.
     */
    private fun downloadIDCard() {
        if (!isCardImageLoaded) {
            Toast.makeText(this, getString(R.string.toast_upload_photo_first), Toast.LENGTH_LONG).show()
            return
        }

        // সেভ করার আগে ফ্রন্ট কার্ডের স্ক্রিনশট নেওয়া
        saveViewToGallery(binding.mcvFrontCard, "Front")
        // তারপর ব্যাক কার্ডের স্ক্রিনশট নেওয়া
        saveViewToGallery(binding.mcvBackCard, "Back")
    }

    /**
     * Asks the launcher to pin a shortcut that reopens this screen. The fixed id "mkf_id_card"
     * makes repeat requests refer to the same shortcut.
     */
    private fun pinToHomeScreen() {
        if (!isCardImageLoaded) {
            Toast.makeText(this, getString(R.string.toast_upload_photo_first), Toast.LENGTH_LONG).show()
            return
        }

        // ১. চেক করা হচ্ছে ডিভাইসের ল্যান্ডার (Launcher) শর্টকাট সাপোর্ট করে কি না
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {

            // ২. যখন ইউজার হোম স্ক্রিনে শর্টকাট ক্লিক করবে, তখন অ্যাপে কার্ড ওপেন হবে
            val intent = Intent(this, CardClaimActivity::class.java).apply {
                action = Intent.ACTION_VIEW
            }

            // ৩. শর্টকাটের আইকন এবং নাম
            val iconWithCompat = IconCompat.createWithResource(this, R.mipmap.ic_launcher)

            val pinShortcutInfo = ShortcutInfoCompat.Builder(this, "mkf_id_card")
                .setShortLabel("ID Card")
                .setLongLabel("MKF Member ID")
                .setIcon(iconWithCompat)
                .setIntent(intent)
                .build()

            // ৪. ইউজারের স্ক্রিনে 'Add to Home Screen' প্রম্পটটি দেখানো
            ShortcutManagerCompat.requestPinShortcut(this, pinShortcutInfo, null)

            Toast.makeText(this, "Shortcut process initiated. Add it to your screen!", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, "Your device launcher does not support direct shortcuts.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Renders the view into an ARGB bitmap and writes it as PNG to shared pictures. The
     * timestamped name keeps every save separate. A zero-sized view means the card has not been
     * laid out yet, and the user is asked to wait.
     */
    private fun saveViewToGallery(viewToCapture: View, sideName: String) {
        if (viewToCapture.width == 0 || viewToCapture.height == 0) {
            Toast.makeText(this, getString(R.string.toast_wait_card_load), Toast.LENGTH_SHORT).show()
            return
        }

        // ১. ভিউটির একটি বিটম্যাপ (Bitmap) তৈরি করা
        val bitmap = Bitmap.createBitmap(viewToCapture.width, viewToCapture.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        viewToCapture.draw(canvas)

        val filename = "MKF_ID_Card_${sideName}_${System.currentTimeMillis()}.png"
        var fos: java.io.OutputStream? = null

        try {
            // From Android 10 the image goes into a subfolder of Pictures through MediaStore;
            // older versions write directly into the public Pictures root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = contentResolver ?: return
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/ManobKalyan")
                }
                val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                // A failed insert leaves fos null, so the use block below is skipped and neither a
                // success nor an error toast appears.
                fos = imageUri?.let { resolver.openOutputStream(it) }
            } else {
                @Suppress("DEPRECATION")
                val imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                if (!imagesDir.exists()) imagesDir.mkdirs()
                val image = File(imagesDir, filename)
                fos = FileOutputStream(image)
            }

            // ৩. কার্ডটির ইমেজ ফাইল সেভ করা
            fos?.use {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                // ব্যাক সাইড সেভ হলে দুই সাইডের জন্য একবার টোস্ট দেখানো হবে
                if (sideName == "Back") {
                    Toast.makeText(this, getString(R.string.toast_card_saved_both), Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            val errorMsg = getString(R.string.toast_save_failed_param, sideName, e.message ?: "Unknown")
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
        }
    }

    // ============================================================
    // NFC Setup
    // ============================================================
    private fun setupNFC() {
        // Returns null on hardware without NFC.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        if (nfcAdapter == null) {
            // NFC সাপোর্ট করে না—নীরবে বাদ দাও
            return
        }
        // A disabled adapter only gets a toast; the screen works the same either way.
        if (!nfcAdapter!!.isEnabled) {
            Toast.makeText(this, getString(R.string.toast_nfc_disabled), Toast.LENGTH_SHORT).show()
        }
    }

    // বাংলা সংখ্যাকে ইংরেজি সংখ্যায় রূপান্তর করে
    internal fun toEnglishNumbers(input: String): String {
        val bengaliDigits = charArrayOf('০', '১', '২', '৩', '৪', '৫', '৬', '৭', '৮', '৯')
        val englishDigits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')
        var result = input
        for (i in bengaliDigits.indices) {
            result = result.replace(bengaliDigits[i], englishDigits[i])
        }
        return result
    }

    /**
     * Offers a weak biometric or the device PIN, pattern or password. Any canAuthenticate result
     * other than success, such as no enrolled method or no hardware, skips the prompt and unlocks.
     */
    private fun authenticateBiometric() {
        val biometricManager = BiometricManager.from(this)
        // বায়োমেট্রিক (weak) অথবা ডিভাইস স্ক্রিনলক দিয়ে যাচাই
        val authenticators = BiometricManager.Authenticators.BIOMETRIC_WEAK or 
                             BiometricManager.Authenticators.DEVICE_CREDENTIAL

        when (biometricManager.canAuthenticate(authenticators)) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                // The main executor delivers the callbacks on the UI thread, where unlockCardView
                // touches views.
                val executor = ContextCompat.getMainExecutor(this)
                val biometricPrompt = BiometricPrompt(
                        this@CardClaimActivity,
                        executor,
                        object : BiometricPrompt.AuthenticationCallback() {
                            // Errors include the user dismissing the prompt, so backing out of the
                            // prompt also closes the screen.
                            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                                super.onAuthenticationError(errorCode, errString)
                                Toast.makeText(applicationContext, getString(R.string.toast_auth_required, errString), Toast.LENGTH_SHORT).show()
                                finish() // যাচাই না করে ফিরে যাবে
                            }

                            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                                super.onAuthenticationSucceeded(result)
                                unlockCardView()
                            }

                            // A single rejected attempt keeps the prompt open; only an error ends
                            // it.
                            override fun onAuthenticationFailed() {
                                super.onAuthenticationFailed()
                                Toast.makeText(applicationContext, getString(R.string.toast_auth_failed), Toast.LENGTH_SHORT).show()
                            }
                        })

                // No negative button is set, which the builder requires when DEVICE_CREDENTIAL is
                // allowed.
                val promptInfo = BiometricPrompt.PromptInfo.Builder()
                        .setTitle(getString(R.string.title_biometric_verify))
                        .setSubtitle(getString(R.string.subtitle_biometric_verify))
                        .setAllowedAuthenticators(authenticators)
                        .build()

                biometricPrompt.authenticate(promptInfo)
            }
            else -> {
                // যদি ডিভাইসে সিকিউরিটি লক না থাকে, তবে সরাসরি আনলক করে দাওয়া হবে
                unlockCardView()
            }
        }
    }

    /**
     * Sweeps both shimmer views horizontally from half a parent width off the left edge to half a
     * width past the right edge, with a 3 s start offset and a 2 s sweep. Both views share one
     * Animation instance, so they move in step.
     */
    private fun startShimmerAnimation() {
        val shimmerFront = binding.viewShimmerFront
        val shimmerBack = binding.viewShimmerBack

        val shimmerAnim = android.view.animation.TranslateAnimation(
            android.view.animation.Animation.RELATIVE_TO_PARENT, -0.5f,
            android.view.animation.Animation.RELATIVE_TO_PARENT, 1.5f,
            android.view.animation.Animation.RELATIVE_TO_PARENT, 0f,
            android.view.animation.Animation.RELATIVE_TO_PARENT, 0f
        ).apply {
            duration = 2000
            repeatCount = android.view.animation.Animation.INFINITE
            startOffset = 3000 // ৩ সেকেন্ড বিরতি দিয়ে আসবে
            interpolator = android.view.animation.AccelerateDecelerateInterpolator()
        }

        shimmerFront.startAnimation(shimmerAnim)
        shimmerBack.startAnimation(shimmerAnim)
    }

    /**
     * Runs once authentication passes, or straight away when no authenticator exists. It reveals
     * the card, restarts the animations, raises brightness, plays the unlock tones, checks access
     * settings and schedules the widget snapshot.
     */
    private fun unlockCardView() {
        // কার্ডটি মসৃণভাবে ফ্রেডইন (Fade-In) করা
        binding.contentScroll.alpha = 0f
        binding.contentScroll.visibility = View.VISIBLE
        binding.contentScroll.animate()
            .alpha(1.0f)
            .setDuration(600)
            .start()
        
        // হ্যাপটিক ভাইব্রেশন
        binding.root.performHapticFeedback(
            android.view.HapticFeedbackConstants.LONG_PRESS,
            android.view.HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
        )
        
        // ✅ অ্যাভাটারের অ্যানিমেশন আবার স্টার্ট করা
        startBreathingAvatarAnimation()
        // Restarting the view-property alpha animation replaces the chain started in onCreate
        // instead of running a second one beside it.
        startHologramAnimation()
        startShimmerAnimation()
        
        // ✅ ব্রাইটনেস ম্যাক্স করা
        try {
            val lp = window.attributes
            // 1.0 is full brightness for this window only; it does not change the system setting.
            lp.screenBrightness = 1.0f
            window.attributes = lp
        } catch (e: Exception) { }

        // ✅ সাউন্ড ইফেক্ট
        Thread {
            try {
                val toneGen = android.media.ToneGenerator(android.media.AudioManager.STREAM_NOTIFICATION, 100)
                
                // সাউন্ড ১
                toneGen.startTone(android.media.ToneGenerator.TONE_PROP_BEEP, 30)
                Thread.sleep(50)
                
                // সাউন্ড ২
                toneGen.startTone(android.media.ToneGenerator.TONE_PROP_ACK, 150)
                Thread.sleep(200)
                
                toneGen.release()
            } catch (e: Exception) { }
        }.start()

        // আনলক হওয়ার পর টাইমার নিয়ন্ত্রণ শুরু
        checkCardAccess()

        // ✅ ১ সেকেন্ড পর ইমেজগুলো ক্যাপচার করে উইজেটে অটো-ড্রপ করা হবে
        binding.root.postDelayed({
            // The one-second delay falls after the 600 ms fade-in, giving layout and image loading
            // time before both faces are captured for the widget.
            updateWidgetImage()
        }, 1000)
    }

    /** ফ্রন্ট এবং ব্যাক ছবি ক্যাপচার করে উইজেট ফাইল আপডেট করার ফাংশন */
    private fun updateWidgetImage() {
        // Skipped without a photo, so the widget never receives a card without one.
        if (!isCardImageLoaded || isDestroyed || isFinishing) return
        val uid = auth.currentUser?.uid ?: return
        try {
            // ফ্রন্ট কার্ড স্ক্রিনশট
            if (binding.mcvFrontCard.width > 0 && binding.mcvFrontCard.height > 0) {
                val frontBitmap = Bitmap.createBitmap(
                    binding.mcvFrontCard.width, binding.mcvFrontCard.height, Bitmap.Config.ARGB_8888
                )
                val frontCanvas = Canvas(frontBitmap)
                binding.mcvFrontCard.draw(frontCanvas)

                val frontFile = File(filesDir, "widget_front_${uid}.png")
                java.io.FileOutputStream(frontFile).use { it.write(bitmapToBytes(frontBitmap)) }
            }

            // ব্যাক কার্ড স্ক্রিনশট
            if (binding.mcvBackCard.width > 0 && binding.mcvBackCard.height > 0) {
                val backBitmap = Bitmap.createBitmap(
                    binding.mcvBackCard.width, binding.mcvBackCard.height, Bitmap.Config.ARGB_8888
                )
                val backCanvas = Canvas(backBitmap)
                binding.mcvBackCard.draw(backCanvas)

                // The widget_front_/widget_back_ names with the uid are the contract with whatever
                // reads these files for the widget.
                val backFile = File(filesDir, "widget_back_${uid}.png")
                java.io.FileOutputStream(backFile).use { it.write(bitmapToBytes(backBitmap)) }
            }
            
            // উইজেটটি আপডেট করে দেওয়া
            IDCardWidgetProvider.updateAllWidgets(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Compresses the whole image into memory before the caller writes it out.
     */
    private fun bitmapToBytes(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }

    /**
     * Stores one card in private preferences; each save replaces the previous values, whichever
     * account they came from. Null image URL or signature is stored as an empty string.
     */
    private fun saveToOfflineVault(
        blood: String, address: String, dob: String, name: String, phone: String, 
        cardImageUrl: String?, signatureBase64: String?
    ) {
        val sharedPrefs = getSharedPreferences("MKF_Card_Vault", MODE_PRIVATE)
        sharedPrefs.edit().apply {
            putString("bloodGroup", blood)
            putString("address", address)
            putString("dob", dob)
            putString("name", name)
            putString("phone", phone)
            putString("cardImageUrl", cardImageUrl ?: "")
            putString("signature", signatureBase64 ?: "")
            // apply() writes asynchronously and does not report failure.
            apply()
        }
    }

    /**
     * Repaints the card from the last saved values. A non-empty bloodGroup marks a vault that has
     * been saved at least once, because saveToOfflineVault always writes it, with "---" at the
     * least.
     */
    private fun loadOfflineCardVault() {
        val sharedPrefs = getSharedPreferences("MKF_Card_Vault", MODE_PRIVATE)
        val blood = sharedPrefs.getString("bloodGroup", "") ?: ""
        
        if (blood.isNotEmpty()) {
            val address = sharedPrefs.getString("address", "---") ?: "---"
            val dob = sharedPrefs.getString("dob", "---") ?: "---"
            val name = sharedPrefs.getString("name", "---") ?: "---"
            val phone = sharedPrefs.getString("phone", "---") ?: "---"
            val cardImageUrl = sharedPrefs.getString("cardImageUrl", "")
            val signatureBase64 = sharedPrefs.getString("signature", "")

            binding.tvCardBlood.text = getString(R.string.label_blood_param, toEnglishNumbers(blood))
            binding.tvCardAddress.text = address
            binding.tvCardDOB.text = toEnglishNumbers(dob)
            if (name != "---") binding.tvIdCardName.text = name

            // QR কোড জেনারেট করা
            generateQRCode(auth.currentUser?.uid ?: "Offline", name, address, dob, phone, blood)

            // ছবি লোড করা
            if (!cardImageUrl.isNullOrEmpty()) {
                isCardImageLoaded = true
                binding.ivUserPhoto.visibility = View.VISIBLE
                if (!isDestroyed && !isFinishing) {
                    Glide.with(this)
                        .load(cardImageUrl)
                        .placeholder(R.drawable.ic_profile)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(binding.ivUserPhoto)
                }
                // Unlike the live path, the cache only brightens the download button; the PDF and
                // shortcut buttons keep their layout alpha until the database answers.
                binding.btnDownloadCard.alpha = 1.0f
            }

            // সিগনেচার লোড করা
            if (!signatureBase64.isNullOrEmpty()) {
                try {
                    // A corrupt cached signature is ignored, leaving the signature view as the
                    // layout defines it.
                    val signatureBytes = Base64.decode(signatureBase64, Base64.DEFAULT)
                    val decodedBitmap = BitmapFactory.decodeByteArray(signatureBytes, 0, signatureBytes.size)
                    binding.ivSignature.setImageBitmap(decodedBitmap)
                    binding.ivSignature.alpha = 1.0f
                } catch (e: Exception) { }
            }
        }
    }
}
