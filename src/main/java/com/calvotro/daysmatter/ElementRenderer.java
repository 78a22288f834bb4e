/*
 * Builds an Android view tree from a template element tree for a date card. renderElement first
 * tests the element's dependency ids against the card, then creates a LinearLayout, a FrameLayout,
 * a text view or an image view according to the element's type. It recurses into sub-elements as
 * children and into background elements as layers of the container's background, then applies
 * shadow, padding, margins and size, and attaches the view to its parent. Background elements
 * never join the child list: setBackgroundLayer stacks them, in list order, on a LayerDrawable
 * behind the container. Every template length goes through toPx, which multiplies by a fixed 3.
 * Corner clipping of non-colour backgrounds and punch masking are posted to the view's queue and
 * run after the build returns.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextUtils;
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

import com.calvotro.clover_app.models.CLTemplateModel;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Objects;

/**
 * E is the content model being rendered and T the helper type returned by getHelper; renderElement
 * itself only accepts the DaysTextFormatter and DateCard pairing.
 */
public abstract class ElementRenderer<E extends ElementRenderer.ElementBase, T> {
    public static Gson gson;

    // === Template 基类：递归渲染入口 ===
    public interface ElementFlag {
    }

    /** Receives the finished template bitmap on the main thread (see LayoutReadyRunnable). */
    public interface ElementKey {
        void onBitmapGenerate(Bitmap bitmap);
    }
    public static abstract class ElementBase {

    }

    /** The object image elements need before they load (TemplateCache for DaysTextFormatter). */
    public abstract T getHelper();

    /** The text shown for a template key on contentModel. */
    public abstract String resolveText(Context context, String name, E contentModel);

