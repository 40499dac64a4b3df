/*
 * Suggests full email addresses for an autocomplete field from a list of domain suffixes.
 * EmailFilter builds the candidates from the typed text, and publishResults puts them into
 * suggestions, which getCount, getItem and getView read. Android's Filter runs performFiltering on
 * a worker thread and publishResults on the UI thread, so suggestions changes only on the UI
 * thread.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralbemex.util.ViewFinder;
import com.ralbemex.grzxbgcx.R;

import java.util.ArrayList;
import java.util.List;

public class EmailAutoCompleteAdapter extends BaseAdapter implements Filterable {
	
	Context context;
	TextView emailView;
	private List<String> domains = new ArrayList<String>();
	private List<String> suggestions = new ArrayList<String>();
	private EmailFilter filter;

	public EmailAutoCompleteAdapter(Context context, List<String> domains) {
		this.context = context;
		// The caller's list is kept as given, so later changes to it affect the next filtering.
		this.domains = domains;
	}

	@Override
	public int getCount() {
		return suggestions.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.textview_email_autocomplete_item, parent, false);
		}
		String suggestion = suggestions.get(position);
		// emailView is overwritten on every call and afterwards refers only to the row bound last.
		emailView = ViewFinder.find(convertView, R.id.email_txt);
		emailView.setText(suggestion);
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new EmailFilter();
		}
		return filter;
	}

	class EmailFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults result = new FilterResults();
			int atIndex = -1;
			// The filter runs off the UI thread, so it builds a list of its own; publishResults
			// hands it to the adapter on the UI thread.
			List<String> found = suggestions;
			if (constraint != null && constraint.length() != 0) {
				found = new ArrayList<String>();
				String str = constraint.toString();
				atIndex = str.indexOf("@");
				if (atIndex == 0) {
					// 不处理以@开头的字符串
				} else { // 第一个字符不是@
					String typedDomain;
						for (int i = 0; i < domains.size(); i++) {
							if (atIndex > 0) {
								typedDomain = str.substring(atIndex);
								// The typed part, "@" included, may match anywhere inside the
								// domain, not only at its start.
								if (domains.get(i).indexOf(typedDomain) >= 0) {
									found.add(str.substring(0, atIndex)
											+ domains.get(i));
								}
							} else { // 不包含@，直接添加后缀
								found.add(str + domains.get(i));
							}
						}
				}
			}
			result.values = found;
			result.count = found.size();
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			suggestions = (List<String>) results.values;
			// An empty result invalidates the data set rather than reporting a change, which tells
			// the dropdown that there is nothing to show.
			if (suggestions.size() > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
