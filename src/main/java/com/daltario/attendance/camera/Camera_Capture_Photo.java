/*
 * Runs a one-shot photo capture: the activity opens the first camera, shows its preview in an
 * inner SurfaceView, takes a still on the capture button, rotates it a quarter turn, writes it as
 * a PNG under external storage and records it through ImageHistoryDAO before finishing with
 * RESULT_OK. onCreate reads the object type, object id, question id and page count from the
 * launching intent. The camera field is shared by the lifecycle methods, the click handler, the
 * picture callback and the preview callbacks; it is opened in onCreate or onResume and released in
 * onPause, on back, and after a capture. If the output file cannot be opened, the activity
 * finishes with RESULT_CANCELED.
 */
package com.daltario.attendance.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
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

import com.daltario.attendance.dao.ImageHistoryDAO;
import com.daltario.attendance.dto.ImagesHistoryDTO;
import com.daltario.attendance.ui.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class Camera_Capture_Photo extends Activity implements View.OnClickListener {

	Camera_Preview cpreview;
	private Camera camera;
	Button capture_Photo,front_Cam;
	/**
	 * t_type prefixes the saved file name and becomes the object type; unique_uuid becomes the
	 * object id. Both come from the "Type" and "randomstring" extras.
	 */
	private String t_type,unique_uuid;
	private String extStorageDirectory="";
	private boolean isSDPresent;
	private ImageHistoryDAO imagHistDAO;
	private long  auditid,questionid;
	/**
	 * Read from the "PageCount" extra (0 when absent) and passed to the DAO together with the
	 * record.
	 */
	private int pageCount;
	private boolean sec_cam=true;
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate has already opened the camera before the first resume, so this branch runs only
		// after onPause has released it.
		if (camera == null && checkcamera(this)) {
			camera = Camera.open(0);
			// A capture cut off by the pause never calls back, so the button is offered again. A
			// surface that outlived the pause gets no new surfaceCreated, so the preview starts here.
			capture_Photo.setVisibility(View.VISIBLE);
			// A freshly opened Camera has default parameters, so going through surfaceCreated
			// applies the picture size, focus and flash again.
			if (cpreview != null && cpreview.getHolder().getSurface() != null
					&& cpreview.getHolder().getSurface().isValid())
				cpreview.surfaceCreated(cpreview.getHolder());
		}
		
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// Nulling the field lets onResume tell that a new instance must be opened.
			camera.release();
			camera = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_view);
		Intent ii=getIntent();
		t_type=ii.getStringExtra("Type");
		unique_uuid=ii.getStringExtra("randomstring");
		Bundle bi=ii.getExtras();
		questionid=bi.getLong("QuestionId");
		
		capture_Photo=(Button)findViewById(R.id.button_capture);
		front_Cam=(Button)findViewById(R.id.front_cam);
		pageCount=ii.getIntExtra("PageCount", 0);
		// Only the capture button gets a click listener.
		front_Cam.setVisibility(View.GONE);
		capture_Photo.setOnClickListener(this);
		// This flag only decides whether the directory is created; the file path uses
		// extStorageDirectory either way.
		isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		System.out.println("isSDPresent  "+isSDPresent);
		extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		imagHistDAO=new ImageHistoryDAO(getApplicationContext());
		// Without a camera feature, camera and cpreview stay null and onClick ignores taps.
		if (checkcamera(this))
		{ 
			camera =Camera.open(0);
			// Adding the view to the layout triggers its surface callbacks, which configure and
			// start the preview.
			cpreview = new Camera_Preview (this, camera);
			FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
			preview.addView(cpreview);
		}
		
	}
	/**
	 * Opens camera index 1 only when more than one camera is reported, and shows the count as a
	 * toast. An open failure is swallowed, so callers get null.
	 */
	public static Camera getCameraInstance(Context context){
	    Camera c = null;
	    try {
	    	int cameras=Camera.getNumberOfCameras();
	    	System.out.println("Cameras "+cameras);
	    	Toast.makeText(context, "cameras"+cameras, Toast.LENGTH_LONG).show();
	    	if(cameras>1){
	    		c = Camera.open(1); // attempt to get a Camera instance
	    	}
	    	else{
	    		Toast.makeText(context, "No front Camera", Toast.LENGTH_LONG).show();
	    	}
	        
	    }
	    catch (Exception e){
	        // Camera is not available (in use or does not exist)
	    }
	    return c; // returns null if camera is unavailable
	}
	@Override
	public void onClick(View v) {
		
		
		switch(v.getId()){
		case R.id.button_capture:
			// Hiding the button stops a second takePicture while the first capture is still
			// pending.
			if(v.getId()==R.id.button_capture && camera != null){
				camera.takePicture(null, null, picture);
				capture_Photo.setVisibility(View.GONE);
			
			}
			
			break;
			
			
		}
	}
	
	/**
	 * Passed as the third takePicture argument, so it receives the JPEG-encoded bytes.
	 */
	private Camera.PictureCallback picture = new Camera.PictureCallback() {
	
		
		@Override
		public void onPictureTaken(byte[] data, Camera cam) {
			
			
			if(isSDPresent){
			// The mkdirs result is not checked; a missing directory surfaces as the
			// FileNotFoundException below.
			File dir=new File (extStorageDirectory+"/SiteAudit/SiteAudit/");
			try{
			    if (!dir.exists()){
				dir.mkdirs();
				System.out.println("Directory created");
			    	}else{
			      System.out.println("Directory already exits created");
			    	}
			    }catch(Exception e){
			    	e.printStackTrace();
			    }
			
			}
				
			Bitmap bitmap =BitmapFactory.decodeByteArray(data, 0, data.length);
			Toast.makeText(Camera_Capture_Photo.this, "photo taken ", Toast.LENGTH_SHORT).show();
			UUID uuid=UUID.randomUUID();
		    String randomStringUUID = uuid.toString();
			OutputStream outStream = null;
			// The name is t_type + "_" + a random UUID + ".PNG". The same string is rebuilt below
			// for the record's path and name.
			File file = new File(extStorageDirectory+"/SiteAudit/SiteAudit/"+t_type+"_"+randomStringUUID+".PNG"); // the File to save to
			try {
				outStream = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// On this path no record is inserted.
				camera.release();
				setResult(RESULT_CANCELED);
				finish();
				return;
			} 
			
			
			Matrix matrix = new Matrix();

			// This matches the 90-degree preview orientation, so the file looks like the preview.
			// Width and height swap: 1280x960 becomes 960x1280.
			matrix.setRotate(90);
			bitmap= Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			try {
				outStream.flush();
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
			// Missing preferences fall back to -1 for audit id, 0 for user id and -1 for device
			// id.
			SharedPreferences auditPref = getApplicationContext().getSharedPreferences("auditpref", 0);
			 auditid=auditPref.getLong("audit_id", -1);
			 SharedPreferences sPref = getSharedPreferences("authentication", 0);
			 long userId;
			 userId=sPref.getLong("user_id", 0);
			 long deviceID;
			 SharedPreferences sp=getApplicationContext()
					 .getSharedPreferences("telephoneInfoPref",
			                                Context.MODE_PRIVATE);
			 deviceID = sp.getLong("deviceIEMI",
			                 -1);
			 File file1= new File(extStorageDirectory+"/SiteAudit/SiteAudit/"+t_type+"_"+randomStringUUID+".PNG" );
			String filepath=extStorageDirectory+"/SiteAudit/SiteAudit/"+t_type+"_"+randomStringUUID+".PNG";
			String imgName=t_type+"_"+randomStringUUID+".PNG";
			// The length is read after the stream is closed, so it counts the written PNG bytes;
			// it is narrowed to int before being stored as long.
			int fileSize=(int) file1.length();
			ImagesHistoryDTO imgDTO= new ImagesHistoryDTO();
			imgDTO.setCreatedbyid(userId);
			imgDTO.setModifiedbyid(userId);
			imgDTO.setDeviceId(deviceID);
			imgDTO.setFileMIMEtype("image/png");
			imgDTO.setFilename(imgName);
			imgDTO.setFilePath(filepath);
			imgDTO.setSync_flag(0);
			long timeSt = Calendar.getInstance().getTimeInMillis();
			imgDTO.setTimestamp(timeSt);
			imgDTO.setUuid(randomStringUUID);
			imgDTO.setTotalfilesize((long)fileSize);
			imgDTO.setObjecttype(t_type);
			imgDTO.setObjectid(unique_uuid);
			imgDTO.setAvptType(3);
			imgDTO.setAuditId(auditid);
			imgDTO.setQuestionId(questionid);
			imagHistDAO.insetValues(imgDTO,pageCount);
			camera.release();
			System.out.println(" questionid "+questionid+"   auditid "+auditid);
			System.out.println("camera siteaudit activity finish");
			System.out.println("data.length: "+data.length);
			Intent returnIntent = new Intent();
			// The returned intent carries no extras; the file's path and name exist only in the
			// inserted record.
			setResult(RESULT_OK, returnIntent);		    
			finish();
			
			
				}
		
	};
	
	private boolean checkcamera(Context context) {
		// True when the device declares a camera feature.
		if(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
		return true;
		else
			return false;
	}
	public class Camera_Preview extends SurfaceView implements SurfaceHolder.Callback{

		private SurfaceHolder mHolder = null;
		
		public Camera_Preview(Context context, Camera cam) {
			super(context);
			mHolder = getHolder();
			mHolder.addCallback (this);
			
			// Push buffers are needed for camera preview on older Android versions and are ignored
			// on newer ones.
			mHolder.setType (SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// A null holder only produces a toast; the code goes on and uses it anyway.
			if(holder == null)
				Toast.makeText(Camera_Capture_Photo.this, " null ", Toast.LENGTH_SHORT).show();
			
			try {
				Camera.Parameters params=camera.getParameters();
				List<Camera.Size> sizes = params.getSupportedPictureSizes();
				// This sets the saved picture's size, not the preview size.
				Camera.Size camsz = getlowestreso(sizes);
				params.setPictureSize(camsz.width,camsz.height);
				// Focus and flash modes are set only when the feature is declared, because
				// setParameters throws on values the camera rejects.
				if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS))
				{
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				}
				if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
				{
					params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
				}
				camera.setParameters(params);
				camera.setPreviewDisplay (holder);
				camera.setDisplayOrientation(90);
				
				camera.startPreview ();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			
			// The preview is stopped before it is pointed at the holder again and restarted.
			if (mHolder.getSurface() == null){
	          // preview surface does not exist
	          return;
	        }

	        // stop preview before making changes
	        try {
	        	camera.stopPreview();
	        } catch (Exception e){
	          // ignore: tried to stop a non-existent preview
	        }

	        // start preview with new settings
	        try {
	           camera.setPreviewDisplay(mHolder);
	           camera.startPreview();

	        } catch (Exception e){
	            Log.d("TAG", "Error starting camera preview: " + e.getMessage());
	        }

		}

		/**
		 * Nothing is released here; onPause owns releasing the camera.
		 */
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			
			
		}

	}
	/** Walks the supported sizes towards a picture width of about 1024 pixels. */
	public Camera.Size getlowestreso(List<Camera.Size> size)
	{
		// With a single size, that size is returned. Otherwise the list order is read from the
		// first two widths.
		// Ascending widths 640, 800, 1280, 1600 give 1280, the first at or above 1024, or the
		// largest if none is. Descending widths 1600, 1280, 800 give 800, the first at or below
		// 1024.
		Camera.Size lowsize2 = size.get(0);
		
		// This loop only logs the widths.
		for(int j=0;j<size.size();j++)
		{
			System.out.println("size "+size.get(j).width);
		}
		if(size.size() > 1 && size.get(0).width < size.get(1).width)
		{
			for(int i=0;i<size.size();i++)
			{
				System.out.println("  width "+lowsize2.width);
				if(lowsize2.width<=size.get(i).width)
				{
				lowsize2=size.get(i);
				System.out.println(" lower width "+lowsize2.width+" lower height "+ lowsize2.height);
				if(lowsize2.width>=1024) {
				
				break;}
				}
			}
			
		}
		else
		{
			// Equal first widths also land here. Widths 1280, 1280, 640 walk past both 1280
			// entries and return 640, the first at or below 1024.
			for(int i=0;i<size.size();i++)
			{
				System.out.println("  width "+lowsize2.width);
				if(lowsize2.width>=size.get(i).width)
				{
				lowsize2=size.get(i);
				System.out.println(" lower width "+lowsize2.width+" lower height "+ lowsize2.height);
				if(lowsize2.width<=1024) {
					break;
				}
			}}
			
		
		}
		return lowsize2;
	}
	@Override
	public void onBackPressed() {
		// The camera is released before the result is cancelled, so the preview stops before
		// finish.
		if (camera != null)
			camera.release();
		setResult(RESULT_CANCELED);
		finish();
	}
	
	/** Returns the MIME type for the file's extension */
	private static String getMimeType(String fileUrl)
	{
		// MimeTypeMap returns null when it has no mapping for the extension.
		String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
	}
	
}
