// Stand-in for kosalgeek's genasync12 EachExceptionsHandler: one method per kind of failure of a
// PostResponseAsyncTask, called on the main thread instead of AsyncResponse.processFinish.
package com.kosalgeek.genasync12;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

public interface EachExceptionsHandler {
    void handleIOException(IOException e);

    void handleMalformedURLException(MalformedURLException e);

    void handleProtocolException(ProtocolException e);

    void handleUnsupportedEncodingException(UnsupportedEncodingException e);
}
