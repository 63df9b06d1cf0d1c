/*
 * Adapts a list of MQuestionDTO questions into editable rows for a list view, and writes every
 * answer the user gives straight back into those DTOs. getView inflates a new row each time and
 * shows one answer widget chosen by question type: a radio group, spinner, multi-choice button,
 * text area or signature pad. It restores that widget from the DTO's score, feedback, remark and
 * toolTip, and sets each widget's view id to its row position. The shared listeners and the
 * remark, multi-choice and signature dialogs look up the DTO by that id and set its feedback,
 * score and answer. Score uses 1, 0 and -1 for the three choices and -2 for unanswered, and the
 * optional media buttons start capture screens only while the row's answer field is 0.
 */
package com.daltario.attendance.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.daltario.attendance.dto.MQuestionDTO;
import com.daltario.attendance.ui.AudioCaptureActivity;
import com.daltario.attendance.ui.DrawingView;
import com.daltario.attendance.ui.FileCaptureActivity;
import com.daltario.attendance.ui.MyQuestionListViewListener;
import com.daltario.attendance.ui.PictureCaptureActivity;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.ui.VideoListViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The adapter implements the radio, key, editor and rating listeners itself, so one instance
 * serves every row. The callbacks tell rows apart only by view.getId(), which getView sets to the
 * row position.
 */
