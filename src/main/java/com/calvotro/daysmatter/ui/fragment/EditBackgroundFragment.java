/*
 * Lets the user place a picked image behind an event card, zoom and pan it, choose white or black
 * text, and save the result. onCreate reads the image path and event id from the arguments, then
 * loads the event and its style sheet from the host activity's realm. onCreateView binds the
 * views, attaches a zoom and pan helper to the background image and starts loading the image.
 * Confirm saves the image view's drawing cache with the style sheet, refreshes widgets and
 * finishes with result code 4. Cancel only finishes. textColorMode links the colour buttons, the
 * day drawable and the saved style sheet.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import com.calvotro.daysmatter.ui.fragment.BaseFragment;
import com.calvotro.daysmatter.BackgroundHeightRunnable;
import com.calvotro.daysmatter.BackgroundPickerCallback;
import com.calvotro.daysmatter.BitmapBlur;
import com.calvotro.daysmatter.CardDrawable;
import com.calvotro.daysmatter.DateCardDrawableFactory;
import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.EntryDataManager;
import com.calvotro.daysmatter.BackgroundImageLoadCallback;
import com.calvotro.daysmatter.ImageLoadCallback;
import com.calvotro.daysmatter.OpacitySeekBarListener;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.ui.activity.EditBackgroundActivity;
import com.calvotro.daysmatter.PhotoViewAttacher;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ScalableImageView;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.EventStyleSheetModel;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;

public class EditBackgroundFragment extends BaseFragment {
    /**
     * Argument keys: the event id is stored under param2, and the image path or URI under param1.
     */
    private static final String ARG_DATE_ID = "param2";
    private static final String ARG_IMAGE_URI = "param1";
    public Bitmap mBitmap;
    public DateCardItem dateCardItem;
    public DatePresenter dateCardHelper;
    public String eventId;
    public String imagePath;
    public Matrix mDisplayMatrix;
    public PhotoViewAttacher mPhotoViewAttacher;
    public Matrix mSuppMatrix;
    public EventStyleSheetModel styleSheet;
    @BindView(R.id.iv_background)
    public ImageView mBackgroundImage = null;
    @BindView(R.id.card)
    public CardView mCardView = null;
    @BindView(R.id.button_black)
    TextView mBlackButton = null;
    @BindView(R.id.button_white)
    TextView mWhiteButton = null;
    @BindView(R.id.title)
    TextView mTiTleTextView = null;
    @BindView(R.id.date)
    TextView mDateTextView = null;
    @BindView(R.id.dueDate)
    TextView mDueDateTextView = null;
    @BindView(R.id.custom_view_madius)
    SeekBar mSeekBar = null;
    public int mPendingIndex = 0;
    /**
     * 0 means white text and 1 means black. The two colour buttons set it, and confirm copies it
     * into the style sheet.
     */
    public int textColorMode = 0;
    public float mMinScale = 0.0f;
    public float mMaxScale = 0.0f;
    public float mMidScale;
    public boolean mIsReady = false;
    /** The blurred copy of mBitmap on show, if any. */
    public Bitmap mBlurredBitmap;

    /**
     * Rebuilds the day count drawable shown in mDateTextView. dateCardItem must be set;
     * onCreateView calls this only when it is.
     */
    public final void updateDateDisplay() {
        boolean isWhiteText;
        // The default font, used when there is no style sheet or its font id is null. For example,
        // a style sheet with a null font id and textColorMode 0 gives fontA drawn in white.
        String fontId = "fontA";
        if (this.styleSheet != null) {
            if (this.styleSheet.getFontId() != null) {
                fontId = this.styleSheet.getFontId();
            }
            isWhiteText = this.textColorMode == 0;
        } else {
            // Without a style sheet, the count is drawn non-white whatever textColorMode holds.
            isWhiteText = false;
        }
        CardDrawable daysDrawable = DateCardDrawableFactory.createDaysDrawable(getContext(), fontId, this.dateCardItem.getDays(), isWhiteText, false, true);
        // Plain digits are shown only when no drawable could be built
        this.mDateTextView.setText(daysDrawable == null ? String.valueOf(this.dateCardItem.getDays()) : null);
        // A null drawable also clears any earlier background, so the plain digits never sit over a
        // stale image.
        this.mDateTextView.setBackground(daysDrawable);
    }

    @OnClick
    public void onButtonCancelClick() {
        getActivity().finish();
    }

    @OnClick
    public void onButtonConfirmClick() {
        // The chosen colour mode goes into the style sheet before it is saved with the image.
        this.styleSheet.setTextColor(this.textColorMode);
        Context context = getContext();
        // The host's realm is used.
        RealmInstance realm = ((EditBackgroundActivity) getActivity()).realm;
        View imageView = this.mPhotoViewAttacher.getImageView();
        // What gets saved is the drawing cache of the attacher's image view, so it holds the image
        // as currently drawn, with its zoom and pan. A null is passed when the view is gone.
        EntryDataManager.saveBackgroundImage(context, realm, this.eventId, imageView == null ? null : imageView.getDrawingCache(), 0, this.styleSheet);
        // Widgets are refreshed after the save, so they read the new background.
        DateCardUtils.refreshAllWidgets(getContext());
        // Result code 4 with an empty intent is set only while the fragment is still attached to
        // an activity.
        if (getActivity() != null) {
            getActivity().setResult(4, new Intent());
            getActivity().finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.dateCardHelper = new DatePresenter(getActivity());
        // Without arguments, imagePath, eventId, dateCardItem and styleSheet all stay null, and
        // onCreateView then skips the card text.
        if (getArguments() != null) {
            this.imagePath = getArguments().getString(ARG_IMAGE_URI);
            String eventId = getArguments().getString(ARG_DATE_ID);
            this.eventId = eventId;
            // Both lookups cast the host to EditBackgroundActivity and use its realm, so this
            // fragment only works inside that activity.
            this.dateCardItem = DateCardUtils.toDateCardItem(RealmDateContentModel.getModelByIdNotManaged(((EditBackgroundActivity) getActivity()).realm, eventId));
            RealmBackgroundImageModel backgroundImageModelByEventId = RealmBackgroundImageModel.getModelByEventId(((EditBackgroundActivity) getActivity()).realm, this.eventId);
            // An event with no stored background starts from a fresh style sheet, so confirm has
            // one to fill.
            this.styleSheet = backgroundImageModelByEventId == null ? new EventStyleSheetModel() : backgroundImageModelByEventId.getStyleSheet();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_edit_background, viewGroup, false);
        // Binding must come first, because every view field used below is filled here.
        ButterKnife.bind(this, inflate);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The height runnable is posted so it runs after the card has been laid out and has a
        // size.
        this.mCardView.post(new BackgroundHeightRunnable(this));
        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(this.mBackgroundImage);
        this.mPhotoViewAttacher = photoViewAttacher;
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        if (scaleType != null) {
            // Only MATRIX is refused, because the attacher drives the image matrix itself. Any
            // other type is stored on the attacher and applied at once.
            switch (scaleType) {
                case MATRIX:
                    throw new IllegalArgumentException(scaleType.name() + " is not supported in PhotoView");
                default:
                    // Nothing changes when the attacher already uses this scale type.
                    if (scaleType != photoViewAttacher.mScaleType) {
                        photoViewAttacher.mScaleType = scaleType;
                        ImageView attachedView = photoViewAttacher.getImageView();
                        if (attachedView != null) {
                            if (photoViewAttacher.mZoomEnabled) {
                                // Zooming draws through the image matrix, so the view needs the MATRIX scale type
                                if (!(attachedView instanceof ScalableImageView)) {
                                    ImageView.ScaleType matrixScaleType = ImageView.ScaleType.MATRIX;
                                    if (!matrixScaleType.equals(attachedView.getScaleType())) {
                                        attachedView.setScaleType(matrixScaleType);
                                    }
                                }
                                // The base matrix is recomputed from the current drawable so the
                                // image fits the new scale type.
                                photoViewAttacher.updateBaseMatrix(attachedView.getDrawable());
                                break;
                            }
                            // With zoom off, any extra zoom and pan is reset, and the draw matrix
                            // is reapplied and checked against the view bounds.
                            photoViewAttacher.mSuppMatrix.reset();
                            photoViewAttacher.setImageViewMatrix(photoViewAttacher.getDrawMatrix());
                            photoViewAttacher.checkMatrixBounds();
                        }
                    }
                    break;
            }
        }
        // Each matrix change from zooming or panning is reported to a callback that holds this
        // fragment.
        this.mPhotoViewAttacher.mMatrixChangeListener = new BackgroundPickerCallback(this);
        ImageView imageView = this.mBackgroundImage;
        BackgroundImageLoadCallback imageLoadCallback = new BackgroundImageLoadCallback(this);
        // Loading is asynchronous. BackgroundImageLoadCallback receives the result with a
        // reference to this fragment.
        imageLoader.displayImage(this.imagePath, new ImageViewAware(imageView), null, imageLoadCallback);
        // Confirm stores the view's drawing cache, which a view builds only once it is enabled.
        imageView.setDrawingCacheEnabled(true);
        this.mDisplayMatrix = new Matrix();
        // The card text is filled only when onCreate found the event.
        if (this.dateCardItem != null) {
            this.mTiTleTextView.setText(this.dateCardItem.getTitle());
            updateDateDisplay();
            this.mDueDateTextView.setText(this.dateCardHelper.getDueDateStringByCard(this.dateCardItem));
        }
        // White text is the starting mode. So the views get the same gray shadow that
        // onTextWhiteClick applies, and the white button starts selected.
        this.mTiTleTextView.setShadowLayer(12.0f, 4.0f, 4.0f, Color.GRAY);
        this.mDateTextView.setShadowLayer(12.0f, 4.0f, 4.0f, Color.GRAY);
        this.mDueDateTextView.setShadowLayer(12.0f, 4.0f, 4.0f, Color.GRAY);
        this.mWhiteButton.setSelected(true);
        // The seek bar runs from 0 to 100, and each change goes to OpacitySeekBarListener.
        this.mSeekBar.setMax(100);
        this.mSeekBar.setOnSeekBarChangeListener(new OpacitySeekBarListener(this));
        return inflate;
    }

    /** Recycles the blurred copy shown last, before the next one replaces it. */
    public final void recycleBlurredBitmap() {
        if (this.mBlurredBitmap != null) {
            // Recycling frees the pixel memory. The field is then nulled so the same bitmap is
            // never recycled twice or shown again.
            this.mBlurredBitmap.recycle();
            this.mBlurredBitmap = null;
        }
    }

    /** Shows bitmap blurred by radius in imageView; radius 0 shows it as it is. */
    public final void applyBlur(Bitmap bitmap, ImageView imageView, int radius) {
        // For example, radius 0 shows the bitmap unchanged and leaves mBlurredBitmap as it was.
        // Radius 5 stores a new blurred copy. The field is overwritten, so any copy already held
        // must first be released with recycleBlurredBitmap.
        if (radius != 0) {
            this.mBlurredBitmap = BitmapBlur.blur(bitmap, radius);
        }
        imageView.setImageBitmap(radius == 0 ? bitmap : this.mBlurredBitmap);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        PhotoViewAttacher photoViewAttacher = this.mPhotoViewAttacher;
        if (photoViewAttacher != null) {
            // The attacher is null when no view was ever created, so cleanup runs only if
            // onCreateView ran.
            photoViewAttacher.cleanup();
        }
    }

    /**
     * Switches to black text, and title and
     * digit shadows are cleared. The day drawable is rebuilt because it depends on textColorMode.
     */
    @OnClick
    public void onTextBlackClick() {
        this.mWhiteButton.setSelected(false);
        this.mBlackButton.setSelected(true);
        this.mTiTleTextView.setTextColor(Color.BLACK);
        this.mTiTleTextView.setShadowLayer(0.0f, 0.0f, 0.0f, Color.TRANSPARENT);
        this.mDateTextView.setTextColor(Color.BLACK);
        this.mDateTextView.setShadowLayer(0.0f, 0.0f, 0.0f, Color.TRANSPARENT);
        // Only the title and digit shadows are cleared; the due date line keeps its shadow.
        this.mDueDateTextView.setTextColor(Color.BLACK);
        this.textColorMode = 1;
        updateDateDisplay();
    }

    @OnClick
    public void onTextWhiteClick() {
        // Restores white text on all three lines and the 12 px gray shadow from onCreateView on
        // the title and digits. It then rebuilds the day drawable in white.
        this.mWhiteButton.setSelected(true);
        this.mBlackButton.setSelected(false);
        this.mTiTleTextView.setTextColor(Color.WHITE);
        this.mTiTleTextView.setShadowLayer(12.0f, 4.0f, 4.0f, Color.GRAY);
        this.mDateTextView.setTextColor(Color.WHITE);
        this.mDateTextView.setShadowLayer(12.0f, 4.0f, 4.0f, Color.GRAY);
        this.mDueDateTextView.setTextColor(Color.WHITE);
        this.textColorMode = 0;
        updateDateDisplay();
    }
}
