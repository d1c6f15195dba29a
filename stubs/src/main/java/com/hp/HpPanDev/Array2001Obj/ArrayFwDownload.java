// Stand-in for the device layer's firmware download side of an array: its downloadable FRUs.
package com.hp.HpPanDev.Array2001Obj;

public interface ArrayFwDownload {
	void readDownloadableFrus();

	int getDownloadableFruCount();

	ArrayDownloadableFru getDownloadableFru(int index);
}
