package me.gold.day.android.service;

/**
 * Refreshes the quotes of the listed products off the main thread, then lets the handler reload
 * the list; a failed fetch ends the pull through MSG_TIMEOUT.
 */
class QuoteRefreshThread extends Thread {
	final SmallWindowService service;

	QuoteRefreshThread(SmallWindowService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			if (service.optionals != null && service.fetchOptionals() != null) {
				service.handler.sendEmptyMessage(service.MSG_RETRY);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		service.handler.sendEmptyMessage(service.MSG_TIMEOUT);
	}
}
