/*
 * Takes the selfie for a punch entry and stores it as a PNG with a matching image record. onCreate
 * opens the front camera when the device has more than one camera and shows it in a CameraPreview;
 * the swap button closes the current camera and opens the other one. A capture tap disables the
 * button and starts a 1.5 second MyTimer. When it finishes, it asks for a JPEG that mPicture
 * decodes, rotates, saves under external storage and records through ImageListDAO, linked to the
 * UUID from the intent. A confirmation alert follows, and its positive button makes the screen
 * return OK and close.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.daltario.attendance.Interface.IDialogEventListeners;
import com.daltario.attendance.camera.CameraPreview;
import com.daltario.attendance.dao.ImageListDAO;
import com.daltario.attendance.dto.ImageListDTO;
import com.daltario.attendance.util.Alertviews;
import com.daltario.attendance.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Selfie photo capture page
 *
 */
public class Selfie_PhotoCapture_Activity extends Activity implements View.OnClickListener, IDialogEventListeners {

	/* buttons */
	private Button swapCameraButton,captureImageView;

	/* Camera */
	private Camera camera;
	/**
	 * Built in onCreate around the first camera. flipcamera attaches each newly opened camera to
	 * this preview's surface holder.
	 */
	private CameraPreview cpreview;
	

	/**
	 * Set in onCreate from the external storage state. When it is false, saveToSDCard writes
	 * nothing, but the confirmation alert is still shown.
	 */
	private Boolean isSDPresent=false;
	private String extStorageDirectory="";
	/**
	 * Tracks which camera flipcamera opens next. It starts false while the front camera is open,
	 * so the first swap opens the back camera and sets it true.
	 */
	boolean flag=false;
	/* UUID of the punch entry the photo belongs to */
	private String fromUUID=null;
	
	/* SharedPreference */
	private SharedPreferences sPref;
	/**
	 * Facing of the camera in use. onPictureTaken reads it to choose the rotation direction.
	 */
	private int selectedCam= -1;	

