// Stand-in for the KAlertDialog library (com.developer.kalert), which no registry here serves:
// a plain AlertDialog with a title, a message, an optional confirm button and, for the progress type, a spinner.
package com.developer.kalert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

public class KAlertDialog extends AlertDialog {

    private static final int PROGRESS_TYPE = 6;
    private final ProgressHelper progressHelper;
    private boolean showConfirm = true;

    public KAlertDialog(Context context, int alertType) {
        super(context);
        progressHelper = new ProgressHelper(new ProgressBar(context));
        if (alertType == PROGRESS_TYPE) {
            setView(progressHelper.bar);
        }
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    public KAlertDialog setTitleText(String text) {
        setTitle(text);
        return this;
    }

    public KAlertDialog setContentText(String text) {
        setMessage(text);
        return this;
    }

    public KAlertDialog showConfirmButton(boolean show) {
        showConfirm = show;
        return this;
    }

    public KAlertDialog setConfirmClickListener(String text, final KAlertClickListener listener) {
        setButton(BUTTON_POSITIVE, text, (dialog, which) -> listener.onClick(KAlertDialog.this));
        return this;
    }

    @Override
    public void show() {
        super.show();
        Button confirm = getButton(BUTTON_POSITIVE);
        if (!showConfirm && confirm != null) {
            confirm.setVisibility(View.GONE);
        }
    }

    public static class ProgressHelper {
        final ProgressBar bar;

        ProgressHelper(ProgressBar bar) {
            this.bar = bar;
        }

        public void setBarColor(int color) {
            bar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    public interface KAlertClickListener {
        void onClick(KAlertDialog kAlertDialog);
    }
}
