package com.vmware.o11n.sdk.services.data;

/**
 * The query parameters that narrow a listing. No listing reads one yet.
 */
public class Filter {
}
