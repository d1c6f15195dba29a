package com.hp.Array2001Mgr.launcher;

import com.hp.commandview.common.ui.gui.thread.HpRefreshTimer;

//	Used to provide a constant background action that refreshes the device list
class DeviceTimer extends HpRefreshTimer {
}
