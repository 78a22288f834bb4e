/*
 * Hosts a two-page sign-up and sign-in screen inside a ViewPager: the first page holds the two tab
 * buttons, and the second page holds both forms, of which only one is visible at a time. A single
 * click listener switches the forms and validates the fields through validateInput. On success it
 * disables the submit button and queues a register or signIn request through CloudNetController's
 * user service. A keyboard watcher slides the inner container up so the focused field and its
 * submit button stay above the keyboard, and pager scroll callbacks move the title and fade the
 * hint and back views. Subclasses supply the tracking, error display, title setup and agreement
 * link actions through the abstract hooks.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.calvotro.clover_cloud.R;
import com.calvotro.daysmatter.network.CloudNetController;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;
import retrofit2.Callback;

/**
 * 注册 / 登录页面 Fragment.
 */
public abstract class CsUserSignUpFragment extends BaseTabFragment {
  /**
   * Bundle keys read in onCreate. When no arguments are set, initType and pageType keep their
   * default of 0.
   */
  private static final String ARG_PARAM_INIT_TYPE = "ARG_PARAM_INIT_TYPE";
  private static final String ARG_PARAM_PAGE_TYPE = "ARG_PARAM_PAGE_TYPE";

  /**
   * Only used when non-null. The click listener casts it to SignUpHandler and works through that
   * handler's host, so a null value makes the submit and forgot-password clicks do nothing beyond
   * validation.
   */
  public AuthCallback authCallback;

  public CheckBox confirmCheck;

  public ViewGroup titleContainer;
  /**
   * Held weakly, so each keyboard callback fetches it with get() and skips the animation if it
   * returns null.
   */
  public WeakReference<ViewGroup> innerContainer;
  public TextView signUpButton;
  public TextView signInButton;
  public TextView privacyText;

  public View.OnClickListener tabClickListener;

  /**
   * -1 is an unset sentinel. The first onPageScrolled call replaces it with the negative of
   * dpToPxAlt(22), for example -66 if that returns 66.
   */
  public int translationOffset = -1; // title 的 Y turn to 0 的偏移，向下滑动的负值量
  public int pageIndex = 0;
  public ImageView backImage;
  public ImageView logoImage;
  public TextView closeText;
  public ViewPager viewPager;
  public View hintView;
  public ViewListPagerAdapter pagerAdapter;

  /**
   * Created in initViews and detached and cleared in onDestroy.
   */
  public KeyboardVisibilityWatcher keyboardWatcher;

  public int initType; // init start type - 0: default, 1 signIn, 2 signUp

  public int pageType; // 0: 显示关闭按钮并按状态栏偏移

  public CsUserSignUpFragment() {
    layoutResId = R.layout.cs_fragment_sign_up;
  }

