package com.hp.Array2001Mgr.launcher;

import com.hp.commandview.common.ui.gui.HpAppletFrame;

import java.awt.Cursor;
import java.util.TimerTask;

//a class used to restore the frame's cursor

class ShutOffTask extends TimerTask{
    HpAppletFrame frame;
    Cursor cursor;

    ShutOffTask(HpAppletFrame app, Cursor cur){
        frame = app;
        cursor = cur;
    }

    public void run(){
        frame.setCursor(cursor);
    }
}
