package com.calvotro.clover_app.models.presentaion

/**
 * The "close" config of a hybrid presentation (CSAdBaseHybridModel.close): the close control's
 * title and margins in dp, whether it is hidden, and its countdown. A countdown above 1 runs an
 * ActionCountDownTimer; countdown_action 1 and 2 disable the control until it ends (0 and 1 then
 * dismiss, 2 re-enables it). close_with_bg lets a tap outside the popup close it. Defaults match
 * CSCloseHybridView's.
 */
class CSHybridClose {
    var title: String? = "关闭广告"
    var top: Int = 10
    var right: Int = 20
    var bottom: Int = 10
    var hidden: Boolean = false
    var countdown: Int = 0
    var countdown_action: Int = 0
    var close_with_bg: Boolean = false
}