  /**
   * Maps a view id to a numeric code and reports it through onViewTracked; ids that match no case
   * get code 0. The five field container views instead go to resetFieldHint and are not tracked. A
   * null view is ignored, which covers views missing from an inflated layout.
   */
  public final void validateNoop(View view) {
    if (view == null) return;

    int id = view.getId();
    int subId = 0;
    if (id == R.id.cs_view_container) {
      subId = 200;
    } else if (id == R.id.cs_image_signup_email) {
      subId = 101;
    } else if (id == R.id.cs_image_signup_name) {
      subId = 102;
    } else if (id == R.id.cs_image_signup_password) {
      subId = 103;
    } else if (id == R.id.cs_image_signin_name) {
      subId = 104;
    } else if (id == R.id.cs_image_signin_password) {
      subId = 105;
    } else if (id == R.id.cs_image_logo) {
      subId = 106;
    } else if (id == R.id.cs_image_back) {
      subId = 107;
    } else if (id == R.id.cs_button_sign_in) {
      subId = 2;
    } else if (id == R.id.cs_text_forget) {
      subId = 3;
    } else if (
      id == R.id.cs_button_sign_up ||
      id == R.id.cs_button_signin ||
      id == R.id.cs_button_signup
    ) {
      subId = 1;
    } else if (id == R.id.cs_text_close) {
      subId = 4;
    } else if (id == R.id.cs_view_hint) {
      subId = 201;
    } else if (id == R.id.cs_text_privacy) {
      subId = 108;
    } else if (
      id == R.id.cs_view_signup_email ||
      id == R.id.cs_view_signup_name ||
      id == R.id.cs_view_signup_password ||
      id == R.id.cs_view_signin_name ||
      id == R.id.cs_view_signin_password
    ) {
      resetFieldHint(view);
      return;
    }
    onViewTracked(view, subId);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // getInt returns 0 for a missing key, so a bundle without these entries gives the default
    // start page and pageType 0.
    Bundle args = getArguments();
    if (args != null) {
      initType = args.getInt(ARG_PARAM_INIT_TYPE);
      pageType = getArguments().getInt(ARG_PARAM_PAGE_TYPE);
    }

    AppHelper.trackMainEvent("app", "open_fragment", "CSUserSignUpFragment", null);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the inherited view state flags and drops the root reference once the view is gone.
    viewCreated = false;
    pendingLazyLoad = true;
    rootView = null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The watcher was built from the activity in initViews, so it is detached here, when the
    // fragment itself is destroyed.
    if (keyboardWatcher != null) {
      keyboardWatcher.detach();
      keyboardWatcher = null;
    }
  }


  // codes passed from validateNoop:
  // 0: other views, 1: cs_button_sign_up / cs_button_signin / cs_button_signup,
  // 2: cs_button_sign_in, 3: cs_text_forget, 4: cs_text_close,
  // 200: cs_view_container, 201: cs_view_hint,
  // 101: cs_image_signup_email, 102: cs_image_signup_name, 103: cs_image_signup_password
  // 104: cs_image_signin_name, 105: cs_image_signin_password, 106: cs_image_logo,
  // 107: cs_image_back, 108: cs_text_privacy
  public abstract void onViewTracked(View view, int requestCode);
  /**
   * Called for field containers from validateNoop and before each submit, to clear an earlier
   * error state.
   */
  public abstract void resetFieldHint(View view);
  public abstract void showAgreementError(View view);
  public abstract void setupTitleLayout(FrameLayout flayout);
  public abstract void showFieldError(View view);
  public abstract void onServiceClick(View view);
  public abstract void onPrivacyClick(View view);

