// Stand-in for the device layer's FRU (field replaceable unit) whose firmware can be downloaded.
package com.hp.HpPanDev.Array2001Obj;

public interface ArrayDownloadableFru {
	ArrayFruLocation getFruLocation();
}
