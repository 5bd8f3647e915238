// Stand-in for the script engine's touch-event sender (the device's touch engine can't be had).
package com.snail.touchspirit;

public class SendEvent {
}
