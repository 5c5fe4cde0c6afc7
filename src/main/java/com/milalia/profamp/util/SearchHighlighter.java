package com.milalia.profamp.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Highlights text matching a specified pattern.
 */
public class SearchHighlighter {
	private final int color;
	private ForegroundColorSpan highlightSpan;
	
	/**
	 * The highlight color is read once here. Later setting changes need a new instance.
	 */
	public SearchHighlighter(Context context) {
		this.color = AppSettings.getInstance(context).getHighlightColor(context);
	}
	
	/**
	 * Find the first occurence of the search query words.
	 *
	 * @param originalText the text to search through.
	 * @param search the searched pattern.
	 *
	 * @return the index of the first matched word or -1 if not found.
	 */
	private int indexOfMatch(CharSequence originalText, char[] search) {
		if (TextUtils.isEmpty(originalText) || search == null) {
			return -1;
		}
		
		final int textLength = originalText.length();
		final int searchLength = search.length;
		
		// Return early if we don't have a proper search
		if (searchLength == 0 || textLength < searchLength) {
			return -1;
		}
		
		// Search the text for the passed search string, which must only occur at the 
		// start of a word.
		for (int i = 0; i < textLength; i++) {
			// Ignore non-letter characters at the beginning of a word
			while (i < textLength && !Character.isLetterOrDigit(originalText.charAt(i))) i++;
			
			// Stops before charAt(i + j) could run past the end of the text.
			if (i + searchLength > textLength) {
				// Out of space
				return -1;
			}
			
			int j;
			for (j = 0; j < searchLength; ++j) {
				char text = originalText.charAt(i + j);
				char srch = search[j];
				// upper case text as the passed search keyword is upper case
				if (Character.toUpperCase(text) != srch) {
					break;
				}
			}
			// This was a successful case where the search words matched
			if (j == searchLength) {
				return i;
			}
			
			// Skip over the remaining characters of the word
			while (i < textLength && Character.isLetterOrDigit(originalText.charAt(i))) i++;
		}
		return -1;
	}
	
	/**
	 * Highlight the first matching part of the text.
	 *
	 * @param text the original text.
	 * @param search the searched pattern.
	 *
	 * @return a {@code CharSequence} with the first matching part highlighted, or the
	 * original text if no match was found.
	 */
	public CharSequence highlight(CharSequence text, char[] search) {
		
		final int index = indexOfMatch(text, search);
		if (index != -1) {
			// One span object is created lazily and reused for every highlighted string.
			if (highlightSpan == null) {
				// Creating an instance of ForegroundColorSpan takes some time so cache it
				highlightSpan = new ForegroundColorSpan(color);
			}
			// Highlight the matching string
			SpannableString str = new SpannableString(text);
			// The span covers exactly search.length characters starting at the match.
			str.setSpan(highlightSpan, index, index + search.length, 0 /* flags */);
			return str;
		} else {
			// No match so same string
			return text;
		}
	}

	/**
	 * Convenience method to use in ArrayAdapter classes and their implementations of their
	 * getView() method.
	 *
	 * @param view the {@code TextView} to modify
	 * @param text the text to display
	 * @param search the searched pattern
	 */
	public void setHighlightedText(TextView view, String text, char[] search) {
		// For empty text or an empty search the text is shown as it is.
		if (view != null && !TextUtils.isEmpty(text) && (search != null && search.length != 0)) {
			view.setText(highlight(text, search));
		} else if (view != null) {
			view.setText(text);
		}
	}
}
