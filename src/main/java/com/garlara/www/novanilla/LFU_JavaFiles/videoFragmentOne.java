/*
 * Plays a bundled raw video inside a pager page. newInstance stores the page number and title in
 * the arguments bundle, onCreate reads them back, and onCreateView inflates the layout and starts
 * the video at once. setUserVisibleHint starts or stops playback as the page is shown or hidden,
 * but only while the fragment is visible. Each control method looks the VideoView up again from
 * myView, so they may only be called after onCreateView has run.
 */
package com.garlara.www.novanilla.LFU_JavaFiles;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.garlara.www.novanilla.R;

public class videoFragmentOne  extends Fragment {
    private  int page;
    private String title;
    private Uri uri;
    private VideoView customPagerVideo;
    private View myView;
    private String ACT = "videoFragmentOne";
    private long DELAY = 24320;
    public static videoFragmentOne newInstance(int page, String title){
        videoFragmentOne fragment = new videoFragmentOne();
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate; the title is stored under "Video #1"
        // whatever its value.
        args.putInt("Page#",page);
        args.putString("Video #1",title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null for a fragment not built by newInstance, which would make these
        // reads throw.
        page = getArguments().getInt("Page#", 0);
        title = getArguments().getString("Video #1");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         myView = inflater.inflate(R.layout.video_frag_one_layout, container, false);
         startVideo();
        return myView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is false before the view is attached, which keeps startVideo and stopVideo
        // from touching a null myView when the hint arrives early.
        if (this.isVisible()){
            if (isVisibleToUser){
                startVideo();

            }else {
                stopVideo();

            }
        }
    }

   public void startVideo(){
       customPagerVideo = (VideoView) myView.findViewById(R.id.customPagerVideo);
       // The package name is written out rather than taken from the context, so this URI resolves
       // only while the app keeps that package name.
       String uriPath = "android.resource://com.garlara.www.novanilla/" + R.raw.video_one;
       uri= Uri.parse(uriPath);
       customPagerVideo.setVideoURI(uri);
       // The URI is set again on each call, so playback restarts from the beginning.
       customPagerVideo.start();
    }
    public VideoView getVideoView(){
        customPagerVideo = (VideoView) myView.findViewById(R.id.customPagerVideo);
        return customPagerVideo;
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener listener){
        customPagerVideo = (VideoView) myView.findViewById(R.id.customPagerVideo);
        customPagerVideo.setOnCompletionListener(listener);
    }

    public void playVideo(){
        customPagerVideo = (VideoView) myView.findViewById(R.id.customPagerVideo);
        customPagerVideo.start();
    }
    public void resumeVideo(){
        customPagerVideo = (VideoView) myView.findViewById(R.id.customPagerVideo);
        customPagerVideo.resume();
    }
    public void pauseVideo(){
        customPagerVideo = (VideoView) myView.findViewById(R.id.customPagerVideo);
        customPagerVideo.pause();
    }
    public void stopVideo(){
        customPagerVideo = (VideoView) myView.findViewById(R.id.customPagerVideo);
        // After stopPlayback the source has to be set again, which startVideo does and playVideo
        // does not.
        customPagerVideo.stopPlayback();
    }

}
