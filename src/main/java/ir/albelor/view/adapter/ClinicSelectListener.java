package ir.albelor.view.adapter;

import ir.albelor.model.MenuClinic;

/*
* Listener that is told which clinic the user clicked in the clinic list
*/

public interface ClinicSelectListener {
	/**
	 * Called after the highlight has been updated, also for the clinic with id 100.
	 */
	public void onClinicSelected(MenuClinic clinic);
}
