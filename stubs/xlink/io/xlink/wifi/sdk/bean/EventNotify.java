// Stand-in for the xlink Wi-Fi SDK's event notice; the app only names it as a parameter type.
package io.xlink.wifi.sdk.bean;

public class EventNotify {
}
