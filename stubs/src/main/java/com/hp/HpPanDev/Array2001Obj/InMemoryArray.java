// Stand-in for one array reached through the device layer: a plain array in memory whose LUNs,
// supported host port behaviour codes, enclosure types and downloadable FRUs are given when it is
// made. It keeps the host port behaviour and Secure Manager tables that the project sets: an entry
// for the same host id, or the same node WWN and LUN, replaces the old one, and a delete entry
// (principal 5) removes it.
package com.hp.HpPanDev.Array2001Obj;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class InMemoryArray implements Array, ArrayFwDownload {
	private final int[] luns;
	private final int[] behaviorCodes;
	private final int[] enclosureTypes;
	private final ArrayDownloadableFru[] frus;
	private final List<ArrayHostPortBehavior> behaviors = new ArrayList<>();
	private final List<ArraySecurity> security = new ArrayList<>();
	private int nextSecurity = 0;

	public InMemoryArray(int[] luns, int[] behaviorCodes, int[] enclosureTypes, ArrayDownloadableFru... frus) {
		this.luns = luns.clone();
		this.behaviorCodes = behaviorCodes.clone();
		this.enclosureTypes = enclosureTypes.clone();
		this.frus = frus.clone();
	}

	/** A downloadable FRU of the given component type at the given location. */
	public static ArrayDownloadableFru fru(int componentType, String location) {
		ArrayFruLocation where = new ArrayFruLocation() {
			public int getComponentType() {
				return componentType;
			}

			public String getString() {
				return location;
			}
		};
		return () -> where;
	}

	public void readLUNinfo(boolean refresh) {
	}

	public int getLUNinfoCount() {
		return luns.length;
	}

	public ArrayLUNinfo getArrayLUNinfo(int index) {
		int id = luns[index];
		return () -> id;
	}

	public int[] getFeatureList(int list) {
		return list == 4 ? behaviorCodes.clone() : null;
	}

	public int getHostPortBehaviorCount() {
		return behaviors.size();
	}

	public ArrayHostPortBehavior getHostPortBehavior(int index) {
		return behaviors.get(index);
	}

	public void setHostPortBehavior(ArrayHostPortBehavior behavior) {
		put(behaviors, behavior, old -> old.getHostId().equalsIgnoreCase(behavior.getHostId()));
	}

	/** Reads the table anew: the next getArraySecurity() gives its first entry. */
	public int getArraySecurityCount() {
		nextSecurity = 0;
		return security.size();
	}

	public ArraySecurity getArraySecurity() {
		return security.get(nextSecurity++);
	}

	public void setArraySecurity(ArraySecurity entry) {
		Predicate<ArraySecurity> same = old -> old.getLunID() == entry.getLunID()
				&& String.valueOf(old.getNodeWWN()).equalsIgnoreCase(String.valueOf(entry.getNodeWWN()));
		if (entry.getPrincipalType() == 5)
			security.removeIf(same);
		else
			put(security, entry, same);
	}

	public int getArrayEnclosureCount() {
		return enclosureTypes.length;
	}

	public ArrayEnclosure getArrayEnclosure(int index) {
		int type = enclosureTypes[index];
		return () -> type;
	}

	public void readDownloadableFrus() {
	}

	public int getDownloadableFruCount() {
		return frus.length;
	}

	public ArrayDownloadableFru getDownloadableFru(int index) {
		return frus[index];
	}

	private static <T> void put(List<T> table, T entry, Predicate<T> same) {
		for (int i = 0; i < table.size(); i++) {
			if (same.test(table.get(i))) {
				table.set(i, entry);
				return;
			}
		}
		table.add(entry);
	}
}
