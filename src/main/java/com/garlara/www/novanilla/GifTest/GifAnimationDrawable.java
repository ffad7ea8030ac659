package com.garlara.www.novanilla.GifTest;

import android.graphics.drawable.AnimationDrawable;

// Only the type of Launcher's unused fields little and big; nothing else of a GIF drawable is called.
public class GifAnimationDrawable extends AnimationDrawable {
}
