package com.calvotro.daysmatter.ui.activity;

import com.calvotro.daysmatter.BaseActivity;

/**
 * The lock screen that a reminder opens when the lock widget setting is on ("Mode" 1). Only
 * the members its present callers use; the lock screen's own part fills it.
 */
public class LockActivity extends BaseActivity {
}
