/*
 * Lists guard entries loaded from NewGuardEntryDAO.getunsyncEntry and shows each one through
 * NewGuardListViewAdapter with the new_guard_entry_list_row layout. All loading happens once, in
 * onCreate.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.daltario.attendance.adapter.NewGuardListViewAdapter;
import com.daltario.attendance.dao.NewGuardEntryDAO;
import com.daltario.attendance.dto.NewGuardEntryDTO;

import java.util.ArrayList;

public class NewGuardEntry_Activity extends Activity implements View.OnClickListener {
    private Button addNewGuard;
    private ListView newGuardListView;
    private ArrayList<NewGuardEntryDTO> guardList;
    private NewGuardListViewAdapter adapter;
    private NewGuardEntryDAO newGuardDAO;
    private String siteName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_guard_entry_listview);
        Intent ii = getIntent();
        siteName = ii.getStringExtra("SiteName");
        addNewGuard = (Button) findViewById(R.id.addNewGuradEntry);
        addNewGuard.setOnClickListener(this);
        newGuardListView = (ListView) findViewById(R.id.newGuradListView);
        newGuardDAO = new NewGuardEntryDAO(getApplicationContext());
        guardList = new ArrayList<NewGuardEntryDTO>();
        // The adapter is built on the list returned here, so the rows show the data as it stood
        // when onCreate ran; nothing in this class reloads it.
        guardList = newGuardDAO.getunsyncEntry();

        adapter = new NewGuardListViewAdapter(getApplicationContext(), R.layout.new_guard_entry_list_row,
                guardList);
        newGuardListView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
    }
}
