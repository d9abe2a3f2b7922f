package com.lanlalin.android.model;

import java.io.Serializable;

/**
 * Every entity must answer this; several implementations here always throw instead.
 */
public interface Entity extends Serializable {
	/**
	 * Gets the number of responses available in the backend but not loaded.
	 */
	int getOlderResponsesCount();
}
