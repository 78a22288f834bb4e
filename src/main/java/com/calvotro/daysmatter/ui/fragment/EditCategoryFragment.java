/*
 * Edits an existing category or creates a new one, then writes it back. onCreate reads the
 * category id from the arguments, looks it up in a realm the fragment opens and later closes, and
 * fills in a missing name, icon or default cover; without a stored match it starts a new
 * RealmDateCateModel. Gallery results store a picked cover or background uri in fields and update
 * the previews. saveCategory checks the name, saves or deletes cover and background images through
 * the host activity's realm, saves the category and finishes the activity.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.BaseActivity2;
import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.EditCategoryIdleHandler;
import com.calvotro.daysmatter.EntryDataManager;
import com.calvotro.daysmatter.InvalidateCategoryCacheTask;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.VisibleBaseFragment;
import com.calvotro.daysmatter.ViewBitmapUtil;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.ui.views.ScalableGridView;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑、添加类别页面
 */
public class EditCategoryFragment extends VisibleBaseFragment {

    /**
     * saveCategory scrolls this container to the title when a required name is missing.
     */
    @BindView(R.id.scrollContainer)
    public ScrollView mScrollContainer;

    /** 类别名称*/
    @BindView(R.id.title)
    public EditText mTitle;

    /** 图标*/
    @BindView(R.id.gridIcon)
    public ScalableGridView mGridIcon;

    /** 封面GridView*/
    @BindView(R.id.gridCover)
    public ScalableGridView mGridCover;

    /** 背景点击区域*/
    @BindView(R.id.layout_background)
    public View mViewBackGround;

    /** 封面点击区域*/
    @BindView(R.id.layout_cover)
    public View mViewCover;

    /** 背景图预览*/
    @BindView(R.id.imageCoverPreview)
    public ImageView mImagePreView;

    /** 保存按钮*/
    @BindView(R.id.button_save)
    public Button mButtonSave;

    /** 删除按钮*/
    @BindView(R.id.button_delete)
    public Button mButtonDelete;

    public static final int DEFAULT_FLAG = 0;
    //封面图片库
    private final int REQUEST_IMAGE_GALLERY = 2001;

    //背景图片
    private final int REQUEST_BG_IMAGE_GALLERY = 2002;

    /**
     * Opened in onCreate and closed in onDestroy; here it serves only the lookup in onCreate,
     * while saveCategory writes through the host activity's realm.
     */
    public RealmInstance dataStore;

    /**
     * Set when no stored category matches, and used to pick the action bar title.
     */
    public boolean isNewCategory = false;

    /**
     * The category being edited; onCreate never leaves it null, so the gallery callback and
     * saveCategory use it without checks.
     */
    public RealmDateCateModel category;

    /**
     * Read from the ARG_PARAM_CATEGORY_ID argument; stays null when no argument is given.
     */
    public String categoryId;

    public boolean isModified =false;

    /** 自定义封面图路径*/
    public String customCoverUri;

