/*
 * Renders each questionnaire row of a list from a list of MQuestionDTO objects and writes every
 * answer the user gives back into those same objects. getView inflates a fresh row for each
 * position, shows one input widget according to the question type, restores the saved answer,
 * score icon, remark and signature, and replaces each interactive view's id with the row position.
 * The adapter registers itself, or small inner listeners, on those views, and every handler uses
 * the view id to find the DTO to update. Score values follow one convention throughout: 1 answered
 * or Yes, 0 No, -1 NA, -2 unanswered. Many handlers also report an icon value to
 * MyQuestionListViewListener so the hosting screen can refresh the row's status.
 */
package com.daltario.attendance.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.daltario.attendance.dao.ImageHistoryDAO;
import com.daltario.attendance.dto.ImagesHistoryDTO;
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
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/** The Class QuestionDataAdapter. */
public class QuestionDataAdapter extends ArrayAdapter<MQuestionDTO>
		implements OnCheckedChangeListener,OnKeyListener,
		RatingBar.OnRatingBarChangeListener,TextView.OnEditorActionListener
{


	/** The context. */
	Context context;

	/** The layout resource id. */
	int layoutResourceId;

	/** The data. */
	ArrayList<MQuestionDTO> data = null;
	ArrayList<MQuestionDTO> qAnswersData = null;

	/** The holder. */
	ObservQuestionHolder holder = null;
	/** boolean array for checkboxxes. */
	boolean[] itemsChecked;

	/** The listview listener. */
	MyQuestionListViewListener listviewListener;

	/** The default radio value. */
	int radioDefaultValue;
	/** The inflater. */
	LayoutInflater inflater;

	int lastPosition;
	String str = null;
	boolean isRemark = false;
	String radioButtonSelected = "";
	/**
	 * Row currently being built by getView, along with its type below; both are overwritten on
	 * every call, so the click and change handlers look the row up again through data.get(id)
	 * rather than reading these fields.
	 */
	MQuestionDTO item;
	int questType = 0;
	/**
	 * Choices for the multiple choice dialog. showDialog overwrites this with the tapped row's own
	 * values, so a row without values reuses whichever list the field last held, starting with
	 * these five defaults.
	 */
	String comboValues = "Check1,Check2,Check3,Check4,Check5";
	/**
	 * Shared between showDialog and the listeners of the dialog it opens; opening the dialog again
	 * replaces the array the OK handler will read.
	 */
	CharSequence[] combVal;
	/**
	 * Typed text per row, indexed by list position, kept here because rows are rebuilt on every
	 * getView call. It starts with room for 100 positions and grows when a later one is shown.
	 */
	private String[] scoretoUpdate = new String[100]; 
	private int posforString;
	/**
	 * Used only by the signature dialog, to record each saved signature image as an image history
	 * entry.
	 */
	private ImageHistoryDAO imagHistDAO;
	
	/**
	 * Instantiates a new question data adapter.
	 *
	 * @param context the context
	 * @param layoutResourceId the layout resource id
	 * @param data the data
	 * @param Listget the listget
	 */
	public QuestionDataAdapter(Context context, int layoutResourceId, ArrayList<MQuestionDTO> data, MyQuestionListViewListener Listget, int defaultValue, ArrayList<MQuestionDTO> answer) {

		// The context must be an Activity, because getView casts it to get a layout inflater, and
		// the dialogs are built on it.
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
		this.listviewListener = Listget;
		this.qAnswersData = answer;
		radioDefaultValue = defaultValue;
        this.imagHistDAO = new ImageHistoryDAO(context);
	}


	/**
	 * Gets the view.
	 *
	 * @param position the position
	 * @param convertView the convert view
	 * @param parent the parent
	 * @return the view
	 */
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Assigns the shared holder field before anything else, because addItmeToSpinner reads
		// holder.spinner01 instead of receiving the spinner as an argument.
		holder = null;
		// For example, with 100 slots, position 100 grows the array to 101; the new slot is null,
		// so setText(null) below shows an empty field.
		if (position >= scoretoUpdate.length) scoretoUpdate = Arrays.copyOf(scoretoUpdate, position + 1);
		item = data.get(position);
		if (item != null) {
		questType = item.getQuestionType(); 
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// A new row is inflated on every call and convertView is never reused, so each listener
		// and id set below belongs to this position only.
		convertView = inflater.inflate(layoutResourceId, null);
		
		System.out.println("questType: "+questType);
		
		System.out.println("QuestionId: "+item.getQuestionId());
		System.out.println("QuestionName: "+item.getQuestion());
		
		System.out.println("ISAvpt: "+item.getIsAVPT());
		System.out.println("ISScore: "+item.getIsscored());
		System.out.println("ISOptional: "+item.getIsOptional());
		
		System.out.println("------------------------------------------------");
		
		holder = new ObservQuestionHolder();

		holder.avptLinerLayout = (LinearLayout)convertView.findViewById(R.id.avpt_layout);

		if (item.getIsAVPT() == 1)
		{
			holder.avptLinerLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.avptLinerLayout.setVisibility(View.GONE);
		}
		holder.audio_Button = (ImageButton) convertView.findViewById(R.id.audio_button);
		// Each button is looked up by its resource id first and only then renumbered with the
		// position, since the handlers read v.getId() as the row index into data.
		holder.audio_Button.setId(position);
		holder.video_Button = (ImageButton) convertView.findViewById(R.id.video_button);
		holder.video_Button.setId(position);
		holder.picture_button = (ImageButton) convertView.findViewById(R.id.picture_button);
		holder.picture_button.setId(position);
		holder.file_Button = (ImageButton) convertView.findViewById(R.id.file_button);
		holder.file_Button.setId(position);
		holder.add_avpt_BTN = (Button) convertView.findViewById(R.id.avpt_add);

		holder.add_avpt_BTN.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					show_selection();
			}
		});
		/**
		 * Audio Button click event.
		 */
		holder.audio_Button.setOnClickListener(new  OnClickListener() {
			public void onClick(View v) {
				// Only scores 0 and 1 (No or Yes) open capture; an NA row (-1) and an unanswered
				// row (-2) both get the toast instead.
				if(data.get(v.getId()).getScore()>= 0)
				{
					System.out.println("view id "+v.getId());
				Intent audioIntent = new Intent(context, AudioCaptureActivity.class);
				// The UUID, the fixed object type "SiteAudit" and the question id passed here are
				// the same three extras sent by the video, picture and file buttons.
				audioIntent.putExtra("UUID",data.get(v.getId()).getUuid_AVPT());
				audioIntent.putExtra("Type",  "SiteAudit");
				audioIntent.putExtra("QuestionId",  data.get(v.getId()).getQuestionId());
				System.out.println("Audio QuestionId: "+  data.get(v.getId()).getQuestionId());
				context.startActivity(audioIntent);
				}
				else
				{
					Toast.makeText(context, "Please answer the question", Toast.LENGTH_LONG).show();
				}
			}
		});
		// showVideo
		holder.video_Button.setOnClickListener(new  OnClickListener() {
			public void onClick(View v) {
				if(data.get(v.getId()).getScore()>= 0)
				{
				Intent videoIntent = new Intent(context, VideoListViewActivity.class);
				videoIntent.putExtra("UUID",data.get(v.getId()).getUuid_AVPT());
				videoIntent.putExtra("Type",  "SiteAudit");
				videoIntent.putExtra("QuestionId",  data.get(v.getId()).getQuestionId());
				System.out.println("Video QuestionId: "+ data.get(v.getId()).getQuestionId());
				context.startActivity(videoIntent);
				}
				else
				{
					Toast.makeText(context, "Please answer the question", Toast.LENGTH_LONG).show();
				}
			}
		});
		// showPicture
		holder.picture_button.setOnClickListener(new  OnClickListener() {
			public void onClick(View v) {	
				if(data.get(v.getId()).getScore()>= 0)
				{
				Intent picIntent = new Intent(context, PictureCaptureActivity.class);
				picIntent.putExtra("UUID",data.get(v.getId()).getUuid_AVPT());
				picIntent.putExtra("Type",  "SiteAudit");
				picIntent.putExtra("QuestionId",  data.get(v.getId()).getQuestionId());
				System.out.println("Picture QuestionId: "+  data.get(v.getId()).getQuestionId());
				context.startActivity(picIntent);
				}
				else
				{
					Toast.makeText(context, "Please answer the question", Toast.LENGTH_LONG).show();
				}
			}
		});
		/**
		 * File add button event handle.
		 */
		holder.file_Button.setOnClickListener(new  OnClickListener() {
			public void onClick(View v) {
				if(data.get(v.getId()).getScore()>= 0)
				{
				Intent fileIntent = new Intent(context, FileCaptureActivity.class);
				fileIntent.putExtra("UUID", data.get(v.getId()).getUuid_AVPT());
				fileIntent.putExtra("Type",  "SiteAudit");
				fileIntent.putExtra("QuestionId",  data.get(v.getId()).getQuestionId());
				System.out.println("File QuestionId: "+  data.get(v.getId()).getQuestionId());
				context.startActivity(fileIntent);
				}
				else
				{
					Toast.makeText(context, "Please answer the question", Toast.LENGTH_LONG).show();
				}
			}
		});

		holder.spinner01 = (Spinner)convertView.findViewById(R.id.spinnerVal);
		holder.spinner01.setId(position);

	    holder.spinner01.setOnItemSelectedListener(new OnItemSelectedListener() {
	    	
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view,
	            int position, long id) {
	        	try
	        	{
	        		 // Any selection stores the chosen label as the row's feedback and marks it
	        		 // answered with score 1; exceptions are printed and otherwise ignored, so a
	        		 // failed lookup leaves the row unchanged.
	        		 data.get(parent.getId()).setFeedback(parent.getSelectedItem().toString());
	        		 data.get(parent.getId()).setScore(1);
	        	}
	        	catch(Exception e)
	        	{
	        		e.printStackTrace();
	        	}
	        }
	
	
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
		});


		holder.multipleChoiceButton = (Button)convertView.findViewById(R.id.multipleChoiceButton);
		holder.multipleChoiceButton.setId(position);
		 holder.multipleChoiceButton.setOnClickListener(new OnClickListener() {
        	    @Override
        	    public void onClick(View v) {
        	    	  // The button's id is the row position, which showDialog uses to read and
        	    	  // write that row's choices.
        	    	  showDialog(v);
        	    	
        	    }
        	});

		holder.editText01 = (EditText) convertView.findViewById(R.id.editText01);
		holder.editText01.setId(position);
		// The adapter handles both raw keys and the IME Done action for this field; Done is where
		// the status icon gets updated.
		holder.editText01.setOnKeyListener(this);
		holder.editText01.setImeOptions(EditorInfo.IME_ACTION_DONE);
		holder.editText01.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
		holder.editText01.setOnEditorActionListener(this);
		// Restores the cached text before the watcher is attached, so this call does not write
		// back into the row.
		holder.editText01.setText(scoretoUpdate[position]);
		holder.editText01.addTextChangedListener(new TextWatcher() {			
				
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Every edit caches the trimmed text per position and stores it as
						// feedback; non-blank text scores 1, empty or whitespace-only text scores
						// -2, and no icon update is sent from here.
						scoretoUpdate[position] = s.toString().trim();
						System.out.println("Edittext : "+s.toString().trim());
						 data.get(position).setFeedback(s.toString().trim());
						 if( s.toString().trim().length() > 0)
						 {
							 data.get(position).setScore(1);
						 }
						 else
						 {
							 data.get(position).setScore(-2);
						 }
					
					}
			
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
			
					}
			
					@Override
					public void afterTextChanged(Editable s) {
						
					} });
		 
		

		holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
		holder.ratingBar.setOnRatingBarChangeListener(this);
		// The id must be set before setRating, because setRating fires onRatingChanged through the
		// listener attached above, and that handler indexes data by the bar's id; the restored
		// value is written back unchanged.
		holder.ratingBar.setId(position);
		holder.ratingBar.setRating(item.getAnswer());
	
		// The rating bar appears only for rows whose isscored flag is 1.
		if (item.getIsscored() == 1)
		{
			holder.ratingBar.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.ratingBar.setVisibility(View.GONE);
		}

    	 holder.txtTitle = (TextView) convertView.findViewById(R.id.oquestionTitle);
    	 holder.moreBtn = (Button) convertView.findViewById(R.id.moreBtn);
    	 holder.moreBtn.setId(position);
		 // Both the more button and the remark button open the same remark dialog for this row.
		 holder.moreBtn.setOnClickListener(new OnClickListener() {	        	    
				@Override
				public void onClick(View v) {
					showAlertForRemark(v);		
				}
		 });
		 
		 holder.signatureImageView = (ImageView) convertView.findViewById(R.id.drawing);
		 holder.signatureImageView.setId(position);
		 holder.signatureImageView.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View v) 
				{
					// The signature pad opens only for type 5 rows that have no saved signature
					// path yet; once a path is stored, tapping the image does nothing.
					if(data.get(position).getQuestionType() == 5)
					{
						if(data.get(position).getToolTip() == null)
						{
							showAlertForSignature(v);
							
						}
					}
				}
		 });	
		 holder.remarkButton = (Button) convertView.findViewById(R.id.remarkBtn);
		 holder.remarkButton.setId(position);
		 holder.remarkButton.setOnClickListener(new OnClickListener() {						
				@Override
				public void onClick(View v) { showAlertForRemark(v);	}
		 });
    	 
    	 holder.rowContain = (LinearLayout)convertView.findViewById(R.id.qrow_container);	        
    	 holder.ansBtn = (ImageView) convertView.findViewById(R.id.ansBtn);
		 
		holder.radioGroupLinerLayout = (LinearLayout)convertView.findViewById(R.id.radioGroupContainer);
		holder.spinnerGroupLinerLayout = (LinearLayout)convertView.findViewById(R.id.spinnerContainer);
		holder.checkBoxGroupLinerLayout = (LinearLayout)convertView.findViewById(R.id.checkBoxContainer);
		holder.buttLinearLayout = (LinearLayout)convertView.findViewById(R.id.buttonContainer);
		holder.signatureLayout = (FrameLayout)convertView.findViewById(R.id.signatureContainer);

					 /*** Question Type 0 = Radio Button
					  *	Question Type 1 = Combo Box
					  *	Question Type 2 = Check Box
					  *	Question Type 3 = Input
					  *	Question Type 5 = Signature */
					
					if(questType == 0 ||
							questType == -1)
					   { 
						// Type -1 shares the radio layout with type 0. Each known type shows
						// exactly one container, and any other type, such as 4, hides all five.
						holder.radioGroupLinerLayout.setVisibility(View.VISIBLE);
						holder.spinnerGroupLinerLayout.setVisibility(View.GONE);
						holder.checkBoxGroupLinerLayout.setVisibility(View.GONE);
						holder.buttLinearLayout.setVisibility(View.GONE);
						holder.signatureLayout.setVisibility(View.GONE);
					   }
					else if(questType == 1)
					  {						
						holder.radioGroupLinerLayout.setVisibility(View.GONE);
						holder.spinnerGroupLinerLayout.setVisibility(View.VISIBLE);
						holder.checkBoxGroupLinerLayout.setVisibility(View.GONE);
						holder.buttLinearLayout.setVisibility(View.GONE);
						holder.signatureLayout.setVisibility(View.GONE);	
					  }
					else if(questType == 2) 
					  {
						holder.radioGroupLinerLayout.setVisibility(View.GONE);
						holder.spinnerGroupLinerLayout.setVisibility(View.GONE);
						holder.checkBoxGroupLinerLayout.setVisibility(View.VISIBLE);
						holder.buttLinearLayout.setVisibility(View.GONE);
						holder.signatureLayout.setVisibility(View.GONE);	
					  }
					else if(questType == 3)
					  {
						holder.radioGroupLinerLayout.setVisibility(View.GONE);
						holder.spinnerGroupLinerLayout.setVisibility(View.GONE);
						holder.checkBoxGroupLinerLayout.setVisibility(View.GONE);
						holder.buttLinearLayout.setVisibility(View.VISIBLE);
						holder.signatureLayout.setVisibility(View.GONE);
					  }
					else if(questType == 5)
					  {
						holder.radioGroupLinerLayout.setVisibility(View.GONE);
						holder.spinnerGroupLinerLayout.setVisibility(View.GONE);
						holder.checkBoxGroupLinerLayout.setVisibility(View.GONE);
						holder.buttLinearLayout.setVisibility(View.GONE);
						holder.signatureLayout.setVisibility(View.VISIBLE);	
					  }
					else
					  {
						holder.radioGroupLinerLayout.setVisibility(View.GONE);
						holder.spinnerGroupLinerLayout.setVisibility(View.GONE);
						holder.checkBoxGroupLinerLayout.setVisibility(View.GONE);
						holder.buttLinearLayout.setVisibility(View.GONE);	
						holder.signatureLayout.setVisibility(View.GONE);		
					  }
					
					 holder.rbGroup = (RadioGroup) convertView.findViewById(R.id.radioGroup1);
	        	     holder.rbGroup.setId(position);
	        	     // The group is cleared before its checked-change listener is attached at the
	        	     // end of getView, so clearing it and re-checking the saved answer below never
	        	     // call onCheckedChanged.
	        	     holder.rbGroup.clearCheck();
		
		
	        	     holder.rbYes = (RadioButton)convertView.findViewById(R.id.radio0);
	        		 holder.rbNo = (RadioButton)convertView.findViewById(R.id.radio1);
	        		 holder.rbNa = (RadioButton)convertView.findViewById(R.id.radio2);
	        		 // Runs for every row whatever its type, so each row's spinner is filled even
	        		 // when its container is hidden.
	        		 addItmeToSpinner(position);
	        		 if(data.get(position).getComboValues() != null && data.get(position).getComboValues().toString().trim().length() > 0 )
	         		{
	        		 System.out.println("ComboValues: "+data.get(position).getComboValues().toString().trim());
	        		// For example, "Good,Bad" relabels the first two buttons and hides the third,
	        		// and "Good,Bad,NA" labels all three; any other count keeps the layout's
	        		// labels and leaves the third button's visibility as it was.
	        		String[] radioVal = data.get(position).getComboValues().toString().trim().split(",");
	        		if(radioVal.length == 2)
	        		{
	        			holder.rbYes.setText(radioVal[0]);
	        			holder.rbNo.setText(radioVal[1]);
	        			holder.rbNa.setVisibility(View.GONE);
	        		}
	        		else if(radioVal.length == 3)
	        		{
	        			holder.rbYes.setText(radioVal[0]);
	        			holder.rbNo.setText(radioVal[1]);
	        			holder.rbNa.setVisibility(View.VISIBLE);
	        			holder.rbNa.setText(radioVal[2]);
	        		}
	         		}
	        		 holder.rbNa.setChecked(false);
					   // Starts from the neutral icon; the switch below replaces it only for
					   // scores 1, 0 and -1, so any other score keeps this icon.
					   holder.ansBtn.setBackgroundResource(R.drawable.n);
					    
					    // Every row is given the value 1 here each time it is built.
					    data.get(position).setChekBoxValue(1);
												
					 if(data.get(position).getScore() != -2)
					   {
		  					switch ( data.get(position).getScore())
		  					{
		  					case 1:
		  						holder.rbYes.setChecked(true);
		  						holder.ansBtn.setBackgroundResource(R.drawable.tick_sel);
		  						
		  						break;
		  					case 0:
		  						holder.rbNo.setChecked(true);
		  						holder.ansBtn.setBackgroundResource(R.drawable.cross_sel);
		  						break;
		  					case  -1:
		  						holder.rbNa.setChecked(true);
		  						holder.ansBtn.setBackgroundResource(R.drawable.explamentory_sel);
		  						break;
		  					}
					  }
		  				else if (data.get(position).getScore() == -2)
		  				{
		  					holder.ansBtn.setBackgroundResource(R.drawable.n);
		  			  		data.get(position).setScore(-2);
		  				}
					 
		  				// "---" is the marker the remark dialog's Cancel stores and shows the
		  				// blank icon; any other non-empty remark shows the filled icon, and a null
		  				// or empty remark leaves the layout's default background.
		  				if(data.get(position).getRemark() != null  && data.get(position).getRemark().length() > 0 )
			        	{
		  					if (data.get(position).getRemark().equalsIgnoreCase("---")) 
		  					 holder.moreBtn.setBackgroundResource(R.drawable.comment_blank);
		  					else
		  						holder.moreBtn.setBackgroundResource(R.drawable.comment_filled);
			        	}
		  				if(data.get(position).getQuestionType() == 5)
						{
		  				if(data.get(position).getToolTip() != null  && data.get(position).getToolTip().length() > 0)
			        	{
		  					// For signature rows the tool tip field holds the path of the saved
		  					// PNG, which is decoded from disk on every rebuild of the row.
		  					Bitmap myBitmap = BitmapFactory.decodeFile(data.get(position).getToolTip().toString().trim());
		  					holder.signatureImageView.setImageBitmap(myBitmap);
			        	}
						}
					    
		  				
	            holder.txtTitle.setText(item.getQuestion());
	            
	            System.out.println("IsOptional: "+ item.getQuestion() +" : "+ item.getIsOptional());
	           
	        	// An IsOptional value of 0 marks a mandatory question with an asterisk before its
	        	// title.
	        	if(data.get(position).getIsOptional() == 0)
	        		 holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(
		 		  			    R.drawable.asterisk, 0, 0, 0);
				else
					 holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
	        	
	        	if(data.get(position).getFeedback() != null   )
	        	{
	        		switch(questType)
	        		{
	        		case 3:
	        			// The text watcher is already attached at this point, so this setText
	        			// triggers it: saved non-blank feedback is cached and scored 1, while an
	        			// empty string is rescored -2.
	        			holder.editText01.setText(data.get(position).getFeedback().toString().trim());
	        			break;        		
	        		}
	 	      	}

	        	
			
			// The tag is not read back, since every call inflates a new row.
			convertView.setTag(holder); 
		}
        LinearLayout rowContain = (LinearLayout)convertView.findViewById(R.id.qrow_container);
        rowContain.setBackgroundResource(R.drawable.border);

			

       		holder.rbGroup.setOnCheckedChangeListener(this);


		return convertView;
	}
    
	/**
	 * Fills the row's spinner from its comma-separated combo values and selects the entry matching
	 * the saved feedback; it relies on getView having set holder first.
	 */
	private void addItmeToSpinner(int position) {
	
		List<String> list = new ArrayList<String>();
		
		if(data.get(position).getComboValues() != null )
	   {
			// An empty string still yields one empty entry, because splitting "" gives an array
			// holding just "".
			String[] spinnVal = data.get(position).getComboValues().toString().trim().split(",");
			for (int i=0; i< spinnVal.length; i++)
			{
				 list.add(spinnVal[i]);
			}
	   }
	   else
	   {
		   	// The three placeholder entries are used only when the row has no combo values at all.
		   	list.add("list 1");
		   	list.add("list 2");
		   	list.add("list 3");
	   }
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
	                android.R.layout.simple_spinner_item, list);
	        	dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        	holder.spinner01.setAdapter(dataAdapter);
	        	if(data.get(position).getFeedback() != null)
				{
					// The last case-insensitive match wins. For example, the list "Red,Blue" with
					// feedback "blue" selects index 1; when nothing matches, -1 is passed to
					// setSelection.
					int assignToPosition = -1;
					for(int i=0; i<list.size(); i++)
					{
						if(list.get(i).equalsIgnoreCase(data.get(position).getFeedback().toString()))
						{
							System.out.println(i+" Equal: "+list.get(i)+" : "+ data.get(position).getFeedback().toString() );
							assignToPosition = i; 
						}
						
					}
					holder.spinner01.setSelection(assignToPosition);
				}
		}
	
	/**
	 * Adding Item to CheckBox Spinner
	 */
	private void addItemToChekBoxSpinner() {
		
		String[] combVal = comboValues.split(",");
		
		 List<String> list = new ArrayList<String>();
		 for(int i=0; i < combVal.length ; i++)
		 {
			 list.add(combVal[i]);
		 }
	}
	
	/**
	 * Sets the check box value.
	 *
	 * @param value the new check box value
	 */
	public void setCheckBoxValue(int value) {
		// Stores the new default and asks the list both to redraw its rows and to treat its data
		// as invalidated.
		this.radioDefaultValue = value;
		notifyDataSetChanged();
		notifyDataSetInvalidated();
		}

	/**
	 * Clear data.
	 */
	public void clearData() {
		// Drops only this class's reference to the list; listeners are not notified.
		data = null;
	}

	/**
	 * Sets the data.
	 *
	 * @param data the new data
	 */
	public void setData(ArrayList<MQuestionDTO> data) {
		// Replaces the list that getView and every handler read. The row count ArrayAdapter
		// reports comes from the list given to its constructor.
		this.data = data;
		notifyDataSetChanged();
	}

	
	/**
	 * Gets the data.
	 *
	 * @return the data
	 */
	public ArrayList<MQuestionDTO> getData() {
		// Triggers a redraw of all rows before handing back the live list, so any changes the
		// caller makes show up on the next rebuild.
		notifyDataSetChanged();
		return data;
	}
	
	/**
	 * Opens a multiple choice dialog for the tapped row (the row index is its view id), prechecks
	 * the choices already saved in its feedback, and on OK stores the checked choices joined by
	 * commas.
	 */
	private void showDialog(View v)
	{
		final View vv = v;
		final Button testBtn = (Button)v;
		
		if(data.get(v.getId()).getComboValues() != null)
		{
			// Only rows that have their own combo values replace the shared list; other rows reuse
			// whatever list it held last.
			comboValues = data.get(v.getId()).getComboValues().toString();
		}
		String[] splitVal = comboValues.split(",");
		System.out.println("splitVal length: "+splitVal.length);
		combVal = new String[splitVal.length];
		for(int k = 0 ; k < splitVal.length; k++)
		{
			combVal[k] = splitVal[k];
			System.out.println("splitVal: "+k+" : "+combVal[k]);
		}
		System.out.println("combVal.length: "+combVal.length);
		itemsChecked =  new boolean[combVal.length];
		boolean[] testBoolean;
		if(data.get(v.getId()).getFeedback() != null   )
		{
			System.out.println("Checkbox values: "+ data.get(v.getId()).getFeedback());
			// For example, choices A,B,C with saved feedback "A,C" give the pre-check pattern
			// true, false, true; matching is exact and case-sensitive.
			String[] feedback = data.get(v.getId()).getFeedback().toString().split(",");
			testBoolean =  new boolean[combVal.length];
			for(int ii=0;ii<combVal.length; ii++)
			{  	    
				for(int jj=0 ;jj<feedback.length; jj++)
				{
					  System.out.println("compair: "+combVal[ii]+" : "+ feedback[jj]);
					  if(combVal[ii].equals(feedback[jj]))
					  {
						  testBoolean[ii] = true;
						  break;
					  }
				}
			}
		}
		else
		{
			testBoolean =  new boolean[combVal.length];
			for (int kk= 0; kk<testBoolean.length;kk++)
			{
				testBoolean[kk] = false;
			}
		}
		// The dialog gets testBoolean for its initial checks, while the click listener below
		// updates this copy, which the OK handler reads.
		itemsChecked = testBoolean.clone();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Pick a choice/s");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) 
		    {
		    	String selectedTech="";
		    	// Checked choices are appended in list order, each followed by a comma, and every
		    	// flag is cleared as it is read; for example A and C give "A,C," before the
		    	// trailing comma is cut off.
		    	for(int i=0; i<combVal.length; i++){
                    if(itemsChecked[i]){
                        selectedTech = selectedTech + combVal[i] + ",";
                        itemsChecked[i] = false;
                    }
		    	}
		    	 int icon = 0;
		    	 if(selectedTech != null && selectedTech.length() > 0)
		    	 {
			    	 selectedTech = selectedTech.substring(0, selectedTech.length() - 1);
				    	System.out.println("Selcted Values: "+selectedTech);
				        data.get(vv.getId()).setFeedback( selectedTech);
				        data.get(vv.getId()).setScore(1);
				        icon = 1;
				        testBtn.setText(selectedTech);
		    	 }
		    	 else
		    	 {
		    		 data.get(vv.getId()).setScore(-2);
		    		 // With nothing checked the row is scored -2, but the icon value sent to the
		    		 // listener is -1, and the old feedback and button text stay as they were.
		    		 icon = -1;
		    	 }
                listviewListener.questionListchangeIcon(vv.getId(), icon);

		    }
		});
		
		builder.setMultiChoiceItems(combVal, testBoolean,
		  new DialogInterface.OnMultiChoiceClickListener(){
		    @Override
		    public void onClick(DialogInterface dialogInterface, int which,
		      boolean isChecked) {
		    	// The index passed in matches the combVal index, so the flag recorded here lines
		    	// up with the label the OK handler appends.
		    	itemsChecked[which] = isChecked;
		    }
		  }
		);
		builder.show();
		
	}
	
	/**
	 *	Alert for remarks value;
	 * @param vv
	 */
	private void showAlertForRemark(View vv)
	{
		// Edits the remark of the row whose index is the button's id; OK stores the text and sets
		// the button's icon, and Cancel marks the remark blank.
		final Button btn = (Button)vv;
		
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle("Enter your Remark here: ");

		// Set an EditText view to get user input 
		final EditText input = new EditText(context);
		InputFilter[] filterArray = new InputFilter[1];
		// Remarks are limited to 150 characters.
		filterArray[0] = new InputFilter.LengthFilter(150);
		input.setFilters(filterArray);
		alert.setView(input);
	
			
		
			if(data.get(vv.getId()).getRemark() != null && data.get(vv.getId()).getRemark().toString().length() > 0)
			{
				// The "---" marker is shown as an empty field, so the user never sees it.
				if(data.get(vv.getId()).getRemark().toString().equalsIgnoreCase("---"))
					input.setText("");
				else
				    input.setText(data.get(vv.getId()).getRemark().toString());
			}
		

			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					str = input.getText().toString();
					// Whitespace-only text gets the blank icon but is still stored unchanged as
					// the remark.
					if (str.trim().length() > 0) 
					{
						vv.setBackgroundResource(R.drawable.comment_filled);
					} else 
					 {				
						btn.setCompoundDrawablesWithIntrinsicBounds(
			  			        null, null, null, null);
						vv.setBackgroundResource(R.drawable.comment_blank);	
					 }
					data.get(vv.getId()).setRemark(str);			
				
				}
			});
	
			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				  // Cancel replaces any existing remark with the "---" marker, which getView and
				  // this dialog then treat as blank.
				  data.get(vv.getId()).setRemark("---");
				  vv.setBackgroundResource(R.drawable.comment_blank);
				  dialog.dismiss();
					// Canceled.
				}
			});
		AlertDialog alertdialog = alert.create();
		alertdialog.show();
	}
	
	private void showAlertForSignature(View v)
	{
		// The row index is captured before the listeners below, whose own v parameter is the
		// clicked button and not the image view.
		final int row = v.getId();
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.finger_paint_view, null);
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( context);
		// set the signature view to alertdialog builder
		alertDialogBuilder.setView(promptsView);	
		DrawingView dr = (DrawingView) promptsView.findViewById(R.id.drawing);
		
		Button eraseDrawing = (Button) promptsView.findViewById(R.id.erase_btn);
		
		// Clearing the pad marks the row unanswered at once, even if the dialog is then cancelled.
		eraseDrawing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
								dr.reset();
								dr.setBackground(null);
								data.get(row).setScore(-2);
								listviewListener.questionListchangeIcon(row, -2);
				
			}
		});
		
		// An empty listener is given so that the Reset button exists; its real click handler is
		// installed after show() below.
		alertDialogBuilder.setNeutralButton("Reset",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						
						}
				});

		// set negative button: Cancel
		alertDialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		// set positive button: Save
		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						dr.setDrawingCacheEnabled(true);
						Bitmap bm = dr.getDrawingCache();
						
						File fPath = Environment.getExternalStorageDirectory();
	            		String randomString = UUID.randomUUID().toString();
	            		// Each signature gets a new random UUID, used both in the file name and as
	            		// the image record's uuid.
	            		File f = new File(fPath + "/SiteAudit/SiteAudit_"+ randomString +".png");
					    try {
					    	FileOutputStream strm = new FileOutputStream(f);
					    	// The quality argument has no effect for PNG, which is lossless.
					    	bm.compress(CompressFormat.PNG, 80, strm);
					    	strm.close();
					    	} catch (IOException e) 
					    		{
					    			e.printStackTrace();
					    			// If writing fails, nothing is recorded and the row keeps its
					    			// previous score, but the dialog still closes as its buttons
					    			// always do.
					    			return;
					    		}	 
					    
					    //Reading the audit id from SharedPreferences.
	 					SharedPreferences auditPref = context.getSharedPreferences("auditpref", 0);
	 					// When a key is missing the defaults are -1 for the audit id and the
	 					// device id, and 0 for the user id.
	 					long auditid = auditPref.getLong("audit_id", -1);
	 					
	 			        //Extracting user id from Preferences for CreatedById & Modifiedby_id.
							SharedPreferences  sPref = context.getSharedPreferences("authentication", 0);	
				            long userId = sPref.getLong("user_id", 0);
							
							 //Extracting device_id from Preferences for device_id.
				            sPref = context.getApplicationContext().getSharedPreferences("telephoneInfoPref",
				                            Context.MODE_PRIVATE);

				            long deviceID = sPref.getLong("deviceIEMI", -1);
				            
				            // The image record ties the file to this row's AVPT UUID and question
				            // id; an AVPT type of 3 and a sync flag of 0 are always set here.
				            ImagesHistoryDTO imgDTO = new ImagesHistoryDTO();
				            
				            imgDTO.setCreatedbyid(userId);
		                    imgDTO.setModifiedbyid(userId);
		                    imgDTO.setDeviceId(deviceID);
		                    imgDTO.setFileMIMEtype("image/png");
		                    imgDTO.setFilename(f.getName());
		                    imgDTO.setFilePath(f.getPath());
		                    imgDTO.setSync_flag(0);
		                    
		                    long timeSt = Calendar.getInstance().getTimeInMillis();
		                    imgDTO.setTimestamp(timeSt);
		                    imgDTO.setUuid(randomString);
		                    imgDTO.setTotalfilesize(f.length());
		                    imgDTO.setObjecttype("SiteAudit");
		                    imgDTO.setObjectid(data.get(v.getId()).getUuid_AVPT());
		                    imgDTO.setAvptType(3);
		                    imgDTO.setAuditId(auditid);
		                    imgDTO.setQuestionId(data.get(v.getId()).getQuestionId());
	
		                    imagHistDAO.insetValues(imgDTO, 0);
					    
					    // After the record is saved, the row is marked answered, and its tool tip
					    // field now holds the file path that getView decodes to show the
					    // signature.
					    listviewListener.questionListchangeIcon(v.getId(), 1);
					    data.get(v.getId()).setScore(1);
					    System.out.println("Signature path: "+f.getPath());
					    data.get(v.getId()).setToolTip(f.getPath());
					    data.get(v.getId()).setFeedback("");
		                // recycle the already decoded bitmap
			               if (bm != null && !bm.isRecycled()) {
						   bm.recycle();
						   }
					    dialog.dismiss();
					}
				});

		// create alert dialog
		AlertDialog dialog = alertDialogBuilder.create();
		// show it
		dialog.show();
		
		// Installing the listener on the shown dialog's button replaces the default one, so Reset
		// clears the pad and marks the row unanswered without closing the dialog.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	dr.reset();
	            dr.setBackground(null);
	            data.get(row).setScore(-2);
	            listviewListener.questionListchangeIcon(row, -2);
	        }
	    });
		
		
	}
	/**
	 *	 Radio Change event trigger when selected changed.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Maps the checked button to feedback and score: the first button gives "Yes" and 1, the
		// second gives "No" and 0, the third gives "Na" and -1. The row index is the group's id,
		// which getView set to the position.
		int check = group.getCheckedRadioButtonId();

		// When no button is checked the score stays -2, while the feedback written is the label
		// left in the shared field by the most recent selection.
		int icon = -2;
		
		switch (check) {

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
		
		}
		
		
		data.get(group.getId()).setScore(icon);
		data.get(group.getId()).setFeedback(radioButtonSelected);
		//update icon on listitem
        listviewListener.questionListchangeIcon(group.getId(), icon);
				
	}

	/**
	 *  Edit Text key pressed event handle.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key to the EditText's normal handling.
		EditText  ed =  (EditText) v;
		return false;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		
		
		
	  System.out.println("Rating value: "+String.valueOf(ratingBar.getRating()));	
	  // The float rating is cut down to an int, so 3.5 stars is stored as 3.
	  data.get(ratingBar.getId()).setAnswer((int)ratingBar.getRating());
	}
	/**
	 * Holds the views of one row while getView wires them; each call creates a new holder.
	 */
	public static class ObservQuestionHolder	{
		
		RadioGroup rbGroup;
		RadioButton rbYes;
		RadioButton rbNo;
		RadioButton rbNa;
		TextView txtTitle;
		EditText  editText01;
		LinearLayout rowContain;
		public ImageView ansBtn;
		ImageView signatureImageView;
		RatingBar ratingBar;
		Button moreBtn;
		Button remarkButton;
		Spinner spinner01;
		Button multipleChoiceButton;
		Button add_avpt_BTN;
		LinearLayout avptLinerLayout, radioGroupLinerLayout, spinnerGroupLinerLayout,
		             checkBoxGroupLinerLayout, buttLinearLayout;
		FrameLayout signatureLayout;
		ImageButton audio_Button;
		ImageButton video_Button;
		ImageButton picture_button;
		ImageButton file_Button;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// On Done, stores the trimmed text for the row whose index is the field's id, scores it 1
		// if non-blank or -2 if blank, reports that same value as the icon, and hides the
		// keyboard.
		EditText  ed =  (EditText) v;
		if (actionId == EditorInfo.IME_ACTION_DONE ) 
		{
			System.out.println("Edittext : "+ed.getText().toString().trim()+" id: "+ ""+v.getId());
			// The field stops taking focus until the row is rebuilt, since getView inflates a new
			// field each time.
			ed.setFocusable(false);
			data.get(v.getId()).setFeedback(ed.getText().toString().trim());
			int icon;
			if(ed.getText().toString().trim().length() > 0)
			{
				data.get(v.getId()).setScore(1);
				icon = 1;
									
			}
			else
			{
				 data.get(v.getId()).setScore(-2);
				 icon = -2;
			}
			
			//update icon on listitem
            listviewListener.questionListchangeIcon(v.getId(), icon);
			
			InputMethodManager imm  = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			   
		    imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
		}
		// Returning false lets the editor carry on with its default handling of the action.
		return false;
	}
	
	
	public void show_selection()
	{
		
		// The four entries appear in this order, so the index passed to the click handler runs
		// from 0 for audio to 3 for file.
		final CharSequence[] avpt ={"Audio","Video","Image","File"};

		 AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 builder.setItems(avpt, new DialogInterface.OnClickListener() {

			  public void onClick(DialogInterface dialog, int which) {

			    switch (which) {

			    case 0: {
			    	break;
			    	}
			    case 1: {
			    	break;
			    	}
			    case 2: {
			        break;
			    	}
			    case 3: {
			        break;
			    	}

			    }

			  }

			});

			AlertDialog alert = builder.create();

			alert.show();
	}
}
