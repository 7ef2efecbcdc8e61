/*
 * Captures camera video, runs it through a VSVideoFrame renderer that applies beauty, filters,
 * face shaping and props, and publishes the rendered RGBA frames over RTMP through SrsPublisher,
 * optionally recording them too. A raw-bytes callback queues frames while pushing or recording is
 * active, saves one-shot snapshots and counts frames; a Timer posts that count to a Handler once
 * per second as capture fps. One worker thread, shared by push and record through the
 * bAddBufferPush and bStartedRecord flags, drains the queue into the publisher and drops frames
 * when the backlog grows. The expected order is Initializelib, OpenSysCamera, PreapareBitmap,
 * SetBitmapParam and SetEncodeInfo, SettingStart, then PublishLivingStream or startRecord, with
 * SettingStop tearing it all down. Publisher events reach the static pushCallback as integer
 * status codes, and a separate screen-push path creates its own publisher and forwards
 * caller-supplied buffers.
 */
package com.briroren.ins;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.github.faucamp.simplertmp.RtmpHandler;
import com.rex.utils.CameraUtil;
import com.rex.utils.DeviceUtil;
import com.visionin.core.VSFacer;
import com.visionin.core.VSProps;
import com.visionin.core.VSRawBytesCallback;
import com.visionin.core.VSVideoFrame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.ossrs.yasea.SrsEncodeHandler;
import net.ossrs.yasea.SrsPublisher;
import net.ossrs.yasea.SrsRecordHandler;

public class livingpush implements RtmpHandler.RtmpListener, SrsEncodeHandler.SrsEncodeListener, SrsRecordHandler.SrsRecordListener {
    /**
     * Static, so one listener is shared by all instances; it is set by Initializelib, and every
     * forwarding call checks it for null first.
     */
    public static pushCallback pushcb = null;
    protected VSVideoFrame videoFrame = null;
    protected boolean isFront = true;
    private SrsPublisher mPublisher = null;
    private Context glContext;
    private final Object writeLock = new Object();
    /**
     * Hands RGBA frames from the render callback thread to the encoding worker; it is unbounded
     * and filled only while pushing or recording, and the worker keeps it short by dropping
     * frames.
     */
    private ConcurrentLinkedQueue<byte[]> mGLIntBufferCache = new ConcurrentLinkedQueue<>();
    private int nCallbackIndex = 0;
    private int nSDKFps = 0;
    long lCallbackBeginTime = 0;

    private int nEncodeIndex =  0;
    long lEncodeBeginTime = 0;
    private boolean bOpenFaced = false;
    private boolean bShaperOpen = false;
    private boolean bNeedBigEye = false;
    private boolean bNeedThinFace = false;
    private boolean bProp1 = false;
    private boolean bProp2 = false;
    /**
     * Static, so it is shared across instances; it tells OpenSysCamera whether CameraUtil still
     * holds a camera that must be released before reopening.
     */
    private static boolean bOpenedCamera = false;
    private boolean bAddBufferPush = false;
    private Thread worker;
    private boolean bStartedRecord = false;
    /**
     * Size of each RGBA frame the renderer emits, used both for the snapshot bitmap and for
     * PushRgbaData; SetEncodeInfo sets it together with videoFrame.setOutputSize so the two stay
     * equal.
     */
    private int mImgWidth = 360;
    private int mImgHeight = 640 ;
    /**
     * Set by the worker while its loop runs and cleared when it exits; stopPublish and stopRecord
     * poll it to wait for the worker.
     */
    private boolean bIsRunning = false;
    private boolean bSnapshot = false;
    private String mSnapshotPath = "";
    private String mRtmpUrl;
    private int mScreenMode = Configuration.ORIENTATION_PORTRAIT;
    /**
     * The context must implement pushCallback or the cast throws ClassCastException; glContext is
     * kept for SetLogo's package path.
     */
    public void Initializelib(Context context) {
        pushcb = (pushCallback)context;
        glContext = context;
    }
    private Camera.Size cameraSize;


