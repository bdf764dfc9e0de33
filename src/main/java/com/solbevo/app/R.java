package com.solbevo.app;

/**
 * Resources class for this application.
 */
public final class R {

}
