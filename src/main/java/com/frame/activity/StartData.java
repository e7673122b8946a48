/*
 * Immutable record of one activity entry, filled by Utils.findActivity from the attributes of the
 * first matching activity tag; BaseActivity reads the DataView, Menu and NavBar class names from
 * it to build those parts by reflection.
 */
package com.frame.activity;

/**
 * One activity entry of the registry res/xml/classrepository.xml (see Utils.getClassById).
 */
public class StartData {
	private final String id;
	private final String className;
	/**
	 * DataView, Menu and NavBar may be empty in the registry, and the parser gives null for an
	 * attribute that is absent.
	 */
	private final String dataView;
	private final String menu;
	private final String navBar;
	/**
	 * False when the entry has no Crash attribute, the default that Utils passes.
	 */
	private final boolean crash;

	public StartData(String id, String className, String dataView, String menu, String navBar, boolean crash) {
		this.id = id;
		this.className = className;
		this.dataView = dataView;
		this.menu = menu;
		this.navBar = navBar;
		this.crash = crash;
	}

	public String getId() {
		return id;
	}

	public String getClassName() {
		return className;
	}

	public String getDataView() {
		return dataView;
	}

	public String getMenu() {
		return menu;
	}

	public String getNavBar() {
		return navBar;
	}

	public boolean isCrash() {
		return crash;
	}
}
