/*
 * Builds the info page for the engine's translate callback from a string template chosen by build
 * type. The template's link markers are walked into an HTML buffer, with each character escaped.
 * The stored result is the template with its Registration, Buy and Support markers replaced by
 * their display strings. begin() and finish() bracket this work, which happens on the first block
 * only.
 */
package com.evrivo.italian_swedish.compact;

import android.content.Context;

import com.evrivo.engine.sldInfo;
import com.evrivo.engine.sldTree;

final class HtmlInfoTranslation extends Translation
{

	public HtmlInfoTranslation(Context context)	{ super(context); }

	@Override
	public final boolean translate(sldInfo sldinfo, sldTree sldtree, char[] codes, int block, int word)
	{
		// Only the call with block 0 builds the page. Later calls do nothing and still return true.
		if (block == 0)
		{
			begin();
			StringBuffer info = createBuffer();
			appendHeader(info, true);
			appendFooter(info);
			info.append("<FONT Size=5>\n");
			
			info.append("<div align=center>\n");
			
	    	boolean onMarket = Start.isMarketBuild(getContext());
	    	boolean onEvriVo = Start.isEvriVoBuild(getContext());
	    	
	    	// Market builds take template A, other EvriVo builds take template B, and everything
	    	// else takes the default template.
	    	int resId = onMarket ? R.string.HTML_INFO_TEMPLATE_A :
	    		onEvriVo ? R.string.HTML_INFO_TEMPLATE_B : R.string.HTML_INFO_TEMPLATE;
			String template = ResourseApp.getString(getContext(), resId);

			// The extra '\0' cell ends the scan loop below, so the loop needs no length check.
			char[] chars = new char[template.length()+1];
			template.getChars(0, template.length(), chars, 0);
			chars[template.length()]='\0';

			boolean linkStarted = false;
			
	        String linkName = "";
	        int linkNameLen = 0;
	        int k;
	        // "$X...$" marks a link; the letter after the opening '$' selects its target
			for (k = 0; chars[k] != '\0'; k++)
	        {
	           if (chars[k] == '$'){
	        	   	
	        	   if (linkStarted)
				{
					linkStarted = false;
					info.append("</a>");
					continue;
				}
	        	   else
				{
					info.append("<a href=\"");
					k++;
					switch (chars[k])
					{
					 case  'S':
						linkName = "www.vendor.example/support";
						linkNameLen = 7;
						info.append("http://www.vendor.example/support");
						break;
					  
					 case  'I':
						linkName = ResourseApp.getString(getContext(), R.string.HTML_INFO_ASTERISK);
						linkNameLen = 4;
						info.append("Info");
						break;
					case 'R':
						linkName = ResourseApp.getString(getContext(), R.string.HTML_INFO_REGISTER_DICTIONARY);
						linkNameLen = 12;
						info.append("http://Registration/com.evrivo.italian_swedish.compact");
						break; 
					case 'B':
						// The buy link points at the market page on market builds and at the
						// purchase address otherwise.
						if(onMarket)
							info.append(Start.marketUri(getContext()).toString());
						else
							info.append(WindowBuy.buyUri(getContext()));
						
						linkName = ResourseApp.getString(getContext(), R.string.HTML_INFO_BUY);
						linkNameLen = 3;
						break;
					default:
						// unknown link letter: drop the link begun and handle it again as ordinary text
						info.setLength(info.length() - "<a href=\"".length());
						// Stepping back makes the loop's k++ return to the letter, so only the '$'
						// is left out of the output.
						k--;
						continue;
					}
					info.append("\">");
	        		   	linkStarted = true;
				}
	           }

	        	// After a link opens, k sits on the marker letter; the name is appended and k
	        	// moves linkNameLen - 1 further, so the loop's k++ lands on the closing '$'. For
	        	// "$Support$", k moves from 'S' to the final 't', and the next '$' closes the
	        	// link.
	        	if (linkStarted)
			{
				info.append(linkName);
				k += linkNameLen - 1;
			}
	           else if (chars[k] == '\n')
				info.append("<BR>");
                else 
				info.append("&#" + (int)chars[k] + ";");
	        }
            	       
			info.append("</FONT></BODY></HTML>");

	        template = template.replace("$Registration$", ResourseApp.getString(getContext(), R.string.HTML_INFO_REGISTER_DICTIONARY));
	        template = template.replace("$Buy$", ResourseApp.getString(getContext(), R.string.HTML_INFO_BUY));
	        template = template.replace("$Support$", "www.vendor.example/support");
	 
			result = new StringBuffer(template);
			finish();
		}
		return true;
	}

}