  @Override
  public void initViews(LayoutInflater inflater, ViewGroup container, final ViewGroup root) {
    titleContainer = root.findViewById(R.id.cs_title_container);
    innerContainer = new WeakReference<>((ViewGroup)root.findViewById(R.id.cs_inner_container));
    hintView = root.findViewById(R.id.cs_view_hint);

    viewPager = root.findViewById(R.id.cs_view_pager);
    backImage = root.findViewById(R.id.cs_image_back);
    logoImage = root.findViewById(R.id.cs_image_logo);
    closeText = root.findViewById(R.id.cs_text_close);

    // 2 layout page, with viewPager and viewListAdapter
    View leftPage = inflater.inflate(R.layout.cs_include_signup_buttons, null);
    View rightPage = inflater.inflate(R.layout.cs_include_signup_pages, null);

    // rightPage
    final View signUpLayout = rightPage.findViewById(R.id.layout_signup);
    final View signInLayout = rightPage.findViewById(R.id.layout_signin);

    TextView signUpTab = leftPage.findViewById(R.id.cs_button_sign_up);
    TextView signInTab = leftPage.findViewById(R.id.cs_button_sign_in);
    signUpButton = signUpLayout.findViewById(R.id.cs_button_signup);
    signInButton = signInLayout.findViewById(R.id.cs_button_signin);
    final TextView forgetText = signInLayout.findViewById(R.id.cs_text_forget);
    privacyText = signUpLayout.findViewById(R.id.cs_text_privacy);

    final EditText signUpEmail = signUpLayout.findViewById(R.id.edit_signup_email);
    final EditText signUpName = signUpLayout.findViewById(R.id.edit_signup_name);
    final EditText signUpPassword = signUpLayout.findViewById(R.id.edit_signup_password);

    final EditText signInName = signInLayout.findViewById(R.id.edit_signin_name);
    final EditText signInPassword = signInLayout.findViewById(R.id.edit_signin_password);

    confirmCheck = signUpLayout.findViewById(R.id.cs_check_confirm);

    final View signUpEmailView = signUpLayout.findViewById(R.id.cs_view_signup_email);
    final View signUpNameView = signUpLayout.findViewById(R.id.cs_view_signup_name);
    final View signUpPasswordView = signUpLayout.findViewById(R.id.cs_view_signup_password);
    final View signInNameView = signInLayout.findViewById(R.id.cs_view_signin_name);
    final View signInPasswordView = signInLayout.findViewById(R.id.cs_view_signin_password);
    final ImageView signUpEmailIcon = signUpLayout.findViewById(R.id.cs_image_signup_email);
    final ImageView signUpNameIcon = signUpLayout.findViewById(R.id.cs_image_signup_name);
    final ImageView signUpPasswordIcon = signUpLayout.findViewById(R.id.cs_image_signup_password);
    final ImageView signInNameIcon = signInLayout.findViewById(R.id.cs_image_signin_name);
    final ImageView signInPasswordIcon = signInLayout.findViewById(R.id.cs_image_signin_password);
    // 默认 SignUp 页面
    signUpLayout.setVisibility(View.VISIBLE);
    signInLayout.setVisibility(View.GONE);

    if (pageType == 0) { // PageType 0 配合 close 按钮使用
      closeText.setVisibility(View.VISIBLE);
      closeText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // getActivity() is used without a null check here. The close button only exists while
          // the view is shown.
          getActivity().finish();
        }
      });
    } else {
      closeText.setVisibility(View.GONE);
    }

    // Precondition: cs_view_hint must be a FrameLayout, or this cast throws.
    setupTitleLayout((FrameLayout)hintView);

    KeyboardVisibilityWatcher.KeyboardListener keyboardListener =
      new KeyboardVisibilityWatcher.KeyboardListener() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {
          // Ignores keyboard events while the fragment is not resumed, for example when another
          // screen is in front.
          if (!isResumed()) {
            return;
          }
          int[] loc = new int[2];
          int containerHeight;
          View findView;
          // Uses the submit button of the visible form as the lowest point that must stay above
          // the keyboard.
          if (signUpLayout.getVisibility() == View.VISIBLE) {
            signUpButton.getLocationOnScreen(loc);
            containerHeight = loc[1] + signUpButton.getHeight();
            findView = signUpLayout;
          } else { // signInLayout
            signInButton.getLocationOnScreen(loc);
            containerHeight = loc[1] + signInButton.getHeight();
            findView = signInLayout;
          }
          View input = findView.findFocus();

          // 按钮之下、除去键盘后剩余的空间
          DisplayMetrics metrics = new DisplayMetrics();
          ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
          // The space left under that button after the keyboard. For example, with a screen height
          // of 2000, a button bottom at 1200 and a keyboard of 900, the result is -100, so the
          // content must move up by 100.
          int thirdRestSpace = metrics.heightPixels - containerHeight - keyboardHeight;
          int translateY = thirdRestSpace;

          if (input != null) {
            input.getLocationOnScreen(loc); // 屏幕点坐标

            int top = loc[1] + input.getHeight();
            DisplayMetrics inputMetrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(inputMetrics);
            int restSpace = inputMetrics.heightPixels - top;
            // If the focused field's bottom is closer to the screen bottom than the keyboard
            // height, the shift grows by the overlap. For example, a field bottom at 1300 leaves
            // 700, which is 200 short of 900, so translateY goes from -100 to -300.
            if (restSpace < keyboardHeight) { // 输入框被键盘遮挡时再多移一些
              translateY -= keyboardHeight - restSpace;
            }
          }

          ViewGroup container = innerContainer.get();
          // Only negative values move the container. When the button already clears the keyboard,
          // the layout stays where it is.
          if (container != null && translateY < 0) {
            container.animate().translationY(translateY)
              .setDuration(200).start();
          }

          if (getActivity() != null) {
            // Undoes any offset the window itself may have applied to the decor view, so the only
            // shift left is the container animation.
            getActivity().getWindow().getDecorView().setTranslationY(0); // 恢复 DecorView
          }
        }

        @Override
        public void onKeyboardHidden(int keyboardHeight) {
          int[] loc = new int[2];

          root.getLocationInWindow(loc); // root top

          int[] loc2 = new int[2];
          root.getLocationOnScreen(loc2); // 绝对坐标
          ViewGroup container = innerContainer.get();
          if (container != null) {
            // Slides the container back to its resting position when the keyboard closes.
            container.animate().translationY(0)
              .setDuration(200).start();
          }
        }
      };
    // The watcher only reports events through the listener field, so that field is set before the
    // watcher is stored.
    KeyboardVisibilityWatcher watcher = new KeyboardVisibilityWatcher(getActivity());
    watcher.listener = keyboardListener;
    keyboardWatcher = watcher;

    // Reports each interactive view to the subclass hooks once, during setup. The field containers
    // are routed to resetFieldHint instead of onViewTracked.
    validateNoop(root);
    validateNoop(hintView);
    validateNoop(logoImage);
    validateNoop(signUpTab);
    validateNoop(signInTab);
    validateNoop(signUpButton);
    validateNoop(privacyText);
    validateNoop(signInButton);
    validateNoop(forgetText);
    validateNoop(signUpEmailView);
    validateNoop(signUpNameView);
    validateNoop(signUpPasswordView);
    validateNoop(signInNameView);
    validateNoop(signInPasswordView);
    validateNoop(signUpEmailIcon);
    validateNoop(signUpNameIcon);
    validateNoop(signUpPasswordIcon);
    validateNoop(signInNameIcon);
    validateNoop(signInPasswordIcon);

    tabClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        final int id = view.getId();

        // The event name joins the resource entry name of the clicked view, for example
        // user_sign_page.cs_button_sign_up.
        AppHelper.trackMainEvent(
          "click",
          "user_sign_page." + getResources().getResourceEntryName(id),
          "", null
        );

        if (id == R.id.cs_button_sign_up) {
          signUpLayout.setVisibility(View.VISIBLE);
          signInLayout.setVisibility(View.GONE);
          // Both tabs show the form page, which is page 1. They differ only in which form is made
          // visible.
          viewPager.setCurrentItem(1);
        } else if (id == R.id.cs_button_sign_in) {
          signUpLayout.setVisibility(View.GONE);
          signInLayout.setVisibility(View.VISIBLE);
          viewPager.setCurrentItem(1);
        } else if (id == R.id.cs_button_signup) {
          // Clears the old error state on all three fields before validating, so only the first
          // field that fails gets marked again.
          resetFieldHint(signUpEmailView);
          resetFieldHint(signUpNameView);
          resetFieldHint(signUpPasswordView); // reset if ok

          // 特么的这么多验证，
          String email = validateInput(CsUserSignUpFragment.this, signUpEmail);
          if (email == null) {
            showFieldError(signUpEmailView);
            return;
          }
          String name = validateInput(CsUserSignUpFragment.this, signUpName);
          if (name == null) {
            showFieldError(signUpNameView);
            return;
          }
          String password = validateInput(CsUserSignUpFragment.this, signUpPassword);
          if (password == null) {
            showFieldError(signUpPasswordView);
            return;
          }
          if (!confirmCheck.isChecked()) {
            showAgreementError(view);
            return;
          }
          if (authCallback != null) {
            // authCallback must be a SignUpHandler (PopupFragment sets one); any other AuthCallback
            // implementation throws ClassCastException here.
            SignUpHandler handler = (SignUpHandler) authCallback;
            if (view instanceof TextView) {
              // 提交中禁用按钮，原文本存入 tag
              handler.host.submitButton = (TextView) view;
              handler.host.submitButton.setEnabled(false);
              TextView submitButton = handler.host.submitButton;
              submitButton.setTag(submitButton.getText());
              handler.host.submitButton.setText(R.string.please_wait);
            }
            CloudNetController manager = CloudNetController.getInstance(handler.host.getContext());
            UserApi apiService = manager.userService;
            Callback<ResponseBody> callback = manager.getErrorCallback();
            Map<String, String> commonParams = manager.getCommonParams();
            HashMap<String, String> params = new HashMap<>();
            params.put("user[email]", email);
            params.put("user[username]", name);
            params.put("user[password]", password);
            // The form has one password field, so the same value is sent as the confirmation.
            params.put("user[confirm_password]", password);
            // Added after the user fields, so a common parameter with the same key would overwrite
            // a user field.
            params.putAll(commonParams);
            // The request is queued asynchronously, and its result goes to the controller's error
            // callback, not to this fragment.
            apiService.register(params, new HashMap<>()).enqueue(callback);
          }
        } else if (id == R.id.cs_button_signin) { // sign in
          resetFieldHint(signInNameView);
          resetFieldHint(signInPasswordView); // reset if ok

          // A sign-in account is only checked for being non-empty. validateInput shows no toast
          // for it, so showFieldError is the only feedback.
          String account = validateInput(CsUserSignUpFragment.this, signInName);
          if (account == null) {
            showFieldError(signInNameView);
            return;
          }
          String password = validateInput(CsUserSignUpFragment.this, signInPassword);
          if (password == null) {
            showFieldError(signInPasswordView);
            return;
          }
          if (authCallback != null) {
            SignUpHandler handler = (SignUpHandler) authCallback;
            if (view instanceof TextView) {
              // 提交中禁用按钮，原文本存入 tag
              handler.host.submitButton = (TextView) view;
              handler.host.submitButton.setEnabled(false);
              TextView submitButton = handler.host.submitButton;
              submitButton.setTag(submitButton.getText());
              handler.host.submitButton.setText(R.string.please_wait);
            }
            CloudNetController manager = CloudNetController.getInstance(handler.host.getContext());
            UserApi apiService = manager.userService;
            Callback<ResponseBody> callback = manager.getErrorCallback();
            Map<String, String> commonParams = manager.getCommonParams();
            HashMap<String, String> params = new HashMap<>();
            // The login value is sent under a single key, whatever form of account name the user
            // typed.
            params.put("user[login]", account);
            params.put("user[password]", password);
            params.putAll(commonParams);
            apiService.signIn(params, new HashMap<>()).enqueue(callback);
          }
        } else if (id == R.id.cs_text_forget) {
          if (authCallback != null) {
            SignUpHandler handler = (SignUpHandler) authCallback;
            Context context = handler.host.getContext();
            // Only the scheme and host of the base URL are kept, so any path or port in it is
            // dropped from the reset page address.
            String baseUrl = String.valueOf(CloudNetController.getInstance(handler.host.getContext()).getBaseUrl());
            Uri uri = Uri.parse(baseUrl);
            WebViewActivity.start(context,
              uri.getScheme() + "://" + uri.getHost()
                + "/m/users/password/new?_auth_required=1&_default_nav=1");
            // Returns before hideKeyboard. The same happens for unmatched ids and for any failed
            // validation, so only the tab switches and started submissions hide the keyboard.
            return;
          }
          return;
        } else {
          return;
        }

        hideKeyboard(CsUserSignUpFragment.this, view);
      }
    };
    signUpTab.setOnClickListener(tabClickListener);
    signInTab.setOnClickListener(tabClickListener);
    signUpButton.setOnClickListener(tabClickListener);
    signInButton.setOnClickListener(tabClickListener);
    forgetText.setOnClickListener(tabClickListener);

    //region 同意用户协议与隐私政策 点击事件
    Locale locale = getContext().getResources().getConfiguration().locale;
    String country = locale.getCountry();
    String language = locale.getLanguage();
    // The Chinese text is chosen when either the language is zh or the country is CN, so a device
    // with English language and country CN gets the Chinese text.
    boolean isZH = language.equals("zh") || country.equals("CN");

    int agree1Start, agree1End, agree2Start, agree2End;
    String agreementStr;
    if (isZH) {
      agreementStr = "同意「用户使用协议」以及「隐私保护政策」";
      // The span offsets are hardcoded against the string above. They cover the two bracketed
      // titles without the brackets (3 to 9 and 13 to 19), so any change to the text needs new
      // offsets.
      agree1Start = 3;
      agree1End = 9;
      agree2Start = 13;
      agree2End = 19;
    } else {
      agreementStr = "Agree to \"iCity Terms of Service\" & \"Privacy\"";
      // The span ends are exclusive and skip the double quotes: 10 to 32 is the first quoted
      // title, and 37 to 44 is Privacy.
      agree1Start = 10;
      agree1End = 32;
      agree2Start = 37;
      agree2End = 44;
    }

    SpannableString msp = new SpannableString(agreementStr);

    ClickableSpan spa1 = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        onServiceClick(widget);
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        ds.setColor(getLinkColor());
        // Both links draw in the link color with no underline.
        ds.setUnderlineText(false);
      }
    };
    msp.setSpan(spa1, agree1Start, agree1End, 0);

    ClickableSpan spa2 = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        onPrivacyClick(widget);
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        ds.setColor(getLinkColor());
        ds.setUnderlineText(false);
      }
    };
    msp.setSpan(spa2, agree2Start, agree2End, 0);
    privacyText.setText(msp);
    // Without LinkMovementMethod the clickable spans would not receive taps.
    privacyText.setMovementMethod(LinkMovementMethod.getInstance());

    //endregion

    ArrayList<View> pageViews = new ArrayList<>();
    pageViews.add(leftPage);
    pageViews.add(rightPage);
    // Page 0 is the tab page and page 1 holds the forms. Both the initType handling and the back
    // button rely on this order.
    pagerAdapter = new ViewListPagerAdapter(pageViews);
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(
      new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
          if (translationOffset == -1) {
            translationOffset = AppHelper.dpToPxAlt(22f) * -1;
          }
          // While moving between pages 0 and 1, the title moves in proportion to the offset. For
          // example, with a translationOffset of -66 and an offset of 0.5, the title moves by -33,
          // the hint fades to 0.5 and the back icon rises to 0.5.
          if (position == 0) {
            titleContainer.setTranslationY(translationOffset * positionOffset);

            hintView.setAlpha(1 - positionOffset);
            backImage.setAlpha(positionOffset);
          } else if (position == 1) {
            titleContainer.setTranslationY(translationOffset);
          }
          // Runs on every scroll frame, so any swipe closes the keyboard.
          hideKeyboard(CsUserSignUpFragment.this, getView());
        }
        @Override
        public void onPageSelected(int position) {

        }
        @Override
        public void onPageScrollStateChanged(int state) {
          if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // While dragging, the title is pushed down by a positive 38 dp and the hint is hidden.
            // The idle state below snaps everything to the values for the page the pager settles
            // on.
            titleContainer.setTranslationY(AppHelper.dpToPxAlt(38f));
            hintView.setAlpha(0);
            backImage.setAlpha(1f);
          } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (viewPager.getCurrentItem() == 1) {
              titleContainer.setTranslationY(translationOffset);

              hintView.setAlpha(0);
              backImage.setAlpha(1f);
            } else {
              titleContainer.setTranslationY(0);

              hintView.setAlpha(1);
              backImage.setAlpha(0f);
            }
          }
        }
      }
    );

    backImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Returns to the tab page. The scroll callbacks then restore the title position and the
        // alpha values.
        viewPager.setCurrentItem(0);
      }
    });

    // 偏移一下
    backImage.post(new Runnable() {
      @Override
      public void run() {
        FrameLayout.LayoutParams backParams = (FrameLayout.LayoutParams) backImage.getLayoutParams();
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeText.getLayoutParams();

        int offsetY = 0;
        if (pageType == 0) {
          Activity activity = getActivity();
          Rect frame = new Rect();
          activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
          // Only for pageType 0 is the status bar height added, so the back and close views clear
          // it. Other page types use the plain 18 dp margin.
          offsetY = frame.top; // this is the status bar height
        }

        backParams.topMargin = AppHelper.dpToPxAlt(18f) + offsetY;
        closeParams.topMargin = AppHelper.dpToPxAlt(18f) + offsetY;

        backImage.setLayoutParams(backParams);
        closeText.setLayoutParams(closeParams);
      }
    });

    // Tracked after their own listeners are set above. For backImage, a subclass that sets a click
    // listener in onViewTracked would replace the pager-back action.
    validateNoop(backImage);
    validateNoop(closeText);

    // 按 initType 直接滚到登录或注册页面
    if (initType == 1) {
      signUpLayout.setVisibility(View.GONE);
      signInLayout.setVisibility(View.VISIBLE);
      viewPager.setCurrentItem(1);
    } else if (initType == 2) {
      signUpLayout.setVisibility(View.VISIBLE);
      signInLayout.setVisibility(View.GONE);
      viewPager.setCurrentItem(1);
    }
  }

  /**
   * Does nothing for a null view or a detached fragment. HIDE_NOT_ALWAYS leaves the keyboard open
   * if the user opened it explicitly.
   */
  public static void hideKeyboard(CsUserSignUpFragment fragment, View view) {
    if (view == null || fragment.getContext() == null) return;
    InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  public int getLinkColor() {
    return Color.parseColor("#EA7027");
  }

  /**
   * 校验输入框内容，失败时弹出提示并返回 null.
   */
  public static String validateInput(CsUserSignUpFragment fragment, EditText view) {
    if (view == null) return null;
    String input = view.getText().toString();

    int id = view.getId();
    if (id == R.id.edit_signup_name) {
      // The length is checked first, so a short name gets the length message even if its
      // characters are also invalid.
      if (input.length() < 8) {
        Toast.makeText(fragment.getContext(), R.string.cs_user_sign_up_error_name, Toast.LENGTH_SHORT).show();
        return null;
      }
      boolean nameValid = false;
      if (input.length() != 0) {
        try {
          // The pattern requires a leading letter, then letters or digits, then at most one
          // underscore, and it must end with a letter or digit. For example, abcd_1234 passes,
          // while abcdefg_ and 1abcdefgh fail.
          Pattern pattern = Pattern.compile("[A-Za-z][A-Za-z0-9]*_?[A-Za-z0-9]+");
          nameValid = pattern.matcher(input).matches();
        } catch (Exception ignore) {}
      }
      if (!nameValid) {
        Toast.makeText(fragment.getContext(), R.string.cs_user_sign_up_error_name_number, Toast.LENGTH_SHORT).show();
        return null;
      }
    } else if (id == R.id.edit_signup_email) {
      boolean emailValid = false;
      if (input != null && input.length() != 0) {
        try {
          Pattern pattern = Patterns.EMAIL_ADDRESS;  //普通正则
          emailValid = pattern.matcher(input).matches(); //检查字符串是否符合这个规则
        } catch (Exception ignore) {}
      }
      if (!emailValid) {
        Toast.makeText(fragment.getContext(), R.string.cs_user_sign_up_error_email, Toast.LENGTH_SHORT).show();
        return null;
      }
    } else if (id == R.id.edit_signup_password || id == R.id.edit_signin_password) {
      if (input.length() < 6) {
        Toast.makeText(fragment.getContext(), R.string.cs_user_sign_up_error_password, Toast.LENGTH_SHORT).show();
        return null;
      }
    } else if (input.length() == 0) {
      // This is the only failure without a toast. Callers report it through showFieldError.
      return null;
    }
    return input;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Sets pan mode on attach so the window shifts the focused field into view and does not
    // resize. The keyboard listener then adjusts the container on top of that, and getActivity()
    // is already set at this point.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
  }

  /**
   * A marker type with no methods. All behavior comes from the SignUpHandler it is cast to and
   * that handler's host.
   */
  public interface AuthCallback {}
}
