/*
 * Builds a bottom-sheet dialog from a ShareSheet model. The factory stores the model in the
 * fragment arguments as Gson JSON, along with the page, cell and sender ids. onCreateView reads
 * these back, fills the title and cancel text, and adds one view per item across all groups. Plain
 * and coloured items become styled TextViews whose click runs the item's action script through the
 * current controller and then dismisses the sheet, while CUSTOM items come from the resource
 * provider. onStart runs once the dialog exists: it expands the sheet, sets navigation-bar
 * appearance by API level, pads for the bottom system bar and swaps in a reshaped background on
 * the next frame.
 */
package com.calvotro.clover_cloud.cloudpage.page

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.updatePadding
import com.prilelin.cldp.ShareSheet
import com.prilelin.cldp.ShareSheetItem
import com.prilelin.cldp.ShareSheetItemStyle
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageController
import com.calvotro.daysmatter.Api23InsetsController
import com.calvotro.daysmatter.Api26InsetsController
import com.calvotro.daysmatter.Api30InsetsController
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.CSCloudPageBottomSheetBinding
import com.calvotro.daysmatter.LegacyInsetsController
import com.calvotro.daysmatter.Logger
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import androidx.core.view.ViewCompat
import com.calvotro.daysmatter.ViewUtils
import androidx.core.view.WindowInsetsCompat
import com.calvotro.daysmatter.WindowInsetsHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson

@SuppressLint("RestrictedApi")
class CSCloudPageBottomSheet : BottomSheetDialogFragment() {

    companion object {
        /**
         * Values travel in the arguments Bundle so they survive fragment re-creation. The sheet
         * model is stored as a JSON string, so onCreateView must decode it into the same
         * ShareSheet class. A null senderId is stored as null and read back as null.
         */
        fun newInstance(
            data: ShareSheet,
            pageId: String,
            cellId: String,
            senderId: String? = null
        ): CSCloudPageBottomSheet {
            val instance = CSCloudPageBottomSheet()
            val args = Bundle()
            args.putString(ARG_DIALOG_DATA, Gson().toJson(data))
            args.putString(ARG_PAGE_ID, pageId)
            args.putString(ARG_CELL_ID, cellId)
            args.putString(ARG_SENDER_ID, senderId)
            instance.arguments = args
            return instance
        }

        /**
         * Pads the sheet by the system-bar bottom inset and pulls it down by the same amount with
         * a negative margin, so the background reaches the screen edge while the content stays
         * above the bar. For example, a 48 px navigation bar gives 48 px of bottom padding and a
         * -48 px margin. Returning CONSUMED stops the insets from reaching child views.
         */
        private fun applyBottomInsetPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(bottom = systemInsets.bottom)
            val mlp = v.layoutParams as ViewGroup.MarginLayoutParams
            mlp.bottomMargin = -systemInsets.bottom
            v.layoutParams = mlp
            return WindowInsetsCompat.CONSUMED
        }

        /**
         * Runs from a posted callback, so it first checks that the fragment still has a context.
         * It also stops if no replacement drawable can be built.
         */
        private fun applyNewShapeBackground(sheet: CSCloudPageBottomSheet) {
            sheet.context ?: return
            val bottomSheet = sheet.bottomSheet
            val newMaterialShapeDrawable = sheet.createNewMaterialShapeDrawable(bottomSheet) ?: return
            bottomSheet.background = newMaterialShapeDrawable
        }

