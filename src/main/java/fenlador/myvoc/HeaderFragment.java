/*
 * Shows the current category's title and its word count in a header view. onCreateView inflates
 * the layout, keeps both text views and fills them at once, and loadData can be called again later
 * to refresh them from BusinessContext.
 */
package fenlador.myvoc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fenlador.myvoc.data.BusinessContext;
import fenlador.myvoc.data.CategoryContract;

public class HeaderFragment extends Fragment {

	private TextView txtCategory;
	private TextView txtWordsCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_header, container, false);
		txtCategory = (TextView) view.findViewById(R.id.txtCategory);
		txtWordsCount = (TextView) view.findViewById(R.id.txtWordsCount);
		// loadData writes into both text views, so it runs only after they have been found.
		loadData();
		return view;
	}

	/**
	 * Must not run before onCreateView has set both fields, since it calls setText on them.
	 */
	public void loadData() {
		//show current category title and the count of its words
		CategoryContract category = BusinessContext.getCurrentCategory();
		txtCategory.setText(category.Title);
		txtWordsCount.setText(getString(R.string.header_words_count, BusinessContext.getWordsCount(category.ID)));
	}
}
