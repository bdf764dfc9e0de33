package org.pjsip.pjsua;

/** Stand-in for the pjsua SWIG binding's opaque pointer to a received SIP message. */
public class SWIGTYPE_p_pjsip_rx_data {
}
