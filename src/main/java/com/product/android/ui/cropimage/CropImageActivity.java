/*
 * Shows a picture under a fixed square frame drawn by CropView and lets the user drag, pinch and
 * double-tap it; saving then keeps the framed square as the result. onCreate reads the source Uri
 * and optional output size from the Intent and starts LoadBitmapTask, which decodes the bitmap and
 * rotates it by its recorded orientation. On success, fitImageToCrop fits the image, retrying
 * through the handler until CropView has a size. Touches edit matrix from savedMatrix. The save
 * button runs SaveCropTask, which screenshots the window, cuts out the frame, scales and writes
 * it, and returns the Uri as the "mCropUri" extra.
 */
package com.product.android.ui.cropimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.android.bitmap.util.BitmapUtil;
import com.common.android.utils.UriUtils;
import com.common.android.utils.task.progress.ProgressDialogTask;
import com.nd.android.skin.base.BaseActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.util.ui.ToastUtil2;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

public class CropImageActivity extends BaseActivity
    implements android.view.View.OnClickListener, android.view.View.OnTouchListener
{
    /**
     * doInBackground decodes and rotates sourceBitmap; onSuccess shows it and fits it into the
     * frame, and onFailure closes the activity.
     */
    class LoadBitmapTask extends ProgressDialogTask
    {

        protected void onSuccess()
        {
            imageView.setImageBitmap(sourceBitmap);
            fitImageToCrop();
        }

        protected void onFailure(int errorCode)
        {
            finish();
        }

        /**
         * Returns 0 when the Uri decoded and -1 when decoding gave null. Rotation needs a real
         * file at the Uri's path; when no file is there, the decoded bitmap is kept unrotated.
         */
        protected Integer loadAndRotate(Void params[])
        {
            Integer resultCode;
            sourceBitmap = loadBitmap(sourceUri);
            if (sourceBitmap != null)
            {
                File cropCameraFile = new File(UriUtils.getPath(com.product.android.ui.cropimage.CropImageActivity.this, sourceUri));
                if (cropCameraFile.exists())
                {
                    int degree = BitmapUtil.readPictureDegree(cropCameraFile.getAbsolutePath());
                    // A degree of 0 or less keeps the bitmap as decoded; otherwise rotateBitmap's
                    // result replaces it.
                    if (degree > 0)
                        sourceBitmap = BitmapUtil.rotateBitmap(sourceBitmap, degree);
                }
                resultCode = Integer.valueOf(0);
            } else
            {
                resultCode = Integer.valueOf(-1);
            }
            return resultCode;
        }

        protected Object doInBackground(Object[] params)
        {
            return loadAndRotate((Void[])params);
        }

        public LoadBitmapTask(Context context, int loadingProgressMsg)
        {
            super(context, loadingProgressMsg);
            if (Boolean.FALSE)
                System.out.println(Hack.class);
        }
    }

    /**
     * Crops, scales and saves in doInBackground. resultUri is written there and read in onSuccess
     * to build the reply Intent.
     */
    class SaveCropTask extends ProgressDialogTask
    {

        protected void onSuccess()
        {
            Intent intent = new Intent();
            intent.putExtra("mCropUri", resultUri.toString());
            // resultCode is -1, the value of Activity.RESULT_OK, so the caller gets a successful
            // result with the saved Uri as a string.
            setResult(resultCode, intent);
            finish();
        }

        protected void onFailure(int errorCode)
        {
            // The toast appears only for error code -1, which cropAndSave returns both for a
            // failed crop and for a failed save.
            if (resultCode == errorCode)
                ToastUtil2.showToastResId(context, R.string.forum_pic_crop_fail);
        }

        protected Integer cropAndSave(Void params[])
        {
            Bitmap finalBmp;
            Integer integer;
            finalBmp = cropBitmap();
            if (finalBmp == null)
            {
                integer = Integer.valueOf(-1);
            } else
            {
                // Scaling runs only when the height differs from outputX and the width differs
                // from outputY. With the default 640×640, a 714×714 crop becomes 640×640.
                if (finalBmp.getHeight() != outputX && finalBmp.getWidth() != outputY)
                {
                    Bitmap bakBit = BitmapUtil.scaleBitmap(finalBmp, outputX, outputY);
                    finalBmp.recycle();
                    finalBmp = bakBit;
                }
                // saveBitmap recycles finalBmp when storage is mounted, which is why the next
                // check tests isRecycled before recycling.
                resultUri = ImageSaver.saveBitmap(context, finalBmp);
                if (finalBmp != null && !finalBmp.isRecycled())
                    finalBmp.recycle();
                // A null resultUri, for example when storage is unmounted, is reported as a failed
                // crop.
                integer = Integer.valueOf(resultUri == null ? -1 : 0);
            }
            return integer;
        }

        protected Object doInBackground(Object[] params)
        {
            return cropAndSave((Void[])params);
        }

        private Uri resultUri;
        /**
         * Used both as the success result code and as the error code that triggers the failure
         * toast.
         */
        private final int resultCode = -1;

        public SaveCropTask(Context context, int loadingProgressMsg)
        {
            super(context, loadingProgressMsg);
            if (Boolean.FALSE)
                System.out.println(Hack.class);
        }
    }


    /**
     * Defaults are a 640×640 output, unless the Intent overrides it, and a maximum zoom of 3,
     * which fitImageToCrop may lower.
     */
    public CropImageActivity()
    {
        outputX = 640;
        outputY = 640;
        saveTask = null;
        zoomed = false;
        lastClickTime = 0L;
        maxScale = 3F;
        saveToAlbum = false;
        statusBarHeight = 0;
        sourceBitmap = null;
        sourceUri = null;
        // Message 1 re-runs fitImageToCrop on the main thread, which is how that method waits for
        // CropView's layout. Message 2, and any other value, is ignored.
        handler = new Handler(){
            {
                if (Boolean.FALSE)
                    System.out.println(Hack.class);
            }

            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                case 2: // '\002'
                default:
                    return;

                case 1: // '\001'
                    fitImageToCrop();
                    break;
                }
            }

        }
