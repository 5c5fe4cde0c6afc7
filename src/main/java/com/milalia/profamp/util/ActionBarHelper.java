/*
 * Inflates one custom action bar layout per instance and installs it on an ActionBar, filling its
 * title and subtitle text views with colors taken from resources. setTitle and setSubtitle only
 * change the inflated view, so the text they set shows once setup has given that view to a bar.
 * applyTheme picks the dark or light app theme from isDarkTheme, which tests whether the action
 * bar color resource is dark.
 */
package com.milalia.profamp.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.milalia.profamp.R;

public class ActionBarHelper {
	private Context context;
	private final View actionBarView;

	public ActionBarHelper(Context context) {
		this.context = context;
		// Inflated without a parent, so the layout stays detached until setup hands it to a bar.
		actionBarView = LayoutInflater.from(context).inflate(R.layout.action_bar, null);
	}

	public void setup(ActionBar bar, String title) {
		bar.setCustomView(actionBarView);
		bar.setDisplayShowCustomEnabled(true);
		// Hides the bar's own title so only the custom view's title text shows.
		bar.setDisplayShowTitleEnabled(false);
		bar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.action_bar));
		setTitle(title);
	}

	public void applyTheme(Activity activity) {
		if (isDarkTheme()) {
			activity.setTheme(R.style.App_Theme_Dark);
		} else {
			activity.setTheme(R.style.App_Theme_Light);
		}
	}

	public void setTitle(String title) {
		// An empty title leaves the current title unchanged.
		if (!TextUtils.isEmpty(title)) {
			TextView textView = (TextView)actionBarView.findViewById(R.id.action_bar_title);
			textView.setTextColor(context.getResources().getColor(R.color.action_bar_title));
			textView.setText(title);
		}
	}


	public boolean isDarkTheme() {		
		return ColorUtils.isDarkColor(context.getResources().getColor(R.color.action_bar));
	}


	public void setSubtitle(String subtitle) {
		// An empty or null subtitle leaves the view as it was; once shown, it is never hidden
		// here.
		if (!TextUtils.isEmpty(subtitle)) {
			final TextView textView = (TextView)actionBarView.findViewById(R.id.action_bar_subtitle);
			textView.setVisibility(View.VISIBLE);
			textView.setTextColor(context.getResources().getColor(R.color.action_bar_subtitle));
			textView.setText(subtitle);
		}
	}
}
