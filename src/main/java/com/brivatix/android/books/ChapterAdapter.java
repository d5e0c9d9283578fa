/*
 * Lists one WebView page per entry of the chapter array, but the array only sets the count: every
 * position loads the same bundled introduction page from assets. getView inflates the page layout
 * only when no recycled view is offered, sets zoom and wide-viewport options on its WebView, and
 * keeps the WebView in a ViewHolder tag so reused views skip the lookup.
 */
package com.brivatix.android.books;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class ChapterAdapter extends BaseAdapter {
	
		LayoutInflater inflater;
		Context context;
		private Activity activity;
		String[] ch = new String[0];
	
		public ChapterAdapter(Context context,String[] chapter) {
		
			this.context = context;
			this.ch =chapter;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			
			return ch.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, boxed, rather than the chapter string.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				
				convertView = inflater.inflate(R.layout.fragment_page,
						null);
			
				holder = new ViewHolder();
				holder.webView = convertView.findViewById(R.id.web_view);
				
				WebSettings webSetting = holder.webView.getSettings();
				webSetting.setBuiltInZoomControls(true); 
				webSetting.setDisplayZoomControls(false);
				webSetting.setUseWideViewPort(true); 
				
				// The tag lets the else branch recover the holder, and the WebView settings
				// applied above stay on the reused view.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		
			String url = "file:///android_asset/html/introduction.html";
			
			holder.webView.loadUrl(url);

				return convertView;
			
		}
		static class ViewHolder {
			TextView  title,txtphone;
			WebView webView;

		}
	

}
