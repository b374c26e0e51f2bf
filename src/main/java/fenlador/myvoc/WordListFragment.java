package fenlador.myvoc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import fenlador.myvoc.data.BusinessContext;
import fenlador.myvoc.data.WordContract;

public class WordListFragment extends ListFragment {

	private SimpleCursorAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText(getString(R.string.no_words));
		//each row shows the source and the target word
		adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_2, null,
				new String[] { WordContract.Entry.COL_Source, WordContract.Entry.COL_Target },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0);
		setListAdapter(adapter);
		loadData();
	}

	public void loadData() {
		//current category words in display order, the previous cursor is closed
		adapter.changeCursor(BusinessContext.getWords());
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(getActivity(), WordActivity.class);
		i.putExtra(WordActivity.MODE_PARAM, WordActivity.MODE_EDIT);
		i.putExtra(WordActivity.ENTRY_ID_PARAM, id);
		// The activity starts it, not the fragment, so MainActivity.onActivityResult gets
		// WORD_ACTIVITY as it is.
		getActivity().startActivityForResult(i, MainActivity.WORD_ACTIVITY);
	}
}
