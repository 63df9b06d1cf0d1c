/*
 * Shows the details of one reminder that the launching intent carries under the "Reminder" extra.
 * onCreate inflates the layout, finds each value view and, when a reminder is present, fills them
 * in. The numeric type, criticality and priority codes are turned into labels by the private
 * switch helpers. The priority code also picks the colour of the priority text, and both dates are
 * formatted with Util.getFormatedDate.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.daltario.attendance.dto.ReminderDTO;
import com.daltario.attendance.util.Util;

/**
 * Reminder Activity 
 * 
 */
public class ReminderActivity extends Activity {
	
	/* Views of Activity */
	TextView reminderTypeTextView,reminderStartDate, reminderSubjectTextView,reminderDetailsTextView,reminderCriticalTextView,reminderPriorityTextView,reminderAssignedToName, reminderDateTextView,
	reminderCreatedByNameTextView;

	/**
	 * Read once in onCreate from the intent extras, and only used there to fill the views.
	 */
	private ReminderDTO reminder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminder_details_view);
		Bundle extras = getIntent().getExtras();
		// The key must match the one the launching screen used when it put the serialized reminder
		// into the intent.
		reminder = (ReminderDTO) extras.getSerializable("Reminder");
		reminderTypeTextView = (TextView) findViewById(R.id.reminder_type_value);
		reminderStartDate = (TextView) findViewById(R.id.reminder_start_date_value);
		reminderSubjectTextView = (TextView) findViewById(R.id.reminder_subjet_value);
		reminderDetailsTextView = (TextView) findViewById(R.id.reminder_detail_value);
		reminderCriticalTextView = (TextView) findViewById(R.id.reminder_critical_value);
		reminderPriorityTextView = (TextView) findViewById(R.id.reminder_priority_value);
		reminderAssignedToName = (TextView) findViewById(R.id.reminder_assignedto_value);
		reminderDateTextView = (TextView) findViewById(R.id.reminder_date_value);
		reminderCreatedByNameTextView = (TextView) findViewById(R.id.reminder_createdby_value);
		
		// Without a reminder the value views keep whatever text the layout gives them.
		if (reminder != null) {
			// Codes 0 to 5 give a label. Any other code gives null, which is then passed to
			// setText.
			reminderTypeTextView.setText(getReminderType(reminder.getRemindertype()));
			reminderStartDate.setText(Util.getFormatedDate(reminder.getStartdate()));
			reminderSubjectTextView.setText(reminder.getSubject());
			reminderDetailsTextView.setText(reminder.getDetails());
			reminderCriticalTextView.setText(getCriticalType(reminder.getCriticality()));
			reminderPriorityTextView.setText(getPriorityType(reminder.getPriority()));
			// The colour uses the same priority code as the label above it, for example code 2
			// gives "High" drawn in red.
			reminderPriorityTextView.setTextColor(getPriorityColor(reminder.getPriority()));
			reminderAssignedToName.setText(reminder.getAssignto());
			reminderDateTextView.setText(Util.getFormatedDate(reminder.getReminderdate()));
			reminderCreatedByNameTextView.setText(reminder.getCreatedbyname());
		}
	}


	/**
	 * Returns the Reminder Type
	 * for the given Reminder Id
	 * 
	 * @param type
	 * @return
	 */
	private String getReminderType(int type) {
		// Stays null for any code outside 0 to 5, because the default branch assigns nothing.
		String typeName = null;
		switch (type) {
		case 0:
			typeName = "Task";
			break;
		case 1:
			typeName = "Ticket";
			break;
		case 2:
			typeName = "Guard Tour";
			break;
		case 3:
			typeName = "PPM";
			break;
		case 4:
			typeName = "Asset AMC";
			break;
		case 5:
			typeName = "Asset Insurance";
			break;
		default:
			break;
		}
		return typeName;
	}
	
	/**
	 * Returns the Critical type 
	 * for the given Critical Id
	 * 
	 * @param type
	 * @return
	 */
	private String getCriticalType(int type) {
		// Stays null for codes outside 0 to 3.
		String citicalTypeName = null;
		switch (type) {
		case 0:
			citicalTypeName = "Info";
			break;
		case 1:
			citicalTypeName = "Warning";
			break;
		case 2:
			citicalTypeName = "Error";
			break;
		case 3:
			citicalTypeName = "Critical";
			break;
		default:
			break;
		}
		return citicalTypeName;
	}


	/**
	 * Returns the Priority Type 
	 * for the given Priority Id
	 * 
	 * @param type
	 * @return
	 */
	private String getPriorityType(int type) {
		// Stays null for codes outside 0 to 2.
		String priorityTypeName = null;
		switch (type) {
		case 0:
			priorityTypeName = "Low";
			break;
		case 1:
			priorityTypeName = "Medium";
			break;
		case 2:
			priorityTypeName = "High";
			break;
		default:
			break;
		}
		return priorityTypeName;
	}

	/**
	 * Returns the Priority color 
	 * for the given Priority Id
	 * 
	 * @param type
	 * @return
	 */
	private int getPriorityColor(int type) {
		// Codes other than 0, 1 and 2 leave 0, which is the same int as Color.TRANSPARENT, so the
		// priority text would not be visible.
		int priorityTypeColor = 0;
		switch (type) {
		case 0:
			priorityTypeColor = Color.GREEN;
			break;
		case 1:
			priorityTypeColor = Color.YELLOW;
			break;
		case 2:
			priorityTypeColor = Color.RED;
			break;
		default:
			break;
		}
		return priorityTypeColor;
	}

}
