/*
 * Lets the user add a new word or edit or delete an existing one, in a mode read from the
 * launching intent. In edit mode the word is fetched by id through BusinessContext and its fields
 * fill the form. Save checks that both translation fields are non-blank, then inserts or updates
 * through BusinessContext. Save and delete finish with RESULT_OK and cancel finishes with
 * RESULT_CANCELED, so MainActivity reloads its word list only when data changed.
 */
package fenlador.myvoc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

import fenlador.myvoc.data.BusinessContext;
import fenlador.myvoc.data.WordContract;

public class WordActivity extends Activity implements View.OnClickListener {

	public static final int MODE_NEW = 1;
	public static final int MODE_EDIT = 2;
	
	public static final String MODE_PARAM = "MODE";
	public static final String ENTRY_ID_PARAM = "ENTRY_ID";
	
	private EditText txtTo;
	private EditText txtFrom;
	private EditText txtNotes;
	
	/**
	 * Set once in onCreate; it chooses the title, whether cancel or delete is shown, and whether
	 * saveChanges inserts or updates.
	 */
	private int mode;
	/**
	 * Filled by loadData in edit mode, or built new in saveChanges; the delete button, shown only
	 * in edit mode, relies on loadData having set it.
	 */
	private WordContract word = null; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A launch without the MODE extra, such as MainActivity.startNewWord, falls back to
		// MODE_NEW.
		mode = getIntent().getIntExtra(MODE_PARAM, MODE_NEW);
		setTitle(getString(mode == MODE_NEW? R.string.title_activity_word_new : R.string.title_activity_word_edit));

		setContentView(R.layout.activity_word);

		// Look up the AdView as a resource and load a request.
		AdView adv = (AdView) this.findViewById(R.id.adView);
		adv.loadAd(new AdRequest.Builder().build());

		//add button click events
		findViewById(R.id.btnTranslate).setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);
		View btnDelete = findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(this);
		View btnCancel = findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

		//keep references to text fields to bing to them for read/write value
		txtFrom = (EditText)findViewById(R.id.txtFrom);
		txtTo = (EditText)findViewById(R.id.txtTo);
		txtNotes = (EditText)findViewById(R.id.txtNotes);

		//set cancel button visibility when activity launches for new word and delete button when for editing
		if(mode == MODE_NEW){
			btnCancel.setVisibility(View.VISIBLE);
			btnDelete.setVisibility(View.GONE);
		}
		else if(mode == MODE_EDIT){
			btnCancel.setVisibility(View.GONE);
			btnDelete.setVisibility(View.VISIBLE);
			loadData();
		}
	}
	
	private void loadData() 
	{
		//load text fields by selected word
		long id = getIntent().getLongExtra(ENTRY_ID_PARAM, -1);
		// The id falls back to -1 when no ENTRY_ID extra was passed.
		word = BusinessContext.getWord(id);
		txtFrom.setText(word.Source);
		txtTo.setText(word.Target);
		txtNotes.setText(word.Notes);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnSave:
			//validating and saving value of inputs
			if(validateInput()){
				saveChanges();
				// RESULT_OK makes MainActivity reload its word list for the WORD_ACTIVITY request.
				setResult(RESULT_OK);
				finish();
			}
			break;
		case R.id.btnDelete:
			//delete selected word
			BusinessContext.deleteWord(word.ID);
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btnTranslate:
			//open alert dialog with not available feature, showing info icon
			new AlertDialog.Builder(this)
				.setTitle(getString(R.string.app_name))
				.setMessage(getString(R.string.learn_message))
				.setPositiveButton(android.R.string.ok,
			     new DialogInterface.OnClickListener() {
			         // Nothing to do here; the dialog closes itself when its button is pressed.
			         public void onClick(DialogInterface dialog, int which) { 
			         return;
			} })
				.setIcon(android.R.drawable.ic_dialog_info)
				.show();
			break;
		case R.id.btnCancel:
			//cancel
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}
	
	private boolean validateInput(){
		//required
		boolean fromValid = txtFrom.getText().toString().trim().length() > 0;
		txtFrom.setError(fromValid? null: getString(R.string.word_from_requred));
		boolean toValid = txtTo.getText().toString().trim().length() > 0;
		txtTo.setError(toValid? null: getString(R.string.word_to_requred));
		
		return fromValid && toValid;
	}
	
	private void saveChanges(){

		//new entity
		if(mode == MODE_NEW){
			// Only new words get the current category and creation time; an edited word keeps its
			// original ones.
			word = new WordContract();
			word.CategoryID = BusinessContext.getCurrentCategory().ID;
			word.Date = Calendar.getInstance().getTime();
		}

		// Values are stored trimmed, so " cat " is saved as "cat".
		word.Source = txtFrom.getText().toString().trim();
		word.Target = txtTo.getText().toString().trim();
		word.Notes = txtNotes.getText().toString().trim();				 	
		
		//save
		if(mode == MODE_NEW)
			BusinessContext.insertWord(word);
		else
			BusinessContext.updateWord(word);
	}
}