    /**
     * Holds the picked background uri; saveCategory also treats CUSTOM_BG_URL_DELETE as removing
     * the stored background and CUSTOM_BG_URL_NOT_MODIFY as keeping it, and skips background
     * handling when this is null.
     */
    public String customBgUrl;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_edit_category_test,
                container, false);
        ButterKnife.bind(this, v);
        // The handler goes on this thread's message queue, so it runs only once the queue is idle,
        // after this view has been bound and returned.
        Looper.myQueue().addIdleHandler(new EditCategoryIdleHandler(this));
        return v;
    }

    public EditCategoryFragment() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only two request codes are handled; a cancelled pick, a null Intent or a null uri leaves
        // the previous choice in place.
        if(requestCode == REQUEST_IMAGE_GALLERY){//相册回调
            if(resultCode == Activity.RESULT_OK){
                if (data == null) {
                    return;
                }
                Uri resultUrl = data.getData();
                boolean canceled = resultUrl==null;
                if(!canceled){
                    customCoverUri = resultUrl.toString();
                    // The custom id is set on both the grid and the category; saveCategory looks
                    // for it to decide whether customCoverUri becomes the stored cover.
                    mGridCover.setInitSelectedId("ID_CUSTOM_COVER");
                    category.setDefaultCover("ID_CUSTOM_COVER");
                    // Cover items are rebuilt with the picked uri passed in, and the grid is given
                    // the new list.
                    List<ScalableGridView.GridItem> gridItems = ScalableGridView.Loader.loadBookCovers(requireContext(), customCoverUri);
                    mGridCover.setGridItemList(gridItems);
                }

            }
            return;
        }
        if(requestCode == REQUEST_BG_IMAGE_GALLERY){//背景图库相册回调
            if(resultCode == Activity.RESULT_OK){
                if (data == null) {
                    return;
                }
                Uri resultUrl = data.getData();
                boolean canceled = resultUrl==null;
                if(!canceled){
                    customBgUrl = resultUrl.toString();
                    // The preview is decoded at 40dp square, cached in memory only and scaled
                    // exactly; saveCategory decodes customBgUrl again at a larger size for the
                    // stored image.
                    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                    builder.resetViewBeforeLoading(true);
                    builder.cacheOnDisk(false);
                    builder.cacheInMemory(true);
                    builder.bitmapConfig(Bitmap.Config.ARGB_8888);
                    builder.imageScaleType(ImageScaleType.EXACTLY);
                    DisplayImageOptions options = builder.build();
                    ImageLoader.getInstance().loadImage(customBgUrl, new ImageSize(ViewHelper.dp2px(40),ViewHelper.dp2px(40)),
                            options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String uri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String uri, View view, FailReason loadFailReason) {
                                    String message = "fail" + loadFailReason;
                                }

                                @Override
                                public void onLoadingComplete(String sourcePath, View sourceView, Bitmap loadedBitmap) {
                                    // Only a completed load changes the preview; a failed or
                                    // cancelled load keeps the previous image.
                                    mImagePreView.setImageBitmap(loadedBitmap);
                                }

                                @Override
                                public void onLoadingCancelled(String uri, View view) {

                                }
                            });
                }

            }
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataStore = RealmInstance.getDefaultInstance();
        Bundle bundle = getArguments();
        if(bundle != null){
            categoryId = bundle.getString("ARG_PARAM_CATEGORY_ID");
        }
        if (categoryId != null) {
            RealmDateCateModel model =
                    RealmDateCateModel.getModelById(dataStore, categoryId);
            if (model != null) {
                // Edits are made on the returned copy, not on the looked-up model; they are
                // written back by saveASync in saveCategory.
                category = dataStore.copyFromRealm(model);
                Context context = getContext();
                // Missing name, icon and cover are filled from DateCardUtils defaults so the
                // editor has values to show.
                if (category != null) {
                    if (category.getCatName() == null) {
                        category.setCatName(DateCardUtils.getCategoryName(context, category));
                    }
                    if (category.getIcon() == null) {
                        category.setIcon(DateCardUtils.getCategoryIconId(category));
                    }
                    if (category.getDefaultCover() == null) {
                        category.setDefaultCover(DateCardUtils.getDefaultCoverId(category));
                    }
                }
                category.getBuildInCateId();
            }
        }
        // Also reached when an id was given but no model was found, so an unknown id opens the
        // new-category flow.
        if (category == null) {
            isNewCategory = true;

            //创建新类别
            category = new RealmDateCateModel();

        }
        // The host must be a BaseActivity2 for these casts; isNewCategory picks the add or edit
        // title.
        if (getActivity() != null) {
            if (((BaseActivity2) getActivity()).getSupportActionBar() != null) {
                if (isNewCategory) {
                    ((BaseActivity2)getActivity()).getSupportActionBar().setTitle(getString(R.string.category_setting_add_new_title));
                } else {
                    ((BaseActivity2)getActivity()).getSupportActionBar().setTitle(getString(R.string.category_setting_edit_category));
                }
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Running scale animators are cancelled and cleared on pause so none keep running while
        // the fragment is not in front.
        if(mGridIcon != null){//取消动画
            ObjectAnimator objectAnimator = mGridIcon.getScaleAnimator();
            if(objectAnimator != null){
                objectAnimator.cancel();
                mGridIcon.setScaleAnimator(null);
            }
        }
        if(mGridCover != null){
            ObjectAnimator objectAnimator = mGridCover.getScaleAnimator();
            if(objectAnimator != null){
                objectAnimator.cancel();
                mGridCover.setScaleAnimator(null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with getDefaultInstance in onCreate.
        if (dataStore != null) {
            dataStore.close();
        }
    }

    /**
     * Needs the view bound, since the missing-name path uses mScrollContainer and mTitle; nothing
     * is saved when the fragment has no context.
     */
    public void saveCategory() {
        if (getContext() == null) {
            return;
        }
        // Only categories with getBuildInCateId() == 0 need a name; for them an empty name scrolls
        // to the title, focuses it, shows the keyboard and stops the save.
        if ((category.getCatName() == null
                || category.getCatName().length() == 0)
                && category.getBuildInCateId() == 0) {
            Toast.makeText(getContext(), getString(R.string.category_set_name),
                    Toast.LENGTH_SHORT).show();

            mScrollContainer.smoothScrollTo(0,(int)mTitle.getY());
            mTitle.requestFocus();
            if (getActivity() != null) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(mTitle, 0);
                }
            }
            return;
        }


        // This local realm from the host activity shadows the field, so every write below goes
        // through the activity's realm.
        RealmInstance dataStore = getHostActivity().realm;

        if ((category.getCatName() == null
                || category.getCatName().length() == 0)
                && category.getBuildInCateId() == 0) {
            category.setCatName(getString(R.string.default_category));
        }

        // With the custom cover selected and a uri picked, the cover id becomes "1" and the image
        // decoded at 200×260 is saved as kind 1; if decoding fails only the id changes. Custom
        // selected without a uri changes nothing, and any other cover deletes a stored kind-1
        // image.
        if ("ID_CUSTOM_COVER".equals(category.getDefaultCover())) {
            if (customCoverUri!= null) {
                category.setDefaultCover("1");
                Bitmap bitmap = ViewBitmapUtil.loadImage(200, 260, customCoverUri);
                if (bitmap != null) {
                    EntryDataManager.saveBackgroundImage(getContext(),
                            dataStore, category.getCategoryId(), bitmap,
                            1,
                            null);
                }
            }
        } else {
            DateCardUtils.deleteBackgroundImage(getContext(), dataStore, category.getCategoryId(), null,
                    1);
        }

        if(customBgUrl != null){
            if("CUSTOM_BG_URL_DELETE".equals(customBgUrl)){
                DateCardUtils.deleteBackgroundImage(getContext(),
                        dataStore, category.getCategoryId(), null,
                        2);
            }else if(!"CUSTOM_BG_URL_NOT_MODIFY".equals(customBgUrl)){
                // The target is 70% of the screen: a 1080×1920 screen gives 756×1344, an aspect of
                // 0.5625.
                int bgWith = (int)(ViewHelper.getScreenWidth(getContext()) * 0.7);
                int bgHeight = (int)(ViewHelper.getScreenHeight(getContext()) * 0.7);
                //裁剪并配上裁剪框处的比例
                Bitmap bitmap = ViewBitmapUtil.loadImage(bgWith, bgHeight, customBgUrl);
                Bitmap finalBitmap = null;
                if(bitmap != null){
                    //要裁剪的图片宽，高
                    int bitmapH = bitmap.getHeight();
                    int bitmapW = bitmap.getWidth();
                    //裁剪图的比例
                    float finalISize = (float)bgWith / (float) bgHeight;
                    //bimap 图比例
                    float bitmapSize = (float)bitmapW / (float) bitmapH;
                    //最终剪切后的图片
                    int bitmapFinalH;
                    int bitmapFinalW;
                    // Centre crop to that aspect: 1000×1000 is wider (1.0 > 0.5625), so height
                    // stays 1000, width becomes 562, x=219, y=0; 500×1000 keeps width 500, height
                    // becomes 888, x=0, y=56. Only one side shrinks, so the crop stays inside the
                    // bitmap.
                    if(bitmapSize > finalISize){//原始bitmap宽比裁剪图宽度还要大
                        bitmapFinalH = bitmapH;
                        bitmapFinalW = (int) (bitmapH * finalISize);
                    }else {
                        bitmapFinalW = bitmapW;
                        bitmapFinalH = (int) (bitmapW / finalISize);
                    }
                    int x = (bitmapW - bitmapFinalW) / 2;
                    int y = (bitmapH - bitmapFinalH) / 2;
                    finalBitmap = Bitmap.createBitmap(bitmap, x, y,
                            bitmapFinalW, bitmapFinalH);
                }
                if(finalBitmap != null){
                    RealmBackgroundImageModel model = EntryDataManager.saveBackgroundImage(getContext(), dataStore, category.getCategoryId(), finalBitmap,
                            2,
                            null);
                    // Memory cache entries whose key starts with the saved file's uri are removed,
                    // so loaders don't show an older image cached for the same path. The keys are
                    // collected first and removed afterwards, so the key collection is not changed
                    // while it is being iterated.
                    String imageFilePath = Uri.fromFile(new File(model.getPath())).toString();
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    MemoryCache diskCache = imageLoader.getMemoryCache();
                    ArrayList<String> deleteKeys = new ArrayList<>();
                    for (String key : diskCache.keys()) {
                        if (key.startsWith(imageFilePath)) {
                            deleteKeys.add(key);
                        }
                    }
                    for (String key : deleteKeys) {
                        diskCache.remove(key);
                    }
            }
            }
        }
        // The category is saved after its images, with an InvalidateCategoryCacheTask for it; the
        // activity finishes right after this call returns.
        RealmDateCateModel.saveASync(getContext(), dataStore, category,
                new InvalidateCategoryCacheTask(getContext(), category), true);

        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Uses mTitle's window token, so the view must be bound; does nothing once detached.
     */
    public final void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mTitle.getWindowToken(), 0);
            }
        }
    }


}