public class ClientEmployeeDataAdapter extends ArrayAdapter<MQuestionDTO> implements
		RadioGroup.OnCheckedChangeListener, View.OnKeyListener, TextView.OnEditorActionListener, RatingBar.OnRatingBarChangeListener {

	Context context;
	MyQuestionListViewListener li;
	/**
	 * This field is replaced on each getView call. addItmeToSpinner reads holder.spinner01 from
	 * it, so that method must run only after getView has filled the spinner in.
	 */
	ObservQuestionHolder holder;
	int layoutResourceId;
	/**
	 * These are the rows shown and edited in place, and every listener writes answers into these
	 * objects. clearData sets it to null, which getCount reports as zero rows.
	 */
	ArrayList<MQuestionDTO> data = null;
	ArrayList<MQuestionDTO> qAnswersData = null;
	int radioDefaultValue;
	int pageCount;
	LayoutInflater inflater;
	String str = null;
	boolean isRemark = false;
	/**
	 * This value is kept between onCheckedChanged calls. When no known button is checked, the
	 * label from the previous call is what gets written as feedback.
	 */
	String radioButtonSelected = "";
	int questType = 0;
	private int posforString;
	MQuestionDTO item;
	CharSequence[] combVal;
	/**
	 * This is the default choice list for showDialog. showDialog overwrites it with a row's combo
	 * values, so a later row whose combo values are null reuses the last row's list.
	 */
	String comboValues = "Check1,Check2,Check3,Check4,Check5";
	/**
	 * Holds the live checked state of the open multi-choice dialog, indexed the same way as
	 * combVal. The OK handler reads it.
	 */
	boolean[] itemsChecked;
	/**
	 * This holds the typed text per row position, and it grows when a row position is past its end.
	 */
	private String[] scoretoUpdate = new String[100];
	int lastPosition;

	public ClientEmployeeDataAdapter(Context mContext, int layoutResourceId,
			ArrayList<MQuestionDTO> data, int val,
			ArrayList<MQuestionDTO> answer, int pageCount) {
		super(mContext, layoutResourceId, data);
		this.context = mContext;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
		this.qAnswersData = answer;
		this.radioDefaultValue = val;
		this.pageCount = pageCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // A fresh row view is inflated on every call and convertView is never reused. All widget
		 // state therefore comes from data and scoretoUpdate, not from a recycled view.
		 holder = null;

		item = data.get(position);
	
		if (item != null) {

			// questType picks which answer container is made visible further down.
			questType = item.getQuestionType();

			LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			convertView = inflater.inflate(layoutResourceId, null);
			
			System.out.println("questType: "+questType);
			System.out.println("QuestionId: "+item.getQuestionId());
		
			holder = new ObservQuestionHolder();
			
			holder.avpt_Linerlayout = (LinearLayout)convertView.findViewById(R.id.avpt_layout);
			
				// The audio, video, picture and file buttons are shown only when isAVPT is 1.
				if(item.getIsAVPT() == 1){
					holder.avpt_Linerlayout.setVisibility(View.VISIBLE);
				}else{
					holder.avpt_Linerlayout.setVisibility(View.GONE);
				}
				
			holder.audio_Button = (ImageButton)convertView.findViewById(R.id.audio_button);
			// Each media button's id becomes the row position, and its click handler uses that id
			// as the index into data.
			holder.audio_Button.setId(position);
			
			
			holder.video_Button = (ImageButton)convertView.findViewById(R.id.video_button);
			holder.video_Button.setId(position);
			
			holder.picture_button = (ImageButton)convertView.findViewById(R.id.picture_button);
			holder.picture_button.setId(position);
			
			holder.file_Button   = (ImageButton)convertView.findViewById(R.id.file_button);
			holder.file_Button.setId(position);
				
			
			holder.audio_Button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					
						// Capture opens only while answer is 0. Radio, spinner, text and
						// multi-choice answers all set answer to 0, but onRatingChanged stores the
						// star count there, so a non-zero rating shows this toast instead.
						if(data.get(v.getId()).getAnswer() == 0){
					        Intent audioIntent = new Intent(context, AudioCaptureActivity.class);
					        audioIntent.putExtra("UUID", data.get(v.getId()).getUuid_AVPT());
					        audioIntent.putExtra("Type", "SiteAudit");
					        audioIntent.putExtra("QuestionId", data.get(v.getId()).getQuestionId());
					        
					        System.out.println("Audio QuestionId: "+data.get(v.getId()).getQuestionId());
					         
					         context.startActivity(audioIntent);
						}else{
							Toast.makeText(context, "Please answer the question", Toast.LENGTH_LONG).show();
						}
					}
				});
			
			holder.video_Button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				     
					if(data.get(v.getId()).getAnswer() == 0){

				        Intent videoIntent = new Intent(context, VideoListViewActivity.class);
						videoIntent.putExtra("UUID", data.get(v.getId()).getUuid_AVPT());
						videoIntent.putExtra("Type", "SiteAudit");
						videoIntent.putExtra("QuestionId", data.get(v.getId()).getQuestionId());
						
						System.out.println("Video QuestionId: "+data.get(v.getId()).getQuestionId());
						
				         context.startActivity(videoIntent);
					}else{
						Toast.makeText(context, "Please answer the question", Toast.LENGTH_LONG).show();
					}
				}
			});
				
			holder.picture_button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					
						if(data.get(v.getId()).getAnswer() == 0){
					        Intent picIntent = new Intent(context, PictureCaptureActivity.class);
					        picIntent.putExtra("UUID", data.get(v.getId()).getUuid_AVPT());
					        picIntent.putExtra("Type", "SiteAudit");
					        picIntent.putExtra("QuestionId", data.get(v.getId()).getQuestionId());
					        // Of the four capture screens, only the picture screen also receives
					        // pageCount.
					        picIntent.putExtra("PageCount", pageCount);
					        
					        System.out.println("Picture QuestionId: "+data.get(v.getId()).getQuestionId());
					         
					         context.startActivity(picIntent);
						}else{
							Toast.makeText(context, "Please answer the question", Toast.LENGTH_LONG).show();
						}
					}
				});	
			
			
			holder.file_Button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					
						if(data.get(v.getId()).getAnswer() == 0){
					        Intent fileIntent = new Intent(context, FileCaptureActivity.class);
					        fileIntent.putExtra("UUID", data.get(v.getId()).getUuid_AVPT());
					        fileIntent.putExtra("Type", "SiteAudit");
					        fileIntent.putExtra("QuestionId", data.get(v.getId()).getQuestionId());
					        
					        System.out.println("File QuestionId: "+data.get(v.getId()).getQuestionId());
					         
					         context.startActivity(fileIntent);
						}else{
							Toast.makeText(context, "Please answer the question", Toast.LENGTH_LONG).show();
						}
					}
				});	
			
			holder.spinner01 = (Spinner)convertView.findViewById(R.id.spinnerVal);
			holder.spinner01.setId(position);
			
			holder.spinner01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					try{
						// parent.getId() is the row position set above. Choosing an item stores
						// its label as feedback and marks the row answered with score 1.
						data.get(parent.getId()).setFeedback(parent.getSelectedItem().toString());	
						data.get(parent.getId()).setAnswer(0); 
						data.get(parent.getId()).setScore(1);
					}catch(Exception e){e.printStackTrace();}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
				
			});
			
			
			holder.multipleChoiceButton = (Button)convertView.findViewById(R.id.multipleChoiceButton);
			holder.multipleChoiceButton.setId(position);
			holder.multipleChoiceButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// Opens the multi-choice dialog for this row; the button's id carries the row
					// index.
					ClientEmployeeDataAdapter.this.showDialog(v);
				}
			});
			
			holder.editText01 = (EditText)convertView.findViewById(R.id.editText01);
			holder.editText01.setId(position);
			holder.editText01.setOnKeyListener(this);
			// onEditorAction checks for IME_ACTION_DONE.
			holder.editText01.setImeOptions(EditorInfo.IME_ACTION_DONE);
			holder.editText01.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
			holder.editText01.setOnEditorActionListener(this);
			
			// Example: with the starting 100 slots and a list of 110 rows, position 105 grows the
			// array to max(106, 110), which is 110 slots.
			if (position >= scoretoUpdate.length) {
				scoretoUpdate = Arrays.copyOf(scoretoUpdate, Math.max(position + 1, data.size()));
			}
			// The saved text is restored before the watcher is attached, so this setText does not
			// trigger onTextChanged.
			holder.editText01.setText(scoretoUpdate[position]);
			
			holder.editText01.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				
					// This uses the position captured by getView, not the view id. Non-blank
					// trimmed text gives answer 0 and score 1, while blank text sets score -2 and
					// leaves answer unchanged.
					scoretoUpdate[position]=s.toString().trim();
					System.out.println("Edittext : "+s.toString().trim());
					data.get(position).setFeedback(s.toString().trim());
							
					if(s.toString().trim().length() > 0){
						data.get(position).setAnswer(0);
						data.get(position).setScore(1);
					}else{
						data.get(position).setScore(-2);
					}

				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				
				}
			});
			
			holder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingBar1);
			holder.ratingBar.setOnRatingBarChangeListener(this);
			holder.ratingBar.setId(position);
			// The stars display the answer field, so a row answered by radio or text, where answer
			// is 0, shows zero stars.
			holder.ratingBar.setRating(item.getAnswer());
			
			// The rating bar is shown only for rows whose isscored is 1.
			if(item.getIsscored() == 1){
				holder.ratingBar.setVisibility(View.VISIBLE);
			}else{
				holder.ratingBar.setVisibility(View.GONE);
			}
			
			holder.txtTitle = (TextView) convertView.findViewById(R.id.oquestionTitle);
			
			holder.moreBtn = (Button) convertView.findViewById(R.id.moreBtn); 
			holder.moreBtn.setId(position);
			holder.moreBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Both moreBtn and remarkButton open the same remark dialog for this row.
					showAlertForRemark(v);
					
				}
			});
			
			
			holder.remarkButton = (Button) convertView.findViewById(R.id.remarkBtn);
			holder.remarkButton.setId(position);
			holder.remarkButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					showAlertForRemark(v);
				}
			});
			
			holder.signatureImageView = (ImageView)convertView.findViewById(R.id.drawing); 
			holder.signatureImageView.setId(position);
			holder.signatureImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The pad opens only for type 5 rows whose toolTip holds no saved path yet.
					// Once a signature is saved, it cannot be redrawn from the row.
					if(data.get(position).getQuestionType() == 5){
						if(data.get(position).getToolTip() == null){
							showAlertForSignature(v);
						}
					}
				}
			});
			
			holder.rowContain = (LinearLayout)convertView.findViewById(R.id.qrow_container);
			
			
			holder.radioGroupLinerLayout = (LinearLayout)convertView.findViewById(R.id.radioGroupContainer);
			holder.spinnerGroupLinerLayout = (LinearLayout)convertView.findViewById(R.id.spinnerContainer);
			holder.checkBoxGroupLinerLayout = (LinearLayout)convertView.findViewById(R.id.checkBoxContainer);
			holder.buttLinearLayout = (LinearLayout)convertView.findViewById(R.id.buttonContainer);
			holder.signatureLayout = (FrameLayout)convertView.findViewById(R.id.signatureContainer);
			

			// Types 0 and -1 show the radio group, 1 the spinner, 2 the checkbox container, 3 the
			// button container and 5 the signature pad. Any other type hides all five.
			if(questType == 0 || questType == -1){
				holder.radioGroupLinerLayout.setVisibility(View.VISIBLE);
				holder.spinnerGroupLinerLayout.setVisibility(View.GONE);
				holder.checkBoxGroupLinerLayout.setVisibility(View.GONE);
				holder.buttLinearLayout.setVisibility(View.GONE);
				holder.signatureLayout.setVisibility(View.GONE);
			
			}else if(questType == 1){
				holder.radioGroupLinerLayout.setVisibility(View.GONE);
				holder.spinnerGroupLinerLayout.setVisibility(View.VISIBLE);
				holder.checkBoxGroupLinerLayout.setVisibility(View.GONE);
				holder.buttLinearLayout.setVisibility(View.GONE);
				holder.signatureLayout.setVisibility(View.GONE);
			
			}else if(questType == 2){
				holder.radioGroupLinerLayout.setVisibility(View.GONE);
				holder.spinnerGroupLinerLayout.setVisibility(View.GONE);
				holder.checkBoxGroupLinerLayout.setVisibility(View.VISIBLE);
				holder.buttLinearLayout.setVisibility(View.GONE);
				holder.signatureLayout.setVisibility(View.GONE);
			
			}else if(questType == 3){
				holder.radioGroupLinerLayout.setVisibility(View.GONE);
				holder.spinnerGroupLinerLayout.setVisibility(View.GONE);
				holder.checkBoxGroupLinerLayout.setVisibility(View.GONE);
				holder.buttLinearLayout.setVisibility(View.VISIBLE);
				holder.signatureLayout.setVisibility(View.GONE);
			
			}else if(questType == 5){
				holder.radioGroupLinerLayout.setVisibility(View.GONE);
				holder.spinnerGroupLinerLayout.setVisibility(View.GONE);
				holder.checkBoxGroupLinerLayout.setVisibility(View.GONE);
				holder.buttLinearLayout.setVisibility(View.GONE);
				holder.signatureLayout.setVisibility(View.VISIBLE);
			
			}else{
				holder.radioGroupLinerLayout.setVisibility(View.GONE);
				holder.spinnerGroupLinerLayout.setVisibility(View.GONE);
				holder.checkBoxGroupLinerLayout.setVisibility(View.GONE);
				holder.buttLinearLayout.setVisibility(View.GONE);
				holder.signatureLayout.setVisibility(View.GONE);
			}
			
			
			holder.rbGroup = (RadioGroup) convertView
					.findViewById(R.id.radioGroup1);

			holder.rbGroup.setId(position);
			// The check is cleared while no group listener is attached yet, so nothing is written
			// back to data here.
			holder.rbGroup.clearCheck();

			holder.rbYes = (RadioButton) convertView.findViewById(R.id.radio0);

			holder.rbNo = (RadioButton) convertView.findViewById(R.id.radio1);

			holder.rbNa = (RadioButton) convertView.findViewById(R.id.radio2);
			
			// This relies on holder.spinner01 having been set above, because the helper reads the
			// holder field rather than taking the spinner as an argument.
			addItmeToSpinner(position);
			
			if(data.get(position).getComboValues() != null && data.get(position).getComboValues().toString().trim().length() > 0){
				
				System.out.println("ComboValues: "+data.get(position).getComboValues().toString().trim());
				
				// Example: "Good,Bad" labels the first two buttons and hides the third, and
				// "Yes,No,NA" shows all three. Any other count keeps the labels from the layout.
				String[] radioVal = data.get(position).getComboValues().toString().trim().split(",");
				
				if(radioVal.length == 2){
					holder.rbYes.setText(radioVal[0]);
					holder.rbNo.setText(radioVal[1]);
					holder.rbNa.setText("");
					holder.rbNa.setVisibility(View.GONE);
				
				}else if(radioVal.length == 3){					
					holder.rbYes.setText(radioVal[0]);
					holder.rbNo.setText(radioVal[1]);
					holder.rbNa.setVisibility(View.VISIBLE);
					holder.rbNa.setText(radioVal[2]);
				}
			}
			
			holder.rbNa.setChecked(false);
			
			// Every row that is drawn gets its checkbox value set to 1.
			data.get(position).setChekBoxValue(1);
			// The stored score maps back to a button: 1 is the first, 0 the second, -1 the third.
			// Score -2, or any other value, leaves all three unchecked.
			if(data.get(position).getScore() != -2){
				switch (data.get(position).getScore()) {
				case 1:
					holder.rbYes.setChecked(true);
					break;
				case 0:
					holder.rbNo.setChecked(true);
					break;
				case -1:
					holder.rbNa.setChecked(true);
					break;
				}
			}
			else if(data.get(position).getScore() == -2){
				data.get(position).setScore(-2);
			}
			
			if(data.get(position).getRemark() != null && data.get(position).getRemark().length() > 0){
				// "---" is the marker a cancelled remark leaves, and it shows the empty icon. A
				// null or empty remark keeps the layout's default background.
				if(data.get(position).getRemark().equalsIgnoreCase("---")){
					holder.moreBtn.setBackgroundResource(R.drawable.comment_blank);
				}else{
					holder.moreBtn.setBackgroundResource(R.drawable.comment_filled);
				}
			}
			
			if(data.get(position).getQuestionType() == 5){
				if(data.get(position).getToolTip() != null && data.get(position).getToolTip().length() > 0){
				
					// For signature rows, toolTip holds the path of the saved PNG, which is
					// decoded here for display.
					Bitmap myBitmap = BitmapFactory.decodeFile(data.get(position).getToolTip().toString().trim());
			
					holder.signatureImageView.setImageBitmap(myBitmap); 
				}
			}
				
			  holder.txtTitle.setText(item.getQuestion());
			  // A row whose isOptional is 0 gets an asterisk before its title to mark it as
			  // required.
			  if(data.get(position).getIsOptional()==0)
			  holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.asterisk, 0,0,0);
			  else
			  holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

			if(data.get(position).getFeedback() != null){
					switch (questType) {
					case 3:
						// The text watcher is already attached, so this setText runs
						// onTextChanged. That copies the feedback into scoretoUpdate and, when it
						// is non-blank, sets answer 0 and score 1.
						holder.editText01.setText(data.get(position).getFeedback().toString().trim());
						break;
						default:
						break;
				}
				
			}
			
			convertView.setTag(holder);
		}
		
		// Even rows get the theme background and odd rows get white.
		if (position % 2 == 0) {
			((LinearLayout)convertView.findViewById(R.id.qrow_container)).setBackgroundColor(context.getResources().getColor(R.color.new_theme_button_background_color));
		}else {
			((LinearLayout)convertView.findViewById(R.id.qrow_container)).setBackgroundColor(context.getResources().getColor(R.color.white_color));
		}
		
		// The group listener is attached last, so the setChecked calls made while restoring the
		// score never reach onCheckedChanged.
		holder.rbGroup.setOnCheckedChangeListener(this);
		return convertView;

	}

	 /**
	  * Fills the row's spinner from the comma-separated combo values, or three placeholder entries
	  * when they are null. It then preselects the entry that equals the stored feedback, ignoring
	  * case. The match loop never breaks, so with duplicate entries the last match wins; with no
	  * match the index passed stays -1.
	  */
	 private void addItmeToSpinner(int position) {
			
			// Spinner Drop down elements
			List<String> list = new ArrayList<String>();
			
			if(data.get(position).getComboValues() != null){
				
				String[] spinnVal = data.get(position).getComboValues().toString().trim().split(",");
				
				for(int i=0;i<spinnVal.length;i++){
					list.add(spinnVal[i]);
				}
				
			}else{
				list.add("list 1");
				list.add("list 2");
				list.add("list 3");
			}
			
			// Creating adapter for spinner
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item, list);

			// Drop down layout style - list view with radio button
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			holder.spinner01.setAdapter(dataAdapter);
			
			if(data.get(position).getFeedback() != null){
				
			int assignToPosition=-1;
				for(int oo=0;oo<list.size();oo++){
					if(list.get(oo).equalsIgnoreCase(data.get(position).getFeedback().toString()))
					{
						System.out.println(oo+" Equal: "+list.get(oo)+" : "+data.get(position).getFeedback().toString());
						assignToPosition=oo;
					}
				}
				
				holder.spinner01.setSelection(assignToPosition);
			}
		}

	 private void addItemToChekBoxSpinner(){
		 
		 String[] combVal = comboValues.split(",");
			// Spinner Drop down elements
			List<String> list = new ArrayList<String>();

			for(int i=0;i<combVal.length;i++){
				list.add(combVal[i]);
			}
		 
	 }
	 
	/**
	 * Stores val and asks the list to redraw. Because getView inflates new rows, this rebuilds
	 * every visible row from data.
	 */
	public void setCheckBoxValue(int val) {
		radioDefaultValue = val;

		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	/**
	 * This drops the list without notifying the view. getCount reports zero rows the next time the
	 * list asks.
	 */
	public void clearData() {
		data = null;
	}

	public void setData(ArrayList<MQuestionDTO> quw) {
		data = quw;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	/**
	 * Returns the same list the rows edit, so callers see every answer the listeners have written.
	 */
	public ArrayList<MQuestionDTO> getData() {
		notifyDataSetChanged();
		return data;
	}
	
////////////////Multiple Choices/////////////////////////
	
	private void showDialog(final View v){
		
		// The cast requires v to be a Button, and v's id is the row index. The chosen text is
		// written onto this button when OK is pressed.
		final Button testBtn = (Button) v;
		
		if(data.get(v.getId()).getComboValues() != null){
		comboValues = data.get(v.getId()).getComboValues().toString();
		}
		String[] splitVal = comboValues.split(",");
		
		// Declare the Text to be shown in the Alert Dialog
	System.out.println("splitVal length: "+ splitVal.length);
		
		combVal = new CharSequence[splitVal.length];
		for(int k=0;k<splitVal.length;k++){
			combVal[k] = splitVal[k];
			System.out.println("splitVal: "+k +" : "+combVal[k]);
		}
		System.out.println("combVal.length: "+ combVal.length);
		itemsChecked = new boolean[combVal.length];
		
		// Create the MultiChoice Array and Boolean Holder Array for the preselected options
		boolean [] testBoolean;
		// A choice starts checked when it equals one of the comma-split feedback parts exactly,
		// case-sensitively. For example, feedback "A,C" with choices A, B, C checks the first and
		// third.
		if(data.get(v.getId()).getFeedback()!=null){
			System.out.println("Checkbox values: "+data.get(v.getId()).getFeedback());
		String[] feedback = data.get(v.getId()).getFeedback().toString().split(",");
		testBoolean = new boolean[combVal.length];
		for(int ii=0;ii<combVal.length;ii++){
			
			for(int jj=0;jj<feedback.length;jj++){
				System.out.println("compair: "+combVal[ii]+" : "+feedback[jj]);
				if(combVal[ii].equals(feedback[jj])){
					testBoolean[ii]= true;
					break;
				}
			}
		}
		}else{
			
			testBoolean = new boolean[combVal.length];
			
			for(int kk=0;kk<testBoolean.length;kk++){
				
				testBoolean[kk]= false;
			}
		}
		
		// itemsChecked starts as a copy of the preselection and then follows each toggle, because
		// the OK handler reads this array rather than asking the dialog.
		System.arraycopy(testBoolean, 0, itemsChecked, 0, itemsChecked.length);
		// Initialize the Alert Dialog
		AlertDialog.Builder builder =  new AlertDialog.Builder(context);
		builder.setTitle("Pick a choice/s");
		builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Checked choices are joined with commas. For example, A and C build "A,C," and
				// the trailing comma is cut to give "A,C". Each flag is cleared as it is read.
				String selectedTech = "";
				// if the user has pressed the [OK] Button
				// then cycle through the array of possible 
				// choices and compile a string
				// of any that are checked
		for (int i = 0; i< combVal.length; i++){
			if (itemsChecked[i]){
				selectedTech = selectedTech + combVal[i]+",";
				itemsChecked[i] = false;
			}
		}
		
			// selectedTech can never be null here. An empty selection sets score -2 and keeps the
			// old feedback and button text.
			if(selectedTech != null && selectedTech.length()>0){
			selectedTech = selectedTech.substring(0, selectedTech.length()-1);
			System.out.println("Selcted Values: "+selectedTech);
			data.get(v.getId()).setFeedback(selectedTech);
			data.get(v.getId()).setAnswer(0); 
			data.get(v.getId()).setScore(1);
			testBtn.setText(selectedTech);
			}else{
				data.get(v.getId()).setScore(-2);
			}
			}

		});
		builder.setMultiChoiceItems(combVal, testBoolean, 
			new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, 
						int which, boolean isChecked) {
					// update the current item zero or one 
					itemsChecked[which] = isChecked;
				}
			});
		// finally display the alert dialog
		builder.show();	
	}
	
