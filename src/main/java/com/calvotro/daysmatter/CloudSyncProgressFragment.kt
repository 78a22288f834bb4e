package com.calvotro.daysmatter

import androidx.fragment.app.Fragment

/** The guide's page indicator as CamGuideActivity declares it; it holds no view of its own. */
class CloudSyncProgressFragment : Fragment()
