// Stand-in for the old support library's AppCompatActivity (com.android.support:appcompat-v7), which no
// registry here serves. uCrop 2.2.0, the only uCrop on Maven Central, extends it in UCropActivity: with this
// superclass the app can build uCrop's crop intent (UCrop.getIntent). uCrop's own crop screen needs the rest
// of the support library and can't run here.
package android.support.v7.app

/**
 * Extends androidx's AppCompatActivity, unlike the support library's own class.
 */
open class AppCompatActivity : androidx.appcompat.app.AppCompatActivity()
