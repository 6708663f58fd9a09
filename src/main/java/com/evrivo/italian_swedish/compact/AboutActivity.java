/*
 * Shows an about page in a WebView. onCreate sets the title text and a JavaScript-enabled WebView.
 * onResume rebuilds the whole HTML each time from string resources, the package version,
 * registration state and the open dictionaries' info texts, then loads it. The caption, logo,
 * title and signature depend on the product string resource. The second dictionary appears only
 * when its base is open, and the reverse dictionary only when ClientState reports a related one.
 * The description resource is copied character by character, with '$' pairs turned into links.
 */
package com.evrivo.italian_swedish.compact;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrivo.engine.IDictionaryInfo;

import java.util.Locale;

public class AboutActivity extends Activity {
  
	private WebView webView;
	private IDictionaryInfo dictionary;
	private StringBuffer html = new StringBuffer();
	private IDictionaryInfo secondDictionary = null;
	private IDictionaryInfo relatedDictionary = null;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);

		// The title reads "Software-Info" only for three product values and only when the device
		// language is German.
		TextView textView = (TextView)findViewById(android.R.id.title);
		
		boolean isGerman = Locale.getDefault().getLanguage().equals(Locale.GERMAN.getLanguage());
		String product = getString(R.string.product);
		
		if ((product.equals("Langenscheidt") || product.equals("Mondadori") || product.equals("Berlitz")) && isGerman) {
			textView.setText("Software-Info");
		} else {
			textView.setText(getString(R.string.about));
		}
		
	    webView = (WebView) findViewById(R.id.browser_view);
		webView.getSettings().setJavaScriptEnabled(true);
	    webView.setWebViewClient(new AboutWebViewClient(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		int uiTrLang = Utils.resolveLanguage(this, ClientState.getInstance().getDictionaryLanguage());

		Dictionary dd = Start.getInstance().getDictionary();
		dictionary = dd.getInfo();
		// Null unless the second base exists and is open, which decides whether its block is added
		// below.
		secondDictionary = dd.secondBase != null && dd.secondBase.isOpen() ? dd.secondBase.getBase().getInfo() : null;

		// A fresh buffer on every resume, so returning to the screen rebuilds the page from
		// current state instead of appending to the old page.
		html = new StringBuffer();
		
		html.append("<HTML><BODY>");
		html.append("<style>");
		html.append("img.sound { float: right; margin:0px 0px 0px 2px; }\n\n");
		html.append("</style>");
		
		String caption = getString(R.string.title);
		// An empty title resource falls back to the dictionary's text 0 in the UI language. That
		// text is then wrapped in a product-specific resource or suffixed with " for Android".
		if (TextUtils.isEmpty(caption)) {
			caption = dictionary.getText(uiTrLang, 0);
			if (getString(R.string.product).equals("Langenscheidt")) {
				caption = getString(R.string.about_wordchamp, caption);
			} else {
				caption = caption.concat(" for Android");
			}
		}
		html.append("<B><p align=\"center\">")
			.append(caption)
			.append("</p></B>");
		
		// -1 means no logo. Only two product values pick a drawable, which is embedded inline as a
		// base64 PNG data URI.
		int logo = -1;
		//установим логотип
		String product = getString(R.string.product);
		if (product.equals("Langenscheidt"))
			logo = R.drawable.about_lang;
		else if (product.equals("Berlitz"))
			logo = R.drawable.about_berlitz;
		if (logo != -1) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), logo); 
			html.append("<img class='sound' src=\"data:image/png;base64,");
			html.append(TranslationUtils.toBase64(bitmap));
			html.append("\"/><BR>");
		}
		
		
        try {
        	PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        	String versionName = packageInfo.versionName;
        	html.append(getString(R.string.version, versionName)).append("<BR>");   
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		if (dd.getVersion() != null)
			html.append(getString(R.string.dict_version, dd.getVersion())).append("<BR><BR>");

		// Demo status takes precedence over registration status; both demo and unregistered texts
		// are shown in red.
		if (Start.isDemo(this))
			html.append("<font color=\"#FF0000\">").append(getString(R.string.text_demo)).append("<BR><BR></font>");
		else
			if (ClientState.isRegistered()) {
				html.append(getString(R.string.text_registered)).append("<BR><BR>");
			} else
				html.append("<font color=\"#FF0000\">").append(getString(R.string.text_notregistered)).append("<BR><BR></font>");
		html.append("</BODY></HTML>");
		
		
		String description = getString(R.string.description);
		if (!description.equals(""))
		{
			// Copied into a buffer with a 0 sentinel, which is what ends the loop below.
			char buf[] = new char[description.length() + 1];
			description.getChars(0, description.length(), buf, 0);
			buf[description.length()] = 0;
	
			boolean inLink = false;
			String tmp = "";
			
			for (int i = 0; buf[i] != 0; ++i) {
				//Ссылку обрамляем в <a href="></a>
				//можно задавать несколько ссылок $ - открывающая, $ - закрывающая.
	
				if (buf[i] == '$'){
					if (inLink) {
						inLink = false;
						html.append("\">");
						html.append(tmp);
						html.append("</a>");
						tmp = "";
						// continue skips the rest of the pass, so the closing '$' itself is not
						// written.
						continue;
					} else {
						inLink = true;
						html.append("<a href=\"http://");
						// Moves past the opening '$', so the first link character is handled by
						// the code below in this same pass.
						++i;
					}
				}
				if (buf[i] == '\n')
					html.append("<BR>");
				else {
					if (inLink)
						tmp += buf[i];
					html.append("&#").append((int)buf[i]).append(";");
					}
			}
			html.append("<BR><BR>");
		}
        
        //Copyright information
        html.append(getString(R.string.copyright, "Sample Vendor Ltd")).append("<BR>");

		//Feedback link
		html.append( getString(R.string.send_similar_letter)).append( " ");
		html.append("<a href=\"");
		String url = getString(R.string.feedback_url);
		if (url.startsWith("http"))
			html.append(url);
		else
	        html.append("http://").append(url);
		html.append("\">");
		html.append(getString(R.string.feedback_url));
		html.append("</a><BR>");
        
		//Site company
		html.append(getString(R.string.site_company)).append( " ");
        // The partner build flag chooses which URL resource is linked.
        appendLink(getString( Utils.isEnabled(this, R.string.partner_build) ? R.string.partner_url : R.string.url));
      
        //Dictionary signature
        html.append(getString(R.string.dict_sign, getString(R.string.product).equals("Van Dale") ?
        		dictionary.getText(ClientState.getInstance().getDictionaryLanguage(), 2) : dictionary.getText(uiTrLang, 3))).append("<BR>");

		//Dictionary size info
        html.append(getString(R.string.dict_size, dictionary.getNumberOfWords())).append("<BR><BR>");
        
		//Dictionary name
		String dictText = dictionary.getText(uiTrLang, 0);
		html.append(dictText).append("<BR>");

		//Dictionary copyright
		String copyright = dictionary.getText(ClientState.getInstance().getDictionaryLanguage(), 9);
		html.append(getString(R.string.dict_copyright, copyright)).append("<BR>");        
        appendLink(dictionary.getText(ClientState.getInstance().getDictionaryLanguage(), 10));
        
        //Add 2nd dictionary
        if (secondDictionary != null) {
        	String title = getString(R.string.title2);
    		if (TextUtils.isEmpty(title))
    			title = secondDictionary.getText(ClientState.getInstance().getDictionaryLanguage(), 0);
    		html.append(title).append("<BR>");	
        	String information = secondDictionary.getText(ClientState.getInstance().getDictionaryLanguage(), 9);
    		html.append(getString(R.string.dict_copyright, information)).append("<BR>");        
    		html.append(getString(R.string.second_dict_size, secondDictionary.getNumberOfWords())).append("<BR><BR>");
        }
		
		//Add related dictionary
        relatedDictionary = dd.hasReverseDictionary() ? dd.getReverseDictionary().getInfo() : null;
		if (ClientState.hasRelatedDictionary() && relatedDictionary != null) {
			String info = ResourseApp.getDictionaryTitle(this, relatedDictionary);
			html.append(info).append("<BR>");
			info = relatedDictionary.getText(ClientState.getInstance().getDictionaryLanguage(), 9);
			html.append(getString(R.string.dict_copyright, info)).append("<BR>");
			info = relatedDictionary.getText(ClientState.getInstance().getDictionaryLanguage(), 10);
			appendLink(info);
		}
	
		webView.loadDataWithBaseURL("file:///", html.toString(), "text/html", "UTF-8", null);
	}

	/**
	 * A null URL is replaced by placeholder text, which then goes through the same http prefix
	 * rule. Each link ends with two line breaks.
	 */
	private void appendLink(String site_url) {
    	if (site_url == null)
    		site_url = "Not found Info";
        html.append("<a href=\"");
        if (site_url.startsWith("http"))
            html.append(site_url);
        else
            html.append("http://").append(site_url);
        html.append("\">");
        html.append(site_url);
        html.append("</a><BR><BR>");
	}
}
