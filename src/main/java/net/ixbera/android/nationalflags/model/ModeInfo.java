/*
 * Holds an ordering choice (CorrectRate or Random) and a scope choice (Kokuren or All) that are
 * set and read independently.
 */
package net.ixbera.android.nationalflags.model;

public class ModeInfo {
	public enum OrderBy {
		CorrectRate,
		Random
	}
	public enum Scope {
		Kokuren,
		All
	}
	private OrderBy _order;
	private Scope _scope;
	
	/**
	 * Neither field is assigned here, so each getter returns null until its setter is called.
	 */
	public ModeInfo() {
	}

	public void setOrder(OrderBy order) {
		_order = order;
	}
	public OrderBy getOrder() {
		return _order;
	}
	public void setScope(Scope scope) {
		_scope = scope;
	}
	public Scope getScope() {
		return _scope;
	}
}
