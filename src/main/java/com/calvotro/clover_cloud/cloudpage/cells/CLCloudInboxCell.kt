/*
 * Renders an inbox message cell: generateInnerView inflates the inbox layout, and setUpDataModel
 * rebinds that same view to fill in the avatar, nickname, username, title, content and top-right
 * action items from the cell model. Most optional fields leave their views as they were when
 * absent from the model. Nickname and username are always assigned whatever the model returns.
 * Both setup methods need a non-null view, since view!! throws otherwise.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.action_items.CLBaseActionItemView
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.clover_cloud.cloudpage.models.getTypedJsonValue
import com.calvotro.daysmatter.ImageLoaderHolder
import com.calvotro.daysmatter.InboxBinding
import com.google.android.material.imageview.ShapeableImageView

class CLCloudInboxCell constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): CLCloudPageBackgroundCellView<CLCloudInboxConfig>(context, attrs, defStyleAttr) {
    override fun setUpDataModel(
        model: CSCellModel,
        view: View?,
        cellManager: CSCloudPageCellManager
    ) {
        // The view must be the one generateInnerView produced, because the binding looks up the
        // inbox layout's child views.
        val cloudInboxViewBinding = InboxBinding.bind(view!!)
        val avatar: ShapeableImageView = cloudInboxViewBinding.avatar
        val avatarUrl = model.getStringValue("user_avatar")
        // With no avatar URL the image view keeps its current image; with a URL but no loader
        // installed, the ?. call skips loading as well.
        if (avatarUrl != null) {
            ImageLoaderHolder.loader?.load(avatar, avatarUrl)
        }
        cloudInboxViewBinding.nickname.text = model.getStringValue("user_nickname")
        cloudInboxViewBinding.username.text = model.getStringValue("user_username")
        val separator: View = cloudInboxViewBinding.separator
        // The separator color is resolved through the resource provider under the key
        // separator.color; if it does not resolve, the separator keeps its layout background.
        val separatorColor = cellColorNamed(cellManager.resourceProvider, "separator.color")
        if (separatorColor != null) {
            separator.setBackgroundColor(separatorColor.toInt())
        }
        val title: TextView = cloudInboxViewBinding.title
        // Title and content are JSON objects; the first entry of their "content" list is shown
        val titleLines = model.getTypedJsonValue<Map<String, Any>>("title")?.get("content")
        // Example: a title of {"content": ["Hello", "World"]} shows Hello. A missing key, a
        // non-list value or an empty list leaves the title unchanged, and a null first entry would
        // show the text null.
        if (titleLines is List<*> && titleLines.isNotEmpty()) {
            title.text = "${titleLines[0]}"
        }
        val content: TextView = cloudInboxViewBinding.content
        val contentLines = model.getTypedJsonValue<Map<String, Any>>("content")?.get("content")
        if (contentLines is List<*> && contentLines.isNotEmpty()) {
            content.text = "${contentLines[0]}"
        }
        // Action items go into the aisTopRight container only when the model has ais_topright;
        // otherwise the container is left as is.
        val ais = model.getAisValue("ais_topright")
        if (ais != null) {
            CLBaseActionItemView.dealWithAis(this, cloudInboxViewBinding.aisTopRight, cellManager, ais)
        }
    }

    override fun generateInnerView(): View {
        val root: View = LayoutInflater.from(context).inflate(R.layout.cs_cloud_page_inbox, null, false)
        val inboxBinding = InboxBinding.bind(root)
        return inboxBinding.root
    }

    override fun setUpConfig(
        config: CLCloudInboxConfig,
        view: View?,
        cellManager: CSCloudPageCellManager
    ) {
        val cloudInboxViewBinding = InboxBinding.bind(view!!)
    }
}
