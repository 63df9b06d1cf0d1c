/*
 * Lets the user attach files to a question of the current audit and lists the ones already
 * attached. The add button opens a system file picker; a chosen content link is first copied into
 * a SiteAudit folder, then a FileAttachmentHistoryDTO is stored with the audit id from "auditpref"
 * and the question id and object id from the intent. After each insert, and on start, the list is
 * rebuilt from the DAO for that question and audit. A long press asks for confirmation and then
 * removes the item from the list and from the DAO by its uuid.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.daltario.attendance.adapter.FileAdapter;
import com.daltario.attendance.dao.FileAttachmentHistoryDAO;
import com.daltario.attendance.dto.AVPTUploadDTO;
import com.daltario.attendance.dto.FileAttachmentHistoryDTO;
import com.daltario.attendance.util.Alertviews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class FileCaptureActivity extends Activity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

	private FileAttachmentHistoryDAO fileAttchmentDAO;

	private FileAttachmentHistoryDTO fileAttchmentDTO;

	private ListView fileListView;

	private ArrayList<AVPTUploadDTO> fileList;

	private FileAdapter fileAdapter;

	private Button addFile, donefile;

	private long questionid;

	private ImageView help_btn;
	
	/**
	 * Object id from the "UUID" extra, stored on every attachment record.
	 */
	private String fileUUID = null;
	
	private SharedPreferences pref = null;
	
	/**
	 * Object type from the "Type" extra, "Ticket" when absent.
	 */
	private String t_type = null;

	private long deviceID = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filecapture_view);
		help_btn = (ImageView) findViewById(R.id.help_btn);
		help_btn.setOnClickListener(this);
		pref = getApplicationContext().getSharedPreferences("telephoneInfoPref", Context.MODE_PRIVATE);
		deviceID = pref.getLong("deviceIEMI", -1);

		pref = getSharedPreferences("authentication",
				Context.MODE_PRIVATE);
		Intent ii = getIntent();
		// getExtras() is used directly, so the activity must be started with extras.
		fileUUID = ii.getExtras().getString("UUID");
		t_type = ii.getStringExtra("Type");
		if(t_type == null){
			t_type = "Ticket";
		}
		// Missing "QuestionId" reads as 0.
		questionid = ii.getExtras().getLong("QuestionId");
		fileAttchmentDAO = new FileAttachmentHistoryDAO(
				getApplicationContext());
		addFile = (Button) findViewById(R.id.fileAddBtn);
		addFile.setOnClickListener(this);
		donefile = (Button) findViewById(R.id.donefileBtn);
		donefile.setOnClickListener(this);
		fileListView = (ListView) findViewById(R.id.fileListView);
		fileListView.setOnItemLongClickListener(this);
		// Shows attachments already stored before any new file is picked.
		prepareAdapter();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one the add button uses; a cancelled pick stores nothing.
		if (requestCode == 0 && resultCode == RESULT_OK) {

			// For a file link the path is used as is and the last path segment is the file name.
			String FilePath = data.getData().getPath();
			String FileName = data.getData().getLastPathSegment();
			if ("content".equals(data.getData().getScheme())) {
				// A content link names no file here: its bytes are copied into SiteAudit under the
				// name the provider gives, and the copy is attached.
				Cursor named = getContentResolver().query(data.getData(), new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
				if (named != null && named.moveToFirst())
					FileName = named.getString(0);
				if (named != null)
					named.close();
				// The copy is named with the current millis before the provider's name, which
				// keeps repeated picks of the same name apart.
				FilePath = Environment.getExternalStorageDirectory().getPath() + "/SiteAudit/" + Calendar.getInstance().getTimeInMillis() + FileName;
				try {
					InputStream in = getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(FilePath);
					byte[] buffer = new byte[1024];
					int length;
					// Copies in 1024-byte chunks until read returns -1 at end of stream.
					while ((length = in.read(buffer)) > 0)
						out.write(buffer, 0, length);
					out.close();
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A failed copy returns before any record is stored.
					return;
				}
			}
			// Strips the name from the end of the path; "/sdcard/docs/a.pdf" (18 chars) minus
			// "a.pdf" (5) gives index 13 and folder "/sdcard/docs/".
			int lastPos = FilePath.length() - FileName.length();
			String Folder = FilePath.substring(0, lastPos);
			
			File file = new File(FilePath);
			
			    long timestamp = Calendar.getInstance()
				.getTimeInMillis();

			System.out.println("File Path: " + FilePath);
			// Only the stored name gets the millis prefix; the path still points at the real file.
			FileName = timestamp + FileName;
			System.out.println("File Name: " + FileName);
			System.out.println("File Folder: " + Folder);
			System.out.println("File size in MB: "+file.length()/1024/1024);
			System.out.println("File MIME: "+FileCaptureActivity.getMimeType(FilePath));

			// Size is the length in bytes, 0 if the file cannot be read.
			saveFile(FilePath, FileName, file.length(), FileCaptureActivity.getMimeType(FilePath));
		}
	}

	/**
	 * Takes the extension from the url and maps it through MimeTypeMap; with no extension the
	 * result is "application/txt", and an extension with no known mapping gives null.
	 */
	public static String getMimeType(String url) {
        String type = "application/txt";
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null && extension.trim().length() > 0) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }
	
	private void saveFile(String fPath, String fName, long fSize , String fMIME) {
		// -1 when no audit has been started.
		long auditid = getApplicationContext().getSharedPreferences("auditpref",
		Context.MODE_PRIVATE).getLong("audit_id", -1);
		
		    // A fresh random uuid keys each record and is what a long-press removal deletes by.
		    UUID uuid = UUID.randomUUID();
		    String randomString = uuid.toString();
		    long timestamp = Calendar.getInstance()
				.getTimeInMillis();
			fileAttchmentDTO = new FileAttachmentHistoryDTO();
			fileAttchmentDTO.setFileName(fName);
			fileAttchmentDTO.setFilePath(fPath);
			fileAttchmentDTO.setUuid(randomString);
			fileAttchmentDTO.setDeviceId(deviceID);
			fileAttchmentDTO.setFilemimetype(fMIME);
			fileAttchmentDTO.setObjectid(fileUUID);
			fileAttchmentDTO.setObjecttype(t_type);
			fileAttchmentDTO.setTimestamp(timestamp);
			fileAttchmentDTO.setTotalfilesize(fSize);
			// Every record from this screen carries avpt type 4.
			fileAttchmentDTO.setAvptType(4);
			fileAttchmentDTO.setAuditId(auditid);
			fileAttchmentDTO.setQuestionId(questionid);
			long val = fileAttchmentDAO
					.insertFileAttachmentRecord(fileAttchmentDTO);
			System.out.println("File inserted: " + val);
			// Rebuilds the list from the DAO so the new record shows.
			prepareAdapter();
	}

	/**
	 * Lists attachments for this question under the current audit id; a null result shows the
	 * empty view instead.
	 */
	private void prepareAdapter() {
		SharedPreferences auditPref = getSharedPreferences("auditpref",
				Context.MODE_PRIVATE);

		long audit_id = auditPref.getLong("audit_id", -1);
		fileList = fileAttchmentDAO.get_AVPT_FileAttached(questionid, audit_id);
		if (fileList != null) {
			fileAdapter = new FileAdapter(getApplicationContext(),
					R.layout.ticket_history_list_row, fileList);
			fileListView.setAdapter(fileAdapter);
		} else {
			fileListView.setEmptyView(this.findViewById(android.R.id.empty));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.help_btn:
			new Alertviews(this).helpDialog("File Attachment", "file:///android_asset/HelpPages/textfiles_attachment.html");
			break;
		case R.id.donefileBtn:
			// Done behaves like back and closes the screen.
			onBackPressed();
			break;
		case R.id.fileAddBtn:
			Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
			// The picker result comes back to onActivityResult under request code 0.
			fileIntent.setType("file/*");
			startActivityForResult(fileIntent, 0);
			break;
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Final so the dialog's Yes handler can use it after this method returns.
		final AVPTUploadDTO selectedItem = fileAdapter
				.getItem(position);

		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage("Do you want to remove "+selectedItem.getFilename().toString()+"?");
	        builder.setCancelable(false);
	        builder.setPositiveButton("Yes",
	                new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                		// Removes the row from the list at once, then deletes the stored
	                		// record by the item's uuid.
	                		fileAdapter.remove(selectedItem);
	    					fileAdapter.notifyDataSetChanged();
	    					fileAttchmentDAO.deletedFile(selectedItem.getUuid());
	    					Toast.makeText(getApplicationContext(),selectedItem.getFilename().toString()+" has been removed.", Toast.LENGTH_SHORT).show();
	                    }
	                });

	        builder.setNegativeButton("No",
	                new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.cancel();
	                    }
	                });
	        builder.show();
		
		// Returning true consumes the long press so no click follows.
		return true;
	}
}