    /**
     * Renders one element into parentView, or into parentView's background when isBackground is
     * true. Nothing is added for a null context or element, a hidden element, an unsupported axis
     * or the "note" type. Recursion is depth-first: sub-elements go through renderChild and
     * background elements through this method with isBackground true. Each container is therefore
     * complete before its caller attaches it.
     */
    public final void renderElement(Context context, ViewGroup parentView, CLTemplateModel.ElementEntity element, E contentModel, boolean isBackground) {
        // 1. context 或 element 为空时直接返回
        if (context == null || element == null) return;

        // These casts mean renderElement only works when this is a DaysTextFormatter and
        // contentModel is a DateCard. Any other subclass or model throws ClassCastException here.
        DaysTextFormatter renderer = (DaysTextFormatter) this;
        DateCard card = (DateCard) contentModel;

        // With no depend_ids the element always shows. Otherwise the ids work as an OR checked in
        // order, and the first passing id stops the loop with the element visible. Example: ids
        // ["bg.main", "title"] on a card with no image but non-empty text for "title" give false,
        // then true, so the element shows.
        boolean isVisible = true;
        List<String> dependIds = element.getDepend_ids();
        if (dependIds != null && dependIds.size() != 0) {
            // 按顺序检查依赖项：任一条件满足即显示；遇到 dark.* 或全部不满足则不显示
            isVisible = false;
            dependLoop:
            for (String dependId : dependIds) {
                switch (dependId) {
                    // A dark id can only be reached while isVisible is still false, because any
                    // earlier true would already have ended the loop. Ids listed after a dark id
                    // are never checked.
                    case "dark.content.not.precise":
                    case "dark.content":
                    case "dark.content.precise":
                        break dependLoop;
                    case "text.startdate_dash_en":
                    case "text.enddate_dash_en":
                        // Start and end date texts need a non-zero endDateMillis;
                        // text.duedate_dash_en below is the exact opposite test.
                        isVisible = card.endDateMillis != 0;
                        break;
                    case "not.precise":
                    case "light.content.not.precise":
                        isVisible = !card.preciseCanShow;
                        break;
                    case "no_note_location":
                        isVisible = TextUtils.isEmpty(card.subtitle) && TextUtils.isEmpty(card.detail);
                        break;
                    case "bg.main":
                        isVisible = card.image != null;
                        break;
                    case "bg.use.default":
                        isVisible = card.image == null;
                        break;
                    case "light.content.precise":
                        isVisible = card.preciseCanShow;
                        break;
                    case "text.duedate_dash_en":
                        isVisible = card.endDateMillis == 0;
                        break;
                    default:
                        // Any id not listed falls back to its resolved text, and the element shows
                        // when that text is non-empty. This lets any text key act as a condition.
                        isVisible = !TextUtils.isEmpty(renderer.resolveText(context, dependId, card));
                        break;
                }
                if (isVisible) break;
            }
        }

        if (!isVisible) return;


        // --- 数据获取 ---
        List<CLTemplateModel.ElementEntity> bgElements = element.getBg_elms();
        List<CLTemplateModel.ElementEntity> subElements = element.getSub_elms();
        String type = element.getType_id();
        String contentId = element.getContent_id();
        CLTemplateModel.InsetsEntity inset = element.getInsets();
        CLTemplateModel.SizeEntity size = element.getSize();
        // Insets are converted to px here but used only at the end: positive sides become padding
        // and negative sides become outward margins.
        int cap_left = 0;
        int cap_top = 0;
        int cap_right = 0;
        int cap_bottom = 0;
        if (inset != null) {
            cap_left = toPx((float) inset.getLeft());
            cap_top = toPx((float) inset.getTop());
            cap_right = toPx((float) inset.getRight());
            cap_bottom = toPx((float) inset.getBottom());
        }
        // A missing type_id goes to the default branch and is built as a container.
        if (type == null) type = "";
        View newView = null;
        switch (type) {
            case "note":
                // note 类型不渲染
                break;
            default:
                // axis 0 stacks children vertically, 1 horizontally, and 2 overlays them in a
                // FrameLayout. Any other value drops the element together with its whole subtree.
                int axis = element.getAxis();
                ViewGroup nestedViewGroup = null;
                if (axis == 0) {
                    LinearLayout layout = new LinearLayout(context);
                    nestedViewGroup = layout;
                    layout.setOrientation(LinearLayout.VERTICAL);
                } else if (axis == 1) {
                    LinearLayout layout = new LinearLayout(context);
                    nestedViewGroup = layout;
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                } else if (axis == 2) {
                    nestedViewGroup = new FrameLayout(context);
                }

                // 不支持的 axis 不渲染
                if (nestedViewGroup == null) return;

                newView = nestedViewGroup;
                // Clipping is off so children pulled outward by negative margins, and shadows
                // drawn past a child's bounds, are not cut at this container's edge.
                nestedViewGroup.setClipChildren(false);
                nestedViewGroup.setClipToPadding(false);

                // Align codes 0 to 3 map to left, right, top and bottom, and code 4 centres across
                // the axis. A HORIZONTAL layout (orientation 0, from axis 1) centres vertically
                // and a vertical one centres horizontally. Unknown codes fall back to left.
                // FrameLayout containers skip this block and hand align down to each child
                // instead.
                int align = element.getAlign();
                if (newView instanceof LinearLayout) {
                    int gravity;
                    if (align == 0) gravity = Gravity.LEFT;
                    else if (align == 1) gravity = Gravity.RIGHT;
                    else if (align == 2) gravity = Gravity.TOP;
                    else if (align == 3) gravity = Gravity.BOTTOM;
                    else if (align == 4) gravity = ((LinearLayout) newView).getOrientation() == 0 ?  Gravity.CENTER_VERTICAL :Gravity.CENTER_HORIZONTAL;
                    else gravity = Gravity.LEFT;
                    ((LinearLayout) newView).setGravity(gravity);
                }
                if (subElements != null && subElements.size() > 0) {
                    // anchor 1 makes the children run right-to-left, so a horizontal row starts at
                    // the right edge. Any other value forces left-to-right.
                    if (element.getAnchor() == 1) {
                        newView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    } else {
                        newView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    }
                    for (CLTemplateModel.ElementEntity child : subElements) {

                        // Each child of a FrameLayout container gets the container's align as
                        // forceAlign, which becomes the child's FrameLayout gravity further down.
                        // The value is written onto the child's template entity itself.
                        if (element.getAxis() == 2) {
                            child.setForceAlign(element.getAlign());
                        }
                        renderChild(context, nestedViewGroup, child, contentModel);
                    }
                }
                // bg_color is the first background layer. setBackgroundLayer starts a new
                // LayerDrawable with it, so later background elements are drawn on top.
                String bgColor = element.getBg_color();
                if (bgColor != null) {
                    setBackgroundLayer(newView, new ColorDrawable(AppHelper.parseHexColor(bgColor)), null, false);
                }
                // The container's px size is stored in view tags before its background elements
                // render, because a fill-mode image background reads these tags from its
                // parentView to choose a crop ratio.
                if (bgElements != null && bgElements.size() > 0) {
                    if (size != null) {
                        // A zero height or width leaves that tag unset, so the crop code keeps its
                        // default of 1 for that side.
                        if (size.getHeight() != 0)
                            newView.setTag(R.id.tag_height, toPx((float) size.getHeight()));
                        if (size.getWidth() != 0)
                            newView.setTag(R.id.tag_width, toPx((float) size.getWidth()));
                    }
                    for (CLTemplateModel.ElementEntity item : bgElements) {
                        renderElement(context, nestedViewGroup, item, contentModel, true);
                    }
                }
                // Two radius values are used. The dp value rounds a ColorDrawable background in
                // place, while the px value (dp times 3) goes to BackgroundBlurTask, which is
                // posted and so runs after this build has finished.
                int corner_radius_dp = element.getCorner_radius();
                int corner_radius = toPx(element.getCorner_radius());
                if (corner_radius_dp > 0) {
                    Drawable drawable = newView.getBackground();
                    if (drawable instanceof ColorDrawable) {
                        newView.setBackground(AppHelper.roundCornersDrawable(drawable, corner_radius_dp));
                    } else {
                        newView.post( new BackgroundBlurTask(newView, corner_radius));
                    }
                }

                // ======== 4. 最终挖孔 (Punch / Clear) ========
                if (element.isPunch()) {
                   // Like the rounding task, the punch task is queued and runs once the whole
                   // subtree, children and background layers included, has been built.
                   newView.post( new ViewGroupMaskTask(nestedViewGroup,  context));
                }


                break;
            case "text":
                AppCompatTextView textView = new AppCompatTextView(context, null);
                newView = textView;

                // 填充文字
                String text = renderer.resolveText(context, contentId, card);
                textView.setText(text);
                if(TextUtils.isEmpty(text)){
                    newView.setVisibility(View.GONE);
                }
                // 单行模式居中显示
                if (element.isSingle_line()) {
                    // Single-line text is centred in its box, while multi-line text keeps the
                    // default gravity.
                    textView.setMaxLines(1);
                    textView.setGravity(android.view.Gravity.CENTER);
                } else {
                    textView.setMaxLines(9); // 多行模式：最多 9 行
                }

                // 解析字体与颜色
                float defaultTextSize;
                // Font sizes are template points times 3, in px: size 14 gives 42px, and an
                // element without a font entry gets 48px.
                CLTemplateModel.FontEntity font = element.getFont();
                if (font == null) {
                    defaultTextSize = 48.0f;
                } else {
                    // 字重大于等于 5 时加粗
                    if (font.getWeight() >= 5) {
                        textView.setTypeface(null, android.graphics.Typeface.BOLD);
                    }

                    defaultTextSize = 3f * (float) font.getSize();
                    String fontName = font.getName();
                    if (!TextUtils.isEmpty(fontName)) {
                        // 字体资源 id
                        int fontResId = 0;
                        // Font names not listed leave fontResId at 0 and keep the default
                        // typeface. Courier-Bold also drops the font's extra top and bottom
                        // padding.
                        switch (fontName) {
                            case "daysmatterdigi":
                                fontResId = R.font.daysmatterdigi;
                                break;
                            case "Georgia":
                            case "Georgia-Bold":
                                fontResId = R.font.serciffont;
                                break;
                            case "Courier-Bold":
                                fontResId = R.font.newspaperfont;
                                textView.setIncludeFontPadding(false);
                                break;
                            case "AvenirNext-Bold":
                            case "AvenirNext-DemiBold":
                            case "DINAlternate-Bold":
                                fontResId = R.font.sanboldfont;
                                break;
                            case "Optima-Bold":
                                fontResId = R.font.digitalfont;
                                break;
                            case "Palatino":
                            case "Palatino-Roman":
                            case "Palatino-Bold":
                                fontResId = R.font.serifboldfont;
                                break;
                        }
                        if (fontResId != 0) {
                            textView.setTypeface(ResourcesCompat.getFont(context, fontResId));
                        }
                    }
                }

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
                // Text larger than 30px shrinks to fit in 3px steps, from defaultTextSize down to
                // no less than 30px.
                if ((int) defaultTextSize > 30) {
                    // Example: size 14 gives 42px, so the text may shrink to 39, 36, 33 or 30px.
                    // Size 10 gives exactly 30px and gets no auto-sizing.
                    textView.setAutoSizeTextTypeUniformWithConfiguration(30,(int)defaultTextSize,3,TypedValue.COMPLEX_UNIT_PX );
                }
                // 设置字体颜色
                String hexColor = element.getText_color();
                int finalColor = android.graphics.Color.BLACK; // 默认黑色
                if (hexColor != null) {
                    finalColor = android.graphics.Color.parseColor("#" + hexColor);
                }
                textView.setTextColor(finalColor);
                break;
            case "image":
                AppCompatImageView imageView = new AppCompatImageView(context, null);
                newView = imageView;
                Bitmap bitmap=null;
                Drawable drawable = null;
                String url = null;
                String localAssetimageName = null;
                String patternName = null;
                // A null helper throws NullPointerException here, before any image work starts.
                Objects.requireNonNull(renderer.getHelper());
                // contentId chooses one source: patternName for files under background/,
                // localAssetimageName for .png art under template/, or the card's own bitmap for
                // bg.main. A null or unknown id leaves all three empty, and an empty image view is
                // produced.
                if (contentId != null) {
                switch (contentId){
                    case "bg.wood.pattern":
                        patternName = "bg_wood_pattern@2x.jpg";
                        break;
                    case "bg.pink":
                        patternName = "bg_pink.jpg";
                        break;

                    case "bg.default.1":
                        patternName = "bg_export_1.jpg";
                        break;
                    case "bg.default.2":
                        patternName = "bg_export_2.jpg";
                        break;
                    case "bg.default.3":
                        patternName = "bg_export_3.jpg";
                        break;
                    case "bg.default.4":
                        patternName = "bg_export_4.jpg";
                        break;
                    case "bg.default.5":
                        patternName = "bg_export_5@3x.png";
                        break;
                    case "bg.default.7":
                        patternName = "bg_export_7.jpg";
                        break;
                    case "bg.default.6":
                        patternName = "bg_export_12.jpg";
                        break;
                    case "bg.main":
                        if (card != null && card.image != null) {
                             bitmap = card.image;
                        }
                        break;
                    case "bg.matter.calendar.title":
                        // outOfDate picks the orange title art; otherwise the blue one is used.
                        if (card.outOfDate) {
                            localAssetimageName = "bg_book_title_orange@3x";
                        } else {
                            localAssetimageName = "bg_book_title_blue@3x";
                        }
                        break;
                    case "bg.matter.calendar.title.pink":
                        localAssetimageName = "bg_book_title_pink@3x";
                        break;
                    case "bg.matter.calendar.title.classic":
                        if (card.outOfDate) {
                            localAssetimageName = "bg_book_title_orange_classic@3x";
                        } else {
                            localAssetimageName = "bg_book_title_blue_classic@3x";
                        }
                        break;
                    case "bg.matter.calendar.note":
                        localAssetimageName = "bg_book_note@3x";
                        break;
                    case "bg.matter.calendar.note.pink":
                        localAssetimageName = "bg_book_note_pink@3x";
                        break;
                    case "bg.matter.calendar.line.classic":
                        localAssetimageName = "ico_book_classic_line@3x";
                        break;
                    case "bg.matter.calendar.bottom":
                        localAssetimageName = "bg_book_bottom@3x";
                        break;
                    case "bg.main.overlay.classic":
                        localAssetimageName = "bg_book_overlay_classic@3x";
                        break;
                    case "bg.matter.calendar.duedate":
                        localAssetimageName = "bg_book_duedate@3x";
                        break;
                    case "bg.matter.calendar.countdown":
                        localAssetimageName = "bg_book_countdown@3x";
                        break;
                    case "bg.matter.calendar.countdown.pink":
                        localAssetimageName = "bg_book_countdown_pink@3x";
                        break;
                    case "bg.matter.note":
                        localAssetimageName = "bg_export_note@3x";
                        break;
                    case "bg.matter.calendar.bottom.pink":
                        localAssetimageName = "bg_book_bottom_pink@3x";
                        break;

                    case "bg.matter.calendar.grid.pattern.classic":
                        localAssetimageName = "ico_book_classic_grid@3x";
                        break;
                    case "ico.polaroid.frame":
                        localAssetimageName = "bg_polaroid_frame@3x";
                        break;
                    case "bg_round_white":
                        localAssetimageName = "bg_note_cricle@3x";
                        break;
                    case "ico.quote.left":
                        localAssetimageName = "ico_quote_left_white@3x";
                        break;
                    case "ico.quote.left_1":
                        localAssetimageName = "ico_quote_left_1@3x";
                        break;
                    case "ico.quote.left_2":
                        localAssetimageName = "ico_quote_left_2@3x";
                        break;
                    case "ico.quote.right":
                        localAssetimageName = "ico_quote_right_white@3x";
                        break;
                    case "ico.quote.right_1":
                        localAssetimageName = "ico_quote_right_1@3x";
                        break;
                    case "ico.quote.right_2":
                        localAssetimageName = "ico_quote_right_2@3x";
                        break;

                    case "ico.wave":
                        localAssetimageName = "ico_gray_wave@3x";
                        break;
                    case "ico.date.flip":
                        localAssetimageName = "bg_date_flip_card@3x";
                        break;
                    case "ico.location.pin":
                        localAssetimageName = "ico_location_pin_white@3x";
                        break;
                    case "ico.logo.wood":
                        localAssetimageName = "ico_logo_wood@3x";
                        break;
                    case "ico.logo.blue":
                        localAssetimageName = "text_app_name_blue@3x";
                        break;
                    case "ico.app.name_en":
                        localAssetimageName = "text_app_name@3x";
                        break;
                    case "ico.app.icon.text.gray":
                        // The region check picks the Chinese or the English variant of the same
                        // artwork.
                        if(DateTextFormatter.isChineseRegion(context)){
                            localAssetimageName = "a_ico_app_icon_name_gray@3x";
                        }else{
                            localAssetimageName = "a_en_ico_app_icon_name_gray@3x";
                        }
                        break;
                    case "ico.app.icon.text.pink":
                        if(DateTextFormatter.isChineseRegion(context)){
                            localAssetimageName = "a_ico_app_icon_name_pink@3x";
                        }else{
                            localAssetimageName = "a_en_ico_app_icon_name_pink@3x";
                        }
                        break;
                    case "ico.app.icon.text.wood":
                        if(DateTextFormatter.isChineseRegion(context)){
                            localAssetimageName = "a_ico_app_icon_name_wood@3x";
                        }else{
                            localAssetimageName = "a_en_ico_app_icon_name_wood@3x";
                        }
                        break;
                    case "ico.app.name":
                        if(DateTextFormatter.isChineseRegion(context)){
                            localAssetimageName = "ico_app_name_hollow@3x";
                        }else{
                            localAssetimageName = "a_en_ico_app_name_hollow@3x";
                        }
                        break;
                    case "bg.qixi.love.frame":
                        localAssetimageName = "bg_qixi1_frame@3x";
                        break;
                    case "bg.qixi.star":
                        localAssetimageName = "bg_qixi1_star@3x";
                        break;
                    case "bg.qixi.moon.frame":
                        localAssetimageName = "bg_qixi2_frame_top@3x";
                        break;
                    case "bg.qixi.moon.frame.bottom":
                        localAssetimageName = "bg_qixi2_frame_bottom@3x";
                        break;
                    case "bg.qixi.moon":
                        localAssetimageName = "bg_qixi2_moon@3x";
                        break;
                    case "bg.matter.calendar.body.classic":
                        localAssetimageName = "ico_book_classic_body@3x";
                        break;
                    case "bg.matter.calendar.overlay.classic":
                        localAssetimageName = "ico_book_classic_overlay@3x";
                        break;

                }
                }
                // Each case sets at most one of the two names, so at most one asset url is built.
                // Pattern names keep their own extension, while template names get .png appended.
                if (localAssetimageName != null) {
                    url = "assets://cl_assets_dmtr/assets/share_templates/template/" + localAssetimageName + ".png";
                }

                if (patternName != null) {
                    url = "assets://cl_assets_dmtr/assets/share_templates/background/" + patternName;
                }

                if (url != null) {
                    // Universal Image Loader's loadImageSync blocks the calling thread until the
                    // asset is decoded. A bg.main bitmap skips this load.
                    bitmap = ImageLoader.getInstance().loadImageSync(url, null, null);
                }

                // Without a bitmap nothing is assigned, and the empty image view still goes
                // through the attach or background-layer steps below.
                if (bitmap != null) {
                    boolean pattern = false;
                    // cap_insets turn the bitmap into a stretchable nine-patch. The stretch spans
                    // run from left to width minus right across, and from top to height minus
                    // bottom down, all in px. Example: a 300px-wide bitmap with left and right of
                    // 10 (30px each) stretches across x 30 to 270.
                    CLTemplateModel.InsetsEntity capInsets = element.getCap_insets();
                    if (capInsets != null) {
                        int left = toPx((float) capInsets.getLeft());
                        int top = toPx((float) capInsets.getTop());
                        int right = toPx((float) capInsets.getRight());
                        int bottom = toPx((float) capInsets.getBottom());

                        Resources res = context.getResources();

                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int rightStart = width - right;
                        int bottomStart = height - bottom;


                        // 手动构造 NinePatch chunk（共 84 字节）：
                        // 4 字节头部（wasDeserialized、numXDivs、numYDivs、numColors），
                        // 7 个 int（div/颜色偏移与 padding，全为 0），
                        // 4 个 int 拉伸区坐标，9 个 int 区域颜色
                        ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
                        buffer.put((byte) 1);       // wasDeserialized
                        buffer.put((byte) 2);       // numXDivs = 2
                        buffer.put((byte) 2);       // numYDivs = 2
                        buffer.put((byte) 9);       // numColors = 9

                        buffer.putInt(0);           // xDivsOffset
                        buffer.putInt(0);           // yDivsOffset

                        // padding 与 colorsOffset (5个int全填 0)
                        buffer.putInt(0);
                        buffer.putInt(0);
                        buffer.putInt(0);
                        buffer.putInt(0);
                        buffer.putInt(0);
                        // 写入 Left 和 Right 的拉伸坐标
                        buffer.putInt(left);
                        buffer.putInt(rightStart);

                        // 写入 Top 和 Bottom 的拉伸坐标
                        buffer.putInt(top);

                        buffer.putInt(bottomStart);

                        // 9 个区域的颜色值
                        for (int i = 0; i < 9; i++) {
                            buffer.putInt(1);
                        }

                        // The empty Rect is the nine-patch's padding, so the drawable adds no
                        // padding of its own.
                        drawable = new NinePatchDrawable(res, bitmap, buffer.array(), new Rect(), null);
                    } else {
                        // 不是切图，那就走正常渲染管线
                        if (element.getScale_mode() == 2) {
                            // 模式 2: FILL (填满 -> 按比例居中裁剪 Center Crop)
                            pattern = true;

                            // 居中裁剪
                            Bitmap croppedBitmap = bitmap;
                            // The parent is measured at exactly 1125px wide with unbounded height,
                            // only to supply a fallback size. The measured values are read only
                            // when a stored tag holds 0.
                            parentView.measure(
                                    View.MeasureSpec.makeMeasureSpec(1125, View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            );
                            // Both sides start at 1, so with no tags and no size the >1 test below
                            // fails and the bitmap is used uncropped.
                            int viewWidth = 1;
                            if (parentView.getTag(R.id.tag_width) != null)
                                viewWidth = (int) parentView.getTag(R.id.tag_width);
                            int viewHeight = 1;
                            if (parentView.getTag(R.id.tag_height) != null)
                                viewHeight = (int) parentView.getTag(R.id.tag_height);

                            if (viewWidth == 0 || viewHeight == 0) {
                                viewWidth = parentView.getMeasuredWidth();
                                viewHeight = parentView.getMeasuredHeight();
                            }
                            // The element's own size overrides everything before it and is taken
                            // in template units without toPx. Only the ratio matters, so the unit
                            // does not change the crop, but a zero side here turns cropping off.
                            if (size != null) {
                                viewWidth = (int) size.getWidth();
                                viewHeight = (int) size.getHeight();
                            }
                            if (viewWidth > 1 && viewHeight > 1) {
                                int originalWidth = bitmap.getWidth();
                                int originalHeight = bitmap.getHeight();
                                // Example: a 1000x500 bitmap for a 300x300 target gives ratio 1.
                                // Since 2 > 1 the full height is kept: cropCy 500, cropCx 500,
                                // xOffset 250, which keeps the middle square.
                                float targetRatio = (float) viewWidth / viewHeight;
                                int cropCx, cropCy, xOffset, yOffset;
                                if (((float) originalWidth / originalHeight) > targetRatio) {
                                    cropCy = originalHeight;
                                    cropCx = (int) (cropCy * targetRatio);
                                    xOffset = (originalWidth - cropCx) / 2;
                                    yOffset = 0;
                                } else {
                                    cropCx = originalWidth;
                                    cropCy = (int) (cropCx / targetRatio);
                                    xOffset = 0;
                                    yOffset = (originalHeight - cropCy) / 2;
                                }
                                croppedBitmap = Bitmap.createBitmap(bitmap, xOffset, yOffset, cropCx, cropCy);
                            }
                            // A minimum size of 0 keeps the bitmap's pixel size from becoming the
                            // suggested minimum size of a view that uses it as background. Only
                            // the element's layout sets the size.
                            BitmapDrawable d = new BitmapDrawable(context.getResources(), croppedBitmap) {
                                @Override
                                public int getMinimumWidth() {
                                    return 0;
                                }

                                @Override
                                public int getMinimumHeight() {
                                    return 0;
                                }
                            };
                            // CENTER|FILL scales the bitmap to the drawable bounds. Because the
                            // crop already has the target ratio, the stretch is even when the
                            // bounds have that ratio.
                            d.setGravity(Gravity.CENTER |Gravity.FILL);
                            drawable = d;

                        } else {
                            BitmapDrawable d = new BitmapDrawable(context.getResources(), bitmap) {
                                @Override
                                public int getMinimumWidth() {
                                    return 0;
                                }

                                @Override
                                public int getMinimumHeight() {
                                    return 0;
                                }
                            };
                            drawable = d; // 适配 CENTER, TOP, BOTTOM

                            // resizing_mode 1 stretches the bitmap to the bounds. Otherwise align
                            // 0 to 3 pins the unscaled bitmap to one edge, and any other value
                            // centres it.
                            if (element.getResizing_mode() == 1) {
                                d.setGravity(Gravity.CENTER |Gravity.FILL);

                            } else {
                                int imageAlign = element.getAlign();
                                if (imageAlign == 0) {
                                    d.setGravity(Gravity.LEFT);
                                } else if (imageAlign == 1) {
                                    d.setGravity(Gravity.RIGHT);
                                } else if (imageAlign == 2) {
                                    d.setGravity(Gravity.TOP);
                                } else if (imageAlign == 3) {
                                    d.setGravity(Gravity.BOTTOM);
                                } else {
                                    d.setGravity(Gravity.CENTER);
                                }
                            }
                            // 如果是平铺背景
                            if (element.isIs_pattern()) {
                                // With repeat tiling, gravity placement no longer applies: the
                                // bitmap is drawn at its native size across the whole bounds.
                                d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            }
                        }
                    }

                    // A background image is layered straight onto parentView and the method
                    // returns, so the image view made above is never attached and gets no shadow,
                    // padding or layout params. pattern is true only in fill mode, which wraps the
                    // drawable in ScaledFitDrawable.
                    if (isBackground) {
                        setBackgroundLayer(parentView, drawable, element, pattern);
                        return;
                    } else {
                        if (element.getTint_color() != null) {
                            // Tinting starts from the original bitmap rather than the drawable
                            // built above, so nine-patch stretching, cropping, gravity and tiling
                            // do not apply to a tinted image.
                            int tintColor = Color.parseColor("#" + element.getTint_color());

                            // 新建空白画布，按原图透明度绘制纯色
                            Bitmap coloredBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(coloredBitmap);

                            // 取出原图的透明度蒙版
                            Bitmap alpha = bitmap.extractAlpha();
                            Paint paint = new Paint();
                            paint.setColor(tintColor);

                            // 用染色画笔绘制蒙版
                            canvas.drawBitmap(alpha, 0, 0, paint);
                            // The mask is recycled once drawn; the view shows only the new
                            // coloured bitmap.
                            alpha.recycle();

                            imageView.setImageBitmap(coloredBitmap);
                        } else {
                            // 没有染色，直接赋底图
                            imageView.setImageDrawable(drawable);
                        }
                    }
                }
                break;

        }
        if(newView!=null) {
            // The shadow is applied before layout params are set. For a container it reaches the
            // children that were already added above.
            applyShadow(newView, element);
            // ======== 2. 视图通用排版与 Margins 注入 (强制 DP 转 PX) ========
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) newView.getLayoutParams();

            // A newly built view has no params yet, so a WRAP_CONTENT pair is created that matches
            // the parent's type.
            if (layoutParams == null) {
                if (parentView instanceof android.widget.FrameLayout) {
                    layoutParams = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    layoutParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }

            // 宽度强行接管
            if (newView instanceof ViewGroup) {
                // width_mode 0 makes a container fill its parent, and any other value wraps its
                // content. A non-zero size width set below still takes precedence.
                layoutParams.width = (element.getWidth_mode() == 0) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (parentView instanceof android.widget.FrameLayout && layoutParams instanceof android.widget.FrameLayout.LayoutParams) {
                // A non-container view inside a FrameLayout takes its gravity from forceAlign,
                // copied from the parent's align in the child loop. An unknown code again means
                // left.
                android.widget.FrameLayout.LayoutParams flParams = (android.widget.FrameLayout.LayoutParams) layoutParams;
                int forceG = element.getForceAlign();
                int gravity;
                if (forceG == 0) gravity = Gravity.LEFT;
                else if (forceG == 1) gravity = Gravity.RIGHT;
                else if (forceG == 2) gravity = Gravity.TOP;
                else if (forceG == 3) gravity = Gravity.BOTTOM;
                else if (forceG == 4) gravity = Gravity.CENTER;
                else gravity = Gravity.LEFT;
                flParams.gravity = gravity;
            }

            // 边距吸附

            int paddingLeft = cap_left > 0 ? cap_left : 0;
            int paddingTop = cap_top > 0 ? cap_top : 0;
            int paddingRight = cap_right > 0 ? cap_right : 0;
            int paddingBottom = cap_bottom > 0 ? cap_bottom : 0;

            int marginLeft = cap_left < 0 ? -cap_left : 0;
            int marginTop = cap_top < 0 ? -cap_top : 0;
            int marginRight = cap_right < 0 ? -cap_right : 0;
            int marginBottom = cap_bottom < 0 ? -cap_bottom : 0;

            newView.setPadding(paddingLeft - layoutParams.leftMargin, paddingTop - layoutParams.topMargin, paddingRight - layoutParams.rightMargin, paddingBottom - layoutParams.bottomMargin);
            layoutParams.leftMargin -= marginLeft;
            layoutParams.topMargin -= marginTop;
            layoutParams.rightMargin -= marginRight;
            layoutParams.bottomMargin -= marginBottom;
            // A non-zero size side is set exactly in px, overriding match or wrap; a zero side
            // keeps the earlier value.
            if (size != null) {
                if (size.getHeight() != 0)
                    layoutParams.height = toPx((float) size.getHeight());
                if (size.getWidth() != 0)
                    layoutParams.width = toPx((float) size.getWidth());


            }
            newView.setLayoutParams(layoutParams);

            // ======== 3. 背景元素绘制为父布局的背景层，否则直接加入父布局 ========
            if (isBackground) {
                // A background container is wrapped in ViewDrawable and layered onto the parent
                // instead of being added as a child, so it is drawn but takes no part in layout.
                setBackgroundLayer(parentView, new ViewDrawable(newView), element, false);
            } else {
                parentView.addView(newView);
            }
        }
    }

    /**
     * Puts drawable on top of view's background. The steps run in order: fill-mode wrap, corner
     * rounding, glow shadow, insets, then layering. The glow step only runs if the drawable is
     * still a BitmapDrawable after the earlier wraps. A null template skips rounding, shadow and
     * insets.
     */
    public static void setBackgroundLayer(View view, Drawable drawable, CLTemplateModel.ElementEntity template, boolean isPattern) {
        if (view == null) return;
        if (isPattern) {
            drawable = new ScaledFitDrawable(drawable);
        }
        if (template != null) {
            if (template.getCorner_radius() != 0) {
                drawable = AppHelper.roundCornersDrawable(drawable, template.getCorner_radius());
            }
            if (template.getShadow_offset() != null && drawable instanceof BitmapDrawable) {
                Bitmap glowBitmap = AppHelper.addGlowShadow(
                        ((BitmapDrawable) drawable).getBitmap(),
                        toPx(template.getShadow_offset().getWidth()),
                        toPx(template.getShadow_offset().getHeight()),
                        toPx(template.getShadow_radius()),
                        AppHelper.parseHexColor(template.getShadow_color())
                );
                drawable = new BitmapDrawable(null, glowBitmap);
            }
        }
        Drawable bgDrawable = view.getBackground();
        // Insets are cast to int before toPx, so fractional values are dropped: 2.5 becomes 2 and
        // then 6px.
        if (template != null && template.getInsets() != null) {
            drawable = new InsetDrawable(drawable, toPx(((int) template.getInsets().getLeft())), toPx(((int) template.getInsets().getTop())), toPx(((int) template.getInsets().getRight())), toPx(((int) template.getInsets().getBottom())));

        }
        // A background that is not yet a LayerDrawable is replaced, not kept, by a one-layer
        // stack. Its zero minimum size keeps the layers from forcing the view's size.
        if (!(bgDrawable instanceof LayerDrawable)) {
            bgDrawable = new LayerDrawable(new Drawable[]{drawable}) {
                @Override
                public int getMinimumWidth() {
                    return 0;
                }

                @Override
                public int getMinimumHeight() {
                    return 0;
                }
            };
        } else {
            // API 23 and newer append the layer in place. Older releases build a new plain
            // LayerDrawable from the old layers plus the new one, and that stack lacks the
            // zero-minimum override.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((LayerDrawable) bgDrawable).addLayer(drawable);
            } else {
                LayerDrawable oldLayers = (LayerDrawable) bgDrawable;
                int count = oldLayers.getNumberOfLayers();
                Drawable[] newLayers = new Drawable[count + 1];
                for (int i = 0; i < count; i++) {
                    newLayers[i] = oldLayers.getDrawable(i);
                }
                newLayers[count] = drawable;
                bgDrawable = new LayerDrawable(newLayers);
            }
        }
        view.setBackground(bgDrawable);
    }

    /**
     * Draws a bitmap as a rounded rectangle, centre-cropped into its bounds inset by borderWidth
     * on every side. The shader is created once, and onBoundsChange recomputes its matrix, so
     * nothing is placed correctly until bounds have been set.
     */
    public static class RoundedBitmapDrawable extends Drawable {
        public final BitmapShader shader;
        public final Paint paint;
        public final float cornerRadius;
        public final RectF bounds = new RectF();
        public final RectF bitmapRect;
        public final int borderWidth;

        public RoundedBitmapDrawable(Bitmap bitmap, int cornerRadius, int borderWidth) {
            this.cornerRadius = cornerRadius;
            this.borderWidth = borderWidth;
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // bitmapRect is the bitmap area minus the border on each side; its width and height
            // are the source size for scaling.
            bitmapRect = new RectF(borderWidth, borderWidth, bitmap.getWidth() - borderWidth, bitmap.getHeight() - borderWidth);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        public void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            this.bounds.set(bounds.left + borderWidth, bounds.top + borderWidth, bounds.right - borderWidth, bounds.bottom - borderWidth);
            Matrix matrix = new Matrix();

            float scaleX = this.bounds.width() / bitmapRect.width();
            float scaleY = this.bounds.height() / bitmapRect.height();
            // The larger scale covers the bounds completely and crops the overflow. Example: a
            // 200x100 bitmap in 100x100 bounds with border 0 gives scaleX 0.5, scaleY 1, scale 1,
            // dx -50 and dy 0, so the middle 100px of the width shows.
            float scale = Math.max(scaleX, scaleY);

            matrix.preScale(scale, scale);
            float dx = -((bitmapRect.width() * scale) - this.bounds.width()) / 2f;
            float dy = -((bitmapRect.height() * scale) - this.bounds.height()) / 2f;
            matrix.postTranslate(dx, dy);
            shader.setLocalMatrix(matrix);
        }

        @Override
        public void draw(Canvas canvas) {
            // Both corner axes use the same radius.
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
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
            return android.graphics.PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Applies the template's shadow to view: a text shadow layer for a TextView, a glow baked into
     * the bitmap for an ImageView holding a BitmapDrawable, and the same shadow on each child of a
     * ViewGroup, recursively. Nothing happens unless both shadow_offset and shadow_color are set.
     * Because a container is processed after its children were rendered, a child TextView's shadow
     * layer is set again with the container's values.
     */
    public static void applyShadow(View view, CLTemplateModel.ElementEntity template) {
        // The radius is computed before the null check, as shadow_radius times 3.
        int radius = toPx(template.getShadow_radius());
        // 1. 从模板中提取 Gson 解析好的对象
        CLTemplateModel.ShadowOffsetEntity offset = template.getShadow_offset();

        // 2. 从模板中提取阴影颜色
        String shadowColorHex = template.getShadow_color();

        // 如果模板里没有配置阴影，直接退出不计算
        if (offset == null || shadowColorHex == null) return;

        // Text shadows take the radius and both offsets in px, converted by the same factor of 3.
        if (view instanceof TextView) {

            ((TextView) view).setShadowLayer(radius, toPx(offset.getWidth()), toPx(offset.getHeight()), AppHelper.parseHexColor(shadowColorHex));

        } else if (view instanceof ImageView) {
            // Image views whose drawable is a nine-patch or a non-bitmap drawable get no shadow.
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            if (template.getShadow_offset() != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = AppHelper.addGlowShadow(
                        ((BitmapDrawable) drawable).getBitmap(),
                        toPx(template.getShadow_offset().getWidth()),
                        toPx(template.getShadow_offset().getHeight()),
                        toPx(template.getShadow_radius()),
                        AppHelper.parseHexColor(template.getShadow_color())
                );
                imageView.setImageBitmap(null);

                imageView.setImageBitmap(bitmap);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                applyShadow(group.getChildAt(i), template);
            }
        }
    }

    /**
     * Converts template units to px with a fixed factor of 3, not the device density, truncating
     * toward zero: 12.5 gives 37 and -0.2 gives 0.
     */
    public static int toPx(float dpValue) {
        final float scale = 3;
        return (int) (dpValue * scale);
    }
    /**
     * Renders element as an ordinary child of parentView. renderElement calls this for every
     * sub-element, so children always take the add-to-parent path and never the background-layer
     * path.
     */
    public final void renderChild(Context context, ViewGroup parentView, CLTemplateModel.ElementEntity element, E contentModel) {
        renderElement(context, parentView, element, contentModel, false);
    }
}
