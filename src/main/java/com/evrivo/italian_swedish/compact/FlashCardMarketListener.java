/*
 * Dismisses its dialog and opens a store page for the flash-card app through a view intent,
 * choosing the address from build flags.
 */
package com.evrivo.italian_swedish.compact;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class FlashCardMarketListener implements DialogInterface.OnClickListener {

    final Start start;

    final int dialogID;

    FlashCardMarketListener(Start start, int dialogID) {
        this.start = start;
        this.dialogID = dialogID;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        start.dismissDialog(dialogID);

        Uri market = Uri.parse("http://go.vendor.example/fcgid/go.fcg?prod=4722");
        // The flags are checked in order, so the partner flag wins when several are enabled; with
        // none set, the first address stays.
        if (Utils.isEnabled(start, R.string.evrivo_build)
                || Utils.isEnabled(start, R.string.market_build)) {
            market = Uri.parse("http://market.android.com/search?q=Flash Card Quiz Acme");
        }
        if (Utils.isEnabled(start, R.string.partner_build)) {
            market = Uri.parse("http://am.pdassi.de/110294");
        }
        final Intent it = new Intent(Intent.ACTION_VIEW, market);
        start.startActivity(it);
    }

}
