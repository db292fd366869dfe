package com.bradetec.PIE1023.entity;

/**
 * An element of GroupListUserDeviceImage; nothing reads its members yet.
 */
public class ListUserDeviceImage {
}
