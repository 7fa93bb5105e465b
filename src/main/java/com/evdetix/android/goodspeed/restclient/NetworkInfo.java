package com.evdetix.android.goodspeed.restclient;

/**
 * Part of a Network in the device's answer; nothing reads its content.
 */
public class NetworkInfo {
}
