/*
 * Lists the stored categories and lets the user pick one, add one by title, or rename or delete
 * one through a long-press dialog. Picking or adding makes the category current in
 * BusinessContext, sets RESULT_OK and finishes, so the caller learns that a category was chosen.
 * Renaming and deleting keep the screen open and reload the list through loadData, which swaps in
 * a fresh cursor.
 */
package fenlador.myvoc;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import java.util.Calendar;

import fenlador.myvoc.data.BusinessContext;
import fenlador.myvoc.data.CategoryContract;

public class PickCategoryActivity extends ListActivity implements AdapterView.OnItemLongClickListener {

	private EditText txtTitle;
	private SimpleCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_category);
		txtTitle = (EditText) findViewById(R.id.txtTitle);

		// The adapter starts with no cursor, and loadData supplies one. Each row shows the Title
		// column in the platform's one-line item layout.
		adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, null,
				new String[] { CategoryContract.Entry.COL_Title }, new int[] { android.R.id.text1 }, 0);
		setListAdapter(adapter);
		loadData();
		getListView().setOnItemLongClickListener(this);

		findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//required, as the words of WordActivity are
				String title = txtTitle.getText().toString().trim();
				// Input of spaces only, such as "   ", trims to length 0. It then only shows an
				// error: nothing is stored and the screen stays open.
				if (title.length() == 0) {
					txtTitle.setError(getString(R.string.category_title_requred));
					return;
				}
				CategoryContract category = new CategoryContract();
				category.Title = title;
				category.Date = Calendar.getInstance().getTime();
				BusinessContext.insertCategory(category);
				// The category is stored before it is picked, so the new current category is one
				// that is in the database.
				pick(category);
			}
		});
	}

	private void loadData() {
		//categories in display order, the previous cursor is closed
		adapter.changeCursor(BusinessContext.getAllCategories());
	}

	private void pick(CategoryContract category) {
		BusinessContext.setCurrentCategory(category);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The id is the cursor row id that the adapter passes in, and it is used to load the full
		// category.
		pick(BusinessContext.getCategory(id));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		//offer to rename the topic, with its title to edit, or to delete it with its words
		final CategoryContract category = BusinessContext.getCategory(id);
		final EditText txtRename = new EditText(this);
		txtRename.setText(category.Title);
		new AlertDialog.Builder(this)
			.setTitle(category.Title)
			.setView(txtRename)
			.setPositiveButton(R.string.btn_rename, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					category.Title = txtRename.getText().toString().trim();
					// getCategory reads no date while updateCategory stores one: a renamed topic
					// is dated now.
					category.Date = Calendar.getInstance().getTime();
					BusinessContext.updateCategory(category);
					//the header shows the cached current category, so it takes the new title too
					if (category.ID == BusinessContext.getCurrentCategory().ID)
						BusinessContext.setCurrentCategory(category);
					// Reloads the list so that the row shows the new title.
					loadData();
				}
			})
			.setNegativeButton(R.string.btn_delete, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					BusinessContext.deleteCategory(category.ID);
					// Reloads the list so that the deleted category drops out of it.
					loadData();
				}
			})
			.show();
		// Returning true consumes the long press, so no ordinary item click, which would pick the
		// category, follows it.
		return true;
	}
}
