package com.welvavan.sdk;

/**
 * The class the SDK's own events are notified with through EventNotifyCenter.
 */
public class SdkEvent {
}
