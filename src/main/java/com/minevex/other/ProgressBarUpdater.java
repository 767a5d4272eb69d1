/*
 * A Runnable that calls the static DetailProgressBar.updateProgress with the bar given at
 * construction, on whichever thread runs it.
 */
package com.minevex.other;

import com.Alrevel.ui.widget.DetailProgressBar;

public class ProgressBarUpdater
implements Runnable {
    final DetailProgressBar progressBar;

    public ProgressBarUpdater(DetailProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void run() {
        DetailProgressBar.updateProgress(this.progressBar);
    }
}
