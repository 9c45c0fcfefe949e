/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package org.welbetra.app.ui.callback;

public interface ActivityCallbacks {}
