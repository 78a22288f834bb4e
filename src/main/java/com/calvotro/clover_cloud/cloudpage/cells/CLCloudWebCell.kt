/*
 * Shows a web page inside a cloud-page cell. generateInnerView inflates the web layout, and
 * setUpDataModel later takes that inflated view. It reads the model's url value, builds a WebView
 * through CSWebViewHelper, starts loading the page and adds the WebView to the binding's
 * container. setUpConfig only binds the view and applies nothing from the config. When the model
 * has no url value, the container stays empty.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.calvotro.clover_app.models.CSWebViewHelper
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.daysmatter.CsCloudPageWebBinding
import com.calvotro.daysmatter.Logger

private const val TAG = "CLCloudWebCell"

class CLCloudWebCell(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CLCloudPageBackgroundCellView<CLCloudWebConfig>(context, attrs, defStyleAttr) {
    override fun generateInnerView(): View {
        // Inflated with no parent, so the root attributes of the layout are not applied here. The
        // binding is used only to return its root.
        val layout = CsCloudPageWebBinding.bind(LayoutInflater.from(context).inflate(R.layout.cs_cloud_page_web, null, false))
        return layout.root
    }

    override fun setUpDataModel(model: CSCellModel, view: View?, cellManager: CSCloudPageCellManager) {
        // The view must be non-null; the !! throws if null is passed in.
        val binding = CsCloudPageWebBinding.bind(view!!)
        // Makes the cell root fill its parent's height, so the page is not held to the height the
        // layout was inflated with.
        binding.root.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val rootView = binding.container
        val webUrl = model.getStringValue("url")
        if (webUrl != null) {
            Logger.debug(TAG) { "setUpDataModel generateWebView url:$webUrl " }
            val webView = CSWebViewHelper.generateWebView(rootView.context, R.id.web_view_container, null, object : CSWebViewHelper.WebViewListener {
                override fun onPageFinished(view: WebView?, url: String?) {
                    Logger.debug(TAG) { "setUpDataModel onPageFinished:$url " }
                    // Asks for a new layout pass once the page has loaded, so the container can
                    // re-measure around the loaded content.
                    view?.requestLayout()
                }

                override fun setTitle(title: String?): Boolean {
                    return false
                }

                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return false
                }
            })
            webView.loadUrl(webUrl)
            rootView.addView(webView)
        }
    }

    override fun setUpConfig(config: CLCloudWebConfig, view: View?, cellManager: CSCloudPageCellManager) {
        CsCloudPageWebBinding.bind(view!!)
    }

}
