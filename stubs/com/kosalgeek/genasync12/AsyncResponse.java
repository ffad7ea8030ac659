// Stand-in for kosalgeek's genasync12 AsyncResponse: receives the reply body of a PostResponseAsyncTask.
package com.kosalgeek.genasync12;

public interface AsyncResponse {
    void processFinish(String output);
}
