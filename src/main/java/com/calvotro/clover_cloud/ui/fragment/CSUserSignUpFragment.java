/*
 * Builds an abstract two-page sign-up and sign-in screen on a ViewPager. Page 0 holds buttons that
 * choose a form, and page 1 holds both forms, with only one visible at a time. onCreate reads the
 * init and page type arguments. onInitViews then inflates both pages and routes the form buttons
 * through one click listener. It shifts the form container when the soft keyboard would cover the
 * action button, and fades the title, hint and back icon as pages scroll. Input passes
 * validateInput before the CSOnUserSignListener gets it, and subclasses supply the hint layout,
 * per-view setup, field error display and link actions.
 */
package com.calvotro.clover_cloud.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.helpers.SoftKeyBoardListener;
import com.calvotro.clover_cloud.ui.CSCloudHelper;
import com.calvotro.clover_cloud.ui.adapter.CSSimpleViewPagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 用户登录 & 注册
 * 这个Fragment主要实现了在两个界面间切换，但具体的登录，注册请实现OnUserSignListener接口
 */

public abstract class CSUserSignUpFragment extends CSBaseFragment {
    /**
     * Mode read from the arguments: 0 shows the close text (which finishes the activity) and adds
     * the status bar height to the top margins; any other value hides the close text.
     */
    public int pageType;
    /**
     * Starting screen read from the arguments: 0 stays on the button page, 1 opens the sign-in
     * form and 2 opens the sign-up form; other values behave like 0.
     */
    public int initType;
    /**
     * Single listener shared by both chooser buttons, both submit buttons and the forget text; it
     * is created in onInitViews, so it is null before the views exist.
     */
    public View.OnClickListener buttonClickListener;
    /**
     * Receives validated sign-up, sign-in and forgot-password requests; it may be null, in which
     * case valid submissions only hide the keyboard.
     */
    public CSOnUserSignListener onUserSignListener;

    public TextView signUpButton, signInButton, closeText;
    public TextView privacyText;
    public ImageView backImage, logoImage;
    public ViewGroup titleContainer;
    public View hintView;
    public ViewPager viewPager;
    public CSSimpleViewPagerAdapter pagerAdapter;
    /**
     * Held weakly so the keyboard callback, which can outlive the view, never keeps the inner
     * container alive; a cleared reference makes the callback skip its animation.
     */
    public WeakReference<ViewGroup> innerContainer;
    public SoftKeyBoardListener keyBoardListener;
    /**
     * Title shift in pixels used while swiping between pages; -1 is a sentinel that onPageScrolled
     * replaces with -22dp, so a caller cannot set -1 as a real offset.
     */
    public int translationOffset = -1;
    public int titleMargin = 0;

    //页面0: sign up & sign in 按钮
    //页面1: 输入界面
    private static final int PAGE_BUTTONS = 0;
    /**
     * Page indices match the order the two inflated layouts are added to the pager adapter in
     * onInitViews.
     */
    private static final int PAGE_INPUT = 1;

    //参数
    private static final String ARG_PARAM_INIT_TYPE = "ARG_PARAM_INIT_TYPE";
    private static final String ARG_PARAM_PAGE_TYPE = "ARG_PARAM_PAGE_TYPE";

