/*
 * Reads an HTML file from the app assets and rewrites it for display. A stylesheet link is
 * inserted before the closing head tag. A class list built from Preferences (font name, size step,
 * night mode) is added to the html tag. All of this happens once, in the constructor. getHtml then
 * returns that stored result, so a change to the preferences takes effect only when a new instance
 * is built.
 */
package com.brivatix.android.books.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class HtmlRenderer {
	private String html;
	private StringBuilder sb;

	Context context;

	public HtmlRenderer(Context context, String fileName) throws IOException {
		this.context = context;
		// The file is read first and then rendered; an IOException from opening the asset escapes
		// the constructor, and no instance is created.
		html = renderHtml(readHtml(fileName));
	}

	public String getHtml() {
		return html;
	}

	private String renderHtml(String html) {
		String href = String.format(
				"<link rel=\"stylesheet\" type=\"text/css\" href=\"%s\">",
				"file:///android_asset/Style.css");
		String headTagWithCss = href + "\n</head>";

		// Every "</head>" is replaced; a file without one gets no stylesheet.
		html = html.replace("</head>", headTagWithCss);

		String preferenceStyles = "";
		// Example: font "SolaimanLipi", size 2 and night mode on give " solaimanlipi textSizeThree
		// nightMode".
		preferenceStyles = preferenceStyles + " "
				+ Preferences.getFont().toLowerCase();

		// Sizes 0 to 7 map to textSizeOne through textSizeEight; any other value adds no size
		// class.
		switch (Preferences.getFontSize()) {
		case 0:
			preferenceStyles = preferenceStyles + " textSizeOne";
			break;
		case 1:
			preferenceStyles = preferenceStyles + " textSizeTwo";
			break;
		case 2:
			preferenceStyles = preferenceStyles + " textSizeThree";
			break;
		case 3:
			preferenceStyles = preferenceStyles + " textSizeFour";
			break;
		case 4:
			preferenceStyles = preferenceStyles + " textSizeFive";
			break;
		case 5:
			preferenceStyles = preferenceStyles + " textSizeSix";
			break;
		case 6:
			preferenceStyles = preferenceStyles + " textSizeSeven";
			break;
		case 7:
			preferenceStyles = preferenceStyles + " textSizeEight";
			break;
		default:
			break;
		}

		if (Preferences.isNightMode())
			preferenceStyles = preferenceStyles + " nightMode";

		// Edit now with the classes Attr.
		html = html.replace("<html ", "<html " + "class=\""
				+ preferenceStyles + "\" ");

		return html;
	}

	private String readHtml(String fileName) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open(fileName)));
		StringBuilder sb = new StringBuilder();
		String line;
		// readLine drops line endings, so each line is given back a "\n" to keep the text line for
		// line.
		while ((line = reader.readLine()) != null) {
			sb.append(line).append("\n");
		}

		reader.close();
		return sb.toString();
	}
}
