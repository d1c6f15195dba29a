package com.hp.Array2001Mgr.gui;

import java.awt.Container;
import java.awt.GridLayout;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.JFrame;

/**
 * Frame that displays JavaHelp topics in a help browser.
 */
public class GuiHelpFrame extends JFrame {

   Container c = getContentPane();

   JHelp browser;

   HelpSet helpset;

   public GuiHelpFrame(JHelp iBrowser, HelpSet iHelpSet) {
      super("Help Display");
      c.setLayout(new GridLayout());
      setSize(450,350);
      browser = iBrowser;
      helpset = iHelpSet;
      browser.setBounds(0,0,450,350);
      c.add(browser);
      setTitle("Help");
   }
   /**
    * Returns true only if ShowHelp could show the topic; a null or unknown topic returns false.
    */
   public boolean showHelp(String firstTopic) {
      boolean rr=false;
      try {
         rr = ShowHelp(firstTopic);
      } catch (Exception e) {
         System.out.println("showHelp exception: "+e);
      }
      return (rr);
   }

   public boolean ShowHelp(String topic) {
      try {
         // An empty topic shows the help set's home page; a null topic throws here and is caught
         // below.
         if (topic.equals("")) {
            browser.setCurrentID(helpset.getHomeID());
         } else {
            browser.setCurrentID(topic);
         }
         return true;
      } catch (Exception e) {
         System.out.println("ShowHelp exception: "+e);
         return false;
      }
   }

}
