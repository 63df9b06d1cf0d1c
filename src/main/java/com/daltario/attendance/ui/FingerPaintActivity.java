/*
 * Hosts a DrawingView with erase and save buttons. Erase clears the strokes and the background.
 * Save writes the current drawing as a PNG under a random UUID name in external storage, and
 * clears the view only when the write succeeds.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FingerPaintActivity extends Activity implements
		android.view.View.OnClickListener {

	DrawingView dv;
	private ImageButton saveIB, eraseIB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finger_paint_view);

		dv = (DrawingView) findViewById(R.id.drawing);
		saveIB = (ImageButton) findViewById(R.id.save_btn);
		eraseIB = (ImageButton) findViewById(R.id.erase_btn);
		saveIB.setOnClickListener(this);
		eraseIB.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.erase_btn:
			dv.reset();
			dv.setBackground(null);
			break;
		case R.id.save_btn:
			// Save must run before reset, because it captures what is currently drawn. A failed
			// save keeps the drawing so the user can try again.
			if (!saveImage())
				break;
			
			dv.reset();
			dv.setBackground(null);
			break;
		}
	}

	private boolean saveImage() {

		// The cache must be enabled before getDrawingCache is called; a null bitmap is treated as
		// a failed save.
		dv.setDrawingCacheEnabled(true);

		Bitmap bitmap = dv.getDrawingCache();
		if (bitmap == null) {
			Toast.makeText(getApplicationContext(),
					"Image could not be saved.", Toast.LENGTH_SHORT).show();
			return false;
		}
		File directory = null;

		directory = Environment.getExternalStorageDirectory();

		File f = new File(directory, UUID.randomUUID().toString() + ".png");

		try {

			FileOutputStream out = new FileOutputStream(f);
			try {
				// PNG is lossless, so the quality value 80 does not change the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
			} finally {
				// Closes the stream even when compress throws, and the IOException is then
				// reported as a failed save.
				out.close();
			}
			Toast.makeText(getApplicationContext(),
					"Image is saved successfully.", Toast.LENGTH_SHORT).show();
			return true;

		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"Image could not be saved.", Toast.LENGTH_SHORT).show();
			return false;
		}

	}

}
