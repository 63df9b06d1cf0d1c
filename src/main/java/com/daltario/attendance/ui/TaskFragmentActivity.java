package com.daltario.attendance.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;

import com.daltario.attendance.fragment.AllTaskFragment;
import com.daltario.attendance.fragment.CompletedTaskFragment;
import com.daltario.attendance.fragment.PendingTaskFragment;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.Constants;

/**
 * Task list screen, opened from the dashboard's task button and from the new-task
 * notifications. Three tabs show the same task list: all tasks, pending (status 0) and
 * completed (status 3). The fragments load their own lists and open the task screens.
 */
public class TaskFragmentActivity extends FragmentActivity implements View.OnClickListener {

	private FragmentTabHost tabHost;
	private ImageView helpBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_view);
		helpBtn = (ImageView) findViewById(R.id.help_btn);
		helpBtn.setOnClickListener(this);

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.frameLayout);
		tabHost.addTab(tabHost.newTabSpec("All").setIndicator("All"),
				AllTaskFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("Pending").setIndicator("Pending"),
				PendingTaskFragment.class, null);
		tabHost.addTab(tabHost.newTabSpec("Completed").setIndicator("Completed"),
				CompletedTaskFragment.class, null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.help_btn) {
			new Alertviews(this).helpDialog("Task", Constants.TASK_HELP_PATH);
		}
	}
}
