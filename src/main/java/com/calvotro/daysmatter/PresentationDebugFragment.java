/*
 * Builds a debug screen for presentations: the package name, a debug switch, a set of action
 * buttons and a styled dump of every presentation item with its history. onCreateView inflates the
 * layout, stores it in rootView, wires each button to a ClickActionHandler or ClickAction chosen
 * by an integer code, and then renders. onResume renders again so the text reflects actions taken
 * since. renderPresentationInfo reads rootView, so it must not run before onCreateView; it reads
 * CSPresentationManager state and rethrows any failure, checked JSON errors included, through
 * sneakyThrow.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.calvotro.clover_app.R;
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel;
import com.google.gson.Gson;

import org.json.JSONObject;


import java.util.Objects;

public final class PresentationDebugFragment extends BaseFragment {

    /**
     * Created once with a null argument, which its constructor ignores.
     */
    public static final Companion Companion = new Companion(null);

    // 参数中传入的广告 JSON 字符串
    public String adJson;
    /**
     * Set in onCreateView and read by renderPresentationInfo to find its two text views.
     */
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getString yields null when the key is absent, so adJson can stay null.
            adJson = arguments.getString("ARG_PARAM_AD_JSON");
        }
    }

    // 创建调试页面的布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_c_s_presentaiton_debug, container, false);
        rootView = view;
        // APP Name 显示
        TextView text_app_name = view.findViewById(R.id.text_package_name);
        Context context = text_app_name.getContext();
        text_app_name.setText(context.getPackageName());

        //True 表示软件可调式
        Switch switch_is_debug = view.findViewById(R.id.switch_is_debug);
        // The switch starts at appIsDebugCallback's answer; changes go to the shared
        // DebugSwitchListener.INSTANCE, not to this fragment.
        switch_is_debug.setChecked(
                CSPresentationManager.appIsDebugCallback.invoke(null));

        switch_is_debug.setOnCheckedChangeListener(DebugSwitchListener.INSTANCE);

        // Trigger Launch
        TextView view_trigger_launch = view.findViewById(R.id.trigger_launch);
        // ClickActionHandler takes a code and a target: codes 1 to 3 get this fragment, while code
        // 0 below gets the root view.
        AppHelper.setThrottledClickListener(view_trigger_launch, new ClickFunctionListener(new ClickActionHandler(1, this)));

        // Trigger Launch Double
        TextView trigger_launch_double = view.findViewById(R.id.trigger_launch_double);
        AppHelper.setThrottledClickListener(trigger_launch_double, new ClickFunctionListener(new ClickActionHandler(2, this)));

        // Trigger Foreground
        TextView view_trigger_foreground = view.findViewById(R.id.trigger_foreground);
        AppHelper.setThrottledClickListener(view_trigger_foreground, new ClickFunctionListener(new ClickActionHandler(3, this)));

        // Trigger URL
        TextView view_url_enter = view.findViewById(R.id.trigger_url);
        AppHelper.setThrottledClickListener(view_url_enter, new ClickFunctionListener(new ClickActionHandler(0, view)));

        // Trigger In View
        TextView view_in_view_enter = view.findViewById(R.id.trigger_in_view);
        // ClickAction also receives the tapped view itself, with codes 1 to 6 and 0 spread over
        // the remaining buttons.
        AppHelper.setThrottledClickListener(view_in_view_enter, new ClickFunctionListener(new ClickAction(1, view_in_view_enter, this)));

        // Trigger Pre In View When Idle
        TextView view_pre_in_view_idle = view.findViewById(R.id.trigger_pre_in_view);
        AppHelper.setThrottledClickListener(view_pre_in_view_idle, new ClickFunctionListener(new ClickAction(2, view_pre_in_view_idle, this)));

        // Trigger Custom
        TextView view_custom = view.findViewById(R.id.trigger_custom);
        AppHelper.setThrottledClickListener(view_custom, new ClickFunctionListener(new ClickAction(3, view_custom, this)));

        // Clear App Start Info
        TextView view_clear_app_start_info = view.findViewById(R.id.clear_app_start_info);
        AppHelper.setThrottledClickListener(view_clear_app_start_info, new ClickFunctionListener(new ClickAction(4, view_clear_app_start_info, this)));

        // Clear History
        TextView view_clear_history = view.findViewById(R.id.clear_history);
        AppHelper.setThrottledClickListener(view_clear_history, new ClickFunctionListener(new ClickAction(5, view_clear_history, this)));

        // Add Ad JSON
        TextView view_add_ad_json = view.findViewById(R.id.add_ad_json);
        AppHelper.setThrottledClickListener(view_add_ad_json, new ClickFunctionListener(new ClickAction(6, view_add_ad_json, this)));

        // Clear Ad JSON
        TextView view_clear_ad_json = view.findViewById(R.id.clear_ad_json);
        AppHelper.setThrottledClickListener(view_clear_ad_json, new ClickFunctionListener(new ClickAction(0, view_clear_ad_json, this)));

        // 显示Presentation相关信息
        renderPresentationInfo();
        return rootView;
    }

    @Override
    public void onResume() {
        // Redrawing here shows changes made by the debug
        // actions since the last render.
        super.onResume();
        // On first display this runs after onCreateView has already rendered, so the text is built
        // twice.
        renderPresentationInfo();
    }

    // 显示Presentation相关信息
    public final void renderPresentationInfo() {
        try {
            TextView text_app_start_info = rootView.findViewById(R.id.text_app_start_info);
            text_app_start_info.setText(CSPresentationManager.INSTANCE.getCurrentAppStartInfo().toString());

            TextView text_presentation = rootView.findViewById(R.id.text_presentation);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            // One Gson instance serializes every item and history; each result is parsed by
            // JSONObject only to print it again with an indent of 4.
            Gson gson = new Gson();
            // PresentationName 加粗
            for (CSPresentationItemModel presentationItem : CSPresentationManager.presentationItems) {
                String name = presentationItem.getPresentationName();
                spannableStringBuilder.append(name);
                // The span starts where the just-appended name begins, counted back from the end
                // of the builder.
                int startIndex = spannableStringBuilder.length() - name.length();
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to the newline and JSON
                // appended right after it.
                spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append("\n");

                // 把CSPresestationItemModel的json格式刷新到文本中
                String itemJson = gson.toJson(presentationItem);
                spannableStringBuilder.append(new JSONObject(itemJson).toString(4));

                // 将history的String进行格式化显示
                spannableStringBuilder.append("\n\n");
                // If a history serializes to anything but a JSON object, including Gson's "null"
                // for a null value, the JSONObject constructor throws and the whole render fails.
                String historyString = gson.toJson(CSPresentationManager.INSTANCE.getPresentationHistory(presentationItem.getPresentationName()));
                String historyFormattedString = new JSONObject(historyString).toString(4);
                spannableStringBuilder.append(historyFormattedString);
                // 文字颜色变成红色
                startIndex = spannableStringBuilder.length() - historyFormattedString.length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), startIndex, startIndex + historyFormattedString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 显示组的历史信息
                if (presentationItem.getGroups() != null) {
                    for (String presentationGroup : Objects.requireNonNull(presentationItem.getGroups())) {
                        spannableStringBuilder.append("\n\n");
                        String groupTitle = "Group History: " + presentationGroup;
                        // Here the start is taken before appending: with a builder of length 120,
                        // the 20-character title "Group History: promo" spans 120 to 140, both
                        // bold and red.
                        startIndex = spannableStringBuilder.length();
                        spannableStringBuilder.append(groupTitle);
                        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + groupTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), startIndex, startIndex + groupTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append("\n");
                        String groupHistoryString = gson.toJson(CSPresentationManager.INSTANCE.getPresentationHistory(presentationGroup));
                        String groupHistoryFormattedString = new JSONObject(groupHistoryString).toString(4);
                        spannableStringBuilder.append(groupHistoryFormattedString);
                        // 文字颜色变成红色
                        startIndex = spannableStringBuilder.length() - groupHistoryFormattedString.length();
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), startIndex, startIndex + groupHistoryFormattedString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    spannableStringBuilder.append("\n\n");
                }
                // 显示占位信息
                spannableStringBuilder.append("\n\n");
            }
            // The text is set only after every item is built, so a failure midway leaves the
            // previous text on screen.
            text_presentation.setText(spannableStringBuilder);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // 不包装直接重新抛出受检异常（如 JSONException）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions need no throws
        // clause, and the erased cast rethrows the same object. The method never returns; its
        // return type lets callers write throw sneakyThrow(...) so the compiler treats the path as
        // ended.
        throw (T) thrown;
    }

    // Kotlin 伴生对象
    public static final class Companion {
        /**
         * The argument is unused, and the constructor does nothing.
         */
        public Companion(EmptyFinalHolder emptyFinalHolder) {
        }
    }

}
