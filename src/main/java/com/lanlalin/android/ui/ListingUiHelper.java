/*
 * Per-entity-type contract for a listing screen: row layout, divider height, binding an entity
 * with its possibly null predecessor, opening detail, and no-data messages.
 */
package com.lanlalin.android.ui;

import android.view.View;

import com.lanlalin.android.model.Entity;

import javax.annotation.Nullable;

public interface ListingUiHelper<T extends Entity> {

	public int getRowView();

	public void bindEntityToRowView(T entity, View view, @Nullable T previous);

	public void navigateToDetail(T entity);
	
	public int getNoDataMessage();
	
	public int getNoWeekDataMessage();
	
	public int getNoMonthDataMessage();
	
	public int getDividerHeight();
}
