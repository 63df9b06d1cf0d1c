/*
 * Shows the guard entry list layout; a tap on its add button opens the add-entry dialog through
 * Alertviews.AddNewGuardEntry.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.daltario.attendance.util.Alertviews;

public class NewGuradEntry_Activity extends Activity implements View.OnClickListener {
    private Button addNewGuardEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_guard_entry_listview);

        addNewGuardEntry = (Button) findViewById(R.id.addNewGuradEntry);
        addNewGuardEntry.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Alertviews is given this activity as its context, so the dialog opens over this screen.
        Alertviews alert = new Alertviews(this);
        alert.AddNewGuardEntry();

    }
}
