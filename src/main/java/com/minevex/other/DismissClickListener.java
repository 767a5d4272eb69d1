/*
 * Click handler that dismisses the given BaseDialog, for use as any view's close action.
 */
package com.minevex.other;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BaseDialog dialog;

    DismissClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