    /**
     * The layout id must be set in the constructor so the base fragment inflates the sign-up
     * layout before onInitViews receives its root view.
     */
    public CSUserSignUpFragment() {
        setLayoutResId(R.layout.cs_fragment_sign_up);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Pan mode moves the window instead of resizing it when the keyboard opens; the keyboard
        // listener below then resets the decor view translation and does its own shifting of the
        // inner container. getActivity is assumed non-null once attached.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both types keep their default of 0, which gives the close button and
        // the button page; a missing key in a present bundle also reads as 0.
        if (getArguments() != null) {
            //init type
            initType = getArguments().getInt(ARG_PARAM_INIT_TYPE);
            pageType = getArguments().getInt(ARG_PARAM_PAGE_TYPE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both teardown callbacks release the keyboard listener; nulling it makes whichever runs
        // second a no-op.
        if (keyBoardListener != null) {
            keyBoardListener.clear();
            keyBoardListener = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (keyBoardListener != null) {
            keyBoardListener.clear();
            keyBoardListener = null;
        }
    }

    /**
     * Returns this so it can be chained with setTitleMargin and setTranslationOffset when building
     * the fragment.
     */
    public CSUserSignUpFragment setOnUserSignListener(CSOnUserSignListener listener) {
        this.onUserSignListener = listener;
        return this;
    }

    /**
     * The context must be an Activity because it is cast to reach the window manager; the result
     * is the default display's height in pixels, which the keyboard math compares against screen
     * coordinates.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /***
     * 调整提示区域的布局
     */
    public abstract void adjustHintLayout(FrameLayout frameLayout);

    /**
     * Can be called before or after the views exist: the value is always stored, but the layout
     * params are only updated once titleContainer has been found, which assumes its parent is a
     * FrameLayout.
     */
    public CSUserSignUpFragment setTitleMargin(int topMargin) {
        this.titleMargin = topMargin;
        if (titleContainer != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleContainer.getLayoutParams();
            layoutParams.topMargin = titleMargin;
            titleContainer.setLayoutParams(layoutParams);
        }
        return this;
    }

    /**
     * Applied immediately only when the title view exists and the fragment does not start on the
     * button page; otherwise the stored value is used at the next page scroll.
     */
    public CSUserSignUpFragment setTranslationOffset(int offset) {
        this.translationOffset = offset;
        if (titleContainer != null && initType != 0) {
            titleContainer.setTranslationY(translationOffset);
        }
        return this;
    }

    @Override
    public void onInitViews(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @NonNull final ViewGroup rootView) {
        titleContainer = rootView.findViewById(R.id.cs_title_container);
        innerContainer = new WeakReference<>((ViewGroup) rootView.findViewById(R.id.cs_inner_container));
        hintView = rootView.findViewById(R.id.cs_view_hint);
        viewPager = rootView.findViewById(R.id.cs_view_pager);
        backImage = rootView.findViewById(R.id.cs_image_back);
        logoImage = rootView.findViewById(R.id.cs_image_logo);
        closeText = rootView.findViewById(R.id.cs_text_close);

        // Both pages are inflated without a parent because the pager adapter attaches them; the
        // second layout contains the sign-up and sign-in forms side by side.
        View signUpButtonsLayout = inflater.inflate(R.layout.cs_include_signup_buttons, null);
        View signUpInputLayout = inflater.inflate(R.layout.cs_include_signup_pages, null);
        View signUpLayout = signUpInputLayout.findViewById(R.id.layout_signup);
        View signInLayout = signUpInputLayout.findViewById(R.id.layout_signin);

        //SignUp & SignIn buttons
        TextView signUpBtn = signUpButtonsLayout.findViewById(R.id.cs_button_sign_up);
        TextView signInBtn = signUpButtonsLayout.findViewById(R.id.cs_button_sign_in);

        //SignUp & SignIn action buttons
        this.signUpButton = signUpLayout.findViewById(R.id.cs_button_signup);
        this.signInButton = signInLayout.findViewById(R.id.cs_button_signin);
        this.privacyText = signUpLayout.findViewById(R.id.cs_text_privacy);
        EditText signInName = signInLayout.findViewById(R.id.edit_signin_name);
        EditText signInPassword = signInLayout.findViewById(R.id.edit_signin_password);
        TextView forgetText = signInLayout.findViewById(R.id.cs_text_forget);
        EditText signUpEmail = signUpLayout.findViewById(R.id.edit_signup_email);
        EditText signUpName = signUpLayout.findViewById(R.id.edit_signup_name);
        EditText signUpPassword = signUpLayout.findViewById(R.id.edit_signup_password);

        View signUpEmailView = signUpLayout.findViewById(R.id.cs_view_signup_email);
        View signUpNameView = signUpLayout.findViewById(R.id.cs_view_signup_name);
        View signUpPasswordView = signUpLayout.findViewById(R.id.cs_view_signup_password);
        View signInNameView = signInLayout.findViewById(R.id.cs_view_signin_name);
        View signInPasswordView = signInLayout.findViewById(R.id.cs_view_signin_password);

        ImageView signUpEmailIcon = signUpLayout.findViewById(R.id.cs_image_signup_email);
        ImageView signUpNameIcon = signUpLayout.findViewById(R.id.cs_image_signup_name);
        ImageView signUpPasswordIcon = signUpLayout.findViewById(R.id.cs_image_signup_password);
        ImageView signInNameIcon = signInLayout.findViewById(R.id.cs_image_signin_name);
        ImageView signInPasswordIcon = signInLayout.findViewById(R.id.cs_image_signin_password);

        // Sign-up is the default form, so initType 0 followed by a swipe lands on sign-up until a
        // chooser button changes it.
        signUpLayout.setVisibility(View.VISIBLE);
        signInLayout.setVisibility(View.GONE);

        if (pageType == 0) {
            closeText.setVisibility(View.VISIBLE);
            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            closeText.setVisibility(View.GONE);
        }

        // Subclasses adjust the hint area here, after all views are found but before any listeners
        // or pages are set up.
        adjustHintLayout((FrameLayout) hintView);

        // Registered against the activity, so it is cleared in onDestroyView and onDestroy to
        // avoid calling back into a dead view.
        keyBoardListener = SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The keyboard can report changes after the fragment is detached, when getContext
                // would be null and the screen height lookup would fail.
                if (!isAdded()) return;
                int[] location = new int[2];
                View targetView;
                int bottom;
                // Measures against the submit button and focused field of whichever form is
                // visible.
                if (signUpLayout.getVisibility() == View.VISIBLE) {
                    signUpButton.getLocationOnScreen(location);
                    targetView = signUpLayout.findFocus();
                    bottom = location[1] + signUpButton.getHeight();
                } else {
                    signInButton.getLocationOnScreen(location);
                    targetView = signInLayout.findFocus();
                    bottom = location[1] + signInButton.getHeight();
                }

                // Negative means the keyboard overlaps the button. Example: screen 2000 px, button
                // bottom 1500, keyboard 600 gives 2000 - 1500 - 600 = -100, so the container moves
                // up 100 px.
                int offset = getScreenHeight(getContext()) - bottom - height; //offset == 0的时候，按钮正好在键盘的上方

                // When a field has focus, its distance from the screen bottom is compared with the
                // keyboard height. Example: field bottom 1600 leaves 400, less than 600, so 200 is
                // added and the earlier -100 becomes 100.
                if (targetView != null) {
                    int targetY[] = new int[2];
                    targetView.getLocationOnScreen(targetY);

                    int targetBottom = targetY[1] + targetView.getHeight();

                    int left = getScreenHeight(getContext()) - targetBottom;
                    if (left < height) {
                        offset += (height - left);
                    }
                }

                ViewGroup inner = innerContainer.get();
                // Only negative offsets move the container; zero or positive leaves it where it
                // is.
                if (inner != null && offset < 0) {
                    inner.animate().translationY(offset).setDuration(200).start();
                }

                if (getActivity() != null) {
                    // Pan mode may have shifted the whole window; setting the decor view back to
                    // zero leaves the inner container animation as the only shift.
                    getActivity().getWindow().getDecorView().setTranslationY(0);
                }
            }

            // Always animates the container back to its resting position, whichever form was
            // visible when the keyboard opened.
            @Override
            public void keyBoardHide(int height) {
                int[] location = new int[2];
                int[] location1 = new int[2];
                rootView.getLocationInWindow(location);
                rootView.getLocationOnScreen(location1);
                ViewGroup inner = innerContainer.get();
                if (inner != null) {
                    inner.animate().translationY(0).setDuration(200).start();
                }
            }
        });

        // dispatchClick runs at setup time, not on click: each view is passed to handleAction with
        // its type code so the subclass can attach behaviour, and field frames get their error
        // state reset.
        dispatchClick(rootView);
        dispatchClick(hintView);
        dispatchClick(logoImage);

        dispatchClick(signUpBtn);
        dispatchClick(signInBtn);
        dispatchClick(signUpButton);
        dispatchClick(privacyText);
        dispatchClick(signInButton);
        dispatchClick(forgetText);
        dispatchClick(signUpEmailView);
        dispatchClick(signUpNameView);
        dispatchClick(signUpPasswordView);
        dispatchClick(signInNameView);
        dispatchClick(signInPasswordView);
        dispatchClick(signUpEmailIcon);
        dispatchClick(signUpNameIcon);
        dispatchClick(signUpPasswordIcon);
        dispatchClick(signInNameIcon);
        dispatchClick(signInPasswordIcon);

        // Chooser buttons pick the visible form before moving to the input page, so the form is
        // already correct when the page scroll starts.
        buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.cs_button_sign_up) {
                    signUpLayout.setVisibility(View.VISIBLE);
                    signInLayout.setVisibility(View.GONE);
                    viewPager.setCurrentItem(PAGE_INPUT);
                } else if (id == R.id.cs_button_sign_in) {
                    signUpLayout.setVisibility(View.GONE);
                    signInLayout.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(PAGE_INPUT);
                } else if (id == R.id.cs_button_signup) {
                    //sign up action
                    resetFieldError(signUpEmailView);
                    resetFieldError(signUpNameView);
                    resetFieldError(signUpPasswordView);
                    String email = validateInput(signUpEmail);
                    if (email == null) {
                        showFieldError(signUpEmailView);
                        return;
                    }
                    String name = validateInput(signUpName);
                    if (name == null) {
                        showFieldError(signUpNameView);
                        return;
                    }
                    String pwd = validateInput(signUpPassword);
                    if (pwd == null) {
                        showFieldError(signUpPasswordView);
                        return;
                    }
                    if (onUserSignListener != null) {
                        onUserSignListener.onSignUp(v, email, name, pwd);
                    }
                    // Runs after the listener call even if no listener is set, so a valid
                    // submission always closes the keyboard.
                    hideKeyboard(v);
                } else if (id == R.id.cs_button_signin) {
                    //sign in action
                    resetFieldError(signInNameView);
                    resetFieldError(signInPasswordView);
                    // The sign-in name may be an email or a user name; validateInput accepts
                    // either and shows no toast when it rejects one.
                    String userInfo = validateInput(signInName);
                    if (userInfo == null) {
                        showFieldError(signInNameView);
                        return;
                    }
                    String pwd = validateInput(signInPassword);
                    if (pwd == null) {
                        showFieldError(signInPasswordView);
                        return;
                    }
                    if (onUserSignListener != null) {
                        onUserSignListener.onSignIn(v, userInfo, pwd);
                    }
                    hideKeyboard(v);
                } else if (id == R.id.cs_text_forget) {
                    if (onUserSignListener != null) {
                        onUserSignListener.onForgetPassword(v);
                    }
                }
            }
        };

        signUpBtn.setOnClickListener(buttonClickListener);
        signInBtn.setOnClickListener(buttonClickListener);
        this.signUpButton.setOnClickListener(buttonClickListener);
        this.signInButton.setOnClickListener(buttonClickListener);
        forgetText.setOnClickListener(buttonClickListener);

        // Span bounds are character indices into the matching content string, end exclusive, and
        // cover only the link titles without their brackets or quotes. Any change to either string
        // needs the four indices recounted.
        int termsStart, termsEnd, privacyStart, privacyEnd;
        String content;
        if (isChineseLocale(getContext())) {
            termsStart = 14;
            termsEnd = 20;
            privacyStart = 23;
            privacyEnd = 27;
            content = "轻触「注册」，即表示您同意「用户使用协议」与「隐私政策」";
        } else {
            termsStart = 39;
            termsEnd = 61;
            privacyStart = 66;
            privacyEnd = 73;
            content = "Tap \"Sign Up\" and you are agreeing to\n\"iCity Terms of Service\" & \"Privacy\"";
        }
        // Both spans use the same colour and drop the underline, so the links stand out only by
        // colour.
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CSUserSignUpFragment.this.onTermsClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getHighlightColor());
                ds.setUnderlineText(false);
            }
        }, termsStart, termsEnd, 0);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CSUserSignUpFragment.this.onPrivacyClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getHighlightColor());
                ds.setUnderlineText(false);
            }
        }, privacyStart, privacyEnd, 0);
        this.privacyText.setText(spannableString);
        // LinkMovementMethod makes the ClickableSpans receive taps; without it the text would look
        // highlighted but do nothing.
        this.privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        //setup view page
        final List<View> newData = new ArrayList<>();
        newData.add(signUpButtonsLayout);
        newData.add(signUpInputLayout);

        pagerAdapter = new CSSimpleViewPagerAdapter(newData);
        viewPager.setAdapter(pagerAdapter);
        // As the pager swipes, the title, hint and back icon follow the scroll fraction, and page
        // selection then snaps them to fixed end states.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Lazily resolves the -1 sentinel here because dp2px needs a valid resources
                // context, which exists once scrolling starts.
                if (translationOffset == -1) {
                    translationOffset = -1 * CSCloudHelper.dp2px(22);
                }
                // On page 0 the scroll fraction drives everything. Example: halfway (0.5) with the
                // -22dp default moves the title up 11dp, sets the hint alpha to 0.5 and the back
                // icon alpha to 0.5.
                if (position == PAGE_BUTTONS) {
                    titleContainer.setTranslationY(positionOffset * translationOffset);
                    hintView.setAlpha(1 - positionOffset);
                    backImage.setAlpha(positionOffset);
                } else if (position == PAGE_INPUT) {
                    titleContainer.setTranslationY(translationOffset);
                }
                // Any swipe hides the keyboard, so the keyboard callback returns the container to
                // rest before the page changes.
                hideKeyboard(getView());
            }

            @Override
            public void onPageSelected(int position) {
                // The selected state uses a fixed 38dp downward shift, which differs from
                // translationOffset, so the title moves to a new position when scrolling settles.
                int offset = CSCloudHelper.dp2px(38);
                if (position == PAGE_INPUT) {
                    titleContainer.setTranslationY(offset);
                    hintView.setAlpha(0);
                    backImage.setAlpha(1f);
                } else if (position == PAGE_BUTTONS) {
                    titleContainer.setTranslationY(0);
                    hintView.setAlpha(1);
                    backImage.setAlpha(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(PAGE_BUTTONS);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Posted so it runs after layout, when the layout params are attached; both icons get
            // the same top margin, and only in pageType 0 does it include the status bar height.
            backImage.post(new Runnable() {
                @Override
                public void run() {
                    int localStatusBarHeight = 0;
                    FrameLayout.LayoutParams inputParam = (FrameLayout.LayoutParams) backImage.getLayoutParams();
                    FrameLayout.LayoutParams buttonParam = (FrameLayout.LayoutParams) closeText.getLayoutParams();
                    if (pageType == 0) {
                        localStatusBarHeight = CSCloudHelper.getStatusBarHeight(getActivity());
                    }
                    inputParam.topMargin = localStatusBarHeight + CSCloudHelper.dp2px(18);
                    buttonParam.topMargin = localStatusBarHeight + CSCloudHelper.dp2px(18);

                    backImage.setLayoutParams(inputParam);
                    closeText.setLayoutParams(buttonParam);
                }
            });
        } else {
            // Below KitKat the margins are set to 18dp without the status bar height, and no
            // setLayoutParams call follows.
            FrameLayout.LayoutParams inputParam = (FrameLayout.LayoutParams) backImage.getLayoutParams();
            FrameLayout.LayoutParams buttonParam = (FrameLayout.LayoutParams) closeText.getLayoutParams();
            inputParam.topMargin = CSCloudHelper.dp2px(18);
            buttonParam.topMargin = CSCloudHelper.dp2px(18);
        }
        // Dispatched after their margins are scheduled, so the subclass sees both icons with their
        // listeners and visibility already set.
        dispatchClick(backImage);
        dispatchClick(closeText);

        // Runs last so the pager, adapter and listeners exist; setCurrentItem also fires
        // onPageSelected, which puts the title and icons in their input-page state.
        switch (initType) {
            case 0: {
                //初始状态
                break;
            }
            case 1: {
                //标准登录
                signUpLayout.setVisibility(View.GONE);
                signInLayout.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(PAGE_INPUT);
                break;
            }
            case 2: {
                //标准注册
                signUpLayout.setVisibility(View.VISIBLE);
                signInLayout.setVisibility(View.GONE);
                viewPager.setCurrentItem(PAGE_INPUT);
                break;
            }
            default: {
                break;
            }
        }
    }


    /**
     * Hides the keyboard for the window that holds the given view; null views and a detached
     * fragment are ignored. HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
     */
    public final void hideKeyboard(View editText) {
        if (editText != null && getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 检查输入内容
     *
     * @param editText 要检查的editText
     * @return 返回content, 若为null则表示内容有误
     */
    public final String validateInput(EditText editText) {
        // Returns null for a missing field or invalid content, and the trimmed text is never used:
        // the raw text is returned.
        if (editText == null) {
            return null;
        }

        String content = editText.getText().toString();
        //检查内容是否合法
        int id = editText.getId();
        // The rule is chosen by view id. Example: "1abcdefg" has 8 characters so it passes the
        // length check, but fails because it starts with a digit.
        if (id == R.id.edit_signup_name) {
            //检查名字
            if (content.length() < 8) {
                Toast.makeText(getContext(), R.string.cs_user_sign_up_error_name, Toast.LENGTH_SHORT).show();
                return null;
            } else if (Character.isDigit(content.charAt(0))) {
                Toast.makeText(getContext(), R.string.cs_user_sign_up_error_name_number, Toast.LENGTH_SHORT).show();
                return null;
            }
        } else if (id == R.id.edit_signup_password || id == R.id.edit_signin_password) {
            //检查密码是否合法
            if (content.length() < 6) {
                Toast.makeText(getContext(), R.string.cs_user_sign_up_error_password, Toast.LENGTH_SHORT).show();
                return null;
            }
        } else if (id == R.id.edit_signup_email) {
            //检查邮箱
            if (!CSCloudHelper.checkEmail(content)) {
                Toast.makeText(getContext(), R.string.cs_user_sign_up_error_email, Toast.LENGTH_SHORT).show();
                return null;
            }
        } else if (id == R.id.edit_signin_name) {
            //检查登录用户名
            boolean isEmail = CSCloudHelper.checkEmail(content);
            boolean isName = CSCloudHelper.checkUserName(content);
            // Accepted if either helper check passes; no toast is shown here, only the field error
            // from the caller.
            if (!isEmail && !isName) {
                return null;
            }
        } else if (content.length() == 0) {
            return null;
        }
        return content;
    }

    /***
     * 分发点击事件
     */
    public final void dispatchClick(View view) {
        // Each recognised id maps to a fixed type code for handleAction: 1 to 4 for buttons and
        // texts, 101 to 108 for icons and the privacy text, 200 and 201 for containers. Unmatched
        // views, including the root, get 0.
        if (view == null) {
            return;
        }
        int handleType = 0;
        int id = view.getId();
        if (id == R.id.cs_view_container) {
            handleType = 200;
        } else if (id == R.id.cs_image_signup_email) {
            handleType = 101;
        } else if (id == R.id.cs_image_signup_name) {
            handleType = 102;
        } else if (id == R.id.cs_image_signup_password) {
            handleType = 103;
        } else if (id == R.id.cs_image_signin_name) {
            handleType = 104;
        } else if (id == R.id.cs_image_signin_password) {
            handleType = 105;
        } else if (id == R.id.cs_image_logo) {
            handleType = 106;
        } else if (id == R.id.cs_image_back) {
            handleType = 107;
        } else if (id == R.id.cs_button_sign_in) {
            handleType = 2;
        } else if (id == R.id.cs_text_forget) {
            // The sign-up chooser shares code 1 with both submit buttons, while the sign-in
            // chooser has its own code 2.
            handleType = 3;
        } else if (id == R.id.cs_button_sign_up || id == R.id.cs_button_signin || id == R.id.cs_button_signup) {
            //按钮点击
            handleType = 1;
        } else if (id == R.id.cs_text_close) {
            handleType = 4;
        } else if (id == R.id.cs_view_hint) {
            //点击Hint
            handleType = 201;
        } else if (id == R.id.cs_text_privacy) {
            //点击隐私政策
            handleType = 108;
        } else if (id == R.id.cs_view_signup_email || id == R.id.cs_view_signup_name || id == R.id.cs_view_signup_password || id == R.id.cs_view_signin_name || id == R.id.cs_view_signin_password) {
            //重置错误提示
            resetFieldError(view);
            return;
        }
        handleAction(view, handleType);
    }

    /***
     * 处理点击事件
     */
    public abstract void handleAction(View button, int type);

    /**
     * Called before each submit validation and for each field frame during setup; it must accept
     * any of the five field frame views.
     */
    public abstract void resetFieldError(View layout);

    public abstract void showFieldError(View layout);

    public abstract void onTermsClick(View view);

    public abstract void onPrivacyClick(View view);

    /**
     * True when either the country is CN or the language is zh; for example zh_TW matches by
     * language and en_CN by country. It decides which privacy text and span indices are used.
     */
    public static boolean isChineseLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return country.equals("CN") || language.equals("zh");
    }

    /**
     * Overridable colour shared by both link spans; it is read each time a span redraws.
     */
    public int getHighlightColor() {
        return Color.parseColor("#EA7027");
    }

    public CSOnUserSignListener getOnUserSignListener() {
        return onUserSignListener;
    }

    public int getTitleMargin() {
        return titleMargin;
    }

    /**
     * onSignIn receives the sign-in name text as its second argument, which may be a user name
     * rather than an email.
     */
    public interface CSOnUserSignListener {
        void onSignUp(View view, String email, String name, String password);

        void onSignIn(View view, String email, String password);

        void onForgetPassword(View view);
    }

}