        /**
         * Bundle keys shared by newInstance and onCreateView.
         */
        const val ARG_DIALOG_DATA = "ARG_DIALOG_DATA"
        const val ARG_PAGE_ID = "ARG_PAGE_ID"
        const val ARG_CELL_ID = "ARG_CELL_ID"
        const val ARG_SENDER_ID = "ARG_SENDER_ID"
    }

    private val TAG = "CSCloudPageBottomSheet"

    /**
     * Set in onCreateView from the arguments. Item click handlers pass them to the action script,
     * so they are set before any item view is built.
     */
    lateinit var pageId: String
    lateinit var cellId: String
    var senderId: String? = null

    private var binding: CSCloudPageBottomSheetBinding? = null
    /**
     * Assigned in onStart from the dialog's design_bottom_sheet view; being lateinit, it cannot be
     * read before onStart.
     */
    private lateinit var bottomSheet: FrameLayout
    private var behavior: BottomSheetBehavior<FrameLayout>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before the dialog is built, so the dialog picks up this theme.
        setStyle(STYLE_NORMAL, R.style.CSCloudPageBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If any required argument is missing or the JSON decodes to null, no view is returned and
        // the sheet shows no content.
        val arguments = this.arguments ?: return null
        val json = arguments.getString(ARG_DIALOG_DATA) ?: return null
        this.pageId = arguments.getString(ARG_PAGE_ID) ?: return null
        this.cellId = arguments.getString(ARG_CELL_ID) ?: return null
        this.senderId = arguments.getString(ARG_SENDER_ID)
        val gson = Gson()
        val dialogData = gson.fromJson(json, ShareSheet::class.java) ?: return null
        val bindingLocal = CSCloudPageBottomSheetBinding.inflate(inflater, container, false)
        binding = bindingLocal
        // A null title hides the header entirely rather than showing an empty line.
        if (dialogData.title != null) {
            bindingLocal.textTitle.text = dialogData.title
            bindingLocal.textTitle.visibility = View.VISIBLE
        } else {
            bindingLocal.textTitle.visibility = View.GONE
        }

        // Cancel always dismisses without running any action. Its label keeps the layout default
        // unless the model supplies one.
        ViewUtils.setOnClickAction(bindingLocal.textCancel) {
            dismiss()
        }

        val cancel = dialogData.cancel
        if (cancel != null) {
            bindingLocal.textCancel.text = cancel
        }
        // Groups are flattened in order into one list. Items that yield no view are skipped, such
        // as a CUSTOM item with no customStyle or one the provider returns null for.
        for (group in dialogData.groups) {
            for (item in group) {
                val sheetItemView = generateSheetItemByModel(item)
                if (sheetItemView != null) {
                    bindingLocal.viewItemList.addView(sheetItemView)
                }
            }
        }
        return bindingLocal.root
    }

    private fun generateSheetItemByModel(item: ShareSheetItem): View? {
        Logger.debug(TAG) { "generateSheetItemByModel style:${item.style}" }
        // Only CUSTOM goes to the resource provider; every other style value becomes a text
        // button.
        return when (item.style) {
            ShareSheetItemStyle.CUSTOM -> {
                getSheetItemCustomView(item)
            }

            else -> {
                getSheetItemTextView(item)
            }
        }
    }

    private fun getSheetItemButtonView(item: ShareSheetItem): TextView {
        val context = this.context
        val textView = TextView(context)
        textView.text = item.title
        return textView
    }

    private fun getSheetItemCustomView(item: ShareSheetItem): View? {
        val customStyle = item.customStyle ?: return null

        // Returns whatever view the resource provider builds for this style and item; a null
        // result drops the item.
        return CSCloudPageController.currentController.cellManager.resourceProvider.getCustomSheetItem(customStyle, item)
    }

    private fun getSheetItemTextView(item: ShareSheetItem): TextView {
        val context = this.context
        val textView = TextView(context)
        textView.text = item.title
        // Text is 17 sp, with 8 dp padding on every side, on the shared button background.
        textView.textSize = 17f
        textView.gravity = Gravity.CENTER
        val padding = ViewUtils.dpToPx(8)
        textView.setPadding(padding, padding, padding, padding)
        textView.setBackgroundResource(R.drawable.cs_bg_bottom_sheet_btn)
        // GREEN and RED tint the background and use white text; any other style keeps the untinted
        // background with black text.
        when (item.style) {
            ShareSheetItemStyle.GREEN -> {
                textView.backgroundTintList =
                    ContextCompat.getColorStateList(textView.context, R.color.cs_bg_success_color)
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.cs_text_white))
            }

            ShareSheetItemStyle.RED -> {
                textView.backgroundTintList =
                    ContextCompat.getColorStateList(textView.context, R.color.cs_bg_danger_color)
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.cs_text_white))
            }

            else -> {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.cs_text_black))
            }
        }
        // The icon name is resolved through the resource provider. If it resolves, the icon sits
        // left of the text with an 8 dp gap; otherwise the item shows text only.
        val icon = item.icon
        if (icon != null) {
            val drawable = CSCloudPageController.currentController.cellManager.resourceProvider.getImageByName(icon)
            if (drawable != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                textView.compoundDrawablePadding = ViewUtils.dpToPx(8)
            }
        }
        // A click runs the item's action, if any, asynchronously with this sheet's page, cell and
        // sender ids plus the item's info. The sheet then dismisses whether or not an action ran.
        ViewUtils.setOnClickAction(textView) {
            val action = item.action
            if (action != null) {
                CSCloudPageController.currentController.performCellActionItemScriptAsync(
                    pageId,
                    cellId,
                    action,
                    null,
                    senderId,
                    null,
                    item.info,
                    null
                )
            }
            dismiss()
        }
        return textView
    }

    /**
     * Builds a drawable with the CSBottomSheetShapeAppearance shape and copies fill, tint, stroke
     * and elevation from the current background, so only the outline changes. A view with no
     * background yields null.
     */
    private fun createNewMaterialShapeDrawable(view: View): MaterialShapeDrawable? {
        val currentMaterialShapeDrawable = view.background as MaterialShapeDrawable? ?: return null
        val context = this.context
        val newBuilder = ShapeAppearanceModel.builder(context, 0, R.style.CSBottomSheetShapeAppearance)
        val newMaterialShapeDrawable = MaterialShapeDrawable(newBuilder.build())
        newMaterialShapeDrawable.initializeElevationOverlay(context)
        newMaterialShapeDrawable.fillColor = currentMaterialShapeDrawable.fillColor
        newMaterialShapeDrawable.tintList = currentMaterialShapeDrawable.tintList
        newMaterialShapeDrawable.strokeColor = currentMaterialShapeDrawable.strokeColor
        newMaterialShapeDrawable.strokeWidth = currentMaterialShapeDrawable.strokeWidth
        newMaterialShapeDrawable.elevation = currentMaterialShapeDrawable.elevation
        return newMaterialShapeDrawable
    }

    override fun onStart() {
        super.onStart()

        // Runs on each start, after the dialog has been created, so the sheet view and window
        // exist here.
        val d = dialog!!
        bottomSheet = d.findViewById(R.id.design_bottom_sheet)!!
        behavior = BottomSheetBehavior.from(bottomSheet)
        // With skipCollapsed and STATE_EXPANDED the sheet opens fully, and isHideable lets a
        // downward drag hide it without stopping at a collapsed height.
        behavior!!.skipCollapsed = true
        behavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        behavior!!.isHideable = true

        val window = d.window!!
        val insetsHelper = WindowInsetsHelper(bottomSheet)
        // Chooses the controller by API level: 30 and up, 26 and up, 23 and up, else legacy. For
        // example, API 28 gets Api26InsetsController.
        val insetsController = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> Api30InsetsController(window, insetsHelper)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> Api26InsetsController(window, insetsHelper)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> Api23InsetsController(window, insetsHelper)
            else -> LegacyInsetsController(window, insetsHelper)
        }
        // Requests light navigation-bar appearance through the chosen controller.
        insetsController.setAppearanceLightNavigationBars(true)
        ViewCompat.setOnApplyWindowInsetsListener(bottomSheet) { view, windowInsets ->
            applyBottomInsetPadding(view, windowInsets)
        }

        // Posted so it runs after the pending layout pass, once the dialog's own background is in
        // place for its colours to be copied.
        bottomSheet.post { applyNewShapeBackground(this) }
    }
}
