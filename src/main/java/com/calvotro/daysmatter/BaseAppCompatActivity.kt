package com.calvotro.daysmatter

/** The app's base screen under the name LockActivity2 uses. */
typealias BaseAppCompatActivity = BaseActivity2
