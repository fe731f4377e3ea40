package org.lornelia.MIAN.event;

/**
 * Posted when shown data changed elsewhere; lists that show it redraw.
 */
public class DataChangedEvent {
}
