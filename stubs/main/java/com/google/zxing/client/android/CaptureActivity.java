// STAND-IN (stubs/): replaces zxing's scanner screen, which is not served here; see the class comment.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * STAND-IN for zxing's barcode scanner screen (com.google.zxing.client.android.CaptureActivity),
 * which is not served here. It stands for a device scanner: instead of reading a code with the
 * camera, the person types the code into a field (id android.R.id.edit) and presses "Scan"
 * (id android.R.id.button1). The screen then finishes with RESULT_OK and the code as the
 * "SCAN_RESULT" string extra, as the real scanner returns it. Back finishes with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements View.OnClickListener {

	private EditText codeEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		codeEditText = new EditText(this);
		codeEditText.setId(android.R.id.edit);
		codeEditText.setHint("Code");
		codeEditText.setSingleLine(true);
		layout.addView(codeEditText);

		Button scanButton = new Button(this);
		scanButton.setId(android.R.id.button1);
		scanButton.setText("Scan");
		scanButton.setOnClickListener(this);
		layout.addView(scanButton);

		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		Intent result = new Intent();
		result.putExtra("SCAN_RESULT", codeEditText.getText().toString());
		setResult(RESULT_OK, result);
		finish();
	}
}
