/*
 * Dialog action listener shared as a single object that only dismisses the dialog it was clicked
 * in.
 */
package com.valdania.edit.activty.function

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object DismissListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
