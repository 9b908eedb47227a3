/*
 * The event type that SignalHub passes on; it declares no fields.
 */
package com.ishumei.mirror.smantifraud.event;

public class SignalEvent {
}
