/*
 * Click handler for the message step of an IncomingMessageDialog: with its checkbox ticked it
 * opens a web link in a viewing app and finishes the dialog; otherwise it swaps the message layout
 * for the keyboard layout and moves to step 2.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MarketClickListener implements View.OnClickListener {

    final IncomingMessageDialog dialog;

    MarketClickListener(IncomingMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.checkBox.isChecked()) {
            // Either check being true selects the store search link; if both are false the second
            // link opens instead.
            if (Start.isMarketInstalled(dialog) || Start.isMarketBuild(dialog)) {
                // launch the market
                dialog.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://market.android.com/search?q=pname:com.evrivo.ime.softkeyboard")));
            } else {
                dialog.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://go.shop.example/fcgid/go.fcg?prod=4688")));
            }
            // Reached after startActivity on both branches, so the dialog closes once the link is
            // launched.
            dialog.finishWithResult();
        } else {
            // show editor
            dialog.messageLayout.setVisibility(View.GONE);
            dialog.keyboardLayout.setVisibility(View.VISIBLE);
            dialog.keyboardLayout.requestFocus();
            dialog.step = 2;
        }
    }
}
