/*
 * Builds the cloud-storage purchase cell for the cloud page. On inflation, it picks a status image
 * from the user's receipt, purchase and sync state, fills in the legal links and hint text, and
 * configures the product list view. Services come lazily from ServiceLocator. The three URLs are
 * read from the net controller when the cell is constructed, and they feed both the agreement text
 * and the product list. The base class gets the products to show and the latest non-blacklisted
 * cloud receipt from the two getters, while setUpConfig rebinds an inflated view and registers the
 * agreement link handler again.
 */
package com.calvotro.daysmatter.cloudpage.cell

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.ClSyncStatus
import com.calvotro.clover_cloud.cloudpage.cells.CLCloudStorageProductListCell
import com.calvotro.clover_cloud.iap.models.CSIapProduct
import com.calvotro.clover_cloud.iap.models.CSUserReceipt
import com.calvotro.daysmatter.AppUrlTypes
import com.calvotro.daysmatter.CellBinding
import com.calvotro.daysmatter.IapUseCase
import com.calvotro.daysmatter.IapUseCaseProvider
import com.calvotro.daysmatter.LegalTextBuilder
import com.calvotro.daysmatter.NetController
import com.calvotro.daysmatter.NetControllerProvider
import com.calvotro.daysmatter.ServiceLocator
import com.calvotro.daysmatter.StringResolver
import com.calvotro.daysmatter.SyncingStateEntryPoint
import com.calvotro.daysmatter.SyncingStateUseCase
import com.calvotro.daysmatter.ui.activity.WebViewActivity
import com.calvotro.daysmatter.ui.application.AppApplication

class DMCloudStorageProductListCell constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CLCloudStorageProductListCell<DMCloudStorageProductListConfig>(context, attrs, defStyleAttr) {

    /**
     * Builds a fresh binding each time it is called, so every view it returns carries the status
     * image that matches the receipt, purchase and sync state at that moment.
     */
    override fun generateInnerView(): View {
        // Inflate with the current activity when there is one, else with the cell's own context
        val inflaterContext: Context = AppApplication.topActivityRef?.get() as Activity? ?: context
        val binding = CellBinding.inflate(LayoutInflater.from(inflaterContext), null, false)

        val tvAgreement = binding.tvAgreement
        val tvHint = binding.tvHint
        val productListView = binding.productListView

        // A user with no cloud receipt at all gets the promotion image, whatever the other flags
        // say.
        val isNeedPrivateCloudPromotion = getLocalMaxCloudReceipt() == null
        // A missing receipt counts as expired, so this flag is true both when there is no receipt
        // and when the latest one has expired.
        val isCloudExpire = iapUseCase.getLatestCloudReceipt(isBlacklist = false)?.isExpired() ?: true
        val hasPurchased = iapUseCase.hasPurchased()
        val isAutoRenew = iapUseCase.isAutoRenew()
        // Any status other than SYNCED counts as not uploaded, including states that are only in
        // progress.
        val isNotUploaded = syncingStateUseCase.getSyncStatus(context) != ClSyncStatus.SYNCED

        // The first true branch wins. For example, a user with an unexpired receipt who has
        // purchased and has unsynced data gets ico_sync_text_7, because hasPurchased is tested
        // before isNotUploaded.
        val imgSrc = when {
            isNeedPrivateCloudPromotion -> "ico_sync_text_2"
            isCloudExpire -> "ico_sync_text_4"
            hasPurchased -> "ico_sync_text_7"
            isNotUploaded -> "ico_sync_text_6"
            isAutoRenew -> "ico_sync_text_5"
            else -> "ico_sync_text_3"
        }

        // StringResolver turns the image name into the id that setImageResource expects.
        val imgIcon = StringResolver.resolve(context, imgSrc)
        binding.syncIcon.setImageResource(imgIcon)

        val popTitleIcon = StringResolver.resolve(context, "text_cloud_iap_popup_title")
        binding.popupTitleIcon.setImageResource(popTitleIcon)

        // Each link in the built legal text opens its URL in WebViewActivity, using the context
        // that the builder passes back.
        tvAgreement.text = LegalTextBuilder.build(context, tosUrl, cloudUrl, privacyUrl) { context, url ->
            WebViewActivity.start(context, url, false)
        }
        // Without a LinkMovementMethod, the clickable spans in the agreement text would not
        // respond to taps.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()

        tvHint.text = context.getString(R.string.cs_sync_purchase_hint_2)

        // The currency symbol is fixed here and does not depend on the products' data.
        productListView.setCurrencySymbol("¥")
        productListView.setPayButtonIcon(2131231811)
        productListView.setAgreementUrls(tosUrl, cloudUrl) { context, url ->
            WebViewActivity.start(context, url, false)
        }
        return binding.root
    }

    /**
     * Copies the cloud products in their original order, skipping every product whose period_unit
     * equals 3; an empty source gives an empty list.
     */
    override fun getDisplayCloudProductList(): List<CSIapProduct> {
        val cloudProducts = iapUseCase.getCloudProducts()
        val result = mutableListOf<CSIapProduct>() // products with period unit 3 are left out

        for (cloudProduct in cloudProducts) {
            if (cloudProduct.period_unit != 3) {
                result.add(cloudProduct)
            }
        }

        return result
    }

    /**
     * This is the same lookup that generateInnerView uses for its expiry check, so both treat the
     * same receipt as the latest.
     */
    override fun getLocalMaxCloudReceipt(): CSUserReceipt? {
        return iapUseCase.getLatestCloudReceipt(isBlacklist = false)
    }

    /**
     * inflatedCell must not be null, because the non-null assertion throws before any binding
     * happens.
     */
    override fun setUpConfig(config: DMCloudStorageProductListConfig, inflatedCell: View?, cellManager: CSCloudPageCellManager) {
        val binding = CellBinding.bind(inflatedCell!!)
        binding.productListView.setAgreementUrls(tosUrl, cloudUrl) { context, url ->
            WebViewActivity.start(context, url, false)
        }

        config.is_present()
    }

    /**
     * This lazy is resolved on first access through the cell's context, and the result is kept for
     * the life of the cell.
     */
    private val iapUseCase: IapUseCase by lazy {
        ServiceLocator.get(
            context,
            IapUseCaseProvider::class.java
        ).provideIapUseCase()
    }

    private val syncingStateUseCase: SyncingStateUseCase by lazy {
        ServiceLocator.get(
            context,
            SyncingStateEntryPoint::class.java
        ).provideSyncingStateUseCase()
    }

    private val netController: NetController by lazy {
        ServiceLocator.get(
            context,
            NetControllerProvider::class.java
        ).provideNetController()
    }

    /**
     * These three run during construction and touch netController. Their declarations must stay
     * below the netController delegate, because that delegate is only created when its own
     * declaration is reached.
     */
    private val tosUrl = netController.getUrl(AppUrlTypes.CS_APP_URL_TYPE_USER_AGENT)
    private val cloudUrl = netController.getUrl(AppUrlTypes.CS_APP_URL_TYPE_TOS_CLOUD)
    private val privacyUrl = netController.getUrl(AppUrlTypes.CS_APP_URL_TYPE_PRIVACY)

}
