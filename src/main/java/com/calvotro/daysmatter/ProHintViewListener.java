/*
 * Implements CSProHintView.UIController, takes a MoreFragment when constructed, and declares no
 * fields or methods of its own.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_cloud.ui.view.CSProHintView;
import com.calvotro.daysmatter.ui.fragment.MoreFragment;

public class ProHintViewListener implements CSProHintView.UIController
{
    public ProHintViewListener(MoreFragment fragment)
    {

    }
}