;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.forum_activity_portrait_crop);
        TextView tvMove = (TextView)findViewById(R.id.tv_move_zoom);
        // Alpha 77 of 255 leaves the hint's background about 30% opaque.
        tvMove.getBackground().setAlpha(77);
        saveToAlbumView = (TextView)findViewById(R.id.tv_save_to_album);
        saveToAlbumView.setOnClickListener(this);
        imageView = (ImageView)findViewById(R.id.src_img);
        imageView.setOnTouchListener(this);
        returnButton = (ImageButton)findViewById(R.id.imgBtn_portrait_return);
        returnButton.getBackground().setAlpha(0);
        returnButton.setOnClickListener(this);
        // Without the "mCropUri" extra there is nothing to crop, so the activity shows a message
        // and closes before the save button is wired up or loading starts.
        if (getIntent() == null || !getIntent().hasExtra("mCropUri"))
        {
            ToastUtil2.showMessage(this, getResources().getString(R.string.forum_portrait_no_picture));
            finish();
            return;
        }
        Intent intent = getIntent();
        sourceUri = Uri.parse(intent.getStringExtra("mCropUri"));
        // Missing extras keep the 640 defaults.
        outputX = intent.getIntExtra("outputX", outputX);
        outputY = intent.getIntExtra("outputY", outputY);
        saveButton = (Button)findViewById(R.id.btn_crop_save);
        saveButton.setOnClickListener(this);
        (new LoadBitmapTask(this, R.string.forum_wait_for_loading_image)).execute(new Void[0]);
    }

    /**
     * Scales the bitmap to fit inside CropView, centres it, and records initialScale and
     * initialTransX/Y for toggleZoom to restore. It runs after loading succeeds and relies on
     * sourceBitmap being non-null.
     */
    private void fitImageToCrop()
    {
        cropView = (CropView)findViewById(R.id.iv_crop_image);
        if (cropView == null)
            return;
        int mContentW = cropView.getWidth();
        int mContentH = cropView.getHeight();
        if (mContentW == 0)
        {
            // the crop view is not laid out yet, try again later
            Message msg = handler.obtainMessage();
            // handleMessage calls this method again for what 1, so it keeps re-posting itself
            // until the view has a width.
            msg.what = 1;
            handler.sendMessage(msg);
        } else
        {
            float mPrimaryW = sourceBitmap.getWidth();
            float mPrimaryH = sourceBitmap.getHeight();
            float scaleX = (float)mContentW / mPrimaryW;
            float scaleY = (float)mContentH / mPrimaryH;
            // The smaller ratio is kept so the whole bitmap fits. Example: a 1000×800 bitmap in a
            // 720×1280 view gives scaleX 0.72 and scaleY 1.6, so initialScale is 0.72.
            if (scaleX < scaleY)
                scaleY = scaleX;
            initialScale = scaleY;
            // This applies only to images shrunk to fit by less than a factor of maxScale. With
            // initialScale 0.72, 1/0.72 ≈ 1.39 < 3, so maxScale becomes (1.39 + 0.5) / 2 ≈ 0.94.
            if (initialScale < 1.0F && 1.0F / initialScale < maxScale)
                maxScale = (float)(1.0F / initialScale + 0.5D) / 2.0F;
            // Centring offsets: in the same example, (720 − 720)/2 = 0 across and (1280 − 576)/2 =
            // 352 down.
            initialTransX = ((float)mContentW - initialScale * mPrimaryW) / 2.0F;
            initialTransY = ((float)mContentH - initialScale * mPrimaryH) / 2.0F;
            // The scale is applied before the translation, so the offsets are in view pixels; both
            // are composed onto whatever the matrix already holds.
            matrix.postScale(initialScale, initialScale);
            matrix.postTranslate(initialTransX, initialTransY);
            imageView.setImageMatrix(matrix);
            // Refreshed here so that toggleZoom uses the current status bar height.
            updateStatusBarHeight();
        }
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event)
    {
        ImageView view = (ImageView)v;
        // touchMode is 1 for drag and 2 for pinch.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        // A second finger starts a pinch only when the fingers are over 10 pixels apart, which
        // keeps the scale ratio from dividing by a near-zero distance. The matrix and midpoint are
        // frozen as the base of the pinch.
        case MotionEvent.ACTION_POINTER_DOWN:
            startDistance = spacing(event);
            if (startDistance > 10F)
            {
                savedMatrix.set(matrix);
                midPoint(midPoint, event);
                touchMode = 2;
            }
            break;

        case MotionEvent.ACTION_DOWN:
            // Two downs within 250 ms toggle zoom instead of starting a drag. lastClickTime is
            // updated either way, so a third quick tap toggles back.
            if (event.getEventTime() - lastClickTime < 250L)
                toggleZoom(event.getX(), event.getY());
            else
            {
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = 1;
            }
            lastClickTime = event.getEventTime();
            break;

        case MotionEvent.ACTION_MOVE:
            if (touchMode == 1)
            {
                // Each move restarts from savedMatrix and applies the total offset from
                // startPoint, so per-event movements do not add up.
                matrix.set(savedMatrix);
                matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
            } else
            if (touchMode == 2)
            {
                float newDistance = spacing(event);
                if (newDistance > 10F)
                {
                    matrix.set(savedMatrix);
                    // The scale is the ratio to the starting spacing, applied about the midpoint:
                    // fingers moving from 100 to 150 pixels apart give 1.5.
                    float scale = newDistance / startDistance;
                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                }
            }
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            touchMode = 0;
            break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
        default:
            break;
        }
        // The matrix is pushed to the view on every event, including the double-tap toggle.
        view.setImageMatrix(matrix);
        return true;
    }

    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.btn_crop_save)
        {
            // A new save starts only when none is running, so repeated taps cannot start saves in
            // parallel.
            if (saveTask == null || saveTask.getStatus() != AsyncTask.Status.RUNNING)
            {
                saveTask = new SaveCropTask(this, R.string.forum_wait);
                saveTask.execute(new Void[0]);
            }
        } else
        if (id == R.id.imgBtn_portrait_return)
            finish();
        else if (id == R.id.tv_save_to_album)
        {
            saveToAlbum = !saveToAlbum;
            if (saveToAlbum)
                saveToAlbumView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_portrait_round_select, 0, 0, 0);
            else
                saveToAlbumView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_portrait_round_no, 0, 0, 0);
        }
    }

    private Bitmap loadBitmap(Uri uri)
    {
        Bitmap bmp;
        try
        {
            // Any failure opening or decoding the stream gives null, which LoadBitmapTask turns
            // into -1.
            bmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            bmp = null;
        }
        return bmp;
    }

    /**
     * Zooming out rebuilds the fitted matrix from initialScale and initialTransX/Y. Zooming in
     * scales by maxScale about the origin, then shifts by −x·(maxScale − 1), which keeps the
     * tapped x in place: with maxScale 2 and x 100, 200 − 100 = 100. The y shift uses the tap
     * height minus statusBarHeight.
     */
    private void toggleZoom(float x, float y)
    {
        if (zoomed)
        {
            matrix.reset();
            matrix.postScale(initialScale, initialScale);
            matrix.postTranslate(initialTransX, initialTransY);
            zoomed = false;
        } else
        {
            zoomed = true;
            float transX = -(x * (maxScale - 1.0F));
            float transY = -((y - (float)statusBarHeight) * (maxScale - 1.0F));
            matrix.postScale(maxScale, maxScale);
            matrix.postTranslate(transX, transY);
        }
    }

    /**
     * Distance between the first two pointers. It is called only for pinch events, which carry at
     * least two pointers.
     */
    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event)
    {
        float sumX = event.getX(0) + event.getX(1);
        float sumY = event.getY(0) + event.getY(1);
        point.set(sumX / 2.0F, sumY / 2.0F);
    }

    /**
     * Cuts the frame out of a screenshot of the whole window, so the result is exactly what is on
     * screen. The 3-pixel inset on each side drops the 3-pixel white border CropView draws, so a
     * 720 frame yields 714×714, and statusBarHeight moves the frame from view to window
     * coordinates. Returns null if CropView was never found or no screenshot is available.
     */
    private Bitmap cropBitmap()
    {
        updateStatusBarHeight();
        Bitmap finalBitmap = null;
        if (cropView != null)
        {
            Bitmap screenShoot = captureScreen();
            if (screenShoot != null)
                finalBitmap = Bitmap.createBitmap(screenShoot, 3 + cropView.offsetX, 3 + (cropView.offsetY + statusBarHeight), cropView.cropSize - 6, cropView.cropSize - 6);
            // createBitmap may return its source unchanged, so the screenshot is recycled only
            // when a distinct bitmap came back.
            if (screenShoot != null && finalBitmap != screenShoot && !screenShoot.isRecycled())
                screenShoot.recycle();
        }
        return finalBitmap;
    }

    private void updateStatusBarHeight()
    {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is the height taken by the status bar above the
        // window content.
        statusBarHeight = frame.top;
    }

    private Bitmap captureScreen()
    {
        View view = getWindow().getDecorView();
        // Turning the cache off first discards any previous cache, so buildDrawingCache captures
        // the current frame with the latest matrix.
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // sourceBitmap belongs to this activity and is freed here.
        if (sourceBitmap != null && !sourceBitmap.isRecycled())
        {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    private ImageView imageView;
    private ImageButton returnButton;
    private TextView saveToAlbumView;
    private Button saveButton;
    private CropView cropView;
    private SaveCropTask saveTask;
    /**
     * matrix is the live transform of imageView; savedMatrix is its copy at the start of a drag or
     * pinch.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    private float initialScale;
    private float initialTransX;
    private float initialTransY;
    /**
     * 0 means no gesture; it is reset on ACTION_UP and ACTION_POINTER_UP.
     */
    private int touchMode;
    private float startDistance;
    private boolean zoomed;
    private long lastClickTime;
    private float maxScale;
    private boolean saveToAlbum;
    private int outputX;
    private int outputY;
    /**
     * Height above the window content, used by toggleZoom and cropBitmap to convert between view
     * and window coordinates.
     */
    private int statusBarHeight;
    private Bitmap sourceBitmap;
    Uri sourceUri;

    @SuppressLint("HandlerLeak")
    private Handler handler;

}
