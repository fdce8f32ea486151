/*
 * A Filter over a SelectPersonActivity.PersonAdapter. performFiltering builds a matching sublist
 * from the adapter's allItems. publishResults passes that sublist to setData and redraws, so
 * allItems stays the full source for the next query.
 */
package com.cyvirix.group.activity;

import android.widget.Filter;

import com.cyvirix.group.model.Contact;

import java.util.ArrayList;
import java.util.List;

/** Narrows the picker's list to the names holding the typed text (all of them for none). */
class PersonFilter<T extends Contact> extends Filter {
	final SelectPersonActivity.PersonAdapter<T> adapter;

	PersonFilter(SelectPersonActivity.PersonAdapter<T> adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// Matching uses String.contains, so it is case-sensitive. A null constraint keeps
		// everyone, and so does an empty one, because contains("") is true. When there is a
		// constraint, contacts with a null name are dropped. A null allItems yields an empty list.
		List<T> l = new ArrayList<T>();
		if (adapter.allItems != null)
			for (T t : adapter.allItems)
				if (constraint == null || (t.getName() != null && t.getName().contains(constraint)))
					l.add(t);
		FilterResults r = new FilterResults();
		r.values = l;
		r.count = l.size();
		return r;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// The cast is safe only because performFiltering always stores a List<T> in values.
		adapter.setData((List<T>) results.values);
		adapter.notifyDataSetChanged();
	}
}
