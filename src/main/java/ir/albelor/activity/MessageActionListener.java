/*
 * Callback run when the message fragment's action button is pressed.
 */
package ir.albelor.activity;

interface MessageActionListener {
	void onAction();
}
