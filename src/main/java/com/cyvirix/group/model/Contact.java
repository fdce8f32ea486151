/*
 * The base type of a person the picker can list. Subclasses supply the name, icon, chat id and
 * user id. Contact keeps the selection flag itself and bases equality on the user id alone.
 */
package com.cyvirix.group.model;

import java.io.Serializable;

/** A person that SelectPersonActivity lists and picks. */
public abstract class Contact implements Serializable {
	/**
	 * A per-instance picker flag, flipped through setSeleted.
	 */
	private boolean selected;

	public abstract String getName();

	public abstract String getIconUrl();

	public abstract String getHxId();

	public abstract String getUserId();

	public boolean isSelected() {
		return selected;
	}

	public void setSeleted(boolean selected) {
		this.selected = selected;
	}

	/** The same person: same user id. */
	@Override
	public boolean equals(Object o) {
		// Two contacts are equal when their user ids match, even across subclasses. With a null
		// user id, equals returns false, even when an object is compared with itself.
		return o instanceof Contact && getUserId() != null && getUserId().equals(((Contact) o).getUserId());
	}

	@Override
	public int hashCode() {
		// A null user id hashes to 0, which stays consistent with equals.
		return getUserId() == null ? 0 : getUserId().hashCode();
	}
}
