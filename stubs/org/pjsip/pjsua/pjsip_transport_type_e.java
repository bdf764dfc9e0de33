package org.pjsip.pjsua;

/** Stand-in for the pjsua SWIG binding's transport types. */
public final class pjsip_transport_type_e {
	public static final int PJSIP_TRANSPORT_UDP = 1;
	public static final int PJSIP_TRANSPORT_TCP = 2;
	public static final int PJSIP_TRANSPORT_TLS = 3;
}
