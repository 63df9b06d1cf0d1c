/*
 * Shows a live camera preview, lets the user switch between the back and front cameras, and on
 * capture saves the photo as a PNG under the external storage directory, records it through
 * ImageListDAO and returns the file path to the caller. onCreate reads the "uuidforsingle" and
 * "selectedPartyBranchId" extras, opens a camera and attaches a CameraPreview, whose surface
 * callbacks set picture size and focus and start the preview. The capture button calls
 * takePicture, whose callback decodes, rotates, writes and records the image, releases the camera
 * and finishes with RESULT_OK. The camera field is shared by onClick, flipcamera, the callback and
 * onDestroy, and is set to null whenever it is released.
 */
package com.daltario.attendance.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.daltario.attendance.dao.ImageListDAO;
import com.daltario.attendance.dto.ImageListDTO;
import com.daltario.attendance.ui.R;
import com.daltario.attendance.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

@SuppressWarnings("unused")
public class Capture_Photo extends Activity implements View.OnClickListener {
	/**
	 * Current open camera; nulled after each release so onDestroy does not release it a second
	 * time.
	 */
	private Camera camera;
	CameraPreview cpreview;
	private Bitmap bitmap;
	Button capture_Photo;
	Button front_Cam;
	/**
	 * Holds Environment.isExternalStorageRemovable(); here it is only logged.
	 */
	private boolean isSDPresent;
	private String extStorageDirectory = "";
	/**
	 * Passed to getCameraInstance: true opens the back camera when the device has more than one.
	 */
	private boolean sec_cam = true;
	/**
	 * Overwritten in onCreate; Bundle.getLong yields 0 when the extra is absent, so -1 survives
	 * only until then.
	 */
	private long selectedPartyBranchId=-1;
	/**
	 * Stored as the objecttypeid of every image record saved here.
	 */
	String uuidfrom = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_view);
		Intent i = getIntent();
		// The starting Intent must carry extras; getExtras() returns null otherwise and this
		// dereference throws.
		uuidfrom = i.getExtras().getString("uuidforsingle");
		selectedPartyBranchId = i.getExtras().getLong("selectedPartyBranchId");
		System.out.println("UUID " + uuidfrom + " site patybranchid "+selectedPartyBranchId);
		capture_Photo = (Button) findViewById(R.id.button_capture);
		front_Cam = (Button) findViewById(R.id.front_cam);
		capture_Photo.setOnClickListener(this);
		front_Cam.setOnClickListener(this);

		// Without the camera feature no camera is opened and no preview is added, so camera stays
		// null.
		if (checkcamera(this)) {
			camera = getCameraInstance(this, sec_cam);
			// A null camera means opening failed, so the activity ends before a preview is built
			// around it.
			if (camera == null) {
				Toast.makeText(this, "Unable to open camera", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			cpreview = new CameraPreview(this, camera);
			FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
			preview.addView(cpreview);
		}
		isSDPresent = Environment.isExternalStorageRemovable();
		extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		System.out.println("isSDPresent  " + isSDPresent+" extStorageDirectory "+extStorageDirectory);
	}
	
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_capture:
			// Both buttons are hidden while the picture callback is pending; the callback shows
			// them again only when the output file cannot be opened.
			camera.takePicture(null, null, picture);
			capture_Photo.setVisibility(View.GONE);
			front_Cam.setVisibility(View.GONE);
			break;
		case R.id.front_cam:
			flipcamera();
			break;

		default:
			break;
		}

	}

	private boolean checkcamera(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	@SuppressLint("NewApi")
	public Camera getCameraInstance(Context context, boolean sec_cam) {
		Camera c = null;
		// Any exception while opening is swallowed, leaving c null for the caller to check.
		try {
			int cameras = Camera.getNumberOfCameras();
			System.out.println("Cameras "+cameras);
			System.out.println(" cam "+sec_cam);
			// With a single camera the back camera is opened and the flip button is hidden, since
			// there is nothing to switch to.
			if (cameras > 1) {
				if (sec_cam) {
					c = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);

				} else {
					c = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT); 
				}

			} else {
				c = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
				front_Cam.setVisibility(View.GONE);
				Toast.makeText(context, "No front Camera", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
		}
		return c; // returns null if camera is unavailable
	}

	/**
	 * Maps the path's extension through MimeTypeMap; the result is null when the extension is
	 * unknown.
	 */
	private static String getMimeType(String fileUrl) {
		String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}

	/**
	 * Set to the URI of the most recently saved file by either save path.
	 */
	URI currImageURI = null;
	
	/**
	 * Runs once per takePicture with the JPEG bytes; the whole body sits in a try, so an
	 * unexpected failure shows a toast and leaves the activity open with the buttons still hidden.
	 */
	private Camera.PictureCallback picture = new Camera.PictureCallback() {

		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				byte[] image = data;
				final UUID uuid = UUID.randomUUID();
				final String randomString = uuid.toString();
				// Creates the folder tree if missing; failures are only logged, so a missing
				// folder shows up later as the FileNotFoundException below.
				File f = new File(extStorageDirectory
						+ "/SiteAudit/AttendancePhotos/");
				try {
					if (!f.exists()) {
						f.mkdirs();
						System.out.println("Directory created");
						Util.ExceptionLog("SD Card: Dir created\n");
					} else {
						System.out.println("Directory already exits created");
						Util.ExceptionLog("SD Card: Dir already\n");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Util.ExceptionLog("Dir exception: "+e.toString()+"\n");
				}
				
				
				Util.ExceptionLog(image.toString() + "---" + image.length
						 + "\n");

				// decodeByteArray returns null for undecodable data, in which case getWidth below
				// throws and the outer catch reports it.
				bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
				Toast.makeText(Capture_Photo.this, "photo taken ",
						Toast.LENGTH_SHORT).show();

				OutputStream outStream = null;
				File file = new File(extStorageDirectory
						+ "/SiteAudit/AttendancePhotos/" + randomString
						+ ".PNG");
				// If the file cannot be opened, the buttons are restored (flip only with more than
				// one camera) and the preview, which takePicture stops, is restarted so the user
				// can try again.
				try {
					outStream = new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Util.ExceptionLog("FileNotFoundException exception: "+e.toString()+"\n");
					Toast.makeText(Capture_Photo.this, "Unable to caputure Photo",
							Toast.LENGTH_LONG).show();
					capture_Photo.setVisibility(View.VISIBLE);
					if (Camera.getNumberOfCameras() > 1) {
						front_Cam.setVisibility(View.VISIBLE);
					}
					camera.startPreview();
					return;
				}
				// flag is true while the back camera is in use, giving a 90 degree turn; after a
				// flip to the front camera the turn is -90.
				Matrix matrix = new Matrix();
				if(flag){
					matrix.setRotate(90);
				 	
				 	
				}else
					matrix.setRotate(-90);

				// Rotating by 90 swaps the dimensions, e.g. a 320x240 capture becomes a 240x320
				// bitmap.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				
				if (bitmap != null) {
					// PNG is lossless, so the quality argument of 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				}
				try {
					outStream.flush();
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					Util.ExceptionLog("outStream exception: "+e.toString()+"\n");
				}
				
				SharedPreferences sPref = getSharedPreferences("telephoneInfoPref", Context.MODE_PRIVATE);
				// deviceid is -1 when no "deviceIEMI" value has been stored.
				long deviceid = sPref.getLong("deviceIEMI", -1);
				// The byte count is read back from the written file and cast to int.
				int fileSize = (int) new File(extStorageDirectory
						+ "/SiteAudit/AttendancePhotos/" + randomString
						+ ".PNG").length();
				String imgeURI = extStorageDirectory
						+ "/SiteAudit/AttendancePhotos/" + randomString
						+ ".PNG";
				System.out.println("file size is " + fileSize);
				long timeSt = Calendar.getInstance().getTimeInMillis();
				SharedPreferences prefs = getSharedPreferences(
						"telephoneInfoPref", Context.MODE_PRIVATE);
				String mimeTyp = getMimeType(imgeURI);
				System.out.println("MIME Type: " + mimeTyp);

				System.out.println(" uuid for single record" + uuid);
				// This path stores sync_flag -1, while ImageAsyncaTask stores 0 for the same kind
				// of record.
				final ImageListDTO imgListDTO = new ImageListDTO();
				imgListDTO.setImagelinkurl(imgeURI);
				imgListDTO.setFilename(randomString + ".PNG");
				imgListDTO.setCreatedbyid(12345678);
				imgListDTO.setModifiedbyid(12345678);
				imgListDTO.setObjecttypeid(uuidfrom);
				imgListDTO.setSync_flag(-1);
				imgListDTO.setByteCount(fileSize);
				imgListDTO.setUuid(randomString);
				imgListDTO.setTimestamp(timeSt);
				imgListDTO.setObjtype("Punch");
				imgListDTO.setFileMIMEtype("image/png");
				imgListDTO.setDeviceId(deviceid);
				System.out.println("selectedPartyBranchId "+selectedPartyBranchId);
				imgListDTO.setSitepartybranchId(selectedPartyBranchId);
				System.out.println("imgeURI: " + imgeURI);

				currImageURI = file.toURI();
				System.out.println("currImageURI: " + currImageURI);
				ImageListDAO imagListDAO = new ImageListDAO(
						getApplicationContext());
				imagListDAO.insetValues(imgListDTO);
					// The camera is released before finishing and the field nulled so onDestroy
					// skips it.
					camera.release();
					Capture_Photo.this.camera = null;
					System.out.println("camera activity finish");

				System.out.println("data.length: " + data.length);

				final Intent returnIntent = new Intent();
				// The caller receives the absolute path of the saved PNG under "imgString".
				returnIntent.putExtra("imgString", file.getAbsolutePath());
				setResult(RESULT_OK, returnIntent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(Capture_Photo.this, "Unable to caputure Photo",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * SurfaceView that shows the camera passed to its constructor; it keeps that reference even
	 * after flipcamera opens another camera.
	 */
	public class CameraPreview extends SurfaceView implements
			SurfaceHolder.Callback {
		private Camera mCamera = null;
		private SurfaceHolder mHolder = null;

		@SuppressWarnings("deprecation")
		public CameraPreview(Context context, Camera camera) {
			super(context);
			mCamera = camera;
			mHolder = getHolder();
			mHolder.addCallback(this);
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		/**
		 * Picks the picture size and, where supported, auto focus before attaching the surface;
		 * only IOException is caught here, so other runtime failures propagate.
		 */
		public void surfaceCreated(SurfaceHolder holder) {

			try {
				Camera.Parameters params = mCamera.getParameters();
				List<Size> size = params.getSupportedPictureSizes();
				Size camsz = getlowestreso(size);
				params.setPictureSize(camsz.width, camsz.height);
				if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)
						&& params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				}
				mCamera.setParameters(params);
				mCamera.setDisplayOrientation(90);
				mCamera.setPreviewDisplay(holder);
				mCamera.startPreview();
			} catch (IOException e) {
				Log.d("TAG",
						"Error setting camera preview: " + e.getMessage());
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {

		}

		/**
		 * Called on every surface format or size change; the preview is stopped first because the
		 * display cannot be swapped while it runs, then restarted on the same holder.
		 */
		public void surfaceChanged(SurfaceHolder holder, int format, int w,
				int h) {
			// No surface yet means there is nothing to draw into.
			if (mHolder.getSurface() == null) {
				return;
			}

			try {
				mCamera.stopPreview();
			} catch (Exception e) {
				// ignore: tried to stop a non-existent preview
			}

			try {
				mCamera.setPreviewDisplay(mHolder);
				mCamera.startPreview();
			} catch (Exception e) {
				Log.d("TAG",
						"Error starting camera preview: " + e.getMessage());
			}
		}
	}

	// Picks a picture size close to 320 pixels wide, whichever order the list is sorted in.
	public Camera.Size getlowestreso(List<Size> size) {

		// An empty list makes get(0) throw; callers pass the camera's supported sizes.
		Size lowerSize = size.get(0);
		// With a single size, that size is returned. Otherwise the order of the first two decides
		// the direction.
		// Ascending [176, 320, 640] walks up and returns 320, the first width of 320 or more.
		// Descending [1280, 640, 320, 176] walks down and returns 320, the first width of 320 or
		// less.
		if (size.size() > 1 && size.get(0).width < size.get(1).width) {
			// Ascending walk: if no width reaches 320, the loop ends on the largest size, e.g.
			// [176, 240] returns 240.
			for (int i = 0; i < size.size(); i++) {
				System.out.println("  width " + lowerSize.width);
				if (lowerSize.width <= size.get(i).width) {
					lowerSize = size.get(i);
					System.out.println(" lower width " + lowerSize.width
							+ " lower height " + lowerSize.height);
					if (lowerSize.width >= 320)
						return lowerSize;
				}
			}
		} else {
			// Descending walk: if no width drops to 320, the smallest is returned, e.g. [1280,
			// 640] returns 640.
			for (int i = 0; i < size.size(); i++) {
				System.out.println("  width " + lowerSize.width);
				if (lowerSize.width >= size.get(i).width) {
					lowerSize = size.get(i);
					System.out.println(" lower width " + lowerSize.width
							+ " lower height " + lowerSize.height);
					if (lowerSize.width <= 320)
						return lowerSize;
				}

			}
		}
		return lowerSize;
	}

	/**
	 * Alternative save path: writes the bitmap field to a separate Photos folder and inserts an
	 * image record with sync_flag 0.
	 */
	public class ImageAsyncaTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Captured when the task is constructed, so it holds whatever bitmap was current at that
		 * moment.
		 */
		Bitmap bit = bitmap;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			final UUID uuid = UUID.randomUUID();
			final String randomString = uuid.toString();
			OutputStream outStream = null;
			File file = new File(extStorageDirectory + "/SiteAudit/Photos/"
					+ randomString + ".PNG");
			try {
				outStream = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			Matrix matrix = new Matrix();

			// Only landscape bitmaps are turned, e.g. 640x480 becomes 480x640; portrait ones are
			// saved as they are.
			if (bit.getWidth() > bit.getHeight()) {
				matrix.postRotate(90);
			}

			bit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(),
					bit.getHeight(), matrix, true);
			bit.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			try {
				outStream.flush();
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			SharedPreferences pref = getSharedPreferences(
					"telephoneInfoPref", Context.MODE_PRIVATE);
			long deviceid = pref.getLong("deviceIEMI", -1);
			int fileSize = (int) new File(extStorageDirectory
					+ "/SiteAudit/Photos/" + randomString + ".PNG").length();
			String imgeURI = extStorageDirectory + "/SiteAudit/Photos/"
					+ randomString + ".PNG";
			System.out.println("file size is " + fileSize);
			long timeSt = Calendar.getInstance().getTimeInMillis();
			SharedPreferences prefs = getSharedPreferences(
					"telephoneInfoPref", Context.MODE_PRIVATE);
			String mimeTyp = getMimeType(imgeURI);
			System.out.println("MIME Type: " + mimeTyp);

			System.out.println(" uuid for single record" + uuid);
			ImageListDTO imgListDTO = new ImageListDTO();
			imgListDTO.setImagelinkurl(imgeURI);
			imgListDTO.setFilename(randomString + ".PNG");
			imgListDTO.setCreatedbyid(12345678);
			imgListDTO.setModifiedbyid(12345678);
			imgListDTO.setObjecttypeid(uuidfrom);
			imgListDTO.setSync_flag(0);
			imgListDTO.setByteCount(fileSize);
			imgListDTO.setUuid(randomString);
			imgListDTO.setTimestamp(timeSt);
			imgListDTO.setObjtype("Punch");
			imgListDTO.setFileMIMEtype("image/png");
			imgListDTO.setDeviceId(deviceid);

			System.out.println("!!!!!!!!!!selectedPartyBranchId "+selectedPartyBranchId);
		

			System.out.println("imgeURI: " + imgeURI);

			currImageURI = file.toURI();
			System.out.println("currImageURI: " + currImageURI);
			ImageListDAO imagListDAO = new ImageListDAO(getApplicationContext());
			imagListDAO.insetValues(imgListDTO);
			
			Toast.makeText(Capture_Photo.this, "photo save ", Toast.LENGTH_SHORT).show();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}
	
	
	/**
	 * Tracks which camera flipcamera opens next: true means the back camera is current and the
	 * front one comes next.
	 */
	boolean flag = true;
	
	/**
	 * Releases the camera if it is still held, e.g. when the user leaves before capturing.
	 */
	@Override
	protected void onDestroy() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
		super.onDestroy();
	}
	

	@SuppressLint("NewApi")
	private void flipcamera() {
		if (camera != null) {
			System.out.println("flipcamera");
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		if (flag) {
			// Camera.open throws rather than returning null on failure, and the exception is not
			// caught here.
			camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
			flag = false;
		} else {
			camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
			flag = true;
		}

		if (camera != null) {
			try {
				Camera.Parameters params = camera.getParameters();
				List<Size> size = params.getSupportedPictureSizes();
				Size camsz = getlowestreso(size);
				params.setPictureSize(camsz.width, camsz.height);
				if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)
						&& params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				}
				camera.setParameters(params);
				camera.setDisplayOrientation(90);
				camera.setPreviewDisplay(cpreview.getHolder());
				camera.startPreview();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Walks down a descending list and returns the first width of 640 or less, e.g. [1280, 800,
	 * 640, 320] returns 640; an ascending list returns its first entry when that is at most 640.
	 */
	public Camera.Size getlowestresoBackCamera(List<Size> size) {

		Size lowerSize = size.get(0);

			for (int i = 0; i < size.size(); i++) {
				System.out.println("  width " + lowerSize.width);
				if (lowerSize.width >= size.get(i).width) {
					lowerSize = size.get(i);
					System.out.println(" lower width " + lowerSize.width
							+ " lower height " + lowerSize.height);
					if (lowerSize.width <= 640)
						return lowerSize;
				}
		
		}
		return lowerSize;
	}

}
