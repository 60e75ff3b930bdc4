package br.gov.bradebex.esus.client.bootstrap.remote.event;

/**
 * Events a bootstrap widget receives from the browser; each id is a selector bit.
 */
public enum BootstrapEvent {
	/**
	 * Request.hasEvent tests the id as a bit mask, so a new event needs a bit of its own.
	 */
	CLICK(2);

	private final Integer eventId;

	private BootstrapEvent(Integer eventId) {
		this.eventId = eventId;
	}

	public Integer getEventId() {
		return eventId;
	}
}
