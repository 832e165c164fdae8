/*
 * Message action for the doctor profile screen: pressing the message button reloads the doctor.
 */
package ir.albelor.activity;

class DoctorProfileActionListener implements MessageActionListener {
	final DoctorProfileActivity activity;

	DoctorProfileActionListener(final DoctorProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		this.activity.loadDoctor();
	}
}
