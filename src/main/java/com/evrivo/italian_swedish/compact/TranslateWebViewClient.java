/*
 * Drives navigation inside the translation WebView. Links with custom schemes are intercepted:
 * dict and link open a word, sound plays audio, info shows an info entry, image and table open
 * WebImage, and mailto and http start other screens. Page start disables the state listener and
 * the translation page's finish enables it, after which the view may reload at an anchor from a
 * clicked label or the current word.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;
import java.util.List;

final class TranslateWebViewClient extends WebViewClient {

    final WindowTranslate translate;

    TranslateWebViewClient(WindowTranslate translate) {
        this.translate = translate;
    }

    /**
     * The pending anchor is read in onPageFinished when the next translation page loads.
     */
    private void setPendingWord(String word) {
        translate.anchor = word;
    }

    private void showWordResult(String word, boolean reverse, int dictId) {
        // The current scroll position is pushed onto history before the new page starts.
        translate.saveScrollPosition();
        translate.history.addPosition(translate.scrollPosition);
        WindowTranslate.startNewPage(translate);
        translate.translation.translateWord(word, dictId, reverse);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if(translate.stateListener != null) {
            translate.stateListener.onDisabled();
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Only pages under the translation prefix are handled here.
        if (url.startsWith("fake:/translation")) {
            if(translate.stateListener != null) {
                translate.stateListener.onEnabled();
            }
            final WordItem wi = ClientState.getCurrentWord();
            // A jump happens when a label anchor is pending, or when the current word has an
            // anchor that is not marked to be ignored.
            final boolean jumpToAnchor = (translate.anchor != null) || (wi != null && wi.getAnchor() != null && !translate.ignoreAnchor);
            if(!jumpToAnchor) {
                // Without a jump, the word enters history only when scrollPosition is 0.
                if(wi == null || translate.scrollPosition != 0) {
                    return;
                }
                translate.history.addWord(wi);
                return;
            }
            // A pending label is copied onto the current word; otherwise the word's own anchor is
            // taken and ignoreNextAnchor is called.
            if (translate.anchor != null) {
                wi.setAnchor(translate.anchor);
            } else {
                translate.anchor = wi.getAnchor();
                WindowTranslate.ignoreNextAnchor(translate);
            }
            // anchor is cleared after the URL is built, so each pending label drives one jump
            // only.
            translate.webView.loadUrl("fake:/translation#" + translate.anchor);
            translate.anchor = null;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // true tells the WebView the URL was handled here; mailto and unknown schemes return
        // false.
        boolean result = true;

        final Uri uri = Uri.parse(url);
        final String type = uri.getScheme();

        if(!type.equals("table")) {
            WindowTranslate.dismissPopups();
        }
        final List<String> segments = uri.getPathSegments();
        // The first path segment is the dictionary id, so dict:/5?lang=1#w selects dictionary 5; a
        // missing or non-numeric segment leaves 0.
        int dict = 0;
        try {
            dict = Integer.parseInt(segments.get(0));
        } catch (Exception ignored) { }

        if (type.equals("dict")) {
            String lang = uri.getQueryParameter("lang");
            boolean reverse = false;
            // reverse is true only when lang is the text 1; any other value opens in the forward
            // direction.
            if(lang != null && Integer.valueOf(lang).intValue() == 1) {
                reverse = lang.equals(String.valueOf(1));
            }
            final String word = URLDecoder.decode(uri.getFragment());
            showWordResult(word, reverse, dict);
        } else if (type.equals("sound")) {
            // A sound link must carry a numeric id query parameter, and null is passed as the
            // third argument.
            final int soundId = Integer.valueOf(uri.getQueryParameter("id")).intValue();
            translate.translation.playSound(dict, soundId, null);
        } else if (type.equals("link")) {
            // Unlike dict, link first stores its label as the pending anchor and always opens in
            // the forward direction.
            setPendingWord(uri.getQueryParameter("label"));
            final String word = URLDecoder.decode(uri.getFragment());
            showWordResult(word, false, dict);
        } else if (type.equals("info")) {
            setPendingWord(uri.getQueryParameter("label"));
            WindowTranslate.startNewPage(translate);
            final String key = uri.getFragment();
            translate.translation.showInfo(dict, key);
        } else if (type.equals("image")) {
            final Intent webImage = new Intent(translate.activity,
                    WebImage.class);
            webImage.putExtra("tag", "img");
            final Uri.Builder builder = new Uri.Builder();
            // Only the scheme changes to http; the authority and path are kept, while the query
            // and fragment are dropped.
            final Uri uri2 = builder.scheme("http")
                    .encodedAuthority(uri.getAuthority())
                    .encodedPath(uri.getPath()).build();
            webImage.putExtra("url",
                    uri2.toString());
            translate.activity.startActivity(webImage);
        } else if (type.equals("table")) {
            final Intent webImage = new Intent(translate.activity,
                    WebImage.class);
            webImage.putExtra("tag", "table");
            String path = uri.getPath();
            // The leading slash is dropped, so a path of /t1 is passed as t1.
            path = path.substring(1);
            webImage.putExtra("url", path);
            translate.activity.startActivity(webImage);
        } else {
            if(type.equals("mailto")) {
                final Intent mail = new Intent(Intent.ACTION_SENDTO, uri);
                translate.activity.startActivity(mail);
                result = false;
            } else if(type.equals("http")) {
                // An http link with authority Registration opens the register dialog; any other
                // http link is decoded and opened in WindowBuy.
                if (uri.getAuthority().equals("Registration")) {
                    final DialogUtils dialog = DialogUtils.getInstance();
                    dialog.init(translate.activity);
                    dialog.showRegisterDialog();
                } else {
                    WindowBuy.open(translate.activity, URLDecoder.decode(url));
                }
            } else {
                result = false;
            }
        }
        return result;
    }

}
