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

public class videoFragmentTwo extends Fragment
{
    private String ACT = "videoFragmentTwo";
    private long DELAY = 41942;

    private View myView;
    private int page;
    private String title;
    private Uri uri;

    private VideoView customPagerVideo;


    public static videoFragmentTwo newInstance(int page, String title)
    {
        videoFragmentTwo fragmentTwo = new videoFragmentTwo();
        Bundle args = new Bundle();
        args.putInt("Page#", page);
        args.putString("Video #2", title);
        fragmentTwo.setArguments(args);
        return fragmentTwo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("Page#", 0);
        title = getArguments().getString("Video #2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        myView = inflater.inflate(R.layout.video_frag_two_layout, container, false);

        // Loads the video into the view, then stops it until the page becomes visible.
        startVideo();
        stopVideo();

        return myView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisible())
        {
            if (isVisibleToUser)
            {
                startVideo();
            } else
            {
                stopVideo();
            }
        }
    }

    /** This startVideo method plugs the resource-path into the video-view's Uri and then initiates it and plays the
     * video automatically.
     *
     */
    public void startVideo()
    {
        customPagerVideo = myView.findViewById(R.id.customPagerVideo);

        String uriPath = "android.resource://" + "com.garlara.www.novanilla" + "/" + R.raw.video_two;
        uri = Uri.parse(uriPath);
        customPagerVideo.setVideoURI(uri);
        customPagerVideo.start();
    }

    /** This method gives access to the video view built in the layout of the this custom pager fragment.
     *
     * @return This returns a video view to deal with.
     */
    public VideoView getVideoView()
    {
        customPagerVideo = myView.findViewById(R.id.customPagerVideo);
        return customPagerVideo;
    }

    /** This method helps to identify when the video is finished
     *
     * @param completionListener is the on-completion listener, used during a callback, signalling that the video has
     *                           completed.
     */
    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener)
    {
        customPagerVideo = myView.findViewById(R.id.customPagerVideo);
        customPagerVideo.setOnCompletionListener(completionListener);
    }

    /** This method will simply play the video in the currently playing fragment (i.e. 0,1,2,3...)
     *
     */
    public void playVideo()
    {
        customPagerVideo = myView.findViewById(R.id.customPagerVideo);
        customPagerVideo.start();
    }

    /** This method will resume the video from where it was paused in the currently playing fragment (i.e. 0,1,2,3...)
     *
     */
    public void resumeVideo()
    {
        customPagerVideo = myView.findViewById(R.id.customPagerVideo);
        customPagerVideo.resume();
    }

    /** This method will pause the video in the currently playing fragment (i.e. 0,1,2,3...)
     *
     */
    public void pauseVideo()
    {
        customPagerVideo = myView.findViewById(R.id.customPagerVideo);
        customPagerVideo.pause();
    }

    /** This method will stop the video playback in the currently playing fragment (i.e. 0,1,2,3...)
     *
     */
    public void stopVideo()
    {
        customPagerVideo = myView.findViewById(R.id.customPagerVideo);
        customPagerVideo.stopPlayback();
    }

}