	MyTimer countdown;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfie_photo_capture_view);
		
		// UUID of the punch entry from Selfie_Attendance_Activity. It is saved as the image
		// record's object type id.
		fromUUID = getIntent().getStringExtra("uuid"); 
		swapCameraButton = (Button) findViewById(R.id.swapCameraButton);
		swapCameraButton.setOnClickListener(this);
		captureImageView = (Button) findViewById(R.id.captureImageView);
		captureImageView.setOnClickListener(this);
		captureImageView.setEnabled(true);

		/* Camera creation*/
		if(checkcamera(this))
		{
			// May be null when the device has only one camera or opening fails. MyTimer then
			// re-enables the capture button instead of taking a picture.
			camera= getCameraInstance(this);	
			selectedCam = Camera.CameraInfo.CAMERA_FACING_FRONT;
			cpreview = new CameraPreview(this, camera);
			FrameLayout preview = (FrameLayout)findViewById(R.id.camera_preview);
			preview.addView(cpreview);
		}

		// Storage state and path are read once here, and saveToSDCard relies on both values.
		isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		extStorageDirectory = Environment.getExternalStorageDirectory().toString();
	}

	private boolean checkcamera(Context context)
	{
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static Camera getCameraInstance(Context context)
	{
		Camera c = null;
		try {
			int num=Camera.getNumberOfCameras();
			System.out.println("Cameras "+num);
			// The front camera is only tried when more than one camera is reported. With one
			// camera, a toast is shown and null is returned.
			if(num>1)
			{
				c = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
			}
			else
			{
				Toast.makeText(context, "No front Camera", Toast.LENGTH_LONG).show();
			}
		}
		catch (Exception e){
		}
		// Any exception thrown while opening is swallowed, so a failed open also gives null.
		return c;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.swapCameraButton:
			flipcamera();
			break;

		case R.id.captureImageView:
			// Disabled so repeated taps cannot start several timers. It is re-enabled only when no
			// camera is available at the end of the countdown.
			captureImageView.setEnabled(false);
			// Counts down 1500 ms with a tick every 750 ms. The ticks only log, so the picture is
			// taken about 1.5 seconds after the tap.
			countdown = new MyTimer(1500, 750);
			countdown.start();			
			break;
		}
	}

	//method for changing camera
	private void flipcamera()
	{
		// The current camera is released before another is opened, because Camera.open fails while
		// a camera is still held.
		if (camera != null)
		{   
			System.out.println("flipcamera");
			camera.stopPreview();
			camera.release();
			camera=null;
		}

		if (flag)
		{
			camera=Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
			selectedCam = Camera.CameraInfo.CAMERA_FACING_FRONT;
			flag=false;
		}
		else
		{
			camera=Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
			selectedCam = Camera.CameraInfo.CAMERA_FACING_BACK;
			flag=true;
		}
		if(camera != null)
		{
			try 
			{
				Parameters params = camera.getParameters();

				List<Size> sizes = params.getSupportedPictureSizes();

				// Picture size and focus mode are only set here after a swap. The camera opened in
				// onCreate keeps its default settings.
				Camera.Size camsz = getlowestreso(sizes);

				params.setPictureSize(camsz.width, camsz.height);

				if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)
						&& params.getSupportedFocusModes().contains(Parameters.FOCUS_MODE_AUTO)) {
					params.setFocusMode(Parameters.FOCUS_MODE_AUTO);
				}
				camera.setParameters(params);
				// The preview is always turned 90 degrees, which suits a portrait screen.
				camera.setDisplayOrientation(90);
				camera.setPreviewDisplay(cpreview.getHolder());
				camera.startPreview();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * finding lower resoulution of the camera
	 * */
	public Size getlowestreso(List<Size> size)
	{
		// With a single size, that size is returned. Otherwise the order of the first two decides
		// the direction of the walk.
		Size lowerSize= size.get(0);

		// Worked cases: ascending widths 176, 320, 640 stop at 320, the first width of at least
		// 320. Descending widths 1280, 640, 320, 176 stop at 320, the first width of at most 320.
		// If no width meets the limit, the last size in the list is returned. An empty list throws
		// from size.get(0).
		if(size.size() > 1 && size.get(0).width < size.get(1).width)
		{
			for (int i = 0; i < size.size(); i++) 
			{
				System.out.println("  width "+lowerSize.width);
				if(lowerSize.width <= size.get(i).width)
				{
					lowerSize=size.get(i);  
					System.out.println(" lower width "+lowerSize.width+" lower height "+lowerSize.height);
					if(lowerSize.width>=320)
						break;
				}
			}
		}
		else
		{
			for (int i = 0; i < size.size(); i++) 
			{
				System.out.println("  width "+lowerSize.width);
				if(lowerSize.width >= size.get(i).width)
				{
					lowerSize=size.get(i); 
					System.out.println(" lower width "+lowerSize.width+" lower height "+lowerSize.height);
					if(lowerSize.width<=320)
						break;
				}
			}
		}
		return lowerSize;
	}

	/**
	 * CountDownTimer, to take picture after some times
	 * 
	 */
	public class MyTimer extends CountDownTimer 
	{

		public MyTimer(long millisInFuture, long countDownInterval) 
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			// The handler is created on the thread running onFinish, and the zero delay only
			// queues the shot on that thread's loop.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Only the JPEG callback is given, so mPicture receives the compressed image
					// bytes.
					if (camera != null)
						camera.takePicture(null, null, mPicture);
					else
						captureImageView.setEnabled(true);
				}
			},0);
		}

		@Override
		public void onTick(long millisUntilFinished) {

			System.out.println("millisUntilFinished "+millisUntilFinished);
		}
	}


	/**
	 * Call-back to get the image stream of the camera
	 */
	private PictureCallback mPicture = new PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) 
		{
			Bitmap	bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			System.out.println(" "+bitmap.getWidth()+" height "+bitmap.getHeight());

			int rotation = getWindowManager().getDefaultDisplay().getRotation();

			// The bitmap is only rotated when the display is in its natural rotation: +90 degrees
			// for the back camera and -90 for the front camera. In any other rotation it is saved
			// as captured.
			if(rotation == Surface.ROTATION_0)
			{
				Matrix matrix = new Matrix();
				if(selectedCam == Camera.CameraInfo.CAMERA_FACING_BACK)
					matrix.postRotate(90);
				else if(selectedCam == Camera.CameraInfo.CAMERA_FACING_FRONT)
					matrix.postRotate(-90);

				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			saveToSDCard(bitmap);
			// The alert appears right after saving, whether or not a file was written.
			callAlertMessage();
			try {
				// Sleeps 500 ms on the callback's thread before releasing the camera that
				// delivered the picture.
				Thread.sleep(500);
			} catch (Exception e) {
				System.out.println(e);
			}
			camera.release();
		}
	};
	
	// call alert message
	private void callAlertMessage()
	{
		Alertviews alert=new Alertviews(this, this);
		alert.showAttendanceRegister("Attendance Registered!!!");
	}
	
	private void saveToSDCard(Bitmap pics)
	{
		if(isSDPresent)
		{
			UUID uuid = UUID.randomUUID();
			String randomString = uuid.toString();

			// Photos go into a fixed folder under external storage. The folder is created with
			// mkdirs when it is missing, and any failure there is only logged.
			String pictureLocation=extStorageDirectory+"/SiteAudit/Photos/";

			try 
			{
				if(Util.checkFileExists(pictureLocation))
				{
					System.out.println("Directory already exits created");
				}
				else
				{
					File pambirPhotosLocation=new File(pictureLocation);
					pambirPhotosLocation.mkdirs();
					System.out.println("Directory created");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The file name is a fresh random UUID. The same string is later used as the image
			// record's uuid.
			File file = new File(pictureLocation + randomString + ".PNG");

			try {
				OutputStream fOut = new FileOutputStream(file);
				pics.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.close();

				Bitmap immagex = null;
				int fileSize = 0;

				String	imgeURI = pictureLocation + randomString + ".PNG";
				System.out.println("imgeURI"+imgeURI);
				// The byte count is taken after this first write, before the file is decoded and
				// written again below.
				fileSize = (int) file.length();
				
				// The saved PNG is decoded and encoded again to the same file. The quality value
				// has no effect on PNG output.
				immagex = BitmapFactory.decodeFile(imgeURI);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				immagex.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] b = baos.toByteArray();

				FileOutputStream fos = new FileOutputStream(file);
				fos.write(b);
				fos.close();

				long timeSt = Calendar.getInstance().getTimeInMillis();
				
				/* accessing IEMINumber */
				sPref = getSharedPreferences("telephoneInfoPref",MODE_PRIVATE);
				// The device id comes from the "telephoneInfoPref" preferences and is -1 when it
				// is not stored.
				long deviceid = sPref.getLong("deviceIEMI", -1);
				
				// The detected type is only logged. The record below always stores "image/png".
				String mimeTyp =Util.getMimeType(imgeURI);
				
				System.out.println("MIME Type: "+mimeTyp);

				ImageListDAO imgListDao = null;
				ImageListDTO imgListDTO = new ImageListDTO();
				imgListDTO.setImagelinkurl(imgeURI);
				imgListDTO.setFilename(randomString+".PNG");
				
				
				sPref = getSharedPreferences("authentication",MODE_PRIVATE);
				// The user id comes from the "authentication" preferences, with -1 as the default.
				imgListDTO.setCreatedbyid(sPref.getLong("user_id", -1));
				imgListDTO.setModifiedbyid(sPref.getLong("user_id", -1));
				imgListDTO.setObjecttypeid(fromUUID);
				imgListDTO.setSync_flag(0);
				imgListDTO.setByteCount(fileSize);
				imgListDTO.setUuid(randomString);
				imgListDTO.setTimestamp(timeSt);
				imgListDTO.setObjtype("Punch");
				imgListDTO.setFileMIMEtype("image/png");
				imgListDTO.setDeviceId(deviceid);
				imgListDao = new ImageListDAO(getApplicationContext());
				// The record is only inserted when both file writes succeed. An IOException skips
				// it and is only logged.
				imgListDao.insetValues(imgListDTO);
				Log.e("image stored", " "+file);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onNegativeClickListener(int type, String errorMessage) {
		
	}

	@Override
	public void onPoistiveClickListener(int type, String errorMessage) {
		System.out.println("camera activity finish");
		
			// Returning OK is what lets Selfie_Attendance_Activity finish its own screen.
			setResult(RESULT_OK);
			finish();
	}
}
