package com.obsalia.xianshi.kl.widget

import android.view.View
import android.widget.PopupMenu
import com.obsalia.xianshi.kl.R

/**
 * The "more" menu of a comment row, shown at its more icon: copy, reply, report and delete, each
 * as the MenuConfig allows (reply is always there; delete also on one's own comment).
 */
class MenuPopup {
    companion object {
        fun show(config: MenuConfig, anchor: View, listener: OnMenuClickListener) {
            val popup = PopupMenu(anchor.context, anchor)
            // Item ids 1 to 4 must match the branches of the when below.
            if (config.copyVisible) popup.menu.add(0, 1, 0, "复制")
            popup.menu.add(0, 2, 0, "回复")
            if (config.reportVisible) popup.menu.add(0, 3, 0, R.string.report)
            if (config.deleteVisible || config.mine) popup.menu.add(0, 4, 0, "删除")
            popup.setOnMenuItemClickListener {
                // Any id other than 1, 2 or 3 falls to the else branch and deletes. A new item
                // needs its own branch first.
                when (it.itemId) {
                    1 -> listener.onCopy()
                    2 -> listener.onReply()
                    3 -> listener.onReport()
                    else -> listener.onDelete()
                }
                // True marks the click as handled.
                true
            }
            popup.show()
        }
    }
}