/////////////Remark Alert///////////////////	
	
	private void showAlertForRemark(final View vv) {
		
		// Both remark buttons call this; the cast requires vv to be a Button, and vv's id is the
		// row index.
		final Button btn = (Button)vv;
		
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle("Enter your Remark here: ");

		// Set an EditText view to get user input 
		final EditText input = new EditText(context);

		InputFilter[] filterArray = new InputFilter[1];
		// Remarks are limited to 150 characters as they are typed.
		filterArray[0] = new InputFilter.LengthFilter(150);
		input.setFilters(filterArray);
		alert.setView(input);
		
		if(data.get(vv.getId()).getRemark() != null && data.get(vv.getId()).getRemark().toString().length() > 0) {
			
			// The "---" marker is shown as an empty field rather than as text.
			if(data.get(vv.getId()).getRemark().toString().equalsIgnoreCase("---")){
				input.setText("");
			}else{
				input.setText(data.get(vv.getId()).getRemark().toString());
			}
		}

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int whichButton) {


			// OK stores the typed text as the remark even when it is blank. The icon switches
			// between filled and blank depending on whether the trimmed text is empty.
			str = input.getText().toString();

			if(str.trim().length() > 0){
				
				vv.setBackgroundResource(R.drawable.comment_filled);

			}else{
				
				btn.setCompoundDrawablesWithIntrinsicBounds(null,null,
				null, null);
				
				vv.setBackgroundResource(R.drawable.comment_blank);

			}
			data.get(vv.getId()).setRemark(str);
			}
		});

		alert.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							// Cancel overwrites any existing remark with "---", so cancelling also
							// discards a remark that was saved earlier.
							data.get(vv.getId()).setRemark("---");
							vv.setBackgroundResource(R.drawable.comment_blank);
							dialog.dismiss();
						}
					});

		AlertDialog alertdialog = alert.create();
		alertdialog.show();
	}
	
