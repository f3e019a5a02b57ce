package com.sydalin.austincrossings;

/**
 * What MapFragment finds available once the location client connects.
 */
public enum ConnectionState
{
    AllAvailable,
    NoLocation,
    NoInternet,
    NoInternetNoLocation
}
