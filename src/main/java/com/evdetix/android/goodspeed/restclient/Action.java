/*
 * Command interface that the ApiGet classes implement; execute starts one asynchronous request.
 */
package com.evdetix.android.goodspeed.restclient;

interface Action {
    void execute();
}
