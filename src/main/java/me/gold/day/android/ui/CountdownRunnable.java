/*
 * Ticks once a second while the activity's counting flag is set. It decrements countdownSeconds
 * before sending message 10, so a start of 60 first shows 59.
 */
package me.gold.day.android.ui;

class CountdownRunnable implements Runnable {

	final ForgetPasswordActivity activity;
	CountdownRunnable(ForgetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		while (activity.counting) {
			activity.countdownSeconds--;

			activity.handler.sendEmptyMessage(10);
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
	}
}
