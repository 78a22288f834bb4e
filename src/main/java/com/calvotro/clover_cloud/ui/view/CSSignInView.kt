/*
 * Builds the sign-in form by inflating its layout, checking that each expected child exists and
 * wrapping the kept ones in a SignInBinding. The sign-in button and the forget-password text then
 * get their click actions, each given this view. A layout missing any listed ID fails during
 * construction rather than at first use.
 */
package com.calvotro.clover_cloud.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotro.clover_cloud.R
import com.calvotro.daysmatter.BaseSignView
import com.calvotro.daysmatter.ForgetPasswordAction
import com.calvotro.daysmatter.SignInAction
import com.calvotro.daysmatter.SignInBinding
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.ViewUtils
import com.google.android.material.textfield.TextInputLayout

class CSSignInView(context: Context, attrs: AttributeSet) : BaseSignView(context, attrs) {
    val binding: SignInBinding

    init {
        // attachToRoot is false, so inflate returns the layout's own root, which is added here by
        // hand and later cast for the binding.
        val rootView = LayoutInflater.from(context).inflate(R.layout.cs_include_signin_page, this, false)
        addView(rootView)

        // Looks up a required child; a missing one fails with its resource name.
        fun <T : View> requireChild(id: Int): T =
            ViewFinder.findChildById<T>(id, rootView)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val signInButton: TextView = requireChild(R.id.cs_button_signin)
        // Looked up only to require that the view exists; the result is not kept, and the same
        // holds for the other unassigned lookups.
        requireChild<ImageView>(R.id.cs_image_signin_name)
        requireChild<ImageView>(R.id.cs_image_signin_password)
        val forgetText: TextView = requireChild(R.id.cs_text_forget)
        requireChild<TextView>(R.id.cs_text_signin_title)
        val nameLayout: LinearLayout = requireChild(R.id.cs_view_signin_name)
        val passwordLayout: LinearLayout = requireChild(R.id.cs_view_signin_password)
        val nameEdit: EditText = requireChild(R.id.edit_signin_name)
        val passwordEdit: EditText = requireChild(R.id.edit_signin_password)
        requireChild<TextInputLayout>(R.id.layout_input_password)
        // The layout root must be a LinearLayout, or the cast below throws ClassCastException.
        binding = SignInBinding(
            rootView as LinearLayout,
            signInButton,
            forgetText,
            nameLayout,
            passwordLayout,
            nameEdit,
            passwordEdit
        )
        ViewUtils.setOnClick(signInButton, SignInAction(this))
        ViewUtils.setOnClick(forgetText, ForgetPasswordAction(this))
    }
}