    /**
     * Releases any camera opened earlier, then asks for a 960x540 preview on the current side; the
     * returned size is stored because SetPreviewSize reads it later.
     */
    public Camera.Size OpenSysCamera() {
        if (bOpenedCamera) {
            CameraUtil.releaseCamera();
        }
        cameraSize = CameraUtil.openCamera(960, 540, isFront);
        bOpenedCamera = true;
        return cameraSize;
    }

    /**
     * An existing frame is only retargeted to the new surface; if that or construction throws, the
     * method returns before a publisher exists. The publisher is created once and defaults to the
     * soft encoder.
     */
    public void PreapareBitmap(Surface surface) {
        try {
            if (videoFrame != null) {
                videoFrame.setRenderSurface(surface);
            } else {
                videoFrame = new VSVideoFrame(surface);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (mPublisher == null) {
            mPublisher = new SrsPublisher();
            mPublisher.setEncodeHandler(new SrsEncodeHandler(this));
            mPublisher.setRtmpHandler(new RtmpHandler(this));
            mPublisher.setRecordHandler(new SrsRecordHandler(this));
            mPublisher.switchToSoftEncoder();
        }
    }

    /**
     * Needs PreapareBitmap first, because videoFrame is dereferenced. Camera position is 1 when
     * changed is true and 0 otherwise; the final setDataCallback installs the frame callback and
     * fps timer only on the first call.
     */
    public void SetBitmapParam(boolean changed, boolean horizontal, boolean vertical, boolean screenDisplay) {

        if (changed) {
            videoFrame.setCameraPosition(1);
        } else {
            videoFrame.setCameraPosition(0);
        }
        // Output orientation 1 is used for portrait mode and 2 for any other mode value.
        if (mScreenMode == Configuration.ORIENTATION_PORTRAIT) {
            videoFrame.setOutputImageOritation(1);
        } else {
            videoFrame.setOutputImageOritation(2);
        }
        videoFrame.setMirrorFrontVideo(vertical);
        videoFrame.setMirrorFrontPreview(screenDisplay);

        videoFrame.setMirrorBackVideo(vertical);
        videoFrame.setMirrorBackPreview(screenDisplay);
        setDataCallback();

    }


    /**
     * Uses the size stored by OpenSysCamera, so OpenSysCamera must have run or cameraSize is null.
     */
    public void SetPreviewSize(int horizontal, int vertical) {
        videoFrame.setVideoSize(cameraSize.width, cameraSize.height);
    }

    /**
     * Stores the mode for later SetEncodeInfo and SetBitmapParam calls; portrait gets a 960x540
     * video size and any other value gets 540x960.
     */
    public void ChangeScreen(int screenDisplay) {
        mScreenMode = screenDisplay;
        videoFrame.setOutputImageOritation(screenDisplay);
        if (screenDisplay == Configuration.ORIENTATION_PORTRAIT) {
            videoFrame.setVideoSize(960, 540);
        } else {
            videoFrame.setVideoSize(540, 960);
        }
        mPublisher.setScreenOrientation(screenDisplay);
        //Restart Push
        if (bAddBufferPush) {
            stopPublish();
            PublishLivingStream(mRtmpUrl);
        }


    }

    /**
     * Maps a resolution index to encoder size and bitrate; indexes 1 and unknown values keep
     * 360x640 at 600. For example, index 2 in landscape mode gives setOutputResolution(960, 540)
     * at 800. The render output stays 360x640 except for index 4, which is 640x360. Needs
     * PreapareBitmap first.
     */
    public void SetEncodeInfo(int resolution) {
        int width = 360;
        int height = 640;

        mImgWidth = 360;
        mImgHeight = 640 ;
        int bitrate = 600;
        switch (resolution) {
            case 0:
                width = 270;
                height = 480;
                bitrate = 300;
                break;
            case 1:
                break;
            case 2:
                width = 540;
                height = 960;
                bitrate = 800;
                break;
            case 3:
                width = 720;
                height = 1280;
                bitrate = 1024;
                break;
            case 4:
                mImgWidth = 640;
                mImgHeight = 360;

                width = 640;
                height = 360;
                break;

            case 5:
                width = 180;
                height = 320;
                bitrate = 200;
                break;
        }
        // Only the 720x1280 setting uses the hardware encoder; every other index switches back to
        // the software encoder.
        if (resolution == 3) {
            mPublisher.switchToHardEncoder();
        } else {
            mPublisher.switchToSoftEncoder();

        }

        videoFrame.setOutputFormat(1);
        videoFrame.setOutputSize(mImgWidth, mImgHeight);
        // In landscape mode width and height are swapped, so 270x480 becomes 480x270.
        if (mScreenMode == Configuration.ORIENTATION_LANDSCAPE) {
            mPublisher.setOutputResolution(height, width);
        } else {
            mPublisher.setOutputResolution(width, height);
        }
        mPublisher.setScreenOrientation(mScreenMode);
        mPublisher.setVideoRate(bitrate);


        // The frame rate is fixed at 16 for every resolution.
        mPublisher.setVidioFps(16);
    }


    /**
     * Types 0 and 1 control two independent prop slots, and other types are ignored. Face tracking
     * starts on the first prop that needs it; a failed startProps is only logged, and the slot
     * flag stays true.
     */
    public void SetProps(int type, boolean useData, String propPath) {
        switch (type) {
            case 0:
                if (useData) {
                    if (!bOpenFaced) {
                        StartFaceDetection(true);
                        bOpenFaced = true;
                    }
                    bProp1 = true;

                    boolean result = VSProps.startProps(propPath, false);
                    if (!result) {
                        Log.e("Visionin", "Set Props Error!");
                    }

                } else {
                    bProp1 = false;
                    VSProps.stopProps();
                    // Tracking stops only when neither prop slot, big-eye nor thin-face still
                    // needs it.
                    if (bOpenFaced && !bProp1 && !bProp2 && !bNeedBigEye && !bNeedThinFace) {
                        StartFaceDetection(false);
                        bOpenFaced = false;
                    }
                }
                break;

            case 1:
                if (useData) {
                    if (!bOpenFaced) {
                        StartFaceDetection(true);
                        bOpenFaced = true;
                    }
                    bProp2 = true;

                    boolean result = VSProps.startProps2(propPath, false);
                    if (!result) {
                        Log.e("Visionin", "Set Props Error!");
                    }
                } else {
                    bProp2 = false;
                    VSProps.stopProps2();
                    if (bOpenFaced && !bProp1 && !bProp2 && !bNeedBigEye && !bNeedThinFace) {
                        StartFaceDetection(false);
                        bOpenFaced = false;
                    }

                }
                break;

        }
    }

    /**
     * Blends logo.png from the app's private data directory into the preview; passing false makes
     * no call at all.
     */
    public void SetLogo(boolean useData){
        if(useData){
            videoFrame.setPreviewBlend("/data/data/" + DeviceUtil.getPackageName(glContext) + "/logo.png", 0.8f, 0.1f, 0.1f,0.1f);
        }
    }

    public void SetFilter(String filterType){

        videoFrame.setExtraFilter(filterType);

    }



    /**
     * Flips the side, with position 1 for front and 0 for back, then reopens the camera and
     * reattaches its preview to the frame's texture; preview failures are only printed.
     */
    public void SwtichCamera() {

        if (isFront) {
            isFront = false;
            videoFrame.setCameraPosition(0);
        } else {
            isFront = true;
            videoFrame.setCameraPosition(1);
        }
        CameraUtil.releaseCamera();
        Camera.Size size = CameraUtil.openCamera(960, 540, isFront);
        videoFrame.setVideoSize(size.width, size.height);

        try {
            CameraUtil.mCamera.setPreviewTexture(videoFrame.surfaceTexture());
            CameraUtil.mCamera.startPreview();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public void SetBeautyLevel(int level) {
        // Maps 0..100 to 0.0..1.0, so 50 gives 0.5.
        videoFrame.setSmoothStrength((float) level * 1.0f / 100.0f);
    }

    public void SetWhiteLevel(int level) {
        String filterType = "origin";
        // Buckets by 20: 0 to 19 gives origin, 20 to 39 gives vivid, up to 80 to 99 for grass. A
        // level of 100 or more falls to the default, and so does -20 or below, since -25 / 20 is
        // -1.
        int grade = level / 20;
        switch (grade) {
            case 0:
                filterType = "origin";
                break;
            case 1:
                filterType = "vivid";
                break;
            case 2:
                filterType = "clean";
                break;
            case 3:
                filterType = "fresh";
                break;
            case 4:
                filterType = "grass";
                break;
            default:
                filterType = "grass"; //100
                break;
        }
        SetFilter(filterType);
    }


    /**
     * SetBigLevel(0) and SetThinfaceLevel(0) run first so the shaper is closed through its usual
     * path before the flags are reset; it returns true in every case.
     */
    public boolean CloseFaceAndSharpAndBeautyAndProps() {
        SetBigLevel(0);
        SetThinfaceLevel(0);
        if (bProp1) {
            VSProps.stopProps();
        }
        if (bProp2) {
            VSProps.stopProps2();
        }
        SetWhiteLevel(0);
        SetBeautyLevel(0);

        if (bOpenFaced || bNeedBigEye || bNeedThinFace) {
            VSFacer.stopFacerTracking();
            VSFacer.stopShaper();
        }
        bNeedThinFace = false;
        bNeedBigEye = false;
        bProp2 = false;
        bProp1 = false;
        bOpenFaced = false;
        return true;
    }
    /**
     * Sets bOpenFaced itself, so the flag always matches the last start or stop call.
     */
    private void StartFaceDetection(boolean useData) {
        bOpenFaced = useData;
        if (bOpenFaced) {
            VSFacer.startFacerTracking();
        } else {

            VSFacer.stopFacerTracking();
        }
    }
    public void SetBigLevel(int level) {

        // Any level above 1 enables big-eye, so 0 and 1 both disable it.
        if (level > 1) {
            bNeedBigEye = true;
        } else {
            bNeedBigEye = false;
        }
        if (!bShaperOpen && bNeedBigEye) {
            VSFacer.startShaper();
            bShaperOpen = true;
        }
        // The shaper closes only when neither shaping effect is needed, and face tracking also
        // goes when no prop uses it.
        if (bShaperOpen && !bNeedThinFace && !bNeedBigEye) {
            VSFacer.stopShaper();
            bShaperOpen = false;
            if (bOpenFaced && !bProp1 && !bProp2) {
                StartFaceDetection(false);
                bOpenFaced = false;
            }
        }
        // Strength is level / 100 on shaping index 1, so 40 gives 0.4. If thin-face keeps the
        // shaper open, disabling still sends 0 or 0.01. Shaping depends on tracking, so tracking
        // is restarted if it is off.
        if (bShaperOpen) {
            VSFacer.setShapping(1, (float) level * 1.0f / 100);
            if (!bOpenFaced) {
                StartFaceDetection(true);
            }
        }
    }

    public void SetThinfaceLevel(int level) {

        // Same rules as SetBigLevel, applied to thin-face on shaping index 2.
        if (level > 1) {
            bNeedThinFace = true;
        } else {
            bNeedThinFace = false;
        }
        if (!bShaperOpen && bNeedThinFace) {
            VSFacer.startShaper();
            bShaperOpen = true;
        }
        if (bShaperOpen && !bNeedThinFace && !bNeedBigEye) {
            VSFacer.stopShaper();
            bShaperOpen = false;
            if (bOpenFaced && !bProp1 && !bProp2) {
                StartFaceDetection(false);
                bOpenFaced = false;
            }
        }
        if (bShaperOpen) {
            VSFacer.setShapping(2, (float) level * 1.0f / 100);
            if (!bOpenFaced) {
                StartFaceDetection(true);
            }
        }
    }

    /**
     * Needs an opened camera and a created videoFrame; rendering starts before the camera preview
     * is attached to the frame's SurfaceTexture.
     */
    public void SettingStart() {
        videoFrame.start();
        try {
            CameraUtil.mCamera.setPreviewTexture(videoFrame.surfaceTexture());
            CameraUtil.mCamera.startPreview();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Stops rendering before destroying props, facer and frame, then releases the camera and stops
     * publishing, which waits for the worker. A cancelled Timer cannot schedule again and a
     * TimerTask runs only once, so both are replaced and bStartedTimer is cleared for the next
     * setDataCallback. Any exception skips the remaining steps.
     */
    public void SettingStop() {
        try {
            if (videoFrame != null) {
                videoFrame.stop();
            }
            VSProps.destroyProps();
            VSFacer.destroyFacer();
            if (videoFrame != null) {
                videoFrame.destroy();
            }
            CameraUtil.releaseCamera();
            bOpenedCamera = false;
            videoFrame = null;
            stopPublish();
            mPublisher = null;
            bNeedBigEye = false;
            bNeedThinFace = false;
            bOpenFaced = false;
            bShaperOpen = false;
            timer.cancel();
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            };
            bStartedTimer = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so a second instance will not schedule its own timer while the first one's flag is
     * still set.
     */
    private static boolean bStartedTimer = false;
    Timer timer = new Timer();
    // Posts a capture fps report to the handler once per second
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    };

    /**
     * Runs once per session because of bStartedTimer; the fps task first fires after 1 s and then
     * every 1 s.
     */
    protected void setDataCallback() {
        if (bStartedTimer) {
            return;
        }
        timer.schedule(task, 1000, 1000);

        bStartedTimer = true;
        videoFrame.setRGBACallback(new VSRawBytesCallback() {
            @Override
            public void outputBytes(byte[] data) {


                // Frames are queued only while pushing or recording, so the queue does not grow
                // while idle.
                if (bAddBufferPush || bStartedRecord) {
                    mGLIntBufferCache.add(data);
                }

                // Copies the frame into a mImgWidth x mImgHeight ARGB_8888 bitmap, which needs at
                // least width*height*4 bytes, for example 360*640*4 = 921600. It overwrites
                // snapshot.png in the external storage root; clearing the flag limits this to one
                // frame per GetSnapshot.
                if (bSnapshot) {
                    Bitmap videoSnapshot = Bitmap.createBitmap(mImgWidth, mImgHeight, Bitmap.Config.ARGB_8888);
                    videoSnapshot.copyPixelsFromBuffer(ByteBuffer.wrap(data));
                    String path = Environment.getExternalStorageDirectory().getPath();
                    mSnapshotPath = path + "/snapshot.png";
                    saveBitmap(videoSnapshot, path, "snapshot.png");
                    bSnapshot = false;
                    if(pushcb != null){
                        pushcb.OnSnapshotPath(mSnapshotPath);
                    }
                }

                // Logs the average milliseconds per callback over 100 calls: a span of 4000 ms
                // logs 40.
                if (lCallbackBeginTime == 0) {
                    lCallbackBeginTime = System.currentTimeMillis();
                }
                nCallbackIndex++;
                if (nCallbackIndex > 99) {
                    long time = (System.currentTimeMillis() - lCallbackBeginTime) / 100;
                    Log.d("dev time", " 100 times algo and callback vag time:" + time);
                    lCallbackBeginTime = 0;
                    nCallbackIndex = 0;

                }
                // Read and reset to zero by the handler once per second.
                nSDKFps++;

            }
        });
    }

    /**
     * The URL is kept for ChangeScreen's restart. A worker is started only if neither push nor
     * record already had one running, because both share it.
     */
    public void PublishLivingStream(String pushUrl) {
        mRtmpUrl = pushUrl;
        mPublisher.startPublish(pushUrl);
        boolean bWorkerStarted = bAddBufferPush || bStartedRecord;
        bAddBufferPush = true;
        if (!bWorkerStarted) {
            enableEncoding();
        }
    }

    public void stopPublish() {
        try {
            // Clearing the flags ends the worker loop. The sleep loop waits in 100 ms steps until
            // the worker reports it has exited.
            bAddBufferPush = false;
            // Recording stops too: both flags are cleared, and stopRecord is called on the
            // publisher.
            bStartedRecord = false;
            while (bIsRunning) {
                SystemClock.sleep(100);
            }
            if (mPublisher != null) {
                mPublisher.stopPublish();
                mPublisher.stopRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes any existing file, then writes a PNG, so the quality 90 has no effect because PNG is
     * lossless; errors are only printed.
     */
    private void saveBitmap(Bitmap bitmap, java.lang.String sdcDir, java.lang.String
            fileName) {
        File file = new File(sdcDir, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    protected void enableEncoding() {

        // Loops while either push or record is active and sleeps 20 ms when the queue is empty;
        // each pass drains the whole queue even if the flags clear mid-drain.
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (bAddBufferPush || bStartedRecord) {
                    bIsRunning = true;
                    if (mGLIntBufferCache.isEmpty()) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    byte[] data = null;
                    while (!mGLIntBufferCache.isEmpty()) {
                        data = mGLIntBufferCache.poll();
                        int mBufferSize = mGLIntBufferCache.size();

                        if (lEncodeBeginTime == 0) {
                            lEncodeBeginTime = System.currentTimeMillis();
                        }
                        nEncodeIndex++;
                        if (nEncodeIndex > 99) {
                            long time = (System.currentTimeMillis() - lEncodeBeginTime) / 100;
                            Log.d("dev time", " 100 times Encode and rtmp vag time:" + time);
                            lEncodeBeginTime = 0;
                            nEncodeIndex = 0;

                        }


                        // Drop rule based on the backlog left after poll: 0 to 5 always push; 6 to
                        // 9 drop only at 6 and 9; from 10 up, even sizes drop. So 12 is dropped,
                        // 11 is pushed and 7 is pushed.
                        boolean bSkip = (mBufferSize > 5 && mBufferSize < 10 && mBufferSize % 3 == 0) || (mBufferSize >= 10 && mBufferSize % 2 == 0);
                        if (!bSkip) {
                            mPublisher.PushRgbaData(data, mImgWidth, mImgHeight);
                        }
                    }
                }
                Log.d("rec", "stop push");
                // Cleared only after the loop exits, so callers waiting on it know no further
                // PushRgbaData calls will happen.
                bIsRunning = false;
            }
        });
        worker.start();
    }
    /**
     * Shares the worker with pushing; a new worker is started only if neither was active.
     */
    public void startRecord(String recordPath) {
        Log.d("rec", "start begin");

        mPublisher.startRecord(recordPath);
        boolean bWorkerStarted = bAddBufferPush || bStartedRecord;
        bStartedRecord = true;
        if (!bWorkerStarted) {
            enableEncoding();
        }
        Log.d("rec", "start end");
    }
    public void stopRecord() {
        Log.d("rec", "stop begin");
        bStartedRecord = false;
        // Waits for the worker only when push is off, because an active push keeps the same worker
        // running.
        while (bIsRunning && !bAddBufferPush) {
            SystemClock.sleep(100);
        }
        mPublisher.stopRecord();
        Log.d("rec", "stop end");
    }

    public void GetSnapshot() {
        // The next rendered frame the callback receives is saved and reported through
        // OnSnapshotPath.
        bSnapshot = true;
    }

    /**
     * Looper.prepare throws if the calling thread already has a Looper, so the first screen-push
     * call must come from a thread without one.
     */
    private void initScreenRtmpPush() {
        if (mPublisher == null) {
            mPublisher = new SrsPublisher();
            Looper.prepare();
            mPublisher.setEncodeHandler(new SrsEncodeHandler(this));
            mPublisher.setRtmpHandler(new RtmpHandler(this));
            mPublisher.setRecordHandler(new SrsRecordHandler(this));
            mPublisher.switchToSoftEncoder();
        }
    }

    public void setScreenStreamParam(int width, int height, int bitrate, int fps) {
        initScreenRtmpPush();
        // Orientation comes from the aspect: 720x1280 is portrait, 1280x720 is landscape, and a
        // square size counts as landscape.
        int orientation = width < height ? Configuration.ORIENTATION_PORTRAIT
                : Configuration.ORIENTATION_LANDSCAPE;
        mPublisher.setScreenOrientation(orientation);
        mPublisher.setOutputResolution(width, height);
        mPublisher.setVideoRate(bitrate);
        mPublisher.setVidioFps(fps);
    }

    public void startScreenPubilsh(String strUrl) {
        initScreenRtmpPush();
        mPublisher.startPublish(strUrl);

    }

    public void stopScreenPublish() {
        if (mPublisher != null) {
            mPublisher.stopPublish();
        }
        // Dropping the publisher makes the next screen-push call build a new one through
        // initScreenRtmpPush.
        mPublisher = null;
    }

    public void pushScreenBuffer(byte[] data, int width, int height) {
        // Buffers sent while no publisher exists are silently discarded.
        if (mPublisher != null) {
            mPublisher.pushScreenBuffer(data, width, height);
        }
    }

    @Override
    public void onEncodeIllegalArgumentException(IllegalArgumentException e) {

    }

    @Override
    public void onRecordFinished(String s) {

    }

    @Override
    public void onRecordIOException(IOException e) {

    }

    @Override
    public void onRecordIllegalArgumentException(IllegalArgumentException e) {

    }

    @Override
    public void onRecordPause() {

    }

    @Override
    public void onRecordResume() {

    }

    @Override
    public void onRecordStarted(String s) {

    }

    @Override
    public void onRtmpAudioBitrateChanged(double v) {

    }

    @Override
    public void onRtmpAudioStreaming() {

    }

    /**
     * Connection codes sent to the listener: 0 for connecting, 1 for connected, 2 for video
     * streaming, 3 for stopped and 4 for disconnected.
     */
    @Override
    public void onRtmpConnecting(String msg) {
        if (pushcb != null) {
            pushcb.OnConnectServerStatus(0);
        }
    }

    @Override
    public void onRtmpConnected(String msg) {
        if (pushcb != null) {
            pushcb.OnConnectServerStatus(1);
            // Network code 0 reports a healthy link; 1 means weak, 2 means resumed and 3 means a
            // socket or I/O error.
            pushcb.OnPushNewWorkStatus(0);
        }
    }

    @Override
    public void onRtmpVideoStreaming() {
        if (pushcb != null) {
            pushcb.OnConnectServerStatus(2);
        }
    }

    @Override
    public void onRtmpStopped() {
        if (pushcb != null) {
            pushcb.OnConnectServerStatus(3);
        }
    }

    @Override
    public void onRtmpDisconnected() {
        if (pushcb != null) {
            pushcb.OnConnectServerStatus(4);
        }
    }

    @Override
    public void onRtmpVideoFpsChanged(double v) {
        if (pushcb != null) {
            pushcb.OnEncodeFpsInfo(v);
        }
    }


    @Override
    public void onRtmpVideoBitrateChanged(double v) {
        if (pushcb != null) {
            pushcb.OnEncodeBitRateInfo(v);
        }
    }

    @Override
    public void onRtmpSocketException(SocketException e) {
        if (pushcb != null) {
            pushcb.OnPushNewWorkStatus(3);
        }
    }

    @Override
    public void onRtmpIOException(IOException e) {
        if (pushcb != null) {
            pushcb.OnPushNewWorkStatus(3);
        }
    }


    @Override
    public void onRtmpIllegalArgumentException(IllegalArgumentException e) {

    }

    @Override
    public void onRtmpIllegalStateException(IllegalStateException e) {

    }

    @Override
    public void OnRtmpCacheQueueSize(int size) {
        if (pushcb != null) {
            pushcb.OnRtmpBufferQueueSize(size);
        }
    }

    @Override
    public void onNetworkWeak() {
        if (pushcb != null) {
            pushcb.OnPushNewWorkStatus(1);
        }
    }

    @Override
    public void onNetworkResume() {
        if (pushcb != null) {
            pushcb.OnPushNewWorkStatus(2);
        }

    }



    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so a
     * livingpush must be constructed on a thread that has one. Messages with what 1 report
     * nSDKFps, and the count is reset only when a listener is set.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (pushcb != null) {
                        pushcb.OnCaptureFpsInfo(nSDKFps);
                        nSDKFps = 0;
                    }
                }
            }
            super.handleMessage(msg);
        }
    };
}