/////////////Alert for signature//////////////////
	
	private void showAlertForSignature(final View v){
		
		// Shows a drawing pad in a dialog. OK saves the drawing as a PNG and stores its path in
		// the row's toolTip.
		View promptsView = LayoutInflater.from(context)
				.inflate(R.layout.finger_paint_view, null);
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// set signature prompt view
		alertDialogBuilder.setView(promptsView);
		
		final DrawingView dr = (DrawingView) promptsView.findViewById(R.id.drawing);

		// Set positive, Negative and Reset button
		alertDialogBuilder.setNeutralButton("Reset",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					
					}
				});
		alertDialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		
		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					
						// Enabling the drawing cache lets getDrawingCache return the view's
						// current pixels as a bitmap.
						dr.setDrawingCacheEnabled(true);
						
						Bitmap bm = dr.getDrawingCache();
						
					    File fPath = Environment.getExternalStorageDirectory();    
					    String randomString = UUID.randomUUID().toString();
					    // The file goes into a SiteAudit folder under external storage, named with
					    // a random UUID. FileOutputStream does not create missing folders, so if
					    // the folder is absent the write fails into the catch below.
					    File f = new File(fPath+"/SiteAudit"+ "/SiteAudit_"+randomString+".png");
					    
					    try {
							FileOutputStream strm = new FileOutputStream(f);
					   	    // PNG is lossless, so the quality value of 80 has no effect.
					   	    bm.compress(Bitmap.CompressFormat.PNG, 80, strm);
					   	    strm.close();
					    } catch (IOException e) {
							e.printStackTrace();
							dialog.dismiss();
							// On failure the dialog closes without setting toolTip, so the row has
							// no signature and can still be drawn on.
							return;
					    }
					    
					    System.out.println("Signature path: "+f.getPath());
					    
							// The row view is not redrawn here. The image appears when getView
							// next builds this row and decodes the path.
							data.get(v.getId()).setToolTip(f.getPath());
						
							if(bm!=null && !bm.isRecycled())
							{  bm.recycle();
							}
				    dialog.dismiss();
				}
				});

		AlertDialog dialog = alertDialogBuilder.create();


			dialog.show();
			
			/*After click on Reset */
			final Button button = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
			
			// This click listener is set after show(), because getButton returns the button only
			// once the dialog is shown. Unlike the builder's handler, a listener set directly on
			// the button leaves the dialog open, so Reset can clear the pad in place.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					dr.reset();
					dr.setBackground(null);
					
				}
			});
	}

	/*Stores the selected radio button as score and feedback*/
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// radio0 maps to Yes with score 1, radio1 to No with 0, and radio2 to Na with -1. Any
		// other id, including -1 when nothing is checked, leaves icon at -2.
		int checkedRadioButton = group.getCheckedRadioButtonId();
		int icon = -2;

		switch (checkedRadioButton) {
		
		case R.id.radio0:
			radioButtonSelected = "Yes";
			icon = 1;
			break;

		case R.id.radio1:
			radioButtonSelected = "No";
			icon = 0;
			break;
		case R.id.radio2:
			
			radioButtonSelected = "Na";
			icon = -1;
			break;
		}
		
		// The group's id is its row position, set in getView.
		data.get(group.getId()).setAnswer(0);
		data.get(group.getId()).setScore(icon);
		data.get(group.getId()).setFeedback(radioButtonSelected);
	
	}

	/**
	 * Holds one row's widget references. getView stores it as the row view's tag but never reads a
	 * tag back.
	 */
	public static class ObservQuestionHolder {
		TextView txtTitle;
		RadioGroup rbGroup;
		RadioButton rbYes;
		RadioButton rbNo;
		RadioButton rbNa;
		Button moreBtn;
		Button remarkButton,multipleChoiceButton;
		RatingBar ratingBar;
		LinearLayout rowContain,radioGroupLinerLayout,spinnerGroupLinerLayout,checkBoxGroupLinerLayout,buttLinearLayout,avpt_Linerlayout;
		Spinner spinner01;
		EditText editText01;
		ImageButton audio_Button,video_Button,picture_button,file_Button;
		FrameLayout signatureLayout;
		ImageView signatureImageView;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returns false, so every key event still reaches the EditText's own handling.
		EditText text = (EditText) v;
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		EditText ed =  (EditText)v;
		// On Done, the trimmed text is committed to the row with the same rules as the text
		// watcher, and the keyboard is hidden.
		if(actionId == EditorInfo.IME_ACTION_DONE){

			System.out.println("Edittext : "+ed.getText().toString().trim()+" id: "+v.getId());
			
			// Turning focusable off and touch focus back on takes focus away from the field while
			// keeping it tappable.
			ed.setFocusable(false);
			ed.setFocusableInTouchMode(true);
			data.get(v.getId()).setFeedback(ed.getText().toString().trim());
			if(ed.getText().toString().trim().length() > 0){
				data.get(v.getId()).setAnswer(0);
				data.get(v.getId()).setScore(1);
			}else{
				data.get(v.getId()).setScore(-2);
			}
			
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
		}
		// Returns false, so the default Done handling still runs after this.
		return handled;
	}
	
  /**
   * Shows a list dialog with four media kinds: Audio, Video, Image and File.
   */
  public void show_selection()
  {
	  
	  final CharSequence[] avpt = {"Audio", "Video", "Image", "File"};
	  
	  AlertDialog.Builder builder = new AlertDialog.Builder(context);
	  builder.setItems(avpt, new DialogInterface.OnClickListener() {
	  public void onClick(DialogInterface dialog, int which) {
	  switch(which)
	  {
	  case 0:  
			  
		  break;
	  case 1:
		  
		  break;
		  case 2:
			  
			  break;
		  case 3:
			  
			  break;	 	 
	  }
	  
	  }});  
	  AlertDialog alert = builder.create();   
	  alert.show();
  
  }

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		
		// The rating is truncated to an int, so 3.5 stars is stored as answer 3.
		data.get(ratingBar.getId()).setAnswer((int)ratingBar.getRating());
	}
	
}
