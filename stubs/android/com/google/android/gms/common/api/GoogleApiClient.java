package com.google.android.gms.common.api;

/*
 * Stand-in for Play services' GoogleApiClient, which no registry here serves. orderlist only
 * declares a field of this type and never builds or connects one.
 */
public abstract class GoogleApiClient {
}
