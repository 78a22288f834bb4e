/*
 * Turns a JSON layout template into a shareable bitmap. A template ID is resolved to a parsed
 * CLTemplateModel, which is read from assets once and kept in a static cache. Its element tree is
 * then built recursively into nested Android views. The root view is measured at a fixed width of
 * 1125 px and later drawn scaled into a bitmap 720 px wide. Text elements get their strings from a
 * ShareTemplateData by content key, image elements get bitmaps from asset paths or from that data,
 * and container elements become a LinearLayout or FrameLayout chosen by axis. Background layers,
 * layer insets, corner rounding and punch-out masks are queued with post and applied after layout,
 * so the final bitmap is drawn only after a 100 ms delay; every template size passes through
 * value2px, which multiplies by three.
 */
package com.calvotro.daysmatter.utils;

import com.calvotro.daysmatter.LunarCalendar;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import com.calvotro.clover_cloud.helpers.CSBooleanSerializer;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.CLTemplateModel;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Android 端 CLTemplate 渲染控制器。
 * <p>结构分为三块：
 * <ul>
 *     <li>{@code TemplateResController}：把 {@code content_id} 映射到 {@code assets/} 里实际的位图，并加载模板</li>
 *     <li>{@code BitmapUtils}：圆角 / Shadow / Tint 等位图处理</li>
 *     <li>{@code ShareTemplateData}：渲染时所需的 runtime 数据容器</li>
 * </ul>
 * <p>入口：{@link #generateCustomImage(Context, ViewGroup, String, ShareTemplateData, OnBitmapGenerateListener)}
 * <br>
 * 调用方传入模板 ID 字符串；函数自行查模板 + 渲染 + 烘焙成 bitmap。
 *
 * <p>模板坐标基于 {@code width = 1125}（见下方硬编码）。
 */
public class ImageTemplateController {

    /** 简易缓存：模板 ID -> 解析后的 {@link CLTemplateModel}，避免重复读 assets 和解析 JSON。 */
    public static Map<String, CLTemplateModel> templateCache;

    /**
     * Returns the shared cache as a raw Map. It stays null until setTemplateCache runs, and
     * getTemplateModel creates it on first use, so callers outside that path must handle null.
     */
    public static Map getTemplateCache() {
        return templateCache;
    }

    /**
     * Null until obtainGson first runs. Reading the field directly can therefore see null; getGson
     * and obtainGson always return a built instance.
     */
    public static Gson gson;

    /**
     * Same result as obtainGson. Going through it guarantees the instance exists before
     * getTemplateModel parses template JSON with it.
     */
    public static Gson getGson() {
        return obtainGson();
    }

    /** 懒创建一次复用，布尔值使用 {@link CSBooleanSerializer} 解析。 */
    public static Gson obtainGson() {
        // The instance is built on the first call only and reused afterwards. The serializer is
        // registered for both the boxed Boolean and the primitive boolean type, so both kinds of
        // field in the template models are parsed through the same adapter.
        if (gson == null) {
            CSBooleanSerializer booleanSerializer = new CSBooleanSerializer();
            gson = new GsonBuilder()
                    .registerTypeAdapter(Boolean.class, booleanSerializer)
                    .registerTypeAdapter(Boolean.TYPE, booleanSerializer)
                    .create();
        }
        return gson;
    }

    /** 按模板 ID 从 {@link TemplateResController} 取解析后的 model，然后委托给主重载。 */
    public static void generateCustomImage(Context context,
                                          ViewGroup parentLayout,
                                          String templateId,
                                          ShareTemplateData shareTemplateData,
                                          OnBitmapGenerateListener onBitmapGenerateListener) {
        // When the ID is not cached yet, the model lookup reads the asset file and parses its JSON
        // on the calling thread before any rendering starts.
        generateCustomImage(context,
                parentLayout,
                TemplateResController.getTemplateModel(context, templateId),
                shareTemplateData,
                onBitmapGenerateListener);
    }

    /** 直接已拿到 model 的重载，渲染完成后调用 listener 回传 bitmap。 */
    public static void generateCustomImage(Context context,
                                          ViewGroup parentLayout,
                                          CLTemplateModel templateModel,
                                          ShareTemplateData shareTemplateData,
                                          OnBitmapGenerateListener onBitmapGenerateListener) {
        // A null context or a missing template returns quietly, and the listener is never called
        // in that case, so callers cannot rely on always getting a callback.
        if (context == null || templateModel == null) {
            return;
        }

        // The returned view has already been measured and laid out at width 1125. Its measured
        // width becomes the width of the layout params used when it is attached below.
        View view = generateCustomView(context, templateModel, shareTemplateData);
        if (view == null) {
            return;
        }
        // With no listener there is nothing to deliver, so the built view is dropped without ever
        // being attached to parentLayout.
        if (onBitmapGenerateListener == null) {
            return;
        }

        // The view is attached but kept GONE so it never shows on screen. Attaching is what lets
        // the runnables queued by addElementInternal, applyCornerRadius, applyLayerInsets and
        // applyMaskedBackground actually run, because view.post on a detached view only queues the
        // work until the view is attached.
        view.setVisibility(View.GONE);
        // The width is fixed to the measured design width rather than to the parent's width, so
        // the template keeps its 1125 px layout however wide parentLayout is.
        parentLayout.addView(view,
                new ViewGroup.LayoutParams(view.getMeasuredWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // The 100 ms delay lets the runnables that were queued earlier run first, namely the
        // background layers, inset alignment, rounding and punch mask. Drawing therefore sees
        // their finished results.
        view.postDelayed(() -> {
            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();
            // The factor maps the measured width to 720 px. With the 1125 px design width the
            // scale is 0.64, so a view measured 2000 px tall gives a 720 × 1280 bitmap.
            float scale = 720f / measuredWidth;
            int w2 = 720;
            int scaleHeight = (int) (scale * measuredHeight);
            Bitmap bitmap = Bitmap.createBitmap(w2, scaleHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // The canvas is scaled rather than the view. All drawing, including text, shadows and
            // backgrounds, shrinks together into the smaller bitmap while the view keeps its 1125
            // px layout.
            canvas.scale(scale, scale);

            // Calling draw directly renders the view and its visible children even though the view
            // itself is GONE. Children hidden as INVISIBLE by the punch mask are skipped.
            view.draw(canvas);

            // The temporary view is removed before the callback, so parentLayout is back to its
            // earlier children by the time the listener receives the bitmap.
            parentLayout.removeView(view);

            onBitmapGenerateListener.OnBitmapGenerate(bitmap);
        }, 100);
    }

    /** 按模板 ID 取 model 后组装成 {@link View}。 */
    public static View generateCustomView(Context context,
                                         String templateId,
                                         ShareTemplateData shareTemplateData) {
        // String-ID form of the view builder. It returns null when the looked-up model is null or
        // the context is null.
        return generateCustomView(context,
                TemplateResController.getTemplateModel(context, templateId),
                shareTemplateData);
    }

    /** 设置模板缓存。 */
    public static Map setTemplateCache(Map map) {
        // Replaces the whole cache. Passing null makes the next getTemplateModel allocate a fresh
        // empty HashMap.
        templateCache = map;
        return map;
    }

    /**
     * 只生成 {@link View} 的核心渲染入口，供 {@link #generateCustomImage} 内部调用。
     *
     * @return 已按 1125 宽度 measure / layout 的 View
     */
    public static View generateCustomView(Context context,
                                         CLTemplateModel templateModel,
                                         ShareTemplateData shareTemplateData) {
        // A null context or template yields no view. generateCustomImage checks for this and stops
        // before attaching anything.
        if (context == null || templateModel == null) {
            return null;
        }

        // The template has a single root element. It becomes the only child of this vertical
        // LinearLayout wrapper, which is what gets measured and returned.
        CLTemplateModel.ElementEntity rootElement = templateModel.getElement();
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // 按模板设计基准宽度 1125 测量和布局，高度不限
        addElement(context, rootLayout, rootElement, shareTemplateData);
        rootLayout.measure(View.MeasureSpec.makeMeasureSpec(1125, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laying out at the origin gives every descendant a real position. The width and height
        // measured here are the ones generateCustomImage later reads to size the bitmap.
        rootLayout.layout(0, 0, rootLayout.getMeasuredWidth(), rootLayout.getMeasuredHeight());
        return rootLayout;
    }

    /**
     * 取各背景层 insets 中绝对值最大的一组，再把每层与它的差值作为 LayerDrawable 的层内边距，
     * 让各背景层对齐到同一外框。
     */
    public static void applyLayerInsets(View view, CLTemplateModel.ElementEntity elementEntity) {
        // Aligns the layers that setBackgroundLayer stacked on a container so they all line up
        // with one outer frame. It first picks, for each side, the inset with the largest
        // magnitude among the background elements, then offsets every layer by its own distance
        // from that value.
        if (view == null) {
            return;
        }
        if (elementEntity == null) {
            return;
        }
        Drawable drawable = view.getBackground();
        if (!(drawable instanceof LayerDrawable)) {
            return;
        }
        List<CLTemplateModel.ElementEntity> bg_elms = elementEntity.getBg_elms();
        if (bg_elms == null) {
            return;
        }
        LayerDrawable layerDrawable = (LayerDrawable) drawable;
        int numberOfLayers = layerDrawable.getNumberOfLayers();
        // This runs only when each background element produced exactly one layer. A single layer
        // needs no alignment. An image background whose bitmap failed to load, or a colour
        // background without bg_color, adds no layer, and then layer positions would no longer
        // match bg_elms indexes.
        if (numberOfLayers <= 1 || numberOfLayers != bg_elms.size()) {
            return;
        }

        // These values are kept in template units, truncated to whole numbers by the int casts
        // below, and converted to pixels only in the second pass.
        float leftInset = 0;
        float topInset = 0;
        float rightInset = 0;
        float bottomInset = 0;

        // first: find the largest insets of all layers
        for (int i = 0; i < numberOfLayers; i++) {
            CLTemplateModel.ElementEntity bgElm = bg_elms.get(i);
            if (bgElm == null) {
                continue;
            }
            CLTemplateModel.InsetsEntity insets = bgElm.getInsets();
            if (insets == null) {
                continue;
            }
            // The comparison uses <=, so when two layers have equal magnitudes the later one wins.
            // The sign is kept: left insets of 5 and -8 give a target of -8.
            if (Math.abs(leftInset) <= Math.abs(insets.getLeft())) {
                leftInset = (int) insets.getLeft();
            }
            if (Math.abs(topInset) <= Math.abs(insets.getTop())) {
                topInset = (int) insets.getTop();
            }
            if (Math.abs(rightInset) <= Math.abs(insets.getRight())) {
                rightInset = (int) insets.getRight();
            }
            if (Math.abs(bottomInset) <= Math.abs(insets.getBottom())) {
                bottomInset = (int) insets.getBottom();
            }
        }

        // second: inset each layer by its difference to those insets
        for (int i = 0; i < numberOfLayers; i++) {
            CLTemplateModel.ElementEntity bgElm = bg_elms.get(i);
            if (bgElm == null) {
                continue;
            }
            CLTemplateModel.InsetsEntity insets = bgElm.getInsets();
            if (insets == null) {
                // A background element without insets is treated as all zeros, so it is pushed in
                // by the full target inset on every side.
                insets = new CLTemplateModel.InsetsEntity();
            }
            // Worked example: the target left is -8 and this layer's left is 2. The difference is
            // -10, which value2px turns into -30, and the absolute value makes a 30 px layer
            // inset. A layer whose left equals the target gets 0.
            int l = Math.abs(value2px((float) (leftInset - insets.getLeft())));
            int t = Math.abs(value2px((float) (topInset - insets.getTop())));
            int r = Math.abs(value2px((float) (rightInset - insets.getRight())));
            int b = Math.abs(value2px((float) (bottomInset - insets.getBottom())));
            // Layers are addressed by position, so bg_elms order must match the order in which the
            // posted runnables pushed layers through setBackgroundLayer.
            layerDrawable.setLayerInset(i, l, t, r, b);
        }
    }

    /** 递归添加子元素的入口（非背景）。 */
    public static void addElement(Context context, ViewGroup parentLayout, CLTemplateModel.ElementEntity element, ShareTemplateData shareTemplateData) {
        // Ordinary elements become child views. Only the container branch calls the internal
        // method with true, and only for its bg_elms.
        addElementInternal(context, parentLayout, element, shareTemplateData, false);
    }

    /**
     * Turns one template element either into a view added to parentLayout or, when
     * isBackgroundLayer is true, into a background layer of parentLayout itself. Containers handle
     * sub_elms first and bg_elms second. As a result the children exist, and their posted work is
     * queued, before the container's background layers, inset alignment, rounding and punch mask
     * are queued.
     */
    public static void addElementInternal(Context context, ViewGroup parentLayout, CLTemplateModel.ElementEntity element, ShareTemplateData shareTemplateData, boolean isBackgroundLayer) {
        if (context == null || element == null) {
            return;
        }

        // 依赖项没值就整个元素跳过 —— 例如 no_note_location 表示"无备注无地点"才显示
        if (!hasDisplayableContent(context, element.getDepend_ids(), shareTemplateData)) {
            return;
        }

        List<CLTemplateModel.ElementEntity> bg_elms = element.getBg_elms();
        List<CLTemplateModel.ElementEntity> sub_elms = element.getSub_elms();

        // The two ids are read crosswise. type_id chooses the kind of element (text, image or
        // container), while content_id chooses what the element shows: a text key or an image key.
        String content_id = element.getType_id();
        String resource_id = element.getContent_id();
        CLTemplateModel.InsetsEntity insetsEntity = element.getInsets();
        CLTemplateModel.SizeEntity sizeEntity = element.getSize();
        // The insets are converted to pixels here. Their sign later decides whether each one
        // becomes padding inside the view or a negative margin that extends the view outward.
        int leftMargin = 0, topMargin = 0, rightMargin = 0, bottomMargin = 0;
        if (insetsEntity != null) {
            leftMargin = value2px((float) insetsEntity.getLeft());
            topMargin = value2px((float) insetsEntity.getTop());
            rightMargin = value2px((float) insetsEntity.getRight());
            bottomMargin = value2px((float) insetsEntity.getBottom());
        }

        // A missing type_id is mapped to an empty string, which falls to the default branch, so
        // the element is treated as a container or a colour background.
        if (content_id == null) {
            content_id = "";
        }
        View childView = null;
        switch (content_id) {
            case "text": {
                AppCompatTextView textView = new AppCompatTextView(context);
                // Unknown keys come back unchanged from resolveTemplateText, so literal text
                // placed in content_id is shown as written.
                String text = resolveTemplateText(context, resource_id, shareTemplateData);
                textView.setText(text);
                childView = textView;
                // Empty or null text still adds the view but marks it GONE, so it takes no space
                // in a LinearLayout parent and is not drawn.
                if (TextUtils.isEmpty(text)) {
                    childView.setVisibility(View.GONE);
                }
                textView.setGravity(Gravity.CENTER_VERTICAL);
                // Single-line elements are limited to one line. All other text is capped at 9
                // lines.
                if (element.isSingle_line()) {
                    textView.setMaxLines(1);
                } else {
                    textView.setMaxLines(9);
                }

                applyFont(context, element.getFont(), textView);

                // Template colours are hex strings stored without the leading '#', for example
                // FF0000 or 80FF0000. Color.parseColor throws for anything it cannot parse.
                if (element.getText_color() != null) {
                    textView.setTextColor(Color.parseColor("#" + element.getText_color()));
                } else {
                    textView.setTextColor(Color.BLACK);
                }
            }
            break;

            case "image": {
                // This gives an asset bitmap, the user's own background for bg.main, or null for
                // unknown ids and for bg.main when no background is set.
                Bitmap originBitmap = TemplateResController.getBitmapByContentId(context, resource_id, shareTemplateData);
                // A background image never becomes a child view. Its drawable is built in a posted
                // runnable so that parentLayout already has its measured size for cropping, and is
                // then pushed as the next layer of parentLayout's background.
                if (isBackgroundLayer) {
                    if (originBitmap != null) {
                        parentLayout.post(() -> {
                            // 模板定义了 cap_insets 时按九宫格（NinePatch）拉伸
                            CLTemplateModel.InsetsEntity capInsets = element.getCap_insets();
                            if (capInsets != null) {
                                // The cap insets are converted with value2px, just like every
                                // other template length, before the nine-patch stretch regions are
                                // built from them.
                                int l = value2px((float) capInsets.getLeft());
                                int t = value2px((float) capInsets.getTop());
                                int r = value2px((float) capInsets.getRight());
                                int b = value2px((float) capInsets.getBottom());
                                NinePatchDrawable ninePatchDrawable =
                                        NinePatchBitmapFactory.createNinePathWithCapRelativeInsets(
                                                context.getResources(), originBitmap, l, t, r, b, null);
                                setBackgroundLayer(parentLayout, ninePatchDrawable, element);
                            } else if (element.getScale_mode() == 2) {
                                // 按容器比例裁剪后填满
                                Bitmap bitmap = IOHelper.clipBitmapWithProportion(originBitmap, parentLayout.getMeasuredWidth(), parentLayout.getMeasuredHeight());
                                // Overriding the minimum size to zero stops the bitmap's own pixel
                                // size from forcing the container to grow. The layer simply
                                // stretches to whatever size the children give the container.
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap) {
                                    @Override
                                    public int getMinimumWidth() {
                                        return 0;
                                    }

                                    @Override
                                    public int getMinimumHeight() {
                                        return 0;
                                    }
                                };
                                bitmapDrawable.setGravity(Gravity.FILL);
                                setBackgroundLayer(parentLayout, bitmapDrawable, element);
                            } else {
                                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), originBitmap) {
                                    @Override
                                    public int getMinimumWidth() {
                                        return 0;
                                    }

                                    @Override
                                    public int getMinimumHeight() {
                                        return 0;
                                    }
                                };
                                // resizing_mode 1 stretches the bitmap over the whole view. Any
                                // other value draws it centred at its own size.
                                if (element.getResizing_mode() == 1) {
                                    bitmapDrawable.setGravity(Gravity.FILL);
                                } else {
                                    bitmapDrawable.setGravity(Gravity.CENTER);
                                }
                                // Pattern backgrounds repeat in both directions to cover the view
                                // instead of being stretched or centred once.
                                if (element.isIs_pattern()) {
                                    bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                }
                                setBackgroundLayer(parentLayout, bitmapDrawable, element);
                            }
                        });

                        // The container is not attached yet, so these params are the ones read
                        // back later when the container itself is placed. The margin stored here
                        // is then subtracted from the container's padding.
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parentLayout.getLayoutParams();
                        if (params == null) {
                            if (parentLayout instanceof FrameLayout) {
                                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            } else {
                                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                        }
                        if (insetsEntity != null) {
                            // Across several background elements the margin with the larger
                            // magnitude is kept. For example, a stored -24 and a new 15 keep -24,
                            // while a stored 6 and a new -12 give -12.
                            params.leftMargin = Math.abs(params.leftMargin) > Math.abs(leftMargin) ? params.leftMargin : leftMargin;
                            params.topMargin = Math.abs(params.topMargin) > Math.abs(topMargin) ? params.topMargin : topMargin;
                            params.rightMargin = Math.abs(params.rightMargin) > Math.abs(rightMargin) ? params.rightMargin : rightMargin;
                            params.bottomMargin = Math.abs(params.bottomMargin) > Math.abs(bottomMargin) ? params.bottomMargin : bottomMargin;
                        }
                        parentLayout.setLayoutParams(params);
                    }
                    if (element.getBg_color() != null) {
                        parentLayout.setBackgroundColor(Color.parseColor("#" + element.getBg_color()));
                    }
                    // Background elements end here. They get no child view, shadow or layout
                    // params of their own.
                    return;
                }
                // When no bitmap was found, the ImageView is still added but empty, so its size
                // and insets still take up space in the layout.
                AppCompatImageView imageView = new AppCompatImageView(context);
                if (originBitmap != null) {
                    // The tinted copy paints every pixel in the tint colour while keeping only the
                    // source alpha, turning the image into a solid silhouette.
                    if (element.getTint_color() != null) {
                        imageView.setImageBitmap(BitmapUtils.generateImageWithTint(originBitmap, Color.parseColor("#" + element.getTint_color())));
                    } else {
                        imageView.setImageBitmap(originBitmap);
                    }
                }
                childView = imageView;
            }
            break;

            default: {
                // A non-image background element contributes only a colour layer, and only when
                // bg_color is set. An empty string becomes a transparent layer.
                if (isBackgroundLayer) {
                    if (element.getBg_color() != null) {
                        parentLayout.post(() -> {
                            Drawable colorDrawable = new ColorDrawable(BitmapUtils.parseColorString(element.getBg_color()));
                            setBackgroundLayer(parentLayout, colorDrawable, element);
                        });
                    }
                    return;
                }
                // 容器类元素：按 axis 选 LinearLayout 横/纵或 FrameLayout，然后递归装子元素
                ViewGroup containerView = createContainer(context, element.getAxis());
                // axis values other than 0, 1 and 2 give no container, and the element is dropped
                // together with all its children.
                if (containerView == null) {
                    return;
                }
                // With clipping turned off, children that have negative margins can draw outside
                // the container's bounds instead of being cut off.
                containerView.setClipChildren(false);
                containerView.setClipToPadding(false);

                // align sets gravity only on LinearLayout containers. For a FrameLayout this call
                // does nothing, and leaf children are positioned through setFrameGravity instead.
                setGroupGravity(element.getAlign(), containerView);

                if (sub_elms != null && sub_elms.size() > 0) {
                    // anchor 1 switches the container to right-to-left layout, so the children of
                    // a horizontal layout start from the right edge.
                    if (element.getAnchor() == 1) {
                        containerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    } else {
                        containerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    }
                    for (CLTemplateModel.ElementEntity subElm : sub_elms) {
                        // subcomponent uses the parent layout‘s alignment when unset
                        if (element.getAxis() == 2 && subElm.getAlign() == 0) {
                            // This writes into the template model itself, which lives in the
                            // shared cache, so the inherited align stays on the cached model for
                            // later renders of the same template.
                            subElm.setAlign(element.getAlign());
                        }
                        addElement(context, containerView, subElm, shareTemplateData);
                    }
                }

                // Background elements are processed after the children, so their posted layer
                // runnables queue behind anything the children posted.
                if (bg_elms != null && bg_elms.size() > 0) {
                    for (CLTemplateModel.ElementEntity bgElm : bg_elms) {
                        addElementInternal(context, containerView, bgElm, shareTemplateData, true);
                    }
                    // This is queued after the per-layer runnables, so every layer already exists
                    // when the insets are aligned.
                    containerView.post(() -> applyLayerInsets(containerView, element));
                }

                childView = containerView;
                // Rounding is applied before this element's own bg_color is set below. A colour
                // background that is already present is rounded at once, while any other
                // background is rounded in a posted step after layout.
                applyCornerRadius(element, childView);

                // punch 元素：用子元素的形状在背景上挖空
                if (element.isPunch()) {
                    // This is queued after the layer, inset and rounding runnables, so the mask is
                    // cut from the finished background.
                    applyMaskedBackground(context, containerView);
                }
            }
        }
        // Shadow handling runs for every kind of element. For a container, the container's shadow
        // settings are applied to each direct child.
        applyShadow(childView, element);

        if (element.getBg_color() != null) {
            childView.setBackgroundColor(Color.parseColor("#" + element.getBg_color()));
        }
        // A container may already carry params written while its background elements were
        // processed. Text and image views start with none, so new params matching the parent type
        // are created.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
        if (params == null) {
            if (parentLayout instanceof FrameLayout) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // Containers take their width from width_mode. Leaf views inside a FrameLayout take the
        // element's align as their layout gravity instead.
        if (childView instanceof ViewGroup) {
            setWidthMode(element.getWidth_mode(), params);
        } else {
            if (parentLayout instanceof FrameLayout
                && params instanceof FrameLayout.LayoutParams) {
                setFrameGravity(element.getAlign(), (FrameLayout.LayoutParams) params);
            }
        }
        // 正数 insets 作为 padding 叠到子 view 上，负数 insets 变成负的 LayoutParams margin
        int left = 0, top = 0, right = 0, bottom = 0;
        if (leftMargin < 0) {
            // extends subview to left
            left = -leftMargin;
        }
        if (topMargin < 0) {
            // extends subview to top
            top = -topMargin;
        }
        if (rightMargin < 0) {
            // extends subview to right
            right = -rightMargin;
        }
        if (bottomMargin < 0) {
            bottom = -bottomMargin;
        }
        leftMargin = leftMargin >= 0 ? leftMargin : 0;
        topMargin = topMargin >= 0 ? topMargin : 0;
        rightMargin = rightMargin >= 0 ? rightMargin : 0;
        bottomMargin = bottomMargin >= 0 ? bottomMargin : 0;

        // Padding subtracts any margin already stored in params. Example: insets left 10 becomes
        // 30 px; if the background elements stored a 15 px margin, the result is 15 px of padding
        // plus 15 px of margin, 30 px in total. An inset of -10 gives 0 padding and lowers the
        // margin by 30 px.
        childView.setPadding(leftMargin - params.leftMargin,
                topMargin - params.topMargin,
                rightMargin - params.rightMargin,
                bottomMargin - params.bottomMargin);

        // Negative insets are subtracted on top of any existing margin, so the view reaches past
        // its slot by that many pixels on that side.
        params.leftMargin = params.leftMargin - left;
        params.topMargin = params.topMargin - top;
        params.rightMargin = params.rightMargin - right;
        params.bottomMargin = params.bottomMargin - bottom;

        // A zero width or height means no fixed size, keeping the wrap or match value chosen
        // above. Non-zero values are converted with value2px, so 40 becomes 120 px.
        if (sizeEntity != null) {
            if (sizeEntity.getHeight() != 0) {
                params.height = value2px((float) sizeEntity.getHeight());
            }
            if (sizeEntity.getWidth() != 0) {
                params.width = value2px((float) sizeEntity.getWidth());
            }
        }

        if (childView != null) {
            childView.setLayoutParams(params);
            // Views are appended in the order of the calls, so children appear in sub_elms order.
            parentLayout.addView(childView);
        }
    }

    /** 元素给了 corner_radius 时对其背景做圆角；纯色背景换成 GradientDrawable，其他背景烘焙成 bitmap 再圆角。 */
    public static void applyCornerRadius(CLTemplateModel.ElementEntity element, View childView) {
        if (element == null || childView == null) {
            return;
        }
        // The raw template value is passed to roundCorners, which converts it itself, while the
        // posted branch uses the pixel radius converted here. A value of 4 gives 12 px either way.
        int cornerRadius = element.getCorner_radius();
        int cornerRadusPx = value2px(cornerRadius);
        if (cornerRadius > 0) {
            Drawable bgDrawable = childView.getBackground();
            // A plain colour background is swapped at once for a GradientDrawable with the same
            // colour and rounded corners.
            if (bgDrawable instanceof ColorDrawable) {
                bgDrawable = BitmapUtils.roundCorners(bgDrawable, cornerRadius);
                childView.setBackground(bgDrawable);
            } else {
                // 背景是 drawable：post 让尺寸就绪后烘焙成 bitmap 再套 CustomRoundedDrawable
                childView.post(() -> {
                    Drawable drawable = childView.getBackground();
                    if (drawable == null) {
                        return;
                    }
                    // Bitmap.createBitmap needs a positive width and height, so this step depends
                    // on the view having a non-empty measured size by the time the runnable runs.
                    Bitmap bitmap = Bitmap.createBitmap(childView.getMeasuredWidth(), childView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
                    drawable.draw(canvas);
                    // The whole current background, including every layer, is baked into one
                    // bitmap, so all layers are clipped by the same rounded outline.
                    childView.setBackground(new CustomRoundedDrawable(bitmap, cornerRadusPx, 0));
                });
            }
        }
    }

    /**
     * 反向遮罩：背景画成 {@code background + DST_OUT(子元素)}，然后隐藏子元素，
     * 子元素的形状就在背景上被挖空。
     */
    public static void applyMaskedBackground(Context context, View childView) {
        // The view must be a ViewGroup; the cast fails otherwise. It is only called with a
        // container.
        ViewGroup containerView = (ViewGroup) childView;
        childView.post(() -> {
            int childCount = containerView.getChildCount();
            int mw = containerView.getMeasuredWidth();
            int mh = containerView.getMeasuredHeight();

            // The background is removed before drawing, so the mask bitmap captures only the
            // children's pixels.
            Drawable bgDrawable = containerView.getBackground();
            containerView.setBackground(null);
            // the second bitmap for producing a alpha mask.
            Bitmap inputBitmap = Bitmap.createBitmap(mw, mh, Bitmap.Config.ARGB_8888);
            Bitmap maskBitmap = Bitmap.createBitmap(mw, mh, Bitmap.Config.ARGB_8888);

            Canvas drawCanvas = new Canvas(inputBitmap);
            Canvas maskCanvas = new Canvas(maskBitmap);

            // draw parent view to the mask
            containerView.draw(maskCanvas);

            // Use DST_OUT to combine the inputbitmap and maskbitmap
            PorterDuffXfermode xferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(xferMode);

            // DST_OUT keeps the background only where the mask is transparent. A fully opaque
            // child pixel erases the background at that spot, and a child pixel at half alpha
            // halves the background's alpha there.
            if (bgDrawable != null) {
                bgDrawable.setBounds(0, 0, mw, mh);
                bgDrawable.draw(drawCanvas);
            }
            drawCanvas.drawBitmap(maskBitmap, 0, 0, paint);

            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), inputBitmap);
            bitmapDrawable.setGravity(Gravity.FILL);
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bitmapDrawable.setBounds(0, 0, mw, mh);
            // The punched bitmap becomes the only background, replacing any layered drawable, so
            // later calls to setBackgroundLayer would start a fresh layer list.
            containerView.setBackground(bitmapDrawable);

            // hide the children, so they are no longer drawn over the punched background.
            for (int i = 0; i < childCount; i++) {
                // The children are made INVISIBLE rather than GONE, so they keep their space and
                // the container's size, and the holes stay where the children were.
                containerView.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        });
    }

    /** content_id -> 显示文本；未知的 content_id 原样返回。 */
    public static String resolveTemplateText(Context context, String content_id, ShareTemplateData shareTemplateData) {
        // Unknown keys fall through the switch and are returned unchanged. content_id and
        // shareTemplateData must both be non-null, because they are used before any check.
        String text = content_id;
        Calendar todayCalendar = Calendar.getInstance();
        Calendar dueDateCalendar = Calendar.getInstance();
        Calendar endDateCalendar = null;
        // An end time of 0 means the event has no end date. This single check decides every
        // range-style branch below.
        if (shareTemplateData.getEndDateTime() != 0) {
            endDateCalendar = Calendar.getInstance();
            endDateCalendar.setTimeInMillis(shareTemplateData.getEndDateTime());
        }
        // The due date is always set. A zero dueDateTime gives the start of the epoch in the
        // default time zone.
        dueDateCalendar.setTimeInMillis(shareTemplateData.getDueDateTime());
        switch (content_id) {
            case "text.app.name":
                text = "Days Matter";
                break;
            case "text.countdown":
                text = String.valueOf(shareTemplateData.getDays());
                break;
            case "text.note":
                text = shareTemplateData.getNote();
                break;
            case "text.location":
                text = shareTemplateData.getLocation();
                break;
            case "text.today.en.uppercase":
                text = "TODAY";
                break;
            case "text.date.today.slash":
                // Gives the four-digit year, two-digit month and two-digit day of the current
                // date, joined by spaced slashes.
                text = DateFormat.format("yyyy / MM / dd", todayCalendar).toString();
                break;
            case "text.date.today_dot":
                // Same parts, joined by a halfwidth middle dot (U+FF65) with spaces around it.
                text = DateFormat.format("yyyy \uff65 MM \uff65 dd", todayCalendar).toString();
                break;
            case "text.date.today.en":
                // Full English month name, two-digit day and year, always in English whatever the
                // device locale is.
                text = (new SimpleDateFormat("MMMM dd/yyyy", Locale.ENGLISH)).format(todayCalendar.getTime());
                break;
            case "text.date.title":
                // When there is an end date the title is empty, and the text view is hidden.
                // Otherwise expired events use the since string and others use the till string.
                if (endDateCalendar != null) {
                    text = "";
                } else {
                    text = shareTemplateData.isExpired() ? context.getString(R.string.single_card_title_since) : context.getString(R.string.single_card_title_till);
                }
                break;
            case "text.date.from":
                // Lunar dates go through DateHelper with style 2. Solar dates print as
                // year-month-day followed by the localized weekday name.
                text = shareTemplateData.isLunar() ? DateHelper.getFormatedDate(context, dueDateCalendar, 2, shareTemplateData.isLunar()) : DateFormat.format("yyyy-MM-dd EEEE", dueDateCalendar).toString();
                break;
            case "text.date.to":
                if (endDateCalendar != null) {
                    // Returning null when there is no end date hides the text element and fails
                    // any dependency on this key.
                    text = MessageFormat.format(context.getString(R.string.layout_date_range_label), DateHelper.getFormatedDate(context, endDateCalendar, 2, shareTemplateData.isLunar()));
                } else {
                    text = null;
                }
                break;
            case "text.today_cn":
                text = context.getString(R.string.string_today);
                break;
            case "text.name":
                text = shareTemplateData.getName();
                break;
            case "text.name.suffix":
                text = shareTemplateData.getSuffix();
                break;
            case "text.name_suffix":
                text = shareTemplateData.getName() + shareTemplateData.getSuffix();
                break;
            case "text.app_name_cn":
                text = context.getString(R.string.app_name);
                break;
            case "text.startdate.title":
                if (endDateCalendar != null) {
                    text = context.getString(R.string.single_card_title_since);
                } else {
                    // This matches text.date.title except that range events get the since string
                    // instead of an empty title.
                    text = shareTemplateData.isExpired() ? context.getString(R.string.single_card_title_since) : context.getString(R.string.single_card_title_till);
                }
                break;
            case "text.duedate":
                // Range events and lunar events use the prebuilt dueDateString. Only single solar
                // dates are formatted here.
                if (endDateCalendar != null || shareTemplateData.isLunar()) {
                    text = shareTemplateData.getDueDateString();
                } else {
                    text = DateFormat.format("yyyy-MM-dd EEEE", dueDateCalendar).toString();
                }
                break;
            case "text.duedate.prefix":
                text = shareTemplateData.getDueDateString();
                break;
            case "text.duedate.year":
                text = DateFormat.format("yyyy", dueDateCalendar).toString();
                break;
            case "text.duedate.prefix_en_uppercase_space":
                if (endDateCalendar != null) {
                    // Spaced capitals for range events, singular for exactly one day. Single
                    // events show the spaced SINCE or TILL instead.
                    if (shareTemplateData.getDays() == 1) {
                        text = "D A Y";
                    } else {
                        text = "D A Y S";
                    }
                } else {
                    text = shareTemplateData.isExpired() ? "S I N C E" : "T I L L";
                }
                break;
            case "text.duedate_prefix_slash_en":
                if (shareTemplateData.isLunar()) {
                    text = shareTemplateData.getDueDateString();
                } else {
                    if (endDateCalendar != null) {
                        // The date pattern comes from a string resource and is applied with the
                        // English locale. A range shows both dates joined by a tilde.
                        text = (new SimpleDateFormat(context.getString(R.string.export_duedate_en), Locale.ENGLISH)).format(dueDateCalendar.getTime()) + " ~ " + (new SimpleDateFormat(context.getString(R.string.export_duedate_en), Locale.ENGLISH)).format(endDateCalendar.getTime());

                    } else {
                        text = shareTemplateData.isExpired() ? context.getString(R.string.single_card_title_since) + " : " + (new SimpleDateFormat(context.getString(R.string.export_duedate_en), Locale.ENGLISH)).format(dueDateCalendar.getTime()) : context.getString(R.string.single_card_title_till) + " : " + (new SimpleDateFormat(context.getString(R.string.export_duedate_en), Locale.ENGLISH)).format(dueDateCalendar.getTime());
                    }
                }
                break;
            case "text.duedate.month.day.week_newline":
                if (endDateCalendar == null) {
                    if (shareTemplateData.isLunar()) {
                        LunarCalendar lunarCalendar = new LunarCalendar(dueDateCalendar);
                        // The pattern is built from the lunar month and day names, with EE left
                        // for SimpleDateFormat to fill as the English short weekday. Each part
                        // ends up on its own line.
                        String template = lunarCalendar.getMonthName() + "\n\uff65\n" + LunarCalendar.getDayName(lunarCalendar.day) + "\n" + " EE.";
                        text = (new SimpleDateFormat(template, Locale.ENGLISH)).format(dueDateCalendar.getTime());
                    } else {
                        // Two-digit month, a middle dot, two-digit day and the short weekday
                        // followed by a period, each on its own line.
                        text = (new SimpleDateFormat("MM\n\uff65\ndd\nEE.", Locale.ENGLISH)).format(dueDateCalendar.getTime());
                    }
                } else {
                    text = null;
                }
                break;
            case "text.enddate_dot":
                if (endDateCalendar != null) {
                    text = shareTemplateData.isLunar() ? DateHelper.getFormatedDate(context, endDateCalendar, 2, shareTemplateData.isLunar()) : (DateFormat.format("yyyy\uff65MM\uff65dd", endDateCalendar).toString());
                } else {
                    text = null;
                }
                break;
            case "text.duedate.month.dot.day":
                if (endDateCalendar != null) {
                    // This formats endDateCalendar with DateHelper style 10, and only when there
                    // is an end date; otherwise the text is null.
                    text = DateHelper.getFormatedDate(context, endDateCalendar, 10, shareTemplateData.isLunar());
                } else {
                    text = null;
                }
                break;
            case "text.duedate.week_en":
                if (endDateCalendar != null) {
                    // This formats the due date's English short weekday, and only for events that
                    // have an end date.
                    String dateString = (new SimpleDateFormat("EE", Locale.ENGLISH)).format(dueDateCalendar.getTime());
                    text = dateString;
                } else {
                    String dateString2 = null;
                    text = dateString2;
                }
                break;
            case "text.days_uppercase_space":
                if (shareTemplateData.getDays() == 1) {
                    text = "D A Y";
                } else {
                    text = "D A Y S";
                }
                break;
            case "text.enddate.title":
                text = context.getString(R.string.single_card_title_when);
                break;
            case "text.date.today_month_day":
                text = DateFormat.format("MM\uff65dd", todayCalendar).toString();
                break;
            case "text.date.today_year":
                text = DateFormat.format("yyyy", todayCalendar).toString();
                break;
            case "text.comma":
                text = ",";
                break;
            case "text.dot":
                text = ".";
                break;
            case "text.today.year_4-1":
                // Picks one character of the four-digit year, so each digit can sit in its own
                // template box. 4-1 takes the first character and 4-4 the last.
                text = DateFormat.format("yyyy", todayCalendar).toString().substring(0, 1);
                break;
            case "text.today.year_4-2":
                text = DateFormat.format("yyyy", todayCalendar).toString().substring(1, 2);
                break;
            case "text.today.year_4-3":
                text = DateFormat.format("yyyy", todayCalendar).toString().substring(2, 3);
                break;
            case "text.today.year_4-4":
                text = DateFormat.format("yyyy", todayCalendar).toString().substring(3, 4);
                break;
            case "text.today.month_2-1":
                // MM and dd are always two digits, so the one-character substrings are always
                // within range.
                text = DateFormat.format("MM", todayCalendar).toString().substring(0, 1);
                break;
            case "text.today.month_2-2":
                text = DateFormat.format("MM", todayCalendar).toString().substring(1, 2);
                break;
            case "text.today.day_2-1":
                text = DateFormat.format("dd", todayCalendar).toString().substring(0, 1);
                break;
            case "text.today.day_2-2":
                text = DateFormat.format("dd", todayCalendar).toString().substring(1, 2);
                break;
            case "text.duedate.year_4-1":
                text = DateFormat.format("yyyy", dueDateCalendar).toString().substring(0, 1);
                break;
            case "text.duedate.year_4-2":
                text = DateFormat.format("yyyy", dueDateCalendar).toString().substring(1, 2);
                break;
            case "text.duedate.year_4-3":
                text = DateFormat.format("yyyy", dueDateCalendar).toString().substring(2, 3);
                break;
            case "text.duedate.year_4-4":
                text = DateFormat.format("yyyy", dueDateCalendar).toString().substring(3, 4);
                break;
            case "text.duedate.month_2-1":
                text = DateFormat.format("MM", dueDateCalendar).toString().substring(0, 1);
                break;
            case "text.duedate.month_2-2":
                text = DateFormat.format("MM", dueDateCalendar).toString().substring(1, 2);
                break;
            case "text.duedate.day_2-1":
                text = DateFormat.format("dd", dueDateCalendar).toString().substring(0, 1);
                break;
            case "text.duedate.day_2-2":
                text = DateFormat.format("dd", dueDateCalendar).toString().substring(1, 2);
                break;
            default:
                break;
        }
        return text;
    }

    /** 按模板的字号 / 粗细 / 字体名设置 TextView；字体名匹配到的用 res/font 里对应的字体，其余用系统默认。 */
    public static void applyFont(Context context, CLTemplateModel.FontEntity font, TextView textView) {
        // Without a font entry the text is 48 px in the default typeface.
        float textSize = 48;
        String fontName = null;
        if (font != null) {
            // A weight of 5 or more sets bold on the current typeface before any custom font is
            // chosen.
            if (font.getWeight() >= 5) {
                textView.setTypeface(null, Typeface.BOLD);
            }
            // Font sizes scale by 3 like every other template length, so a size of 20 gives 60 px.
            textSize = (float) font.getSize() * 3;
            fontName = font.getName();
        }
        if (!TextUtils.isEmpty(fontName)) {
            int fontId = 0;
            // Names that match no case leave fontId at 0, so the typeface chosen so far, possibly
            // bold, is kept.
            switch (fontName) {
                case "Georgia-Bold":
                case "Georgia":
                    fontId = R.font.serciffont;
                    break;
                case "Palatino-Bold":
                case "Palatino-Roman":
                    fontId = R.font.serifboldfont;
                    break;
                case "DINAlternate-Bold":
                case "AvenirNext-DemiBold":
                case "AvenirNext-Bold":
                    fontId = R.font.sanboldfont;
                    break;
                case "Optima-Bold":
                    fontId = R.font.digitalfont;
                    break;
                case "Courier-Bold":
                    fontId = R.font.newspaperfont;
                    // Font padding is turned off only for this font, so its line box is not padded
                    // above and below.
                    textView.setIncludeFontPadding(false);
                    break;
            }
            if (fontId != 0 && context != null) {
                // Setting the loaded typeface replaces the bold style applied above, so bold text
                // then depends on the font file itself.
                Typeface typeface = ResourcesCompat.getFont(context, fontId);
                textView.setTypeface(typeface);
            }
        }
        // Pixel units keep the size exactly as the template gives it, with no scaling for screen
        // density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // 自动缩放字号，以模板期望的字号为上限
        if ((int) textSize > 30) {
            // When the text does not fit, auto-size shrinks it in 3 px steps down to 30 px. A size
            // of 60 therefore ranges between 30 and 60, while sizes of 30 or less stay fixed.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 30, (int) textSize, 3, TypedValue.COMPLEX_UNIT_PX);
        }
    }

    /**
     * 依赖项规则：
     * <ul>
     *     <li>{@code no_note_location}：note 和 location 都空才显示</li>
     *     <li>{@code bg.use.default}：用户没选自定义背景才显示</li>
     *     <li>{@code bg.main}：用户选了自定义背景才显示</li>
     *     <li>其他：任意一个解析后非空就显示</li>
     * </ul>
     * 没有依赖项时总是显示。
     */
    public static boolean hasDisplayableContent(Context context, List<String> dependencyIds, ShareTemplateData shareTemplateData) {
        if (dependencyIds == null || dependencyIds.size() == 0) {
            return true;
        }

        // Any single satisfied dependency is enough. The loop returns true at the first match and
        // false only when none match.
        for (String contentId : dependencyIds) {
            switch (contentId) {
                case "no_note_location":
                    if(TextUtils.isEmpty(shareTemplateData.getLocation()) && TextUtils.isEmpty(shareTemplateData.getNote())) {
                        return true;
                    }
                    break;
                case "bg.use.default":
                    if(shareTemplateData.getBackgroundBitmap() == null) {
                        return true;
                    }
                    break;
                case "bg.main":
                    if(shareTemplateData.getBackgroundBitmap() != null) {
                        return true;
                    }
                    break;
                default:
                    // Other ids reuse resolveTemplateText. An unknown id resolves to itself and so
                    // always counts as present.
                    if(!TextUtils.isEmpty(resolveTemplateText(context, contentId, shareTemplateData))) {
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * 套阴影：文字用 {@link TextView#setShadowLayer}；图片用 {@link BitmapUtils#generateImageWithShadow}
     * 生成带阴影的位图；容器则对每个子 view 递归处理。
     */
    public static void applyShadow(View view, CLTemplateModel.ElementEntity elementEntity) {
        if (elementEntity == null) {
            return;
        }
        if (elementEntity == null) {
            return;
        }
        // The radius is converted to pixels here, and the same conversion applies to the offsets
        // passed below.
        int radius = value2px(elementEntity.getShadow_radius());
        CLTemplateModel.ShadowOffsetEntity shadowOffsetEntity = elementEntity.getShadow_offset();
        String shadowColor = elementEntity.getShadow_color();
        // Both an offset and a colour are required. An element that sets only a shadow radius gets
        // no shadow.
        if (shadowOffsetEntity == null || shadowColor == null) {
            return;
        }
        // An empty colour string becomes transparent, which for text means no visible shadow.
        if (view instanceof TextView) {
            ((TextView) view).setShadowLayer(radius,
                    value2px(shadowOffsetEntity.getWidth()),
                    value2px(shadowOffsetEntity.getHeight()),
                    BitmapUtils.parseColorString(shadowColor));
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            // The image's bitmap is swapped for a larger one that includes the shadow margin, so
            // the view grows by the offset plus twice the blur radius in each direction.
            if (elementEntity.getShadow_offset() != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                bitmap = BitmapUtils.generateImageWithShadow(bitmap, value2px(elementEntity.getShadow_offset().getWidth()),
                        value2px(elementEntity.getShadow_offset().getHeight()),
                        value2px(elementEntity.getShadow_radius()),
                        BitmapUtils.parseColorString(elementEntity.getShadow_color()));
                imageView.setImageBitmap(null);
                imageView.setImageBitmap(bitmap);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            // Each direct child, nested containers included, gets the container's shadow settings
            // on top of any shadow it applied while it was being built.
            for (int i = 0; i < childCount; i++) {
                View ivew = viewGroup.getChildAt(i);
                applyShadow(ivew, elementEntity);
            }
        }
    }

    /**
     * width_mode 只针对 ViewGroup 类型元素生效：
     * <ul>
     *     <li>0 = match_parent：撑满父 ViewGroup（横向）</li>
     *     <li>其他 = wrap_content：内容宽</li>
     * </ul>
     */
    public static void setWidthMode(int width_mode, ViewGroup.MarginLayoutParams params) {
        // width_mode 0 fills the parent's width. Every other value wraps to the content.
        if (params == null) {
            return;
        }
        if (width_mode == 0) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (width_mode == 1) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * axis 0 gives a vertical LinearLayout, 1 a horizontal one and 2 a FrameLayout. Any other
     * value returns null, which makes addElementInternal drop the element.
     */
    public static ViewGroup createContainer(Context context, int containerId) {
        if (context == null) {
            return null;
        }
        ViewGroup viewGroup = null;
        if (containerId == 0) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            viewGroup = linearLayout;
        } else if (containerId == 1) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            viewGroup = linearLayout;
        } else if (containerId == 2) {
            viewGroup = new FrameLayout(context);
        }
        return viewGroup;
    }

    /**
     * align 0 and unknown values stay LEFT; 1 gives RIGHT, 2 TOP, 3 BOTTOM and 4 CENTER.
     * FrameLayout containers are left unchanged.
     */
    public static void setGroupGravity(int containerId, ViewGroup viewGroup) {
        if (viewGroup instanceof LinearLayout) {
            int gravity = Gravity.LEFT;
            if (containerId == 0) {
            } else if (containerId == 1) {
                gravity = Gravity.RIGHT;
            } else if (containerId == 2) {
                gravity = Gravity.TOP;
            } else if (containerId == 3) {
                gravity = Gravity.BOTTOM;
            } else if (containerId == 4) {
                gravity = Gravity.CENTER;
            }
            ((LinearLayout) viewGroup).setGravity(gravity);
        }
    }

    /**
     * Uses the same align mapping as setGroupGravity, but writes it as the child's own gravity
     * inside a FrameLayout.
     */
    public static void setFrameGravity(int containerId, FrameLayout.LayoutParams layoutParams) {
        int gravity = Gravity.LEFT;
        if (containerId == 0) {
        } else if (containerId == 1) {
            gravity = Gravity.RIGHT;
        } else if (containerId == 2) {
            gravity = Gravity.TOP;
        } else if (containerId == 3) {
            gravity = Gravity.BOTTOM;
        } else if (containerId == 4) {
            gravity = Gravity.CENTER;
        }
        layoutParams.gravity = gravity;
    }

    /**
     * 把一个 drawable 推入 {@code view} 的 LayerDrawable 作为下一层。
     * 层级越叠越靠上。
     */
    public static void setBackgroundLayer(View view, Drawable backgroundDrawable, CLTemplateModel.ElementEntity element) {
        // Pushes a drawable onto the view's LayerDrawable as the next, topmost layer. The
        // element's corner radius and shadow are applied to that drawable before it is pushed.
        if (view == null) {
            return;
        }
        if (element != null) {
            // The radius is passed raw, and roundCorners converts it to pixels.
            int radius = element.getCorner_radius();
            if (radius != 0) {
                backgroundDrawable = BitmapUtils.roundCorners(backgroundDrawable, radius);
            }

            // Only drawables that are still BitmapDrawables get a baked shadow. A bitmap rounded
            // just above has become a CustomRoundedDrawable and skips this step.
            if (element.getShadow_offset() != null && backgroundDrawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
                bitmap = BitmapUtils.generateImageWithShadow(bitmap, value2px(element.getShadow_offset().getWidth()),
                        value2px(element.getShadow_offset().getHeight()),
                        value2px(element.getShadow_radius()),
                        BitmapUtils.parseColorString(element.getShadow_color()));
                backgroundDrawable = new BitmapDrawable(null, bitmap);
            }
        }

        Drawable originDrawable = view.getBackground();
        LayerDrawable layerDrawable;
        // A background that is not a LayerDrawable, such as none or a plain colour, is not kept.
        // The new drawable becomes the first layer of a fresh list.
        if (!(originDrawable instanceof LayerDrawable)) {
            // the first layer in view
            layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable}) {
                @Override
                public int getMinimumWidth() {
                    return 0;
                }

                @Override
                public int getMinimumHeight() {
                    return 0;
                }
            };
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((LayerDrawable) originDrawable).addLayer(backgroundDrawable);
            layerDrawable = (LayerDrawable) originDrawable;
        } else {
            // Older versions copy the existing layers into a new LayerDrawable and append the new
            // drawable at the end.
            layerDrawable = (LayerDrawable) originDrawable;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            Drawable[] layers = new Drawable[numberOfLayers + 1];
            for (int i = 0; i < numberOfLayers; i++) {
                layers[i] = layerDrawable.getDrawable(i);
            }
            layers[numberOfLayers] = backgroundDrawable;
            layerDrawable = new LayerDrawable(layers);
        }
        view.setBackground(layerDrawable);
    }

    /** 模板数值按 3 倍换算成像素。 */
    public static int value2px(float value) {
        // The multiplied value is truncated toward zero, so 2.5 gives 7 and -2.5 gives -7.
        return (int) (3f * value);
    }

    /**
     * 纯位图处理 helper（无 Context 依赖）：圆角 / 阴影 / 着色。
     */
    public static class BitmapUtils {

        /**
         * Delegates to roundDrawableCorners, which converts the template radius to pixels.
         */
        public static Drawable roundCorners(Drawable drawable, int radius) {
            return BitmapUtils.roundDrawableCorners(drawable, radius);
        }

        /**
         * The radius is in template units and is converted here. A radius of 0 or a null drawable
         * returns the input unchanged, and drawables that are neither colours nor bitmaps, such as
         * layer lists, come back unrounded.
         */
        public static Drawable roundDrawableCorners(Drawable targetDrawable, int radius) {
            if(radius == 0 || targetDrawable == null) {
                return targetDrawable;
            }
            int radiusPx = value2px(radius);
            if(targetDrawable instanceof ColorDrawable) {
                int initialColor = ((ColorDrawable) targetDrawable).getColor();
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                // Eight values give the x and y radius for each of the four corners, here all
                // equal.
                gd.setCornerRadii(new float[]{
                        radiusPx, radiusPx,
                        radiusPx, radiusPx,
                        radiusPx, radiusPx,
                        radiusPx, radiusPx});
                gd.setColor(initialColor);
                return gd;
            } else if(targetDrawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) targetDrawable).getBitmap();
                return new CustomRoundedDrawable(bitmap, radiusPx,0);
            }
            return targetDrawable;
        }

        /**
         * Null or empty gives TRANSPARENT. Anything else is a hex colour without '#' and is parsed
         * with Color.parseColor.
         */
        public static int parseColorString(String originColorString) {
            if (TextUtils.isEmpty(originColorString)) {
                return Color.TRANSPARENT;
            }
            return Color.parseColor("#" + originColorString);
        }

        /**
         * borderSize is the blur radius. The result is the source size plus the offset plus twice
         * borderSize on each axis: a 100×50 bitmap with dx 6, dy 9 and border 12 gives 130×83.
         */
        public static Bitmap generateImageWithShadow(Bitmap bm, int dx, int dy, int borderSize, int color) {
            if (bm == null) {
                return null;
            }
            // A transparent colour, which is what parseColorString returns for an empty string,
            // falls back to a black shadow.
            if (color == Color.TRANSPARENT) {
                color = Color.BLACK;
            }
            int mShadowWidth = bm.getWidth() + dx;
            int mShadowHeight = bm.getHeight() + dy;
            Bitmap temp = Bitmap.createBitmap(mShadowWidth + borderSize * 2, mShadowHeight + borderSize * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(temp);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            Paint paint = new Paint();
            if (borderSize > 0) {
                paint.setMaskFilter(new BlurMaskFilter(borderSize, BlurMaskFilter.Blur.NORMAL));
            }
            int offsetXY[] = new int[2];
            // offsetXY receives where the extracted alpha sits relative to the source, negative by
            // the blur spread. Drawing the source at minus that offset lines it up with an
            // unshifted shadow, while the shadow itself is shifted by dx and dy.
            Bitmap bmSrc = bm.extractAlpha(paint, offsetXY);

            Paint charPaint = new Paint();
            charPaint.setColor(color);
            canvas.drawBitmap(bmSrc, dx, dy, charPaint);
            // The extracted alpha bitmap is only needed for that draw and is recycled at once.
            bmSrc.recycle();

            canvas.drawBitmap(bm, -offsetXY[0], -offsetXY[1], null);
            return temp;
        }

        public static Bitmap generateImageWithTint(Bitmap bitmap, int color) {
            if (bitmap == null) {
                return null;
            }
            // The output matches the source size. Drawing the alpha with a solid paint colours
            // every visible pixel and leaves transparent pixels empty.
            Bitmap returnedBitmap = Bitmap.createBitmap(
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(returnedBitmap);
            final Bitmap alpha = bitmap.extractAlpha();
            final Paint colorPaint = new Paint();
            colorPaint.setColor(color);
            canvas.drawBitmap(alpha, 0, 0, colorPaint);
            alpha.recycle();
            return returnedBitmap;
        }
    }

    /**
     * 用 {@link BitmapShader} 把位图画成圆角矩形的 Drawable，位图按 bounds 拉伸填满。
     */
    public static class CustomRoundedDrawable extends Drawable {

        /**
         * Starts empty and is set only in onBoundsChange, so nothing is drawn until the drawable
         * has bounds.
         */
        public final RectF contentRect = new RectF();
        public final float radius;
        public final int inset;
        public final BitmapShader shader;
        /**
         * The part of the bitmap that is sampled, shrunk by inset on every side.
         */
        public final RectF bitmapRect;
        public final Paint paint;

        /**
         * The radius is already in pixels. inset trims the same number of pixels from both the
         * sampled bitmap area and the drawn area on each side.
         */
        public CustomRoundedDrawable(Bitmap bitmap, int radius, int inset) {
            this.radius = radius;
            this.inset = inset;
            this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapRect = new RectF(inset, inset, bitmap.getWidth() - inset, bitmap.getHeight() - inset);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(contentRect, radius, radius, paint);
        }

        @Override
        public void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // FILL maps the bitmap rect onto the content rect without keeping the aspect ratio. A
            // 300×100 bitmap in 600×400 bounds is scaled 2× horizontally and 4× vertically.
            contentRect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
            Matrix sm = new Matrix();
            sm.setRectToRect(bitmapRect, contentRect, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(sm);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Holds the values that text and image lookups read during rendering. The fields are public,
     * and every setter returns this so calls can be chained.
     */
    public static class ShareTemplateData {
        public String location;
        public String note;
        public Bitmap backgroundBitmap;
        public int days;
        public String name;
        public String dueDateString;
        public boolean lunar;
        public boolean expired;
        public String suffix;
        public long dueDateTime;
        public long endDateTime;

        public ShareTemplateData() {}

        /**
         * Fills every field except location, note and backgroundBitmap, which callers set through
         * the setters. A null model leaves the defaults: 0, false and null.
         */
        public ShareTemplateData(Context context, RealmDateContentModel dateContentModel) {
            if (dateContentModel == null) {
                return;
            }
            DateCardItem dateCardData = DatePresenter.dateContentToDateCard(dateContentModel);
            days = dateCardData.getDays();
            name = dateContentModel.getName();
            DatePresenter presenter = new DatePresenter(context);
            dueDateString = presenter.getDueDateStringByCard(dateCardData);
            lunar = dateContentModel.isLunarCalendar();
            expired = dateCardData.isOutOfDate();
            suffix = FormatHelper.generateDateCardTitleSuffix(context, dateCardData);
            // dueDateTime is taken from the card's repeated due date, not read directly from the
            // model.
            dueDateTime = dateCardData.getRepeatedDueDate().getTime();

            // Without an end date, endDateTime stays 0, which resolveTemplateText reads as no end
            // date.
            if (dateCardData.getHasEndDate()) {
                endDateTime = dateCardData.getEndDate().getTime();
            }
        }

        public Bitmap getBackgroundBitmap() {
            return backgroundBitmap;
        }

        public int getDays() {
            return days;
        }

        public String getDueDateString() {
            return dueDateString;
        }

        public long getDueDateTime() {
            return dueDateTime;
        }

        public long getEndDateTime() {
            return endDateTime;
        }

        public String getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public String getSuffix() {
            return suffix;
        }

        public boolean isExpired() {
            return expired;
        }

        public boolean isLunar() {
            return lunar;
        }

        public ShareTemplateData setBackgroundBitmap(Bitmap backgroundBitmap) {
            this.backgroundBitmap = backgroundBitmap;
            return this;
        }

        public ShareTemplateData setDays(int days) {
            this.days = days;
            return this;
        }

        public ShareTemplateData setDueDateString(String dueDateString) {
            this.dueDateString = dueDateString;
            return this;
        }

        public ShareTemplateData setDueDateTime(long dueDateTime) {
            this.dueDateTime = dueDateTime;
            return this;
        }

        public ShareTemplateData setEndDateTime(long endDateTime) {
            this.endDateTime = endDateTime;
            return this;
        }

        public ShareTemplateData setExpired(boolean expired) {
            this.expired = expired;
            return this;
        }

        public ShareTemplateData setLocation(String location) {
            this.location = location;
            return this;
        }

        public ShareTemplateData setLunar(boolean lunar) {
            this.lunar = lunar;
            return this;
        }

        public ShareTemplateData setName(String name) {
            this.name = name;
            return this;
        }

        public ShareTemplateData setNote(String note) {
            this.note = note;
            return this;
        }

        public ShareTemplateData setSuffix(String suffix) {
            this.suffix = suffix;
            return this;
        }
    }

    /** Asset 资源映射：content_id -> assets 里的图片文件（通过 ImageLoader 同步加载），以及模板 JSON 的加载。 */
    public static class TemplateResController {

        /**
         * Maps a content id to an asset file and loads it synchronously through ImageLoader on the
         * calling thread. Template images are PNG names under template/, while backgrounds under
         * background/ carry their own extension.
         */
        public static Bitmap getBitmapByContentId(Context context, String content_id, ShareTemplateData shareTemplateData) {
            if (content_id == null) {
                return null;
            }

            String fileName = null;
            String backgroundFileName = null;
            String fileUrl = null;
            switch (content_id) {
                case "ico.logo.wood":
                    fileName = "ico_logo_wood@3x";
                    break;
                case "bg.matter.calendar.title":
                    String titleId;
                    // Expired events get the orange title and others the blue one. This case reads
                    // shareTemplateData without a null check, unlike bg.main.
                    if (shareTemplateData.isExpired()) {
                        titleId = "bg_book_title_orange@3x";
                    } else {
                        titleId = "bg_book_title_blue@3x";
                    }
                    fileName = titleId;
                    break;
                case "bg.matter.calendar.duedate":
                    fileName = "bg_book_duedate@3x";
                    break;
                case "bg.matter.calendar.countdown":
                    fileName = "bg_book_countdown@3x";
                    break;
                case "bg.matter.calendar.note":
                    fileName = "bg_book_note@3x";
                    break;
                case "ico.quote.left":
                    fileName = "ico_quote_left_white@3x";
                    break;
                case "ico.quote.right":
                    fileName = "ico_quote_right_white@3x";
                    break;
                case "ico.quote.left_1":
                    fileName = "ico_quote_left_1@3x";
                    break;
                case "ico.quote.right_1":
                    fileName = "ico_quote_right_1@3x";
                    break;
                case "ico.quote.left_2":
                    fileName = "ico_quote_left_2@3x";
                    break;
                case "ico.quote.right_2":
                    fileName = "ico_quote_right_2@3x";
                    break;
                case "ico.location.pin":
                    fileName = "ico_location_pin_white@3x";
                    break;
                case "bg.main":
                    // bg.main returns the user's bitmap directly. With none set it breaks out with
                    // no file name and returns null.
                    if(shareTemplateData != null && shareTemplateData.getBackgroundBitmap() != null) {
                        return shareTemplateData.getBackgroundBitmap();
                    }
                    break;
                case "bg.default.1":
                    backgroundFileName = "bg_export_1.jpg";
                    break;
                case "bg.default.2":
                    backgroundFileName = "bg_export_2.jpg";
                    break;
                case "bg.default.3":
                    backgroundFileName = "bg_export_3.jpg";
                    break;
                case "bg.default.4":
                    backgroundFileName = "bg_export_4.jpg";
                    break;
                case "bg.default.5":
                    backgroundFileName = "bg_export_5@3x.png";
                    break;
                case "bg.default.6":
                    backgroundFileName = "bg_export_12.jpg";
                    break;
                case "bg.default.7":
                    backgroundFileName = "bg_export_7.jpg";
                    break;
                case "bg.matter.calendar.bottom":
                    fileName = "bg_book_bottom@3x";
                    break;
                case "bg.wood.pattern":
                    backgroundFileName = "bg_wood_pattern@2x.jpg";
                    break;
                case "ico.app.icon.text.wood":
                    String woodAppNameText = null;
                    // The app language picks between the Chinese and English versions of the name
                    // artwork.
                    if (FormatHelper.isLanguageZh(context)) {
                        woodAppNameText = "a_ico_app_icon_name_wood@3x";
                    } else {
                        woodAppNameText = "a_en_ico_app_icon_name_wood@3x";
                    }
                    fileName = woodAppNameText;
                    break;
                case "bg_round_white":
                    fileName = "bg_note_cricle@3x";
                    break;
                case "ico.app.name":
                    String hollowAppNameText = null;
                    if (FormatHelper.isLanguageZh(context)) {
                        hollowAppNameText = "ico_app_name_hollow@3x";
                    } else {
                        hollowAppNameText = "a_en_ico_app_name_hollow@3x";
                    }
                    fileName = hollowAppNameText;
                    break;
                case "ico.date.flip":
                    fileName = "bg_date_flip_card@3x";
                    break;
                case "ico.logo.blue":
                    fileName = "text_app_name_blue@3x";
                    break;
                case "ico.app.icon.text.gray":
                    String grayAppNameText = null;
                    if (FormatHelper.isLanguageZh(context)) {
                        grayAppNameText = "a_ico_app_icon_name_gray@3x";
                    } else {
                        grayAppNameText = "a_en_ico_app_icon_name_gray@3x";
                    }
                    fileName = grayAppNameText;
                    break;
                case "bg.matter.note":
                    fileName = "bg_export_note@3x";
                    break;
                case "ico.polaroid.frame":
                    fileName = "bg_polaroid_frame@3x";
                    break;
                case "ico.wave":
                    fileName = "ico_gray_wave@3x";
                    break;
                case "bg.pink":
                    backgroundFileName = "bg_pink.jpg";
                    break;
                case "bg.matter.calendar.title.pink":
                    String pinkTitleId = null;
                    pinkTitleId = "bg_book_title_pink@3x";
                    fileName = pinkTitleId;
                    break;
                case "bg.matter.calendar.countdown.pink":
                    fileName = "bg_book_countdown_pink@3x";
                    break;
                case "bg.matter.calendar.bottom.pink":
                    fileName = "bg_book_bottom_pink@3x";
                    break;
                case "bg.matter.calendar.note.pink":
                    fileName = "bg_book_note_pink@3x";
                    break;
                case "ico.app.icon.text.pink":
                    String pinkAppNameText = null;
                    if (FormatHelper.isLanguageZh(context)) {
                        pinkAppNameText = "a_ico_app_icon_name_pink@3x";
                    } else {
                        pinkAppNameText = "a_en_ico_app_icon_name_pink@3x";
                    }
                    fileName = pinkAppNameText;
                    break;
                case "ico.app.name_en":
                    fileName = "text_app_name@3x";
                    break;
                case "bg.matter.calendar.title.classic":
                    String classicTitleId = null;
                    if (shareTemplateData.isExpired()) {
                        classicTitleId = "bg_book_title_orange_classic@3x";
                    } else {
                        classicTitleId = "bg_book_title_blue_classic@3x";
                    }
                    fileName = classicTitleId;
                    break;
                case "bg.matter.calendar.body.classic":
                    fileName = "ico_book_classic_body@3x";
                    break;
                case "bg.matter.calendar.grid.pattern.classic":
                    fileName = "ico_book_classic_grid@3x";
                    break;
                case "bg.matter.calendar.overlay.classic":
                    fileName = "ico_book_classic_overlay@3x";
                    break;
                case "bg.matter.calendar.line.classic":
                    fileName = "ico_book_classic_line@3x";
                    break;
                case "bg.main.overlay.classic":
                    fileName = "bg_book_overlay_classic@3x";
                    break;
                default:
                    break;
            }
            // Each case sets at most one of the two names, so only one base path applies.
            if (fileName != null) {
                fileUrl = "assets://cl_assets_dmtr/assets/share_templates/template/" + fileName + ".png";
            }

            if (backgroundFileName != null) {
                fileUrl = "assets://cl_assets_dmtr/assets/share_templates/background/" + backgroundFileName;
            }

            if (fileUrl != null) {
                // loadImageSync blocks until the asset is decoded, and ImageLoader must already be
                // initialized before this call.
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(fileUrl);
                return bitmap;
            }

            return null;
        }

        public static String getShareThumbIconUrl(String key) {
            key = normalizeTemplateKey(key);
            // Thumbnails follow a fixed naming scheme: the template key placed between a prefix
            // and .png.
            return "assets://cl_assets_dmtr/assets/share_templates/thumb/a_ico_export_thumb_" + key + ".png";
        }

        /**
         * Creates the cache on first use. A miss reads template_<key>.json from assets and parses
         * it with the shared Gson.
         */
        public static CLTemplateModel getTemplateModel(Context context, String key) {
            if (ImageTemplateController.getTemplateCache() == null) {
                ImageTemplateController.setTemplateCache(new HashMap<String, CLTemplateModel>());
            }
            // A null entry triggers a reload, so a template that parsed to null is read from
            // assets again on every call.
            if (ImageTemplateController.getTemplateCache().get(key) == null) {
                key = normalizeTemplateKey(key);
                String jsonString = com.calvotro.clover_common.IOHelper.loadStringFromAssets(context, "cl_assets_dmtr/config/share_templates/template_" + key + ".json");
                CLTemplateModel templateModel = ImageTemplateController.getGson().fromJson(jsonString, CLTemplateModel.class);
                ImageTemplateController.getTemplateCache().put(key, templateModel);
            }
            return (CLTemplateModel) ImageTemplateController.getTemplateCache().get(key);
        }

        /** 模板 key 目前原样使用。 */
        public static String normalizeTemplateKey(String key) {
            return key;
        }
    }

    /** 渲染结果回传接口。 */
    public interface OnBitmapGenerateListener {
        /** @param bitmap 烘焙后的 bitmap */
        void OnBitmapGenerate(Bitmap bitmap);
    }
}
