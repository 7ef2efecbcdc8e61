/*
 * Wraps a VideoDecoder to read durations, cut MP4 and MP3 files, merge video with audio and
 * extract frame snapshots or key frames. Until InitVideoEdit has run, every call returns 0, an
 * empty string or nothing, without touching the decoder.
 */
package com.briroren.ins;

import com.brinelin.decoder.VideoDecoder;

import java.util.ArrayList;

public class videoedit {

    private VideoDecoder videoEditor = null;
    private boolean bInited = false;
    /**
     * Calling it again replaces the decoder with a freshly initialized one.
     */
    public  void  InitVideoEdit(){
        videoEditor = new VideoDecoder();
        videoEditor.InitVideoDecoder();
        bInited = true;
    }

    public long GetDurationFromFile(String strFilePath, int type){
        if(bInited){
            return videoEditor.GetDurationFromFile(strFilePath,type);
        }
        return 0;
    }

    public String cutMp4File(final String strFilePath,final long beforeTime,final long afterTime){
        if(bInited){
            return videoEditor.cutMp4File(strFilePath,beforeTime,afterTime);
        }
        return "";
    }

    public String CutMp3File(String strFilePath,long beforeTime,long afterTime){
        if(bInited){
            return videoEditor.CutMp3File(strFilePath,beforeTime,afterTime);
        }
        return "";
    }

    public String MergeVideoAndAudio(final String strVideoPath, final String strAudioPath){
        if(bInited){
            return videoEditor.MergeVideoAndAudio(strVideoPath,strAudioPath);
        }
        return "";
    }

    /**
     * Fills the caller's list with snapshot paths; before initialization the list is left
     * untouched.
     */
    public void GetVideoSnapshot(String path, int frameInterval, ArrayList<String> snapshotPathList){
        if(bInited){
            videoEditor.GetVideoSnapshot(path,frameInterval,snapshotPathList);
        }
    }

    /**
     * Returns what GetKeyFrames gives for the file with a fixed second argument of 5.
     */
    public String GetDynamicWebp(String strFilePath){
        if(bInited) {
            return videoEditor.GetKeyFrames(strFilePath,5);
        }
        return "";
    }

}
