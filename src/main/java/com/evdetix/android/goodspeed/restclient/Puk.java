package com.evdetix.android.goodspeed.restclient;

/**
 * Part of a Sim in the device's answer; nothing reads its content.
 */
public class Puk {
}
