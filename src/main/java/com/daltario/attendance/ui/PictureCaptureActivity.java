/*
 * Collects pictures for one object, identified by the UUID, Type and QuestionId extras, and lists
 * them from ImageHistoryDAO. onCreate reads those extras, along with the user and device ids from
 * preferences, and launches Camera_Capture_Photo at once. When the camera returns with OK or
 * cancel, prepareList reloads the list for the current question, audit, page count and UUID. A
 * picture picked from the gallery is read from MediaStore and stored through saveToDataBase, which
 * also refreshes the list, and a long press on a row asks before deleting that row. The
 * questionid, pictureUUID, t_type, pageCount and randomString fields are shared across these
 * paths.
 */
package com.daltario.attendance.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.daltario.attendance.adapter.ImageAdapter;
import com.daltario.attendance.camera.Camera_Capture_Photo;
import com.daltario.attendance.dao.ImageHistoryDAO;
import com.daltario.attendance.dto.AVPTUploadDTO;
import com.daltario.attendance.dto.ImagesHistoryDTO;
import com.daltario.attendance.util.Alertviews;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class PictureCaptureActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Request code for the gallery pick; onActivityResult tells the results apart by these codes,
     * so this one has to differ from CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private int RESULT_LOAD_IMAGE = 1;
    private int CAMERA_CAPTURE = 2;
    private int PIC_CROP = 3;
    final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    private Uri fileUri;
    private ImageButton fromGallery;
    private ImageButton fromCamera;
    private ImageAdapter imagAdpt;
    private ListView imageListView;
    /**
     * True only when the external storage state is MEDIA_MOUNTED; saveToSDCard writes nothing
     * otherwise.
     */
    private Boolean isSDPresent;
    private String extStorageDirectory;
    private Bitmap bitmapImage = null;
    private AVPTUploadDTO avptDTO;
    private ImageHistoryDAO imagHistDAO;
    private ArrayList<AVPTUploadDTO> imageList;
    private File fileName = null;
    private String pictureUUID = null;
    String picturePath = null;
    private SharedPreferences sPref = null;
    private long userId;
    private ImageView helpBtn;
    private long deviceID;

    private String t_type = null;
    private Button doneImageBtn;
    long questionid;
    int pageCount;

    public PictureCaptureActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pictcapture_view);
        helpBtn = (ImageView) findViewById(R.id.help_btn);
        helpBtn.setOnClickListener(this);
        Intent ii = getIntent();
        // Only a positive QuestionId is taken; otherwise questionid keeps its default of 0, and
        // that value is both forwarded to the camera screen and used to filter the list.
        if (ii.getExtras().getLong("QuestionId") > 0) {
            questionid = ii.getExtras().getLong("QuestionId");
        }
        System.out.println(" questionid +" + questionid);
        if (ii.getExtras().getString("UUID") != null) {
            pictureUUID = ii.getExtras().getString("UUID");
        }
        // This read is unconditional, so pictureUUID ends up as the UUID extra, or null when the
        // extra is absent.
        pictureUUID = ii.getExtras().getString("UUID");

        if (ii.getStringExtra("Type") != null) {
            t_type = ii.getStringExtra("Type");
        }
        // The same holds for Type, which then falls back to "Ticket" when missing.
        t_type = ii.getStringExtra("Type");
        if (t_type == null)
            t_type = "Ticket";

        pageCount = ii.getIntExtra("PageCount", 0);

        // user_id comes from the authentication preferences, with 0 as default; sPref is then
        // pointed at telephoneInfoPref to read the device id, with -1 as default.
        sPref = getSharedPreferences("authentication", 0); // 0 - for private mode
        userId = sPref.getLong("user_id", 00L);
        sPref = getApplicationContext().getSharedPreferences("telephoneInfoPref", 0);
        deviceID = sPref.getLong("deviceIEMI", -1);

        doneImageBtn = (Button) findViewById(R.id.doneImageBtn);
        doneImageBtn.setOnClickListener(this);

        imagHistDAO = new ImageHistoryDAO(getApplicationContext());

        imageListView = (ListView) findViewById(R.id.ImageListView);
        imageListView.setOnItemLongClickListener(this);

        fromGallery = (ImageButton) findViewById(R.id.gallery);
        fromGallery.setOnClickListener(this);
        fromCamera = (ImageButton) findViewById(R.id.camra);
        fromCamera.setOnClickListener(this);
        isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        extStorageDirectory = Environment.getExternalStorageDirectory().toString();

        // The camera opens straight away, and its result under request code 100 is what first
        // fills the list through prepareList.
        Intent iphoto = new Intent(this, Camera_Capture_Photo.class);
        iphoto.putExtra("Type", t_type);
        iphoto.putExtra("randomstring", pictureUUID);
        iphoto.putExtra("QuestionId", questionid);
        iphoto.putExtra("PageCount", pageCount);
        startActivityForResult(iphoto, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Loads the rows for this question, the current audit id (-1 if none is stored), the page
     * count and pictureUUID, then sets a new ImageAdapter over them on the list view.
     */
    private void prepareList() {

        SharedPreferences auditPref = getSharedPreferences("auditpref", 0);
        long auditid = auditPref.getLong("audit_id", -1);
        imageList = imagHistDAO.getImageData(questionid, auditPref.getLong("audit_id", -1), pageCount, pictureUUID);
        System.out.println("imageList.size(): " + imageList.size());
        if (imageList != null) {
            imagAdpt = new ImageAdapter(this, R.layout.piccapture_history_list_row, imageList);
            imageListView.setAdapter(imagAdpt);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.help_btn:
            Alertviews alert = new Alertviews(PictureCaptureActivity.this);
            alert.helpDialog("Picture Attachment", "file:///android_asset/HelpPages/image_attchment.html");
            break;
        // Done behaves like the back key, so the activity closes and returns to its caller.
        case R.id.doneImageBtn:
            onBackPressed();
            break;
        case R.id.gallery:
            // ACTION_PICK over external images returns the chosen image's content Uri, which
            // onActivityResult handles under RESULT_LOAD_IMAGE.
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, RESULT_LOAD_IMAGE);
            break;
        case R.id.camra:
            try {
                // The same extras as in onCreate are sent, so each further capture is attached to
                // the same object, question and page.
                Intent iphoto = new Intent(this, Camera_Capture_Photo.class);
                iphoto.putExtra("Type", t_type);
                iphoto.putExtra("randomstring", pictureUUID);
                iphoto.putExtra("QuestionId", questionid);
                iphoto.putExtra("PageCount", pageCount);
                startActivityForResult(iphoto, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

            } catch (ActivityNotFoundException anfe) {
                // display an error message
                String errorMessage = "Whoops - your device doesn't support capturing images!";
                Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
                toast.show();
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // save picture path to DataBase
    private void saveToDataBase(String imgPath, String imgName, String uuid, int fileSize, String mimeType) {
        // objectid is the owning pictureUUID while uuid is this picture's own id; the row gets
        // sync flag 0 and avpt type 3, with the current user as both creator and modifier, and the
        // file size is widened from int to Long.
        long auditid = getApplicationContext().getSharedPreferences("auditpref", 0).getLong("audit_id", -1);

        ImagesHistoryDTO imgDTO = new ImagesHistoryDTO();
        imgDTO.setCreatedbyid(userId);
        imgDTO.setModifiedbyid(userId);
        imgDTO.setDeviceId(deviceID);
        imgDTO.setFileMIMEtype(mimeType);
        imgDTO.setFilename(imgName);
        imgDTO.setFilePath(imgPath);
        imgDTO.setSync_flag(0);
        long timeSt = Calendar.getInstance().getTimeInMillis();
        imgDTO.setTimestamp(timeSt);
        imgDTO.setUuid(uuid);
        imgDTO.setTotalfilesize(Long.valueOf(fileSize));
        imgDTO.setObjecttype(t_type);
        imgDTO.setObjectid(pictureUUID);
        imgDTO.setAvptType(3);
        imgDTO.setAuditId(auditid);
        imgDTO.setQuestionId(questionid);
        System.out.println(" questionid " + questionid + "   auditid " + auditid);
        imagHistDAO.insetValues(imgDTO, pageCount);
        prepareList();
    }

    private static String getMimeType(String fileUrl) {
        // MimeTypeMap works only from the extension found in the string and returns null when it
        // knows no type for that extension.
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        return type;
    }

    private static void closeQuietly(Closeable c) {
        // A null stream is ignored, and an IOException from close is printed rather than thrown,
        // so closing in a finally block does not replace an exception already in flight.
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery branch: each pick gets a new randomString, which serves as the row uuid and
        // prefixes the stored name, so a file named photo.jpg becomes "<uuid>_photo.jpg" and two
        // picks of the same file stay distinct.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {

            UUID uuid = UUID.randomUUID();
            randomString = uuid.toString();

            Uri selectedImage = data.getData();
            // The column indices below are looked up by name from this array, so the order of the
            // reads follows it: file path, display name, MIME type, size.
            String[] filePathColumn = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE };

            // Get the cursor
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // Move to first row
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // The stored path is the media store's path of the picked image itself; no copy is
            // made.
            picturePath = cursor.getString(columnIndex);

            int imagin = cursor.getColumnIndex(filePathColumn[1]);
            String imagName = randomString + "_" + cursor.getString(imagin);

            int mimeTyp = cursor.getColumnIndex(filePathColumn[2]);
            String mimeType = cursor.getString(mimeTyp);

            int fileSize = cursor.getColumnIndex(filePathColumn[3]);
            // The size is read as an int, in bytes as MediaStore reports it.
            int fSize = cursor.getInt(fileSize);
            cursor.close();

            System.out.println("picturePath: " + picturePath);
            System.out.println("PictureName: " + imagName);
            System.out.println("mimeType: " + mimeType);
            System.out.println("File Size: " + fSize);

            saveToDataBase(picturePath, imagName, randomString, fSize, mimeType);
        }

        // Camera branch: the list is reloaded on OK and on cancel, since the camera screen is
        // given everything it needs to store its own rows; any other result code changes nothing.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                System.out.println(" image save");
                prepareList();
            } else if (resultCode == RESULT_CANCELED) {
                prepareList();
            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen item is kept in the avptDTO field because the Yes handler below runs later
        // and reads it from there.
        avptDTO = imagAdpt.getItem(position);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to remove " + avptDTO.getFilename().toString() + "?");
        // The dialog can only be closed with Yes or No.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // remove the selected item and delete its records by uuid
                imagAdpt.remove(avptDTO);
                imagAdpt.notifyDataSetChanged();
                imagHistDAO.deletedImageFile(avptDTO.getUuid());
                Toast.makeText(getApplicationContext(), avptDTO.getFilename().toString() + " has been removed.",
                        Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        builder.show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }

    /**
     * Decodes the image at fileUri, writes it as a PNG named from t_type and randomString into
     * SiteAudit on external storage, and hands the result to saveToDataBase. The work runs in
     * doInBackground off the main thread, while the progress dialog is shown and dismissed on the
     * main thread before and after it.
     */
    private class saveToSDCard extends AsyncTask<Void, Void, String> {
        private ProgressDialog Dialog = new ProgressDialog(PictureCaptureActivity.this);
        Bitmap bitmap = null;
        String retVal = null;

        protected void onPreExecute() {
            Dialog.setMessage(" Saving image to Sdcard..");
            Dialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            if (isSDPresent) {
                try {

                    @SuppressWarnings("unused")
                    Uri aa = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + fileUri);
                    InputStream inStream = getContentResolver().openInputStream(fileUri);
                    try {
                        // decodeStream returns null when the data cannot be decoded as an image;
                        // then no file is written and retVal stays null.
                        bitmap = BitmapFactory.decodeStream(inStream);
                    } finally {
                        closeQuietly(inStream);
                    }
                    if (bitmap != null) {

                        File file = new File(extStorageDirectory + "/SiteAudit/" + t_type + "_" + randomString + ".PNG");
                        try {
                            OutputStream outStream = new FileOutputStream(file);
                            try {
                                // PNG is lossless, so the quality argument of 100 has no effect on
                                // the output.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                            } finally {
                                closeQuietly(outStream);
                            }

                            fileName = file;
                            picturePath = fileName.getPath();
                            System.out.println("picturePath: " + picturePath);

                            int fileSize = (int) file.length();
                            String mimeTyp = getMimeType(picturePath);

                            System.out.println("FilePath: " + file.getPath());
                            System.out.println("FileName: " + file.getName());
                            System.out.println("FileSize: " + fileSize);
                            System.out.println("FileMIME: " + mimeTyp);

                            // Five fields joined by "~"; for example
                            // ".../SiteAudit/Ticket_<uuid>.PNG~Ticket_<uuid>.PNG~<uuid>~2048~image/png"
                            // splits in onPostExecute into path, name, uuid, size and MIME type.
                            retVal = picturePath + "~" + file.getName() + "~" + randomString + "~" + fileSize + "~"
                                    + "image/png";

                            // randomString is cleared once its value is inside retVal; the file
                            // name and the result string already carry it.
                            randomString = null;

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();

                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
            return retVal;
        }

        protected void onPostExecute(String result) {
            Dialog.dismiss();
            // A null result means storage was not mounted, the source could not be opened or
            // decoded, or the file could not be created, so nothing is stored.
            if (result == null) {
                return;
            }
            System.out.println("ResultValue: " + result.trim());
            String[] valu = result.split("~");

            System.out.println("0: " + valu[0]);
            System.out.println("1: " + valu[1]);
            System.out.println("2: " + valu[2]);
            System.out.println("3: " + valu[3]);
            System.out.println("4: " + valu[4]);
            // The parts are taken by position in the order built in doInBackground, and the size
            // part is parsed back to an int.
            saveToDataBase(valu[0], valu[1], valu[2], Integer.parseInt(valu[3]), valu[4]);
        }

    }

    /**
     * Id of the picture being handled, set for each gallery pick and used by saveToSDCard in the
     * file name, the result string and the row uuid.
     */
    String randomString = null;
}
