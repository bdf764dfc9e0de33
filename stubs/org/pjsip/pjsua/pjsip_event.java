package org.pjsip.pjsua;

/** Stand-in for the pjsua SWIG binding's pjsip_event (opaque here). */
public class pjsip_event {
}
