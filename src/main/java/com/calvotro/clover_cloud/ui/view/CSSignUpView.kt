/*
 * Builds the sign-up form. It inflates the layout, requires each expected child, stores the kept
 * ones in a SignUpBinding, wires the sign-up button and turns the agreement line into text with
 * two linked titles. submitIfValid checks email, name and password in that order through
 * InputValidator and marks the first field that fails. It calls the supplied callback only when
 * all three pass and the agreement box is checked. The callback properties are lateinit, so a
 * caller must assign onPrivacyNotChecked before a submit can reach the unchecked-box branch.
 */
package com.calvotro.clover_cloud.ui.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotro.clover_cloud.R
import com.calvotro.daysmatter.BaseSignView
import com.calvotro.daysmatter.InputValidator
import com.calvotro.daysmatter.PrivacySpan
import com.calvotro.daysmatter.SignUpBinding
import com.calvotro.daysmatter.SignUpButtonAction
import com.calvotro.daysmatter.UserAgentSpan
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.ViewUtils
import io.sentry.config.OooO0O0

class CSSignUpView(context: Context, attrs: AttributeSet) : BaseSignView(context, attrs) {
    val binding: SignUpBinding

    /**
     * Invoked with binding.root. Like the two properties below it, reading it before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var onPrivacyNotChecked: (View) -> Unit

    lateinit var openUserAgentPage: (View) -> Unit

    lateinit var openPrivacyPage: (View) -> Unit

    var clickableTextColor = Color.parseColor("#EA7027")

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.cs_include_signup_page, this, false)
        addView(rootView)

        // Looks up a required child; a missing one fails with its resource name.
        fun <T : View> requireChild(id: Int): T =
            ViewFinder.findChildById<T>(id, rootView)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val signUpButton: TextView = requireChild(R.id.cs_button_signup)
        val checkBox: CSCenterCheckBox = requireChild(R.id.cs_check_confirm)
        requireChild<ImageView>(R.id.cs_image_signup_email)
        requireChild<ImageView>(R.id.cs_image_signup_name)
        requireChild<ImageView>(R.id.cs_image_signup_password)
        val privacyText: TextView = requireChild(R.id.cs_text_privacy)
        requireChild<TextView>(R.id.cs_text_signup_title)
        val emailLayout: LinearLayout = requireChild(R.id.cs_view_signup_email)
        val nameLayout: LinearLayout = requireChild(R.id.cs_view_signup_name)
        val passwordLayout: LinearLayout = requireChild(R.id.cs_view_signup_password)
        val emailEdit: EditText = requireChild(R.id.edit_signup_email)
        val nameEdit: EditText = requireChild(R.id.edit_signup_name)
        val passwordEdit: EditText = requireChild(R.id.edit_signup_password)
        binding = SignUpBinding(
            rootView as LinearLayout,
            signUpButton,
            checkBox,
            privacyText,
            emailLayout,
            nameLayout,
            passwordLayout,
            emailEdit,
            nameEdit,
            passwordEdit
        )
        ViewUtils.setOnClick(signUpButton, SignUpButtonAction(this@CSSignUpView))
        val userAgentStart: Int
        val userAgentEnd: Int
        val privacyStart: Int
        val privacyEnd: Int
        // Its Boolean result only picks which agreement text and span offsets are used.
        val useChinese = OooO0O0.OooO0O0(context)
        val agreementText: String
        // Span ranges mark the two linked titles inside the agreement text.
        if (useChinese) {
            agreementText = "\u540c\u610f\u300c\u7528\u6237\u4f7f\u7528\u534f\u8bae\u300d\u4ee5\u53ca\u300c\u9690\u79c1\u4fdd\u62a4\u653f\u7b56\u300d"
            // These offsets index into the escaped string above and must change whenever that
            // string does.
            userAgentStart = 3
            userAgentEnd = 9
            privacyStart = 13
            privacyEnd = 19
        } else {
            // Offsets are end-exclusive char indices. "Agree to " and the opening quote take 0 to
            // 9, so the first title spans 10 until 32 (22 chars). After the closing quote, space,
            // ampersand, space and quote, the second title spans 37 until 44, so neither range
            // includes its quotes.
            agreementText = "Agree to \"iCity Terms of Service\" & \"Privacy\""
            userAgentStart = 10
            userAgentEnd = 32
            privacyStart = 37
            privacyEnd = 44
        }
        val spannableString = SpannableString(agreementText)
        spannableString.setSpan(UserAgentSpan(this@CSSignUpView), userAgentStart, userAgentEnd, 0)
        spannableString.setSpan(PrivacySpan(this@CSSignUpView), privacyStart, privacyEnd, 0)
        privacyText.text = spannableString
        // Without LinkMovementMethod, a TextView does not pass taps on to clickable spans in its
        // text.
        privacyText.movementMethod = LinkMovementMethod.getInstance()
    }

    fun submitIfValid(onSignUp: (String, String, String) -> Unit): Boolean {
        // All three backgrounds are reset first, so only the field failing this time is marked and
        // no mark is left over from an earlier attempt.
        setNormalBackground(binding.emailLayout)
        setNormalBackground(binding.nameLayout)
        setNormalBackground(binding.passwordLayout)
        val textOrNull = InputValidator.textOrNull(binding.emailEdit)
        // Validation stops at the first rejected field, e.g. a rejected email and a rejected name
        // mark only the email.
        if (textOrNull == null) {
            setErrorBackground(binding.emailLayout)
            return false
        }
        val textOrNull2 = InputValidator.textOrNull(binding.nameEdit)
        if (textOrNull2 == null) {
            setErrorBackground(binding.nameLayout)
            return false
        }
        val textOrNull3 = InputValidator.textOrNull(binding.passwordEdit)
        if (textOrNull3 == null) {
            setErrorBackground(binding.passwordLayout)
            return false
        } else if (binding.agreeCheck.isChecked) {
            onSignUp.invoke(textOrNull, textOrNull2, textOrNull3)
            return true
        } else {
            onPrivacyNotChecked.invoke(binding.root)
            return false
        }
    }
}
